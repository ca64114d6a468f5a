/*
 * Checks that Variables.reset() clears the music and final output paths of a session while the
 * chosen video and photo paths keep their values.
 */
package com.drasazo.photoonvideo.variable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class VariablesTest {

    @Test
    public void resetKeepsTheChosenMediaAndClearsTheSession() {
        // MainActivity sets the two paths just before an editor opens and calls reset().
        Variables.videoPath = "/cache/.video/cut.mp4";
        Variables.photoPath = "/pictures/a.jpg";
        Variables.musicPath = "/music/a.mp3";
        Variables.musicPathCut = "/cache/.music/1.mp3";
        Variables.musicPathConvert = "/cache/.music/2.mp3";
        Variables.videoPathOutputFinal = "/download/out.mp4";

        Variables.reset();

        assertEquals("/cache/.video/cut.mp4", Variables.videoPath);
        assertEquals("/pictures/a.jpg", Variables.photoPath);
        // Each of the four session paths set above comes back null after the reset.
        assertNull(Variables.musicPath);
        assertNull(Variables.musicPathCut);
        assertNull(Variables.musicPathConvert);
        assertNull(Variables.videoPathOutputFinal);
    }
}
