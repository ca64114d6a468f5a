/*
 * Stand-in for the native ffmpeg library (ffmpeg's main() called through JNI), which can't load
 * on the JVM: runs Debian's ffmpeg program with the same arguments and reports through
 * OnHandleListener.
 */
package com.frank.ffmpeg;

import com.drasazo.photoonvideo.callback.OnHandleListener;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FFmpegCmd {
    private static final Pattern DURATION = Pattern.compile("Duration: (\\d+):(\\d+):(\\d+(?:\\.\\d+)?)");
    private static final Pattern TIME = Pattern.compile("time=(\\d+):(\\d+):(\\d+(?:\\.\\d+)?)");

    /**
     * Runs the command and returns when ffmpeg has ended. Element 0 is the program name
     * "ffmpeg"; the others are passed as they are, without re-splitting or unquoting. Progress is
     * reported in milliseconds against the first input's duration (0 while it is unknown).
     */
    public static void execute(String[] commands, OnHandleListener listener) {
        listener.onBegin();
        List<String> args = new ArrayList<>();
        args.add("ffmpeg");
        // No stdin: an existing output makes ffmpeg ask before overwriting, and nobody answers.
        args.add("-nostdin");
        for (int i = 1; i < commands.length; i++) {
            args.add(commands[i]);
        }
        int result;
        String lastLine = "";
        Process process = null;
        try {
            process = new ProcessBuilder(args).redirectErrorStream(true).start();
            process.getOutputStream().close();
            int duration = 0;
            // Progress lines end with '\r', which readLine also takes as a line end.
            BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            String line;
            while ((line = reader.readLine()) != null) {
                if (line.trim().isEmpty()) continue;
                lastLine = line.trim();
                Matcher matcher = DURATION.matcher(line);
                if (duration == 0 && matcher.find()) {
                    duration = toMillis(matcher);
                }
                matcher = TIME.matcher(line);
                if (matcher.find()) {
                    listener.onProgress(toMillis(matcher), duration);
                }
            }
            result = process.waitFor();
        } catch (IOException e) {
            result = -1;
            lastLine = String.valueOf(e.getMessage());
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            process.destroy();
            result = -1;
        }
        listener.onEnd(result, result == 0 ? "" : lastLine);
    }

    private static int toMillis(Matcher matcher) {
        return (int) ((Integer.parseInt(matcher.group(1)) * 3600 + Integer.parseInt(matcher.group(2)) * 60
                + Double.parseDouble(matcher.group(3))) * 1000);
    }
}
