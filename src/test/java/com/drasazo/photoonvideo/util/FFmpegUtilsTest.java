package com.drasazo.photoonvideo.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

import java.util.Arrays;
import java.util.Collections;

public class FFmpegUtilsTest {

    @Test
    public void cutVideoTakesStartAndLengthInSeconds() {
        String[] cmd = FFmpegUtils.cutVideo("/in.mp4", 2, 8, "/out.mp4");
        assertEquals("ffmpeg", cmd[0]);
        assertArrayEquals(new String[]{"-ss", "2"}, Arrays.copyOfRange(cmd, 1, 3));
        // -t takes the length, 8 seconds, not the end at 2 + 8 = 10.
        assertArrayEquals(new String[]{"-t", "8", "-i", "/in.mp4"}, Arrays.copyOfRange(cmd, 4, 8));
        // Only the output's place as the last argument is fixed; options between input and output
        // may change.
        assertEquals("/out.mp4", cmd[cmd.length - 1]);
    }

    @Test
    public void concatAudioJoinsWithBarsAndRefusesAnEmptyList() {
        String[] cmd = FFmpegUtils.concatAudio(Arrays.asList("/a.mp3", "/b.mp3"), "/c.mp3");
        assertArrayEquals(new String[]{"ffmpeg", "-i", "concat:/a.mp3|/b.mp3", "-acodec", "copy", "/c.mp3"}, cmd);
        // An empty list and a null list both give null instead of a command, so callers must
        // check.
        assertNull(FFmpegUtils.concatAudio(Collections.<String>emptyList(), "/c.mp3"));
        assertNull(FFmpegUtils.concatAudio(null, "/c.mp3"));
    }

    @Test
    public void gifFiltersNumberInputsAndLabelsPerBatchOfFive() {
        // The second batch (count 2) starts again at input 1: index 6 is its second GIF.
        assertEquals("[2:v]scale=300:-1,rotate=45*PI/180:c=none:ow=rotw(45*PI/180):oh=roth(45*PI/180)[ovrl1]",
                FFmpegUtils.getFilterComplex("6", "300", "45", "2"));
        // The first overlay of a batch draws on the video and, with more to come, labels its output.
        assertEquals("[0:v][ovrl0]overlay=10:20:enable='between(t,1.0,4.0)':shortest=1[bg0]",
                FFmpegUtils.getFilterOverlay("0", "0", "10", "20", "1.0", "4.0", "2", "2", "1"));
        // A later one draws on the previous output; the last one of the batch has no output label.
        assertEquals("[bg0][ovrl1]overlay=5:6:enable='between(t,0.0,2.0)':shortest=1",
                FFmpegUtils.getFilterOverlay("1", "0", "5", "6", "0.0", "2.0", "2", "2", "1"));
    }
}
