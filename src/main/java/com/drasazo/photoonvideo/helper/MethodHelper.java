/*
 * Gathers static helpers used by the photo-on-video screens. One sizes and scales a preview view,
 * and another renders a view into a bitmap. show opens a configured Giphy picker, and downloadFile
 * fetches a GIF with DownloadManager and pushes a frame of it into the matching chartlet timeline
 * entries. eventCountInterstitial logs interstitial-count milestones to Firebase Analytics. The
 * methods share no state.
 */
package com.drasazo.photoonvideo.helper;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;

import com.drasazo.photoonvideo.timelineeditor.bean.ChartletBean;
import com.drasazo.photoonvideo.timelineeditor.view.ChartletView;
import com.drasazo.photoonvideo.view.ViewInclude;
import com.valdelix.helper.ToastHelper;
import com.valdelix.util.BitmapUtils;
import com.giphy.sdk.core.models.enums.RatingType;
import com.giphy.sdk.core.models.enums.RenditionType;
import com.giphy.sdk.ui.GPHContentType;
import com.giphy.sdk.ui.GPHSettings;
import com.giphy.sdk.ui.themes.GPHTheme;
import com.giphy.sdk.ui.views.GiphyDialogFragment;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.waynejo.androidndkgif.GifDecoder;

import java.io.File;
import java.util.List;

public class MethodHelper {


