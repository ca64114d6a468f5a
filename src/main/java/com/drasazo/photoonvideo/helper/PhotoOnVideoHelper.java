/*
 * Adds photo overlays on top of a video preview and edits them afterwards. The pickers pass chosen
 * files to addPhoto, which decodes them on a background thread. Then, on the UI thread, it creates
 * a timeline bar (a ChartletBean in binding.chartletView) and a draggable ViewInclude in
 * binding.layoutAddView, both with the same id taken from PhotoVariable.photoCount. Each overlay's
 * settings (file paths, start and end time, background, shape, effect, color) are stored through
 * ImageController, and loadPhoto redraws the image from them whenever the shape, effect or source
 * file changes. duplicatePhoto copies all of that state to a new overlay, applyBackground turns
 * the background settings into a drawable plus padding, and changeShape, setEffect and
 * changeColorFilter open editors that write back to ImageController, while crop hands the original
 * file to UCrop.
 */
package com.drasazo.photoonvideo.helper;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.core.content.res.ResourcesCompat;
import androidx.core.graphics.PathParser;
import androidx.fragment.app.FragmentManager;

import com.drasazo.photoonvideo.R;
import com.drasazo.photoonvideo.callback.OnActionListener;
import com.drasazo.photoonvideo.callback.OnClickChooseImage;
import com.drasazo.photoonvideo.callback.OnDeleteImage;
import com.drasazo.photoonvideo.callback.OnSetPhotoEffectListener;
import com.drasazo.photoonvideo.callback.OnTimeLineDrag;
import com.drasazo.photoonvideo.controller.ImageController;
import com.drasazo.photoonvideo.databinding.DialogPhotoOnVideoBinding;
import com.drasazo.photoonvideo.dialog.setting.DialogSetPhotoEffect;
import com.drasazo.photoonvideo.timelineeditor.bean.ChartletBean;
import com.drasazo.photoonvideo.timelineeditor.view.ChartletView;
import com.drasazo.photoonvideo.util.CacheUtils;
import com.drasazo.photoonvideo.variable.PhotoVariable;
import com.drasazo.photoonvideo.view.ViewInclude;
import com.valdelix.callback.OnAnyScreenActionListener;
import com.valdelix.callback.picker.OnPhotoPickerListener;
import com.valdelix.controller.AppController;
import com.valdelix.dialog.picker.DialogPhotoPicker;
import com.valdelix.helper.AnimationHelper;
import com.valdelix.helper.FileHelper;
import com.valdelix.helper.PopupViewHelper;
import com.valdelix.model.MediaInfo;
import com.valdelix.util.BitmapEffectUtils;
import com.valdelix.util.BitmapUtils;
import com.valdelix.util.ColorUtils;
import com.valdelix.util.DialogUtils;
import com.valdelix.util.ScreenUtils;
import com.valdelix.view.actionsheet.ActionSheetColorPicker;
import com.valdelix.view.actionsheet.ActionSheetGrid;
import com.valdelix.view.actionsheet.callback.OnColorPickedListener;
import com.valdelix.view.colorpicker.callback.OnColorChangedListener;
import com.valdelix.view.popup.PopupView;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.util.ArrayList;

/**
 * All members are static and receive the views they touch as arguments; apart from what
 * ImageController stores per overlay, the state shared between calls is PhotoVariable.photoCount,
 * which supplies ids, and PhotoVariable.currentPhotoIndex, which records the child index of the
 * overlay added last.
 */
public class PhotoOnVideoHelper {
    /**
     * Opens the picker for one image and passes the chosen file to addPhoto as a standalone photo
     * (isMultiPhoto false), so its overlay is enabled at once. durationCurrentTime and
     * videoDuration are captured when this method runs, so the photo's start time comes from the
     * playhead position when the picker was opened, not when the photo was picked.
     */
    public static void selectOnePhoto(Activity activity, FragmentManager fragmentManager, DialogPhotoOnVideoBinding binding,
                                      float scale, ImageView ivIconMenu,
                                      View viewCenterHorizontalView, View viewCenterVerticalView,
                                      View llMenuPhoto, View llMenuVideo, View llMenuTrim,
                                      ViewInclude.OnClickImage onClickImage,
                                      long durationCurrentTime, long videoDuration,
                                      FirebaseRemoteConfig firebaseRemoteConfig,
                                      OnDeleteImage onDeleteImage, OnTimeLineDrag onTimeLineDrag) {
        // Does nothing when DialogUtils.enableShowDialogFragment rejects the DialogPhotoPicker
        // tag; show below uses the same tag, so the check and the shown dialog refer to the same
        // fragment name.
        if (!DialogUtils.enableShowDialogFragment(fragmentManager, DialogPhotoPicker.class.getSimpleName()))
            return;
        OnPhotoPickerListener onPhotoPickerListener = new OnPhotoPickerListener() {
            // The list callback is left empty here; only the single-item callback below adds a
            // photo.
            @Override
            public void onSuccessful(ArrayList<MediaInfo> mediaInfoList) {

            }

            @Override
            public void onSuccessful(MediaInfo fileInfo) {
                PhotoOnVideoHelper.addPhoto(activity, fragmentManager, binding, scale, fileInfo.getFile(),
                        ivIconMenu, viewCenterHorizontalView, viewCenterVerticalView, llMenuPhoto, llMenuVideo, llMenuTrim,
                        durationCurrentTime, videoDuration,
                        firebaseRemoteConfig, onClickImage, onDeleteImage, onTimeLineDrag, false, false);
            }
        };
        DialogPhotoPicker dialogPhotoPicker = new DialogPhotoPicker(onPhotoPickerListener);
        dialogPhotoPicker.show(fragmentManager, DialogPhotoPicker.class.getSimpleName());
    }

