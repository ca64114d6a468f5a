/*
 * Runs real ffmpeg conversions through FFmpegHandler, whose messages go to a main-looper Handler
 * that records each what and arg1. The tests read 1002 as progress with arg1 as a percentage, and
 * a single 1112 as the last message. waitForFinish idles the looper from the test until 1112
 * arrives. A successful conversion must leave an MP4, while a null command adds no message and a
 * failing one still finishes exactly once.
 */
package com.drasazo.photoonvideo.handler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.drasazo.photoonvideo.util.FFmpegUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FFmpegHandlerTest {

    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    // what and arg1 of each message, in the order the main looper delivered them.
    private final List<int[]> messages = new ArrayList<>();

    /**
     * Messages to this Handler are delivered only when the test idles the main looper.
     */
    private final FFmpegHandler fFmpegHandler = new FFmpegHandler(new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            messages.add(new int[]{msg.what, msg.arg1});
        }
    });

    @Test
    public void convertReportsProgressThenFinishesWithAnMp4() throws Exception {
        File clip = new File(temp.getRoot(), "clip.avi");
        Process process = new ProcessBuilder("ffmpeg", "-nostdin", "-v", "error", "-f", "lavfi",
                "-i", "testsrc=duration=3:size=320x240:rate=25", "-c:v", "mpeg4", clip.getPath()).start();
        // ffmpeg must exit with 0; otherwise the clip may be missing and the test stops here.
        assertEquals(0, process.waitFor());
        File out = new File(temp.getRoot(), "convert.mp4");

        fFmpegHandler.executeFFmpegCmd(FFmpegUtils.convert2Mp4(clip.getPath(), out.getPath()));
        waitForFinish();

        assertTrue(messages.size() > 1);
        for (int i = 0; i < messages.size() - 1; i++) {
            // Every message before the last one is progress, with arg1 between 0 and 100.
            assertEquals(1002, messages.get(i)[0]);
            assertTrue(messages.get(i)[1] >= 0 && messages.get(i)[1] <= 100);
        }
        // The last progress is the end of the clip.
        assertTrue(messages.get(messages.size() - 2)[1] >= 90);
        assertTrue(out.length() > 0);
        byte[] head = new byte[8];
        try (FileInputStream in = new FileInputStream(out)) {
            assertEquals(8, in.read(head));
        }
        // An MP4 starts with a 4-byte box size followed by the type ftyp, so bytes 4 to 7 are
        // checked.
        assertEquals("ftyp", new String(head, 4, 4, "US-ASCII"));
    }

    @Test
    public void failingCommandStillFinishesOnceAndNullIsIgnored() throws Exception {
        File out = new File(temp.getRoot(), "convert.mp4");

        fFmpegHandler.executeFFmpegCmd(null);
        // The null call must add no message and the missing input only its finishing one, so one
        // message in all.
        fFmpegHandler.executeFFmpegCmd(FFmpegUtils.convert2Mp4(new File(temp.getRoot(), "missing.avi").getPath(), out.getPath()));
        waitForFinish();

        assertEquals(1, messages.size());
        assertFalse(out.exists());
    }

    // Idles the main looper until 1112 arrives, then once more to catch anything sent after it.
    private void waitForFinish() throws InterruptedException, IOException {
        long deadline = System.currentTimeMillis() + 60000;
        while (!finished()) {
            assertTrue("no 1112 within 60 s", System.currentTimeMillis() < deadline);
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The extra 200 ms and a further idle catch anything sent after 1112, so a second 1112
        // would be counted.
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1112, messages.get(messages.size() - 1)[0]);
        int count = 0;
        for (int[] message : messages) {
            if (message[0] == 1112) count++;
        }
        assertEquals(1, count);
    }

    private boolean finished() {
        for (int[] message : messages) {
            if (message[0] == 1112) return true;
        }
        return false;
    }
}
