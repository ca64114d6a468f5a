/*
 * Adds a GIF overlay to the dialog's editing area and keeps it sized and centred. selectOneGif
 * hands off to addGif. addGif shows a spinner, then on the UI thread builds a ViewInclude for the
 * GIF and wires its drag guides. When Giphy media is given it starts the download that fills the
 * chartlet timeline, and it lets a tap reopen the Giphy picker to swap the GIF. Sizing runs in
 * tasks posted to the view, so the parent's size can be read. The view stays disabled until the
 * first sizing task re-enables it, and PhotoVariable.photoCount and currentPhotoIndex tie the view
 * to the shared photo state.
 */
package com.drasazo.photoonvideo.helper;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.drasazo.photoonvideo.R;
import com.drasazo.photoonvideo.callback.OnActionListener;
import com.drasazo.photoonvideo.callback.OnClickChooseImage;
import com.drasazo.photoonvideo.callback.OnDeleteImage;
import com.drasazo.photoonvideo.controller.ImageController;
import com.drasazo.photoonvideo.databinding.DialogGifOnVideoBinding;
import com.drasazo.photoonvideo.util.CacheUtils;
import com.drasazo.photoonvideo.variable.PhotoVariable;
import com.drasazo.photoonvideo.view.ViewInclude;
import com.valdelix.helper.AnimationHelper;
import com.valdelix.util.ScreenUtils;
import com.giphy.sdk.core.models.Media;
import com.giphy.sdk.ui.GPHContentType;
import com.giphy.sdk.ui.views.GiphyDialogFragment;
import com.waynejo.androidndkgif.GifDecoder;

public class GIFOnVideoHelper {

    /**
     * Public entry point that passes every argument unchanged to addGif. gifMedia may be null; the
     * sizing step then reads the dimensions of the GIF file already stored at pathGIF.
     */
    public static void selectOneGif(Activity activity, FragmentManager supportFragmentManager, float ratio, Media gifMedia, ImageView ivOption2, DialogGifOnVideoBinding dialogGifOnVideoBinding, View viewCenterHorizontal, View viewCenterVertical, String pathGIF, ViewInclude.OnClickImage onClickImage, OnDeleteImage onDeleteGIF) {
        addGif(activity, supportFragmentManager, ratio, gifMedia, ivOption2, dialogGifOnVideoBinding, viewCenterHorizontal, viewCenterVertical, pathGIF, onClickImage, onDeleteGIF);
    }