    /**
     * Same flow as selectOnePhoto, but the picker allows several images and every file becomes its
     * own overlay and timeline bar, all starting from the same captured playhead time and video
     * length.
     */
    public static void selectMultiPhoto(Activity activity, FragmentManager fragmentManager, DialogPhotoOnVideoBinding binding,
                                        float scale, ImageView ivIconMenu,
                                        View viewCenterHorizontalView, View viewCenterVerticalView, View llMenuPhoto,
                                        View llMenuVideo, View llMenuTrim, long durationCurrentTime, long videoDuration,
                                        FirebaseRemoteConfig firebaseRemoteConfig, ViewInclude.OnClickImage onClickImage,
                                        OnDeleteImage onDeleteImage, OnTimeLineDrag onTimeLineDrag) {
        if (!DialogUtils.enableShowDialogFragment(fragmentManager, DialogPhotoPicker.class.getSimpleName()))
            return;
        OnPhotoPickerListener onPhotoPickerListener = new OnPhotoPickerListener() {
            @Override
            public void onSuccessful(MediaInfo mediaInfo) {

            }

            @Override
            public void onSuccessful(ArrayList<MediaInfo> mediaInfoList) {
                // Each file gets its own addPhoto call, and so its own decoding thread.
                // isMultiPhoto is true for every call, and only index size-1 passes
                // isLastItemChangePhoto true; with three picks, only the third call asks for its
                // overlay to be enabled.
                for (int i = 0; i < mediaInfoList.size(); i++) {
                    MediaInfo item = mediaInfoList.get(i);
                    PhotoOnVideoHelper.addPhoto(activity, fragmentManager, binding, scale, item.getFile(),
                            ivIconMenu, viewCenterHorizontalView, viewCenterVerticalView, llMenuPhoto, llMenuVideo, llMenuTrim,
                            durationCurrentTime, videoDuration,
                            firebaseRemoteConfig, onClickImage, onDeleteImage, onTimeLineDrag, true, i == mediaInfoList.size() - 1);
                }
            }
        };
        DialogPhotoPicker dialogPhotoPicker = new DialogPhotoPicker(onPhotoPickerListener);
        // The picker accepts between 1 and 30 images per selection.
        dialogPhotoPicker.setMinMax(1, 30);
        dialogPhotoPicker.show(fragmentManager, DialogPhotoPicker.class.getSimpleName());
    }

