/*
 * Places photos as movable overlays on the layoutAddView of the photo-on-photo dialog binding.
 * selectOnePhoto and selectMultiPhoto open a DialogPhotoPicker and pass each picked file to
 * addPhoto. addPhoto decodes the bitmap on a worker thread, then on the UI thread wraps it in a
 * ViewInclude, gives it starting ImageController settings, adds it hidden, and sizes and shows it
 * in a posted runnable. duplicatePhoto builds the same kind of overlay from an existing one,
 * copying its bitmap, settings and geometry. All paths share PhotoVariable.photoCount, which
 * numbers the overlays, and PhotoVariable.currentPhotoIndex, which ends at the child index of the
 * newest overlay.
 */
package com.drasazo.photoonvideo.helper;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentManager;

import com.drasazo.photoonvideo.R;
import com.drasazo.photoonvideo.callback.OnActionListener;
import com.drasazo.photoonvideo.callback.OnClickChooseImage;
import com.drasazo.photoonvideo.callback.OnDeleteImage;
import com.drasazo.photoonvideo.controller.ImageController;
import com.drasazo.photoonvideo.databinding.DialogPhotoOnPhotoBinding;
import com.drasazo.photoonvideo.variable.PhotoVariable;
import com.drasazo.photoonvideo.view.ViewInclude;
import com.valdelix.callback.picker.OnPhotoPickerListener;
import com.valdelix.dialog.picker.DialogPhotoPicker;
import com.valdelix.helper.AnimationHelper;
import com.valdelix.helper.PopupViewHelper;
import com.valdelix.model.MediaInfo;
import com.valdelix.util.BitmapUtils;
import com.valdelix.util.ColorUtils;
import com.valdelix.util.DialogUtils;
import com.valdelix.util.ScreenUtils;

import java.io.File;
import java.util.ArrayList;

public class PhotoOnPhotoHelper {

    /**
     * Single-pick entry: the picker is shown only when DialogUtils.enableShowDialogFragment allows
     * the DialogPhotoPicker tag. The picked file is added as an enabled overlay, with ivOption1
     * used as the loading indicator.
     */
    public static void selectOnePhoto(Activity activity, FragmentManager fragmentManager, DialogPhotoOnPhotoBinding binding, float scale, ViewInclude.OnClickImage onClickImage, OnDeleteImage onDeleteImage) {
        if (DialogUtils.enableShowDialogFragment(fragmentManager, DialogPhotoPicker.class.getSimpleName())) {
            DialogPhotoPicker dialogPhotoPicker = new DialogPhotoPicker(new OnPhotoPickerListener() {
                @Override
                public void onSuccessful(MediaInfo mediaInfo) {
                    addPhoto(activity, fragmentManager, binding, scale, mediaInfo.getFile(), binding.ivOption1, onClickImage, onDeleteImage, false, false);
                }

                // A list result is ignored in this flow; only the single-item callback adds a
                // photo.
                @Override
                public void onSuccessful(ArrayList<MediaInfo> mediaInfos) {

                }
            });
            dialogPhotoPicker.show(fragmentManager, DialogPhotoPicker.class.getSimpleName());
        }
    }

    /**
     * Multi-pick entry: each picked file goes through addPhoto with ivOption2 as the indicator and
     * multi set. last is true only for the final list index, so in a batch of three only index 2
     * is added enabled.
     */
    public static void selectMultiPhoto(Activity activity, FragmentManager fragmentManager, DialogPhotoOnPhotoBinding binding, float scale, ViewInclude.OnClickImage onClickImage, OnDeleteImage onDeleteImage) {
        if (DialogUtils.enableShowDialogFragment(fragmentManager, DialogPhotoPicker.class.getSimpleName())) {
            DialogPhotoPicker dialogPhotoPicker = new DialogPhotoPicker(new OnPhotoPickerListener() {
                // The single-item callback is ignored here; only list results add photos.
                @Override
                public void onSuccessful(MediaInfo mediaInfo) {

                }

                @Override
                public void onSuccessful(ArrayList<MediaInfo> mediaInfos) {
                    for (int i = 0; i < mediaInfos.size(); i++) {
                        addPhoto(activity, fragmentManager, binding, scale, mediaInfos.get(i).getFile(), binding.ivOption2, onClickImage, onDeleteImage, true, i == mediaInfos.size() - 1);
                    }
                }
            });
            // Passes the bounds 1 and 30 to the picker before it is shown.
            dialogPhotoPicker.setMinMax(1, 30);
            dialogPhotoPicker.show(fragmentManager, DialogPhotoPicker.class.getSimpleName());
        }
    }

