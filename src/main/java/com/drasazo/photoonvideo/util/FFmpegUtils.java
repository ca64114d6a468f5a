/*
 * Builds FFmpeg argument arrays for cutting, converting and resizing videos, overlaying images or
 * GIFs on them and adding music, plus the filter fragments those commands take. Each command is
 * one formatted string split on single spaces, with ffmpeg as element 0, so no path or fragment
 * passed in may contain a space. getResourceText and getResourceGif supply the -i part for
 * addWaterMark and addGifVideo. getFilterComplex and getFilterOverlay produce the labelled filter
 * graph pieces for addGifVideo.
 */
package com.drasazo.photoonvideo.util;

import java.util.List;
import java.util.Locale;

public class FFmpegUtils {
    public static String[] cutVideo(String pathFileInput, int startTime, int duration, String pathFileOutput) {
        // -t is a duration in seconds counted from -ss, not an end position, so duration must hold
        // the length. The numbers are written in ASCII digits whatever the device's language.
        String cmd = String.format(Locale.US, "ffmpeg -ss %d -accurate_seek -t %d -i %s -acodec copy -vcodec copy -avoid_negative_ts 1 %s", startTime, duration, pathFileInput, pathFileOutput);
        return cmd.split(" ");
    }

    public static String[] cutAudio(String pathFileInput, float startTime, float duration, String pathFileOutput) {
        // A float in %s prints through Float.toString, so 1.5f gives 1.5 in any locale.
        String cmd = String.format("ffmpeg -i %s -acodec copy -ss %s -t %s %s", pathFileInput, startTime, duration, pathFileOutput);
        return cmd.split(" ");
    }

    public static String[] convert2Mp4(String pathFileInput, String pathFileOutput) {
        String cmd = String.format("ffmpeg -i %s -c:v libx264 -crf 17 -profile:v baseline -level 3.0 -pix_fmt yuv420p -c:a aac -ac 2 -b:a 128k -movflags faststart -preset ultrafast %s",
                pathFileInput, pathFileOutput);
        return cmd.split(" ");
    }

    public static String[] encodeToMP3(String pathFileInput, String pathFileOutput) {
        String cmd = String.format("ffmpeg -i %s -acodec libmp3lame -preset ultrafast %s", pathFileInput, pathFileOutput);
        return cmd.split(" ");
    }

    public static String[] addWaterMark(String pathInputVideo, String pathInputImage, String pathOutputVideo, String complexFilter, String rate) {
        // pathInputImage is inserted without its own -i, so it must already carry one, as
        // getResourceText returns.
        String cmd = String.format("ffmpeg -i %s %s -filter_complex %s -codec:a copy -y -preset ultrafast -r %s %s",
                pathInputVideo, pathInputImage, complexFilter, rate, pathOutputVideo);
        return cmd.split(" ");
    }

    public static String getWaterMark(float start, float end) {
        return String.format("overlay=0:0:enable='between(t,%s,%s)'", start, end);
    }

    public static String[] addGifVideo(
            String pathInputVideo,
            String srcGif,
            String filterComplex,
            String filterOverlay,
            String rate,
            String pathOutputVideo) {
        // srcGif must hold its own -i, as getResourceGif builds. The two filter pieces are joined
        // with a semicolon into one filter graph.
        return String.format("ffmpeg -y -i %s %s -filter_complex %s;%s -codec:a copy -y -preset ultrafast -r %s %s",
                pathInputVideo, srcGif, filterComplex, filterOverlay, rate, pathOutputVideo)
                .split(" ");
    }

    public static String getResourceGif(String pathGif) {
        return "-ignore_loop 0 -i " + pathGif;
    }

    public static String getFilterComplex(String index, String gifWidth, String degree, String count) {
        // Scales a GIF input to gifWidth with the height kept in ratio, then rotates it by degree
        // in radians, with transparent corners and a frame grown to fit. With K = index + 1 -
        // (count - 1) * 5, it reads input K and labels the output ovrl(K - 1). Index 0 with count
        // 1 gives [1:v]...[ovrl0]; index 6 with count 2 gives [2:v]...[ovrl1].
        return String.format(FFmpegUtils.getStringIdStart(String.valueOf(Integer.parseInt(index) + 1 - (Integer.parseInt(count) - 1) * 5)) + "scale=%s:-1,rotate=%s*PI/180:c=none:ow=rotw(%s*PI/180):oh=roth(%s*PI/180)" +
                FFmpegUtils.getStringIdEnd(String.valueOf(Integer.parseInt(index) + 1 - (Integer.parseInt(count) - 1) * 5 - 1)),
                gifWidth, degree, degree, degree);
    }

    public static String getStringIdStart(String id) {
        return String.format("[%s:v]", id);
    }

    public static String getStringIdEnd(String id) {
        return String.format("[ovrl%s]", id);
    }

