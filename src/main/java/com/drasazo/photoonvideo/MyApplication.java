package com.drasazo.photoonvideo;

import android.app.Application;

import com.drasazo.photoonvideo.timelineeditor.utils.DeviceInfo;

public class MyApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        // The timeline editors read the screen width for the playhead offset.
        DeviceInfo.sScreenWidth = getResources().getDisplayMetrics().widthPixels;
    }
}