    /**
     * Shows a spinning icon in ivIconMenu while the file is decoded off the UI thread, then builds
     * the timeline bar and the overlay. isMultiPhoto selects the icon restored afterwards and
     * makes the overlay start disabled, and isLastItemChangePhoto enables it again for the final
     * item of a batch.
     */
    private static void addPhoto(Activity activity, FragmentManager fragmentManager, DialogPhotoOnVideoBinding binding,
                                 float scale, File file, ImageView ivIconMenu,
                                 View viewCenterHorizontalView, View viewCenterVerticalView,
                                 View llMenuPhoto, View llMenuVideo, View llMenuTrim,
                                 long durationCurrentTime, long videoDuration,
                                 FirebaseRemoteConfig firebaseRemoteConfig,
                                 ViewInclude.OnClickImage onClickImage,
                                 OnDeleteImage onDeleteImage, OnTimeLineDrag onTimeLineDrag,
                                 boolean isMultiPhoto, boolean isLastItemChangePhoto) {
        ivIconMenu.setImageResource(R.drawable.ic_spinner);
        AnimationHelper.startAnimation(activity, ivIconMenu, R.anim.rotate_spinner);
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Both decodes run on the worker thread: the oriented bitmap is bounded by screen
                // width and goes to the overlay, and the square thumbnail derived from it is what
                // the timeline bar draws.
                Bitmap bitmapOrigin = BitmapUtils.createBitmapRightOrientation(file.getPath(), ScreenUtils.getScreenWidth(activity));
                Bitmap bitmapPreview = BitmapUtils.createBitmapSquare(activity, bitmapOrigin, 10);
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The icon is restored and the animation stopped before the null check, so
                        // the spinner also stops when decoding fails.
                        ivIconMenu.setImageResource(isMultiPhoto ? R.drawable.ic_album : R.drawable.ic_file);
                        AnimationHelper.stopAnimation(ivIconMenu);

                        if (bitmapOrigin != null) {
                            // photoCount is incremented only on success and becomes this photo's
                            // id. The ChartletBean, the ViewInclude and both content descriptions
                            // carry the same number, and the replace-image callback matches it
                            // against getIdPhoto to find the bar.
                            PhotoVariable.photoCount = PhotoVariable.photoCount + 1;
                            ChartletBean chartlet = new ChartletBean(PhotoVariable.photoCount, bitmapPreview);
                            chartlet.setCanStretch(false);
                            long start = 0;
                            // The start is the playhead, unless less than one second of video
                            // remains, in which case it is moved back to one second before the
                            // end. With videoDuration 10000 and current 9500, start becomes 9000;
                            // with current 3000 it stays 3000; a video shorter than 1000 ms keeps
                            // start 0.
                            if (videoDuration - durationCurrentTime < 1000) {
                                if (videoDuration >= 1000)
                                    start = videoDuration - 1000;
                            } else {
                                start = durationCurrentTime;
                            }
                            // The bar width is whole seconds from start to the end, times
                            // IMAGE_WIDTH, and integer division truncates. Start 3000 of 10500
                            // gives 7500 ms, so newDuration is 7. Start 9000 of 10000 gives 1, and
                            // a 600 ms video gives 0, so its bar width is 0.
                            long duration = videoDuration - start;
                            long newDuration = duration / 1000L;
                            float newWidth = ChartletView.IMAGE_WIDTH * newDuration;
                            binding.chartletView.setChartletWidth(newWidth);
                            // The width has to be set before addData, because setChartletWidth
                            // here is a separate call from the bean and the bar is added right
                            // after it.
                            binding.chartletView.addData(chartlet, true);
                            binding.chartletView.setOnTimeLineDrag(onTimeLineDrag);

                            // The overlay gets the full-size bitmap, while the timeline keeps only
                            // the thumbnail. The listener shows each center guide only while a
                            // drag reports that axis as centered, and hides both guides on
                            // release.
                            ViewInclude viewInclude = new ViewInclude(activity, null, bitmapOrigin, binding.layoutAddView, binding.layoutMax, binding.header,
                                    PhotoVariable.photoCount, scale, 0, new OnActionListener() {
                                @Override
                                public void onActionUp() {
                                    if (viewCenterHorizontalView.getVisibility() == View.VISIBLE)
                                        viewCenterHorizontalView.setVisibility(View.GONE);
                                    if (viewCenterVerticalView.getVisibility() == View.VISIBLE)
                                        viewCenterVerticalView.setVisibility(View.GONE);
                                }

                                @Override
                                public void onActionMove(boolean isCenterLocationH, boolean isCenterLocationV) {
                                    viewCenterHorizontalView.setVisibility(isCenterLocationH ? View.VISIBLE : View.GONE);
                                    viewCenterVerticalView.setVisibility(isCenterLocationV ? View.VISIBLE : View.GONE);
                                }

                                @Override
                                public void onClick() {

                                }
                            });
                            viewInclude.setContentDescription("" + PhotoVariable.photoCount);
                            viewInclude.getImageView().setContentDescription("" + PhotoVariable.photoCount);

                            // A batch disables every overlay it creates except the last one; a
                            // single pick is always enabled.
                            if (isMultiPhoto) {
                                viewInclude.disableView(viewInclude.getrlvParent(viewInclude));
                                if (isLastItemChangePhoto)
                                    viewInclude.enableView(viewInclude.getrlvParent(viewInclude));
                            } else
                                viewInclude.enableView(viewInclude.getrlvParent(viewInclude));

                            viewInclude.setOnClickImage(onClickImage);
                            viewInclude.setOnDeleteImage(onDeleteImage);
                            // Sizing is posted because layoutAddView has no valid width and height
                            // until layout. The overlay becomes a square whose side is the larger
                            // container side divided by 2.5, centered in the container. For
                            // 1000x600 the side is 400, leftMargin is 500-200=300 and topMargin is
                            // 300-200=100.
                            viewInclude.post(new Runnable() {
                                @Override
                                public void run() {

                                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) viewInclude.getLayoutParams();
                                    if (binding.layoutAddView.getWidth() > binding.layoutAddView.getHeight())
                                        layoutParams.width = (int) (binding.layoutAddView.getWidth() / 2.5f);
                                    else
                                        layoutParams.width = (int) (binding.layoutAddView.getHeight() / 2.5f);
                                    layoutParams.height = layoutParams.width;
                                    layoutParams.leftMargin = (binding.layoutAddView.getWidth() / 2) - layoutParams.width / 2;
                                    layoutParams.topMargin = (binding.layoutAddView.getHeight() / 2) - layoutParams.height / 2;
                                    // The large negative right and bottom margins keep
                                    // RelativeLayout from shrinking the view when its left/top
                                    // margins push it toward or past the container's far edges.
                                    layoutParams.rightMargin = -10000;
                                    layoutParams.bottomMargin = -10000;
                                    viewInclude.setLayoutParams(layoutParams);
                                    viewInclude.setVisibility(View.VISIBLE);
                                }
                            });

                            // All three paths start as the picked file. crop and duplicatePhoto
                            // read the origin path back later. Start and end times are stored as
                            // int milliseconds, narrowed from the long values.
                            ImageController.setFilePath(viewInclude, file.getPath());
                            ImageController.setFilePathOrigin(viewInclude, file.getPath());
                            ImageController.setFilePathEraser(viewInclude, file.getPath());
                            ImageController.setStartTime(viewInclude, (int) start);
                            ImageController.setEndTime(viewInclude, (int) videoDuration);

                            // These are the defaults for a new photo: background color 0 and
                            // radius 0, padding 3, shape 1 (loadPhoto applies no crop for it),
                            // effect 0 (no effect) and color 0. applyBackground right after turns
                            // the background values into the drawable and padding.
                            ImageController.setBackgroundColor(viewInclude, 0);
                            ImageController.setBackgroundPadding(viewInclude, 3);
                            ImageController.setBackgroundRadius(viewInclude, 0);

                            ImageController.setShape(viewInclude, 1);
                            ImageController.setEffect(viewInclude, 0);
                            ImageController.setColor(viewInclude, 0);

                            applyBackground(activity, viewInclude);

                            viewInclude.getImageView().setId(ColorUtils.getColor(activity, R.color.transparent));
                            // Choosing a replacement walks every row of the timeline data and
                            // swaps the thumbnail of each bar whose id equals photoId, decoding on
                            // the UI thread inside the loop. It then reloads the overlay with
                            // isChangePhoto true, so the origin and eraser paths also move to the
                            // new file, while the stored shape and effect are applied to it again.
                            viewInclude.setOnClickChooseImage(new OnClickChooseImage() {
                                @Override
                                public void OnClickChooseImage(final int photoId) {
                                    DialogPhotoPicker dialogPhotoPicker = new DialogPhotoPicker(new OnPhotoPickerListener() {

                                        @Override
                                        public void onSuccessful(MediaInfo mediaInfo) {
                                            for (int i = binding.chartletView.getData().size() - 1; i >= 0; i--) {
                                                for (int j = 0; j < binding.chartletView.getData().get(i).size(); j++) {
                                                    if (binding.chartletView.getData().get(i).get(j).getIdPhoto() == photoId) {
                                                        Bitmap bm = BitmapUtils.createBitmapRightOrientation(mediaInfo.getFile().getPath(), ScreenUtils.getScreenWidth(activity));
                                                        binding.chartletView.getData().get(i).get(j).setBitmap(BitmapUtils.createBitmapSquare(activity, bm, 10));
                                                        binding.chartletView.invalidate();
                                                    }
                                                }
                                            }
                                            PhotoOnVideoHelper.loadPhoto(activity, viewInclude, mediaInfo.getFile().getPath(), true);
                                        }

                                        @Override
                                        public void onSuccessful(ArrayList<MediaInfo> mediaInfoList) {

                                        }
                                    });
                                    dialogPhotoPicker.show(fragmentManager, DialogPhotoPicker.class.getSimpleName());
                                }
                            });

                            // The photo menu replaces the video and trim menus. The overlay is
                            // added while invisible, and the posted sizing step makes it visible
                            // only after its final size and position are set.
                            llMenuVideo.setVisibility(View.INVISIBLE);
                            llMenuTrim.setVisibility(View.INVISIBLE);
                            llMenuPhoto.setVisibility(View.VISIBLE);
                            viewInclude.setVisibility(View.INVISIBLE);
                            binding.layoutAddView.addView(viewInclude);
                            // Because the overlay is appended last, this records its child index
                            // as the current photo.
                            PhotoVariable.currentPhotoIndex = binding.layoutAddView.indexOfChild(viewInclude);
                        } else {
                            // When decoding returned no bitmap, nothing is added and photoCount is
                            // left unchanged.
                            PopupViewHelper.showMessageErrorGeneral(activity);
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Runs synchronously on the caller's thread. It gives the copy a new id from photoCount, a
     * timeline bar as long as the source's bar, and an overlay placed slightly down and right of
     * the source, then copies every ImageController setting, the color filter and the alpha.
     */
    public static void duplicatePhoto(Activity activity, FragmentManager fragmentManager, DialogPhotoOnVideoBinding binding,
                                      View viewCenterHorizontalView, View viewCenterVerticalView,
                                      ViewInclude viewInclude, float scale,
                                      ViewInclude.OnClickImage onClickImage,
                                      OnDeleteImage onDeleteImage) {
        PhotoVariable.photoCount = PhotoVariable.photoCount + 1;
        // The bar's thumbnail is rebuilt from the source's origin path. The overlay below instead
        // copies the bitmap currently shown in the source ImageView, so any shape or effect
        // already applied to the source carries over to the copy.
        Bitmap newBitmap = BitmapUtils.createBitmapRightOrientation(ImageController.getFilePathOrigin(viewInclude), ScreenUtils.getScreenWidth(activity));
        Bitmap bm = BitmapUtils.createBitmapSquare(activity, newBitmap, 10);
        ChartletBean chartlet = new ChartletBean(PhotoVariable.photoCount, bm);
        // Sets the next bar's width to the source bar's back-rect width so both span the same
        // time. The outer loop counts down and the inner loop counts up, so if several bars share
        // the id, the match in the lowest-index row, last in that row, wins. With no match, the
        // width from the previous setChartletWidth call remains.
        for (int i = binding.chartletView.getData().size() - 1; i >= 0; i--) {
            for (int j = 0; j < binding.chartletView.getData().get(i).size(); j++) {
                if (binding.chartletView.getData().get(i).get(j).getIdPhoto() == viewInclude.getPhotoId()) {
                    float itemSize = binding.chartletView.getData().get(i).get(j).getBackRectF().right - binding.chartletView.getData().get(i).get(j).getBackRectF().left;
                    binding.chartletView.setChartletWidth(itemSize);
                }
            }
        }
        binding.chartletView.addData(chartlet, true);
        ViewInclude viewIncludeDuplicate = new ViewInclude(activity, null, BitmapUtils.getBitmapFromImageView(viewInclude.getImageView()), binding.layoutAddView, binding.layoutMax, binding.header,
                PhotoVariable.photoCount, scale, 0, new OnActionListener() {
            @Override
            public void onActionUp() {
                if (viewCenterHorizontalView.getVisibility() == View.VISIBLE)
                    viewCenterHorizontalView.setVisibility(View.GONE);
                if (viewCenterVerticalView.getVisibility() == View.VISIBLE)
                    viewCenterVerticalView.setVisibility(View.GONE);
            }

            @Override
            public void onActionMove(boolean isCenterLocationH, boolean isCenterLocationV) {
                viewCenterHorizontalView.setVisibility(isCenterLocationH ? View.VISIBLE : View.GONE);
                viewCenterVerticalView.setVisibility(isCenterLocationV ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onClick() {

            }
        });
        viewIncludeDuplicate.setContentDescription("" + PhotoVariable.photoCount);
        viewIncludeDuplicate.getImageView().setContentDescription("" + PhotoVariable.photoCount);

        viewIncludeDuplicate.setOnClickImage(onClickImage);
        viewIncludeDuplicate.setOnDeleteImage(onDeleteImage);
        // Posted so the copy is placed after layout. It takes the source's size, rotation and
        // margins plus a shift of one twenty-fourth of the container width; for a 960 px wide
        // container the copy sits 40 px right of and below the source. The copy is enabled only
        // here, after the disable calls below have already run.
        viewIncludeDuplicate.post(new Runnable() {
            @Override
            public void run() {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) viewIncludeDuplicate.getLayoutParams();
                RelativeLayout.LayoutParams srcLayoutParams = (RelativeLayout.LayoutParams) viewInclude.getLayoutParams();
                int margin = binding.layoutAddView.getWidth() / 24;
                viewIncludeDuplicate.setRotation(viewInclude.getRotation());
                layoutParams.leftMargin = srcLayoutParams.leftMargin + margin;
                layoutParams.rightMargin = -10000;
                layoutParams.topMargin = srcLayoutParams.topMargin + margin;
                layoutParams.bottomMargin = -10000;
                layoutParams.width = srcLayoutParams.width;
                layoutParams.height = srcLayoutParams.height;
                viewIncludeDuplicate.setLayoutParams(layoutParams);
                viewIncludeDuplicate.enableView(viewIncludeDuplicate.getrlvParent(viewIncludeDuplicate));
                viewIncludeDuplicate.setVisibility(View.VISIBLE);
            }
        });
        // Both the copy and the source start disabled; the posted step above then enables only the
        // copy.
        viewIncludeDuplicate.disableView(viewIncludeDuplicate.getrlvParent(viewIncludeDuplicate));
        viewInclude.disableView(viewInclude.getrlvParent(viewInclude));

        // Every stored setting is copied, including times, paths, background, shape, effect and
        // color, so later loadPhoto or applyBackground calls render the copy just like the source.
        ImageController.setFilePath(viewIncludeDuplicate, ImageController.getFilePath(viewInclude));
        ImageController.setFilePathOrigin(viewIncludeDuplicate, ImageController.getFilePathOrigin(viewInclude));
        ImageController.setFilePathEraser(viewIncludeDuplicate, ImageController.getFilePathEraser(viewInclude));
        ImageController.setStartTime(viewIncludeDuplicate, ImageController.getStartTime(viewInclude));
        ImageController.setEndTime(viewIncludeDuplicate, ImageController.getEndTime(viewInclude));

        ImageController.setBackgroundColor(viewIncludeDuplicate, ImageController.getBackgroundColor(viewInclude));
        ImageController.setBackgroundPadding(viewIncludeDuplicate, ImageController.getBackgroundPadding(viewInclude));
        ImageController.setBackgroundRadius(viewIncludeDuplicate, ImageController.getBackgroundRadius(viewInclude));

        ImageController.setShape(viewIncludeDuplicate, ImageController.getShape(viewInclude));
        ImageController.setEffect(viewIncludeDuplicate, ImageController.getEffect(viewInclude));
        ImageController.setColor(viewIncludeDuplicate, ImageController.getColor(viewInclude));

        applyBackground(activity, viewIncludeDuplicate);

        // The filter and alpha live only on the ImageView, not in ImageController, so they are
        // copied directly; this keeps a color-filter preview that was not saved identical on the
        // copy.
        viewIncludeDuplicate.getImageView().setColorFilter(viewInclude.getImageView().getColorFilter());
        viewIncludeDuplicate.getImageView().setAlpha(viewInclude.getImageView().getAlpha());
        // Runs before the copy is added, so every child is disabled; the cast assumes every child
        // of layoutAddView is a ViewInclude.
        for (int i = 0; i < binding.layoutAddView.getChildCount(); i++) {
            ViewInclude childView = (ViewInclude) binding.layoutAddView.getChildAt(i);
            childView.disableView(childView.getrlvParent(childView));
        }
        // Same replace-image flow as in addPhoto, but bound to the copy, so only bars with the
        // copy's id and the copy's overlay change.
        viewIncludeDuplicate.setOnClickChooseImage(new OnClickChooseImage() {
            @Override
            public void OnClickChooseImage(final int photoid) {

                DialogPhotoPicker dialogPhotoPicker = new DialogPhotoPicker(new OnPhotoPickerListener() {

                    @Override
                    public void onSuccessful(MediaInfo mediaInfo) {
                        for (int i = binding.chartletView.getData().size() - 1; i >= 0; i--) {
                            for (int j = 0; j < binding.chartletView.getData().get(i).size(); j++) {
                                if (binding.chartletView.getData().get(i).get(j).getIdPhoto() == photoid) {
                                    Bitmap bm = BitmapUtils.createBitmapRightOrientation(mediaInfo.getFile().getAbsolutePath(), ScreenUtils.getScreenWidth(activity));
                                    binding.chartletView.getData().get(i).get(j).setBitmap(BitmapUtils.createBitmapSquare(activity, bm, 10));
                                    binding.chartletView.invalidate();
                                }
                            }
                        }
                        PhotoOnVideoHelper.loadPhoto(activity, viewIncludeDuplicate, mediaInfo.getFile().getAbsolutePath(), true);
                    }

                    @Override
                    public void onSuccessful(ArrayList<MediaInfo> mediaInfoList) {

                    }
                });
                dialogPhotoPicker.show(fragmentManager, DialogPhotoPicker.class.getSimpleName());
            }
        });

        // The copy is hidden until the posted placement runs, and it becomes the current photo
        // index.
        viewIncludeDuplicate.setVisibility(View.INVISIBLE);
        binding.layoutAddView.addView(viewIncludeDuplicate);
        PhotoVariable.currentPhotoIndex = binding.layoutAddView.indexOfChild(viewIncludeDuplicate);
    }

    /**
     * Re-renders an overlay from filePath using its stored shape and effect, behind a modal popup,
     * with decoding done on a worker thread. filePath always becomes the stored current path;
     * isChangePhoto true also resets the origin and eraser paths, which the shape and effect
     * editors avoid by passing false.
     */
    public static void loadPhoto(Activity activity, ViewInclude viewInclude, String filePath, boolean isChangePhoto) {
        ImageView imageView = viewInclude.getImageView();
        // The popup cannot be cancelled, so the user cannot interact until the worker reports
        // back, either by dismissing it or by showing an error.
        PopupView popupView = new PopupView(activity);
        popupView.setCancelable(false);
        popupView.show();
        new Thread(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = BitmapUtils.createBitmapRightOrientation(filePath, ScreenUtils.getScreenWidth(activity));
                // The square thumbnail is taken from the uncropped decode, so it does not reflect
                // the chosen shape.
                Bitmap bmDraw = BitmapUtils.createBitmapSquare(activity, bitmap, 10);

                // Shape codes: 3 and 2 use the BitmapUtils helpers, and 4 to 7 crop to a vector
                // path. Any other code, including the default 1, leaves the decoded bitmap as is.
                if (ImageController.getShape(viewInclude) == 3)
                    bitmap = BitmapUtils.createBitmapCircle(bitmap);
                else if (ImageController.getShape(viewInclude) == 2)
                    bitmap = BitmapUtils.createBitmapSquare(bitmap);
                else if (ImageController.getShape(viewInclude) == 4) {
                    // For path shapes the bitmap is first made square, then the path data is
                    // scaled to that square's size and used as a crop mask. changeShape uses the
                    // same path strings for its previews, so a preview and its result share one
                    // outline.
                    Bitmap bmTmp = BitmapUtils.createBitmapSquare(bitmap);
                    Path path = PathParser.createPathFromPathData("M1,21H23L12,2");
                    path = com.drasazo.photoonvideo.util.BitmapUtils.resizePath(path, bmTmp.getWidth(), bmTmp.getHeight());
                    bitmap = com.drasazo.photoonvideo.util.BitmapUtils.getCroppedBitmap(bmTmp, path);
                } else if (ImageController.getShape(viewInclude) == 5) {
                    Bitmap bmTmp = BitmapUtils.createBitmapSquare(bitmap);
                    Path path = PathParser.createPathFromPathData("m723,314c-60,103.9 -120,207.8 -180,311.8 -120,0 -240,0 -360,0C123,521.8 63,417.9 3,314 63,210.1 123,106.2 183,2.2c120,0 240,0 360,0C603,106.2 663,210.1 723,314Z");
                    path = com.drasazo.photoonvideo.util.BitmapUtils.resizePath(path, bmTmp.getWidth(), bmTmp.getHeight());
                    bitmap = com.drasazo.photoonvideo.util.BitmapUtils.getCroppedBitmap(bmTmp, path);
                } else if (ImageController.getShape(viewInclude) == 6) {
                    Bitmap bmTmp = BitmapUtils.createBitmapSquare(bitmap);
                    Path path = PathParser.createPathFromPathData("M 48,54 L 31,42 15,54 21,35 6,23 25,23 32,4 40,23 58,23 42,35 z");
                    path = com.drasazo.photoonvideo.util.BitmapUtils.resizePath(path, bmTmp.getWidth(), bmTmp.getHeight());
                    bitmap = com.drasazo.photoonvideo.util.BitmapUtils.getCroppedBitmap(bmTmp, path);
                } else if (ImageController.getShape(viewInclude) == 7) {
                    Bitmap bmTmp = BitmapUtils.createBitmapSquare(bitmap);
                    Path path = PathParser.createPathFromPathData("M12,21.35l-1.45,-1.32C5.4,15.36 2,12.28 2,8.5 2,5.42 4.42,3 7.5,3c1.74,0 3.41,0.81 4.5,2.09C13.09,3.81 14.76,3 16.5,3 19.58,3 22,5.42 22,8.5c0,3.78 -3.4,6.86 -8.55,11.54L12,21.35z");
                    path = com.drasazo.photoonvideo.util.BitmapUtils.resizePath(path, bmTmp.getWidth(), bmTmp.getHeight());
                    bitmap = com.drasazo.photoonvideo.util.BitmapUtils.getCroppedBitmap(bmTmp, path);
                }

                //effects
                Bitmap finalBitmap;
                // Effect 0 means no effect; any other code is passed to BitmapEffectUtils together
                // with the already shaped bitmap, so the effect is applied after the crop.
                if (ImageController.getEffect(viewInclude) != 0) {
                    finalBitmap = BitmapEffectUtils.getBitmapEffect(activity, bitmap, ImageController.getEffect(viewInclude));
                } else
                    finalBitmap = bitmap;

                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Only finalBitmap is checked. On success the popup closes and the
                        // thumbnail, displayed image and path are updated; on failure the popup
                        // stays open and shows the general error text.
                        if (finalBitmap != null) {
                            popupView.dismiss();
                            viewInclude.setBitmap(bmDraw);
                            imageView.setImageBitmap(finalBitmap);
                            ImageController.setFilePath(viewInclude, filePath);
                            if (isChangePhoto) {
                                ImageController.setFilePathOrigin(viewInclude, filePath);
                                ImageController.setFilePathEraser(viewInclude, filePath);
                            }
                        } else
                            popupView.setDone(activity.getString(R.string.error_general));
                    }
                });
            }
        }).start();
    }

    /**
     * Builds the overlay's background from a fresh bg_fill GradientDrawable tinted with the stored
     * background color and corner radius, then pads the ImageView by the stored padding converted
     * to pixels, so the background shows as a border around the image. If the drawable cannot be
     * loaded, the background is set to null.
     */
    public static void applyBackground(Context context, ViewInclude viewInclude) {
        ImageView imageView = viewInclude.getImageView();
        GradientDrawable d = (GradientDrawable) ResourcesCompat.getDrawable(context.getResources(), R.drawable.bg_fill, null);
        if (d != null) {
            // Mutated so that the color and radius are this photo's alone.
            d.mutate();
            d.setColor(ImageController.getBackgroundColor(viewInclude));
            d.setCornerRadius(ImageController.getBackgroundRadius(viewInclude));
        }
        imageView.setBackground(d);
        int padding = ImageController.getBackgroundPaddingPx(context, viewInclude);
        imageView.setPadding(padding, padding, padding, padding);
    }

    /**
     * Sends the overlay's original file, not the current one, to UCrop, writing into a new jpg in
     * the photo cache folder. UCrop returns its result to the activity's result callback, so this
     * method changes no overlay state itself.
     */
    public static void crop(Activity activity, ViewInclude viewInclude) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The cache folder is created on a separate thread, while the output file below is
                // created right away on the calling thread.
                FileHelper.createFolder(new File(CacheUtils.getPathPhotoParent(activity)));
            }
        }).start();
        File originFile = new File(ImageController.getFilePathOrigin(viewInclude));
        // inJustDecodeBounds reads only the width and height, without allocating pixels;
        // withMaxResultSize below uses them so the crop output is never larger than the source
        // image.
        BitmapFactory.Options bmOptions1 = new BitmapFactory.Options();
        bmOptions1.inJustDecodeBounds = true;
        bmOptions1.inInputShareable = true;
        bmOptions1.inPurgeable = true;
        BitmapFactory.decodeFile(originFile.getPath(), bmOptions1);
        UCrop.Options options = new UCrop.Options();
        int colorMain;
        // In light mode the toolbar and active controls use the app's main color; otherwise they
        // use the blue color resource.
        if (AppController.isLightMode(activity))
            colorMain = AppController.getAppMainColor(activity);
        else
            colorMain = ColorUtils.getColor(activity, R.color.blue);
        options.setToolbarWidgetColor(colorMain);
        options.setActiveControlsWidgetColor(colorMain);
        UCrop.of(Uri.fromFile(originFile), Uri.fromFile(FileHelper.createFile(activity, CacheUtils.getPathPhotoParent(activity), "jpg")))
                .withOptions(options)
                .withMaxResultSize(bmOptions1.outWidth, bmOptions1.outHeight)
                .start(activity);
    }

    /**
     * Shows a four-column grid of shape previews. Choosing one stores the shape code and reloads
     * the overlay from its current path with isChangePhoto false, so the origin and eraser paths
     * stay the same.
     */
    public static void changeShape(Activity activity, ViewInclude viewInclude) {
        ActionSheetGrid dialog = new ActionSheetGrid(activity);
        dialog.setColumnCount(4);
        dialog.setTransparent();
        dialog.hideActionCancel();
        dialog.addActionClose();
        // Each preview starts as a solid square one eighth of the screen width, filled with the
        // app's main color; on a 1080 px screen that is 135 px.
        Bitmap bmShape = Bitmap.createBitmap(ScreenUtils.getScreenWidth(activity) / 8, ScreenUtils.getScreenWidth(activity) / 8, Bitmap.Config.ARGB_8888);
        bmShape.eraseColor(AppController.getAppMainColor(activity));

        Path path = PathParser.createPathFromPathData("M1,21H23L12,2");
        path = com.drasazo.photoonvideo.util.BitmapUtils.resizePath(path, bmShape.getWidth(), bmShape.getHeight());
        Bitmap bmTriangle = com.drasazo.photoonvideo.util.BitmapUtils.getCroppedBitmap(bmShape, path);

        path = PathParser.createPathFromPathData("m723,314c-60,103.9 -120,207.8 -180,311.8 -120,0 -240,0 -360,0C123,521.8 63,417.9 3,314 63,210.1 123,106.2 183,2.2c120,0 240,0 360,0C603,106.2 663,210.1 723,314Z");
        path = com.drasazo.photoonvideo.util.BitmapUtils.resizePath(path, bmShape.getWidth(), bmShape.getHeight());
        Bitmap bmHexagon = com.drasazo.photoonvideo.util.BitmapUtils.getCroppedBitmap(bmShape, path);

        path = PathParser.createPathFromPathData("M 48,54 L 31,42 15,54 21,35 6,23 25,23 32,4 40,23 58,23 42,35 z");
        path = com.drasazo.photoonvideo.util.BitmapUtils.resizePath(path, bmShape.getWidth(), bmShape.getHeight());
        Bitmap bmStar = com.drasazo.photoonvideo.util.BitmapUtils.getCroppedBitmap(bmShape, path);

        path = PathParser.createPathFromPathData("M12,21.35l-1.45,-1.32C5.4,15.36 2,12.28 2,8.5 2,5.42 4.42,3 7.5,3c1.74,0 3.41,0.81 4.5,2.09C13.09,3.81 14.76,3 16.5,3 19.58,3 22,5.42 22,8.5c0,3.78 -3.4,6.86 -8.55,11.54L12,21.35z");
        path = com.drasazo.photoonvideo.util.BitmapUtils.resizePath(path, bmShape.getWidth(), bmShape.getHeight());
        Bitmap bmHeart = com.drasazo.photoonvideo.util.BitmapUtils.getCroppedBitmap(bmShape, path);

        // Grid order maps to shape codes as: reset icon 1, the createBitmapCircle tile 3, the
        // plain square 2, then the four path tiles 4, 5, 6 and 7, the same codes loadPhoto
        // branches on.
        dialog.addAction(R.drawable.ic_45_reset, "", false, false, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ImageController.setShape(viewInclude, 1);
                PhotoOnVideoHelper.loadPhoto(activity, viewInclude, ImageController.getFilePath(viewInclude), false);
            }
        });
        dialog.addAction(BitmapUtils.createBitmapCircle(bmShape), "", false, false, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ImageController.setShape(viewInclude, 3);
                PhotoOnVideoHelper.loadPhoto(activity, viewInclude, ImageController.getFilePath(viewInclude), false);
            }
        });
        dialog.addAction(bmShape, "", false, false, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ImageController.setShape(viewInclude, 2);
                PhotoOnVideoHelper.loadPhoto(activity, viewInclude, ImageController.getFilePath(viewInclude), false);
            }
        });
        dialog.addAction(bmTriangle, "", false, false, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ImageController.setShape(viewInclude, 4);
                PhotoOnVideoHelper.loadPhoto(activity, viewInclude, ImageController.getFilePath(viewInclude), false);
            }
        });
        dialog.addAction(bmHexagon, "", false, false, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ImageController.setShape(viewInclude, 5);
                PhotoOnVideoHelper.loadPhoto(activity, viewInclude, ImageController.getFilePath(viewInclude), false);
            }
        });
        dialog.addAction(bmStar, "", false, false, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ImageController.setShape(viewInclude, 6);
                PhotoOnVideoHelper.loadPhoto(activity, viewInclude, ImageController.getFilePath(viewInclude), false);
            }
        });
        dialog.addAction(bmHeart, "", false, false, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ImageController.setShape(viewInclude, 7);
                PhotoOnVideoHelper.loadPhoto(activity, viewInclude, ImageController.getFilePath(viewInclude), false);
            }
        });
        dialog.setOnAnyScreenActionListener(new OnAnyScreenActionListener() {
            @Override
            public void anyAction() {

            }

            @Override
            public void onDismiss() {

            }
        });
        dialog.show();
    }

    /**
     * Opens the effect dialog with a small thumbnail of the current file and the current effect
     * code; each change the dialog reports is stored and triggers a full loadPhoto on the same
     * path.
     */
    public static void setEffect(Activity activity, ViewInclude viewInclude, FragmentManager fragmentManager) {
        File file = new File(ImageController.getFilePath(viewInclude));
        // The thumbnail is a quarter of the screen width on each side, 270x270 on a 1080 px
        // screen. It is decoded on the calling thread before the guard, so it is built even when
        // the dialog is then not shown.
        Bitmap bm = BitmapUtils.createBitmapRightOrientation(file.getPath(), ScreenUtils.getScreenWidth(activity) / 4);
        bm = BitmapUtils.resizeBitmap(bm, ScreenUtils.getScreenWidth(activity) / 4, ScreenUtils.getScreenWidth(activity) / 4);
        if (!DialogUtils.enableShowDialogFragment(fragmentManager, "DialogSetPhotoEffect"))
            return;
        new DialogSetPhotoEffect(bm, ImageController.getEffect(viewInclude), new OnSetPhotoEffectListener() {
            @Override
            public void onChangeEffect(int effect) {
                ImageController.setEffect(viewInclude, effect);
                // isChangePhoto false keeps the origin and eraser paths; the stored shape is
                // applied again under the new effect.
                PhotoOnVideoHelper.loadPhoto(activity, viewInclude, file.getPath(), false);
            }

            @Override
            public void onDismiss() {

            }
        }).show(fragmentManager, "DialogSetPhotoEffect");
    }

    /**
     * Lets the user tint the overlay with a color picker that starts at the stored color and
     * opacity 128. Each change is previewed directly on the ImageView, but only a confirmed pick
     * is written to ImageController.
     */
    public static void changeColorFilter(Activity activity, ViewInclude viewInclude) {
        ImageView imageView = viewInclude.getImageView();
        ActionSheetColorPicker actionSheetColorPicker = new ActionSheetColorPicker(activity);
        actionSheetColorPicker.setDefaultColor(ImageController.getColor(viewInclude));
        actionSheetColorPicker.setOpacity(128);
        actionSheetColorPicker.setTransparent();
        actionSheetColorPicker.setOnColorChangeListener(new OnColorChangedListener() {
            @Override
            public void onColorChanged(int color) {
                // LIGHTEN keeps, for each channel, the lighter of the image and the chosen color,
                // so darker areas move toward the color while lighter ones stay.
                imageView.setColorFilter(color, PorterDuff.Mode.LIGHTEN);
            }
        });
        actionSheetColorPicker.setOnColorPickedListener(new OnColorPickedListener() {
            @Override
            public void onPickSuccess(int color) {
                // The filter itself is already on the ImageView from the last change callback;
                // this only saves the color so duplicates and later pickers start from it.
                ImageController.setColor(viewInclude, color);
            }

            @Override
            public void onPickCancel(int color) {
                // On cancel, the filter is set to whatever color the cancel callback passes, and
                // the stored color is left unchanged.
                imageView.setColorFilter(color, PorterDuff.Mode.LIGHTEN);
            }
        });
        actionSheetColorPicker.show();
    }
}
