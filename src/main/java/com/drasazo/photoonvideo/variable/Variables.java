package com.drasazo.photoonvideo.variable;

/**
 * Paths of the current editing session.
 */
public class Variables {
    /**
     * MainActivity sets videoPath and photoPath; reset() leaves them as they are.
     */
    public static String videoPath;
    public static String photoPath;
    public static String musicPath;
    public static String musicPathCut;
    public static String musicPathConvert;
    public static String videoPathOutputFinal;
    // Height of a timeline row in pixels.
    public static int videoTimelineSize;

    /**
     * Runs when an editor opens. MainActivity has set videoPath and photoPath just before, so
     * those stay; the music and output of an earlier session are cleared.
     */
    public static void reset() {
        // Clearing these keeps a new editor session from reusing the previous session's music or
        // output.
        musicPath = null;
        musicPathCut = null;
        musicPathConvert = null;
        videoPathOutputFinal = null;
    }
}