    /**
     * Gives the view the content size, centred, with each margin set to half the free space. It
     * then scales the view by the ratio of the two diagonals. For a 1080x1920 maximum and 540x960
     * content, this gives 2202.9/1101.5=2.0, with margins of 270 and 480. It returns that scale.
     */
    public static float resizeAndScaleLayoutPreview(int widthMax, int heightMax, int width, int height, @NonNull View view) {
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width, height);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        float ratio = (float) (Math.sqrt(Math.pow(widthMax, 2) + Math.pow(heightMax, 2)) / Math.sqrt(Math.pow(width, 2) + Math.pow(height, 2)));
        if (width >= height) {
            layoutParams.rightMargin = layoutParams.leftMargin = (widthMax - width) / 2;
            layoutParams.bottomMargin = layoutParams.topMargin = (heightMax - height) / 2;
        } else {
            layoutParams.bottomMargin = layoutParams.topMargin = (heightMax - height) / 2;
            layoutParams.rightMargin = layoutParams.leftMargin = (widthMax - width) / 2;
        }
        view.setLayoutParams(layoutParams);
        view.requestLayout();
        view.setScaleX(ratio);
        view.setScaleY(ratio);
        return ratio;
    }

    /**
     * Draws the view into a new ARGB_8888 bitmap of the given size. The view is first laid out
     * again at its current bounds so that drawing uses them.
     */
    public static Bitmap getBitmapFromView(View viewGIF, int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        viewGIF.layout(viewGIF.getLeft(), viewGIF.getTop(), viewGIF.getRight(), viewGIF.getBottom());
        viewGIF.draw(canvas);
        return bitmap;
    }

    /**
     * isDarkTheme picks the dark theme when true; the picker is limited to GIFs rated up to PG-13.
     */
    public static GiphyDialogFragment show(boolean isDarkTheme, FragmentManager fragmentManager, GiphyDialogFragment.GifSelectionListener gifSelectionListener) {
        // The picker shows only the GIF content type in three columns, with fixed-width renditions
        // and no checkered background. It is shown with the tag "giphy_dialog" and returned so the
        // caller can keep it.
        GiphyDialogFragment dialogFragment = null;
        final GPHTheme theme = isDarkTheme ? GPHTheme.Dark : GPHTheme.Light;
        GPHSettings settings = new GPHSettings();
        settings.setTheme(theme);
        settings.setRating(RatingType.pg13);
        settings.setRenditionType(RenditionType.fixedWidth);
        settings.setShowCheckeredBackground(false);
        settings.setMediaTypeConfig(new GPHContentType[]{GPHContentType.gif});
        settings.setSelectedContentType(GPHContentType.gif);
        settings.setStickerColumnCount(3);
        dialogFragment = GiphyDialogFragment.Companion.newInstance(settings);
        dialogFragment.setGifSelectionListener(gifSelectionListener);
        dialogFragment.show(fragmentManager, "giphy_dialog");
        return dialogFragment;
    }

    /**
     * Queues a download with a hidden notification straight to filePath. A separate thread then
     * watches it by its DownloadManager id.
     */
    public static void downloadFile(Activity activity, String filePath, String gifURL, final ChartletView chartletView, ViewInclude viewGIF) {
        final DownloadManager downloadManager = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
        Uri uri = Uri.parse(gifURL);
        DownloadManager.Request request = new DownloadManager.Request(uri);
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_HIDDEN);
        request.setDestinationUri(Uri.fromFile(new File(filePath)));
        final long id = downloadManager.enqueue(request);
        // Poll the download status until it succeeds or fails
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                // Each pass queries the download by id. Pending or running statuses leave
                // downloading true, so the loop queries again; only success or failure ends it.
                boolean downloading = true;
                while (downloading) {
                    final DownloadManager.Query query = new DownloadManager.Query();
                    query.setFilterById(id);
                    Cursor cursor = downloadManager.query(query);
                    if (cursor != null) {
                        if (cursor.moveToFirst()) {
                            int status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
                            switch (status) {
                                case DownloadManager.STATUS_SUCCESSFUL:
                                    // The GIF is decoded on the worker thread, and only the bitmap
                                    // work and chartlet update go to the UI thread.
                                    GifDecoder gifDecoder = new GifDecoder();
                                    final boolean isSuccess = gifDecoder.load(filePath);
                                    activity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (isSuccess) {
                                                // Frame index 1 is taken and passed through
                                                // BitmapUtils.createBitmapSquare before it is used
                                                // as the timeline thumbnail.
                                                Bitmap bitmap = gifDecoder.frame(1);
                                                bitmap = BitmapUtils.createBitmapSquare(activity, bitmap, 5);
                                                // Walks every chartlet row from last to first. It
                                                // sets the bitmap on each bean whose photo id equals
                                                // the view's, redrawing the chartlet view for each
                                                // match.
                                                for (int i = chartletView.getData().size() - 1; i >= 0; i--) {
                                                    List<ChartletBean> chartletBeanList = chartletView.getData().get(i);
                                                    for (int j = 0; j < chartletBeanList.size(); j++) {
                                                        ChartletBean chartletBean = chartletView.getData().get(i).get(j);
                                                        if (chartletBean.getIdPhoto() == viewGIF.getPhotoId()) {
                                                            chartletBean.setBitmap(bitmap);
                                                            chartletView.invalidate();
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    });
                                    downloading = false;
                                    break;
                                case DownloadManager.STATUS_FAILED:
                                    // A failed download shows the general error toast, and polling
                                    // stops without touching the chartlet.
                                    ToastHelper.toastErrorGeneral(activity);
                                    downloading = false;
                                    break;
                            }
                        }
                        // The cursor is closed on every pass, including passes where moveToFirst
                        // found no row.
                        cursor.close();
                    }
                }
            }
        });
        thread.start();
    }

    /**
     * Logs an event with an empty bundle only when the count is exactly 3, 5 or 7; any other value
     * logs nothing.
     */
    public static void eventCountInterstitial(Context context, int countAdsFull) {
        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(context);
        Bundle bundle = new Bundle();
        switch (countAdsFull) {
            case 3:
                firebaseAnalytics.logEvent("interstitial_count_3", bundle);
                break;
            case 5:
                firebaseAnalytics.logEvent("interstitial_count_5", bundle);
                break;
            case 7:
                firebaseAnalytics.logEvent("interstitial_count_7", bundle);
                break;
        }
    }

}
