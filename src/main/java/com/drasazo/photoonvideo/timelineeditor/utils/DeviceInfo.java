package com.drasazo.photoonvideo.timelineeditor.utils;

/**
 * Static values shared by the timeline views; both are 0 until something sets them.
 */
public class DeviceInfo {
    // Length of the edited video in whole seconds: one timeline frame a second.
    public static int numFrame;
    // Screen width in pixels, set when the app starts; half of it is the playhead's offset.
    public static int sScreenWidth;
}