    /**
     * multi chooses which icon (album or file) is restored on ivOption and whether the new overlay
     * starts disabled; last re-enables it for the final item of a batch. Each call starts its own
     * thread, so batch items can finish in any order, and the item flagged last need not be the
     * one added last.
     */
    private static void addPhoto(Activity activity, FragmentManager fragmentManager, DialogPhotoOnPhotoBinding binding, float scale, File file, ImageView ivOption, ViewInclude.OnClickImage onClickImage, OnDeleteImage onDeleteImage, boolean multi, boolean last) {
        // The spinner icon and rotate animation show loading until the UI-thread runnable replaces
        // the icon and stops the animation, on success or failure alike.
        ivOption.setImageResource(R.drawable.ic_spinner);
        AnimationHelper.startAnimation(activity, ivOption, R.anim.rotate_spinner);
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Decoding runs off the UI thread. The bitmap is created with its orientation
                // corrected and with twice the screen width as the size argument, e.g. 2160 on a
                // 1080-pixel-wide screen. A null result leads to the error popup below.
                Bitmap bitmap = BitmapUtils.createBitmapRightOrientation(file.getPath(), ScreenUtils.getScreenWidth(activity) * 2);
                // Views may only be touched on the UI thread, so all remaining work is posted
                // there.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        ivOption.setImageResource(multi ? R.drawable.ic_album : R.drawable.ic_file);
                        AnimationHelper.stopAnimation(ivOption);

                        if (bitmap != null) {
                            // Counted only after a successful decode; the new count becomes the
                            // overlay's number and its content description.
                            PhotoVariable.photoCount++;

                            ViewInclude viewInclude = new ViewInclude(activity, null, bitmap, binding.layoutAddView, binding.layoutMax, binding.header, PhotoVariable.photoCount, scale, 0, new OnActionListener() {
                                // On release, hides whichever centering guides are showing.
                                @Override
                                public void onActionUp() {
                                    //hide view center
                                    if (binding.viewCenterHorizontal.getVisibility() == View.VISIBLE) {
                                        binding.viewCenterHorizontal.setVisibility(View.GONE);
                                    }
                                    if (binding.viewCenterVertical.getVisibility() == View.VISIBLE) {
                                        binding.viewCenterVertical.setVisibility(View.GONE);
                                    }
                                }

                                // While dragging, each guide is shown only while the overlay
                                // reports being centered on that axis.
                                @Override
                                public void onActionMove(boolean isHorizontalCenter, boolean isVerticalCenter) {
                                    binding.viewCenterHorizontal.setVisibility(isHorizontalCenter ? View.VISIBLE : View.GONE);
                                    binding.viewCenterVertical.setVisibility(isVerticalCenter ? View.VISIBLE : View.GONE);
                                }

                                @Override
                                public void onClick() {

                                }
                            });
                            viewInclude.setContentDescription(PhotoVariable.photoCount + "");
                            viewInclude.getImageView().setContentDescription(PhotoVariable.photoCount + "");

                            // Net effect: the new overlay is enabled unless it is a non-final item
                            // of a batch.
                            if (multi) {
                                //disable view
                                viewInclude.disableView(viewInclude.getrlvParent(viewInclude));
                                //enable view last
                                if (last) {
                                    //enable view
                                    viewInclude.enableView(viewInclude.getrlvParent(viewInclude));
                                }
                            } else {
                                //enable view
                                viewInclude.enableView(viewInclude.getrlvParent(viewInclude));
                            }
                            viewInclude.setOnClickImage(onClickImage);
                            viewInclude.setOnDeleteImage(onDeleteImage);
                            // The runnable is queued before addView and runs once the view is
                            // attached. By then layoutAddView has a size and the view holds the
                            // RelativeLayout params that addView gave it.
                            viewInclude.post(new Runnable() {
                                @Override
                                public void run() {
                                    RelativeLayout.LayoutParams layoutParamsDetail = (RelativeLayout.LayoutParams) viewInclude.getLayoutParams();
                                    // The square side is the larger container dimension divided by
                                    // 2.5. For a 1000x600 container, width and height become 400,
                                    // leftMargin 500-200=300 and topMargin 300-200=100, which
                                    // centres the overlay.
                                    if (binding.layoutAddView.getWidth() > binding.layoutAddView.getHeight()) {
                                        layoutParamsDetail.width = (int) (binding.layoutAddView.getWidth() / 2.5f);
                                    } else {
                                        layoutParamsDetail.width = (int) (binding.layoutAddView.getHeight() / 2.5f);
                                    }
                                    layoutParamsDetail.height = layoutParamsDetail.width;
                                    layoutParamsDetail.leftMargin = binding.layoutAddView.getWidth() / 2 - layoutParamsDetail.width / 2;
                                    layoutParamsDetail.topMargin = binding.layoutAddView.getHeight() / 2 - layoutParamsDetail.height / 2;
                                    // Large negative right and bottom margins keep RelativeLayout
                                    // from squeezing the overlay when it is dragged toward or past
                                    // the far edges.
                                    layoutParamsDetail.rightMargin = -10000;
                                    layoutParamsDetail.bottomMargin = -10000;

                                    viewInclude.setLayoutParams(layoutParamsDetail);
                                    // Shown only now, so the overlay never appears at its default
                                    // position and size.
                                    viewInclude.setVisibility(View.VISIBLE);
                                }
                            });

                            // All three paths start as the picked file, and the other properties
                            // get a fresh overlay's starting values, which applyBackground then
                            // renders.
                            ImageController.setFilePath(viewInclude, file.getPath());
                            ImageController.setFilePathOrigin(viewInclude, file.getPath());
                            ImageController.setFilePathEraser(viewInclude, file.getPath());
                            ImageController.setBackgroundColor(viewInclude, 0);
                            ImageController.setBackgroundPadding(viewInclude, 3);
                            ImageController.setBackgroundRadius(viewInclude, 0);
                            ImageController.setShape(viewInclude, 1);
                            ImageController.setEffect(viewInclude, 0);
                            ImageController.setColor(viewInclude, 0);

                            PhotoOnVideoHelper.applyBackground(activity, viewInclude);

                            viewInclude.getImageView().setId(ColorUtils.getColor(activity, R.color.transparent));

                            // Choosing a new image replaces the bitmap of this same overlay
                            // through PhotoOnVideoHelper.loadPhoto rather than adding another
                            // overlay.
                            viewInclude.setOnClickChooseImage(new OnClickChooseImage() {
                                @Override
                                public void OnClickChooseImage(int photoId) {
                                    DialogPhotoPicker dialogPhotoPicker = new DialogPhotoPicker(new OnPhotoPickerListener() {
                                        @Override
                                        public void onSuccessful(MediaInfo mediaInfo) {
                                            PhotoOnVideoHelper.loadPhoto(activity, viewInclude, mediaInfo.getFile().getPath(), true);
                                        }

                                        @Override
                                        public void onSuccessful(ArrayList<MediaInfo> mediaInfos) {

                                        }
                                    });
                                    dialogPhotoPicker.show(fragmentManager, DialogPhotoPicker.class.getSimpleName());
                                }
                            });

                            // Swaps the footer for the image menu so the new overlay can be
                            // edited.
                            binding.footer.setVisibility(View.INVISIBLE);
                            binding.layoutMenuImage.setVisibility(View.VISIBLE);

                            // Added invisible so it stays hidden until the posted sizing runnable
                            // makes it visible.
                            viewInclude.setVisibility(View.INVISIBLE);
                            binding.layoutAddView.addView(viewInclude);

                            // Records the new overlay as current; addView appends, so this is the
                            // last child index.
                            PhotoVariable.currentPhotoIndex = binding.layoutAddView.indexOfChild(viewInclude);
                        } else {
                            // A failed decode adds nothing and leaves photoCount unchanged.
                            PopupViewHelper.showMessageErrorGeneral(activity);
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Copies oldViewInclude into a new overlay: the bitmap taken from its ImageView, its
     * ImageController settings, color filter, alpha, rotation and size. The copy is shifted down
     * and right by a twenty-fourth of the container width. Unlike addPhoto, it runs on the calling
     * thread with no decode step.
     */
    public static void duplicatePhoto(Activity activity, FragmentManager fragmentManager, DialogPhotoOnPhotoBinding binding, ViewInclude oldViewInclude, float scale, ViewInclude.OnClickImage onClickImage, OnDeleteImage onDeleteImage) {
        PhotoVariable.photoCount++;

        ViewInclude viewIncludeNew = new ViewInclude(activity, null, BitmapUtils.getBitmapFromImageView(oldViewInclude.getImageView()), binding.layoutAddView, binding.layoutMax, binding.header, PhotoVariable.photoCount, scale, 0, new OnActionListener() {
            @Override
            public void onActionUp() {
                //hide view center
                if (binding.viewCenterHorizontal.getVisibility() == View.VISIBLE) {
                    binding.viewCenterHorizontal.setVisibility(View.GONE);
                }
                if (binding.viewCenterVertical.getVisibility() == View.VISIBLE) {
                    binding.viewCenterVertical.setVisibility(View.GONE);
                }
            }

            @Override
            public void onActionMove(boolean isHorizontalCenter, boolean isVerticalCenter) {
                binding.viewCenterHorizontal.setVisibility(isHorizontalCenter ? View.VISIBLE : View.GONE);
                binding.viewCenterVertical.setVisibility(isVerticalCenter ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onClick() {

            }
        });
        viewIncludeNew.setContentDescription(PhotoVariable.photoCount + "");
        viewIncludeNew.getImageView().setContentDescription(PhotoVariable.photoCount + "");

        viewIncludeNew.setOnClickImage(onClickImage);
        viewIncludeNew.setOnDeleteImage(onDeleteImage);

        viewIncludeNew.post(new Runnable() {
            @Override
            public void run() {
                RelativeLayout.LayoutParams layoutParamsDetail = (RelativeLayout.LayoutParams) viewIncludeNew.getLayoutParams();
                RelativeLayout.LayoutParams oldLayoutParamsDetail = (RelativeLayout.LayoutParams) oldViewInclude.getLayoutParams();

                // For a 1080-pixel-wide container the offset is 45, so a source at margins (300,
                // 100) yields a copy at (345, 145).
                int offset = binding.layoutAddView.getWidth() / 24;

                viewIncludeNew.setRotation(oldViewInclude.getRotation());

                layoutParamsDetail.leftMargin = oldLayoutParamsDetail.leftMargin + offset;
                layoutParamsDetail.rightMargin = -10000;
                layoutParamsDetail.topMargin = oldLayoutParamsDetail.topMargin + offset;
                layoutParamsDetail.bottomMargin = -10000;

                layoutParamsDetail.width = oldLayoutParamsDetail.width;
                layoutParamsDetail.height = oldLayoutParamsDetail.height;

                viewIncludeNew.setLayoutParams(layoutParamsDetail);
                // Enabled here, after the loop below has disabled every other child, so the copy
                // ends as the only enabled overlay.
                viewIncludeNew.enableView(viewIncludeNew.getrlvParent(viewIncludeNew));

                viewIncludeNew.setVisibility(View.VISIBLE);
            }
        });

        // Both start disabled; the posted runnable re-enables only the copy.
        viewIncludeNew.disableView(viewIncludeNew.getrlvParent(viewIncludeNew));
        oldViewInclude.disableView(oldViewInclude.getrlvParent(oldViewInclude));

        // Copying all three paths ties the copy's current, original and eraser sources to the same
        // files as the source overlay.
        ImageController.setFilePath(viewIncludeNew, ImageController.getFilePath(oldViewInclude));
        ImageController.setFilePathOrigin(viewIncludeNew, ImageController.getFilePathOrigin(oldViewInclude));
        ImageController.setFilePathEraser(viewIncludeNew, ImageController.getFilePathEraser(oldViewInclude));

        ImageController.setBackgroundColor(viewIncludeNew, ImageController.getBackgroundColor(oldViewInclude));
        ImageController.setBackgroundPadding(viewIncludeNew, ImageController.getBackgroundPadding(oldViewInclude));
        ImageController.setBackgroundRadius(viewIncludeNew, ImageController.getBackgroundRadius(oldViewInclude));
        ImageController.setShape(viewIncludeNew, ImageController.getShape(oldViewInclude));
        ImageController.setEffect(viewIncludeNew, ImageController.getEffect(oldViewInclude));
        ImageController.setColor(viewIncludeNew, ImageController.getColor(oldViewInclude));

        PhotoOnVideoHelper.applyBackground(activity, viewIncludeNew);

        // Color filter and alpha are read from the ImageView, not from ImageController, so they
        // are copied separately.
        viewIncludeNew.getImageView().setColorFilter(oldViewInclude.getImageView().getColorFilter());
        viewIncludeNew.getImageView().setAlpha(oldViewInclude.getImageView().getAlpha());

        // Runs before the copy is added, so it disables every existing child; the old overlay was
        // already disabled above. The cast assumes every child of layoutAddView is a ViewInclude.
        for (int i = 0; i < binding.layoutAddView.getChildCount(); i++) {
            ViewInclude addViewPhoto = (ViewInclude) binding.layoutAddView.getChildAt(i);

            //disable view
            addViewPhoto.disableView(addViewPhoto.getrlvParent(addViewPhoto));
        }

        viewIncludeNew.setOnClickChooseImage(new OnClickChooseImage() {
            @Override
            public void OnClickChooseImage(int photoId) {
                DialogPhotoPicker dialogPhotoPicker = new DialogPhotoPicker(new OnPhotoPickerListener() {
                    @Override
                    public void onSuccessful(MediaInfo mediaInfo) {
                        PhotoOnVideoHelper.loadPhoto(activity, viewIncludeNew, mediaInfo.getFile().getAbsolutePath(), true);
                    }

                    @Override
                    public void onSuccessful(ArrayList<MediaInfo> mediaInfos) {

                    }
                });
                dialogPhotoPicker.show(fragmentManager, DialogPhotoPicker.class.getSimpleName());
            }
        });

        // Hidden until the posted runnable has set its geometry.
        viewIncludeNew.setVisibility(View.INVISIBLE);
        binding.layoutAddView.addView(viewIncludeNew);

        // Marks the copy as the current overlay.
        PhotoVariable.currentPhotoIndex = binding.layoutAddView.indexOfChild(viewIncludeNew);
    }
}
