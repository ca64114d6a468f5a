package com.drasazo.photoonvideo.handler;

import android.os.Handler;

import com.drasazo.photoonvideo.callback.OnHandleListener;
import com.frank.ffmpeg.FFmpegCmd;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs ffmpeg commands off the UI thread and reports to the given Handler: 1002 with the percent
 * done in arg1 while a command runs, then 1112 once it has ended, whatever the result. Callers
 * check the output file on 1112.
 */
public class FFmpegHandler {
    public static final int MSG_PROGRESS = 1002;
    public static final int MSG_FINISH = 1112;

    // One command at a time across all screens, in the order they were given.
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();

    private final Handler handler;

    public FFmpegHandler(Handler handler) {
        this.handler = handler;
    }

    /**
     * Returns at once. commandLine is an FFmpegUtils array (element 0 is "ffmpeg"); null is
     * ignored.
     */
    public void executeFFmpegCmd(final String[] commandLine) {
        // No message at all is sent for null, so a caller waiting for 1112 gets none.
        if (commandLine == null) return;
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                FFmpegCmd.execute(commandLine, new OnHandleListener() {
                    @Override
                    public void onBegin() {
                    }

                    @Override
                    public void onProgress(int progress, int duration) {
                        // A duration of 0 or below sends no progress, which avoids a division by
                        // zero.
                        if (duration <= 0) return;
                        // Worked in long so that progress * 100 cannot overflow, then clamped to
                        // 0..100. For example, 4500 of 9000 gives 50.
                        int percent = (int) Math.max(0, Math.min(100, progress * 100L / duration));
                        // arg2 carries the duration.
                        handler.obtainMessage(MSG_PROGRESS, percent, duration).sendToTarget();
                    }

                    @Override
                    public void onEnd(int result, String message) {
                        // Sent last from this thread, so no progress of this command follows it.
                        handler.obtainMessage(MSG_FINISH, result, 0, message).sendToTarget();
                    }
                });
            }
        });
    }
}
