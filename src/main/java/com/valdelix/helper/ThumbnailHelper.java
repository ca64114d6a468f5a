package com.valdelix.helper;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaMetadataRetriever;
import android.media.ThumbnailUtils;
import android.util.LruCache;
import android.widget.ImageView;

import com.valdelix.R;
import com.valdelix.util.BitmapUtils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads file thumbnails off the UI thread and keeps them in memory by key. The ImageView's tag
 * holds the key it was last bound to, so a late result for a recycled row is not shown.
 */
public class ThumbnailHelper {
    private static final LruCache<String, Drawable> cache = new LruCache<>(200);
    private static final ExecutorService executor = Executors.newFixedThreadPool(2);

    private interface Loader {
        Drawable load() throws Exception;
    }

    public static void loadThumbnailPhoto(Activity activity, int size, String cacheKey, String path, ImageView imageView) {
        load(activity, cacheKey, imageView, () -> {
            Bitmap bitmap = BitmapUtils.createBitmapRightOrientation(path, size);
            return bitmap == null ? null : square(activity, bitmap, size);
        });
    }

    public static void loadThumbnailVideo(Activity activity, int size, String cacheKey, String path, ImageView imageView) {
        load(activity, cacheKey, imageView, () -> {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            try {
                retriever.setDataSource(path);
                Bitmap frame = retriever.getFrameAtTime();
                return frame == null ? null : square(activity, frame, size);
            } finally {
                retriever.release();
            }
        });
    }

    /**
     * The album art embedded in the file.
     */
    public static void loadThumbnailAudio(Activity activity, int size, String cacheKey, String path, ImageView imageView) {
        load(activity, cacheKey, imageView, () -> {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            try {
                retriever.setDataSource(path);
                byte[] picture = retriever.getEmbeddedPicture();
                Bitmap art = picture == null ? null : BitmapFactory.decodeByteArray(picture, 0, picture.length);
                return art == null ? null : square(activity, art, size);
            } finally {
                retriever.release();
            }
        });
    }

    /**
     * The app icon read from the archive.
     */
    public static void loadThumbnailAPK(Activity activity, String cacheKey, String path, ImageView imageView) {
        load(activity, cacheKey, imageView, () -> {
            PackageManager packageManager = activity.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageArchiveInfo(path, 0);
            if (packageInfo == null || packageInfo.applicationInfo == null) return null;
            ApplicationInfo applicationInfo = packageInfo.applicationInfo;
            // The icon is read from the archive only when the paths point at it.
            applicationInfo.sourceDir = path;
            applicationInfo.publicSourceDir = path;
            return applicationInfo.loadIcon(packageManager);
        });
    }

    private static Drawable square(Activity activity, Bitmap bitmap, int size) {
        return new BitmapDrawable(activity.getResources(), ThumbnailUtils.extractThumbnail(bitmap, size, size));
    }

    /**
     * A drawable of its own for each view, sharing the cached image.
     */
    private static Drawable copy(Drawable drawable, ImageView imageView) {
        Drawable.ConstantState state = drawable.getConstantState();
        return state == null ? drawable : state.newDrawable(imageView.getResources());
    }

    /**
     * Shows a cached thumbnail at once; otherwise clears the view, loads in the background and
     * shows the result (or the plain file icon) if the view still waits for this key.
     */
    private static void load(Activity activity, String cacheKey, ImageView imageView, Loader loader) {
        imageView.setTag(cacheKey);
        Drawable cached = cache.get(cacheKey);
        if (cached != null) {
            imageView.setImageDrawable(copy(cached, imageView));
            return;
        }
        imageView.setImageDrawable(null);
        executor.execute(() -> {
            Drawable drawable;
            try {
                drawable = loader.load();
            } catch (Exception e) {
                drawable = null;
            }
            if (drawable != null) {
                cache.put(cacheKey, drawable);
            }
            final Drawable result = drawable;
            activity.runOnUiThread(() -> {
                if (!cacheKey.equals(imageView.getTag())) return;
                if (result != null) {
                    imageView.setImageDrawable(copy(result, imageView));
                } else {
                    imageView.setImageResource(R.drawable.icon_file);
                }
            });
        });
    }
}