    public static String getFilterOverlay(String idIndex,
                                          String indexLast,
                                          String positionXGif,
                                          String positionYGif,
                                          String startTime,
                                          String endTime,
                                          String gifCount,
                                          String gCount,
                                          String countTemp) {

        String filter;
        // When idIndex is above indexLast, an earlier overlay exists, so this one draws ovrl(K -
        // 1) on the previous result bg(K - 2), with K = idIndex + 1 - (countTemp - 1) * 5.
        if (Integer.parseInt(idIndex) + 1 > Integer.parseInt(indexLast) + 1) {
            filter = FFmpegUtils.getStringIdOverlay(String.valueOf(Integer.parseInt(idIndex) + 1 - (Integer.parseInt(countTemp) - 1) * 5 - 2)) +
                    FFmpegUtils.getStringIdEnd(String.valueOf(Integer.parseInt(idIndex) + 1 - (Integer.parseInt(countTemp) - 1) * 5 - 1)) +
                    "overlay=%s:%s:enable='between(t,%s,%s)':shortest=1";
            // Only overlays before the last (idIndex + 1 below gCount) get the output label bg(K -
            // 1). The last stays unlabelled and becomes the graph's output.
            if (Integer.parseInt(idIndex) + 1 < Integer.parseInt(gCount)) {
                filter = filter + FFmpegUtils.getStringIdOverlay(String.valueOf(Integer.parseInt(idIndex) + 1 - (Integer.parseInt(countTemp) - 1) * 5 - 1));
            }
        } else {
            // The first overlay draws on the main video and is labelled only if more GIFs follow.
            // With countTemp 1 and gifCount 2, idIndex 0 gives [0:v][ovrl0]overlay=...[bg0], and
            // idIndex 1 with indexLast 0 and gCount 2 gives [bg0][ovrl1]overlay=..., unlabelled.
            filter = "[0:v]" +
                    FFmpegUtils.getStringIdEnd(String.valueOf(Integer.parseInt(idIndex) + 1 - (Integer.parseInt(countTemp) - 1) * 5 - 1)) +
                    "overlay=%s:%s:enable='between(t,%s,%s)':shortest=1";
            if (Integer.parseInt(gifCount) > 1) {
                filter = filter + FFmpegUtils.getStringIdOverlay(String.valueOf(Integer.parseInt(idIndex) + 1 - (Integer.parseInt(countTemp) - 1) * 5 - 1));
            }
        }
        // startTime and endTime fill between(t, first, second) in that order.
        return String.format(filter, positionXGif, positionYGif, startTime, endTime);
    }

    public static String getStringIdOverlay(String id) {
        return String.format("[bg%s]", id);
    }

    public static String[] addAudioToVideo(String pathInputVideo, String pathInputMusic,
                                           String pathOutputVideo, float volMusic, float volVideo) {
        // amovie reads the music inside the filter graph and asetpts restamps it by sample count.
        // amix mixes it with the video's own audio at the given volumes while the video stream is
        // copied, so the input video must have an audio stream for [0:a].
        String cmd = String.format("ffmpeg -i %s -filter_complex amovie=%s:loop=1,asetpts=N/SR/TB,volume=%s[aud];[0:a]volume=%s[sa];[sa][aud]amix[a] -map 0:v -map [a] -c:v copy -c:a aac -b:a 500k -preset medium %s",
                pathInputVideo, pathInputMusic, volMusic, volVideo, pathOutputVideo);
        return cmd.split(" ");
    }

    public static String[] insertMusicToVideonoAudio(String pathInputVideo, String pathInputMusic,
                                                     String pathOutputVideo) {
        // Takes video from the first input and audio only from the second, so the video's own
        // audio is dropped.
        String cmd = String.format("ffmpeg -i %s -i %s -c:v copy -map 0:v:0 -map 1:a:0 -b:a 512k %s",
                pathInputVideo, pathInputMusic, pathOutputVideo);
        return cmd.split(" ");
    }

    public static String[] addSongSpecific(String pathInputVideo, String pathInputMusic,
                                           String startTime, String pathOutputVideo) {
        // -itsoffset delays the music by startTime seconds; -map 0:0 and 1:0 take stream 0 of each
        // input.
        String cmd = String.format("ffmpeg -y -i %s -itsoffset %s -i %s -map 0:0 -map 1:0 -c:v copy -b:a 512k -preset ultrafast -async 1 %s", pathInputVideo, startTime, pathInputMusic, pathOutputVideo);
        return cmd.split(" ");
    }

    public static String[] concatAudio(List<String> audioList, String outputPath) {
        // Returns null rather than an array for a null or empty list.
        if (audioList == null || audioList.size() == 0) return null;

        StringBuilder builder = new StringBuilder();
        builder.append("concat:");
        for (String path : audioList
                ) {
            builder.append(path).append("|");
        }
        // Drops the trailing pipe, so [a.mp3, b.mp3] becomes concat:a.mp3|b.mp3.
        builder = new StringBuilder(builder.substring(0, builder.length() - 1));
        // The concat protocol joins the files byte by byte and -acodec copy does not re-encode, so
        // all inputs must share one format.
        String cmd = String.format("ffmpeg -i %s -acodec copy %s",
                builder, outputPath);

        return cmd.split(" ");
    }

    public static String getResourceText(String pathInputVideo) {
        return "-i " + pathInputVideo;
    }

    public static String[] resizeVideo(String pathInputVideo, String width, String height, String pathOutputVideo) {
        String cmd = String.format("ffmpeg -i %s -vf scale=%s:%s -preset ultrafast %s",
                pathInputVideo, width, height, pathOutputVideo);
        return cmd.split(" ");
    }
}