    private static void addGif(final Activity activity, final FragmentManager supportFragmentManager, final float ratio, final Media gifMedia, final ImageView ivOption2, final DialogGifOnVideoBinding dialogGifOnVideoBinding, final View viewCenterHorizontal, final View viewCenterVertical, final String pathGIF, ViewInclude.OnClickImage onClickImage, OnDeleteImage onDeleteGif) {
        // The spinner on ivOption2 marks work in progress; the UI-thread task below swaps it back
        // to the search icon and stops the rotation.
        ivOption2.setImageResource(R.drawable.ic_spinner);
        AnimationHelper.startAnimation(activity, ivOption2, R.anim.rotate_spinner);
        // The worker thread does nothing itself but queue a task with runOnUiThread, so all view
        // creation, listener wiring and adding to the layout happens on the main thread.
        new Thread(new Runnable() {
            public void run() {
                activity.runOnUiThread(new Runnable() {
                    public void run() {
                        ivOption2.setImageResource(R.drawable.ic_search);
                        AnimationHelper.stopAnimation(ivOption2);
                        // The ViewInclude gets the Giphy media, the target path, the dialog's
                        // layouts and chartlet view, the current PhotoVariable.photoCount and the
                        // scale ratio. Its action listener only drives the two centre guide views.
                        final ViewInclude viewInclude = new ViewInclude(activity, null, gifMedia, pathGIF, dialogGifOnVideoBinding.layoutAddView, dialogGifOnVideoBinding.layoutMax, dialogGifOnVideoBinding.header, dialogGifOnVideoBinding.chartletView, PhotoVariable.photoCount, ratio, 1, new OnActionListener() {
                            @Override
                            public void onActionUp() {
                                // When the finger lifts, both guides are hidden whatever state the
                                // last move left them in.
                                if (viewCenterHorizontal.getVisibility() == View.VISIBLE) {
                                    viewCenterHorizontal.setVisibility(View.GONE);
                                }
                                if (viewCenterVertical.getVisibility() == View.VISIBLE) {
                                    viewCenterVertical.setVisibility(View.GONE);
                                }
                            }

                            @Override
                            public void onActionMove(boolean isCenterHorizontal, boolean isCenterVertical) {
                                // During a drag, each guide is visible only while ViewInclude
                                // reports the view centred on that axis.
                                viewCenterHorizontal.setVisibility(isCenterHorizontal ? View.VISIBLE : View.GONE);
                                viewCenterVertical.setVisibility(!isCenterVertical ? View.GONE : View.VISIBLE);
                            }

                            @Override
                            public void onClick() {

                            }
                        });
                        // The view starts disabled and is enabled again only at the end of the
                        // first posted sizing task below, after it has its final size and
                        // position.
                        viewInclude.disableView(viewInclude.getrlvParent(viewInclude));
                        if (gifMedia != null) {
                            // Downloads the downsized Giphy rendition to pathGIF. When the
                            // download finishes, downloadFile puts a frame of it into the chartlet
                            // entries whose photo id matches this view.
                            MethodHelper.downloadFile(activity, pathGIF, gifMedia.getImages().getDownsized().getGifUrl(), dialogGifOnVideoBinding.chartletView, viewInclude);
                            ImageController.setFilePathOrigin(viewInclude, pathGIF);

                        }
                        // Tapping the view's choose-image control opens the Giphy picker with the
                        // dark theme. Selecting a GIF replaces this view's content in place; no
                        // new view is added.
                        viewInclude.setOnClickChooseImage(new OnClickChooseImage() {
                            @Override
                            public void OnClickChooseImage(int id) {
                                MethodHelper.show(true, supportFragmentManager, new GiphyDialogFragment.GifSelectionListener() {

                                    @Override
                                    public void didSearchTerm(@NonNull String s) {

                                    }

                                    @Override
                                    public void onDismissed(@NonNull GPHContentType gphContentType) {

                                    }

                                    @Override
                                    public void onGifSelected(@NonNull final Media media, @Nullable String s, @NonNull GPHContentType gphContentType) {
                                        // The new media is loaded into the existing view. The
                                        // download target comes from CacheUtils.getPathGif and
                                        // shadows the outer pathGIF, and it is recorded as the
                                        // view's origin path.
                                        viewInclude.loadGif(media, false);
                                        String pathGIF = CacheUtils.getPathGif(activity);
                                        MethodHelper.downloadFile(activity, pathGIF, media.getImages().getDownsized().getGifUrl(), dialogGifOnVideoBinding.chartletView, viewInclude);
                                        ImageController.setFilePathOrigin(viewInclude, pathGIF);
                                        // Resizing is posted so it runs after the new content is
                                        // laid out. It repeats the initial sizing but sets no
                                        // right or bottom margin and does not toggle the enabled
                                        // state.
                                        viewInclude.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) viewInclude.getLayoutParams();
                                                if (media != null) {
                                                    // The padding p is the screen width divided by 12
                                                    // and then by ratio, truncated to int, and 2p is
                                                    // added to the shorter side. For example, with a
                                                    // 1080 screen and a ratio of 1.5, p is 60. A 200x300
                                                    // GIF then gets width 200+120=320 and height
                                                    // 320*300/200=480.
                                                    if (media.getImages().getDownsizedSmall().getWidth() < media.getImages().getDownsizedSmall().getHeight()) {
                                                        layoutParams.width = media.getImages().getDownsizedSmall().getWidth() + ((int) (ScreenUtils.getScreenWidth(activity) / 12 / ratio)) * 2;
                                                        layoutParams.height = layoutParams.width * media.getImages().getDownsizedSmall().getHeight() / media.getImages().getDownsizedSmall().getWidth();
                                                    } else {
                                                        layoutParams.height = media.getImages().getDownsizedSmall().getHeight() + ((int) (ScreenUtils.getScreenWidth(activity) / 12 / ratio)) * 2;
                                                        layoutParams.width = layoutParams.height * media.getImages().getDownsizedSmall().getWidth() / media.getImages().getDownsizedSmall().getHeight();
                                                    }
                                                } else {
                                                    GifDecoder gifDecoder = new GifDecoder();
                                                    gifDecoder.load(pathGIF);
                                                    if (gifDecoder.width() < gifDecoder.height()) {
                                                        layoutParams.width = gifDecoder.width() + ((int) (ScreenUtils.getScreenWidth(activity) / 12 / ratio)) * 2;
                                                        layoutParams.height = layoutParams.width * gifDecoder.height() / gifDecoder.width();
                                                    } else {
                                                        layoutParams.height = gifDecoder.height() + ((int) (ScreenUtils.getScreenWidth(activity) / 12 / ratio)) * 2;
                                                        layoutParams.width = layoutParams.height * gifDecoder.width() / gifDecoder.height();
                                                    }
                                                }
                                                // Centres the view in layoutAddView using integer
                                                // halves; a 720-wide parent and a 320-wide view give
                                                // leftMargin 360-160=200.
                                                layoutParams.leftMargin = dialogGifOnVideoBinding.layoutAddView.getWidth() / 2 - layoutParams.width / 2;
                                                layoutParams.topMargin = dialogGifOnVideoBinding.layoutAddView.getHeight() / 2 - layoutParams.height / 2;
                                                viewInclude.setLayoutParams(layoutParams);
                                            }
                                        });
                                    }
                                });
                            }
                        });

                        viewInclude.setOnClickImage(onClickImage);
                        viewInclude.setOnDeleteImage(onDeleteGif);

                        // This task is queued before the view is added below and runs once the
                        // view is attached. By then layoutAddView's width and height are available
                        // for centring.
                        viewInclude.post(new Runnable() {
                            @Override
                            public void run() {
                                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) viewInclude.getLayoutParams();
                                // Portrait media (width less than height) pads the width and
                                // derives the height from the aspect ratio; otherwise the height
                                // is padded and the width derived, as in the traced example above.
                                if (gifMedia != null) {
                                    if (gifMedia.getImages().getDownsizedSmall().getWidth() < gifMedia.getImages().getDownsizedSmall().getHeight()) {
                                        layoutParams.width = gifMedia.getImages().getDownsizedSmall().getWidth() + ((int) (ScreenUtils.getScreenWidth(activity) / 12 / ratio)) * 2;
                                        layoutParams.height = layoutParams.width * gifMedia.getImages().getDownsizedSmall().getHeight() / gifMedia.getImages().getDownsizedSmall().getWidth();
                                    } else {
                                        layoutParams.height = gifMedia.getImages().getDownsizedSmall().getHeight() + ((int) (ScreenUtils.getScreenWidth(activity) / 12 / ratio)) * 2;
                                        layoutParams.width = layoutParams.height * gifMedia.getImages().getDownsizedSmall().getWidth() / gifMedia.getImages().getDownsizedSmall().getHeight();
                                    }
                                } else {
                                    // Without Giphy media, the width and height are read by
                                    // decoding the GIF file at pathGIF with GifDecoder.
                                    GifDecoder gifDecoder = new GifDecoder();
                                    gifDecoder.load(pathGIF);
                                    if (gifDecoder.width() < gifDecoder.height()) {
                                        layoutParams.width = gifDecoder.width() + ((int) (ScreenUtils.getScreenWidth(activity) / 12 / ratio)) * 2;
                                        layoutParams.height = layoutParams.width * gifDecoder.height() / gifDecoder.width();
                                    } else {
                                        layoutParams.height = gifDecoder.height() + ((int) (ScreenUtils.getScreenWidth(activity) / 12 / ratio)) * 2;
                                        layoutParams.width = layoutParams.height * gifDecoder.width() / gifDecoder.height();
                                    }
                                }
                                // The margins centre the view. For a 1280-high parent and a
                                // 480-high view, topMargin is 640-240=400.
                                layoutParams.leftMargin = dialogGifOnVideoBinding.layoutAddView.getWidth() / 2 - layoutParams.width / 2;
                                layoutParams.topMargin = dialogGifOnVideoBinding.layoutAddView.getHeight() / 2 - layoutParams.height / 2;
                                // Large negative margins keep the view from being squeezed at the parent's edges
                                layoutParams.rightMargin = -10000;
                                layoutParams.bottomMargin = -10000;
                                viewInclude.setLayoutParams(layoutParams);
                                // The view accepts touches again only now that its size and
                                // position are final.
                                viewInclude.enableView(viewInclude.getrlvParent(viewInclude));
                            }
                        });
                        // The content description holds the photo count as text, which tags this
                        // view with its number.
                        viewInclude.setContentDescription(PhotoVariable.photoCount + "");
                        dialogGifOnVideoBinding.layoutAddView.addView(viewInclude);
                        // Marks the newly added view, by its child index, as the current overlay
                        // for the rest of the editor.
                        PhotoVariable.currentPhotoIndex = dialogGifOnVideoBinding.layoutAddView.indexOfChild(viewInclude);
                    }
                });
            }
        }).start();
    }
}
