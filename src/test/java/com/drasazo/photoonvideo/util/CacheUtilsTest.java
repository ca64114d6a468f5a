/*
 * Checks, under Robolectric, that the cache folder and the video copy and photo paths built by
 * CacheUtils all sit under the app's external cache directory. It also checks that a copied video
 * keeps its source extension, in lower case.
 */
package com.drasazo.photoonvideo.util;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.valdelix.util.FileUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class CacheUtilsTest {

    @Test
    public void pathsLieInTheExternalCacheAndKeepTheExtension() {
        Context context = RuntimeEnvironment.getApplication();
        String cache = context.getExternalCacheDir().getPath();

        // The folder is the cache path relative to the storage root, which the save helpers add back.
        assertEquals(cache, FileUtils.getRootDirectory() + File.separator + CacheUtils.getCacheFolder(context));
        assertEquals(cache, FileUtils.getCacheDirectory(context).getPath());

        // The extension comes from the source name and is lowered, so .MP4 becomes .mp4.
        assertEquals(cache + "/.video/copy.mp4", CacheUtils.getPathVideoCopy(context, new File("/sdcard/DCIM/Clip.MP4")));
        // A source with no extension still yields a path ending in a bare dot.
        assertEquals(cache + "/.video/copy.", CacheUtils.getPathVideoCopy(context, new File("/sdcard/DCIM/clip")));
        assertEquals(cache + "/.photo", CacheUtils.getPathPhotoParent(context));
    }
}
