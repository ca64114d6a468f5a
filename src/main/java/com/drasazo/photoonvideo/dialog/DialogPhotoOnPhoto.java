/*
 * A full-screen editor that loads the photo at Variables.photoPath as a base image, lets the user
 * stack more photos on it as ViewInclude children of layoutAddView, edits the selected one with a
 * tool menu, and saves the composed preview as a JPG. onCreateDialog builds the window, resets
 * Variables, and wires UI, theme, data and listeners, then loads a banner and a rewarded ad.
 * initData decodes the base bitmap off the UI thread after the first layout and sizes
 * layoutPreview to it. resizeAndScalePreview then fits that preview into layoutMax and stores
 * scale, which the photo helpers receive when adding images. Selection is shared through
 * PhotoVariable.currentPhotoIndex, which onClickImage writes and the per-image tools read, while
 * the footer and the image menu are shown in turn. Saving renders layoutPreview to a bitmap and
 * writes it on a worker thread.
 */
package com.drasazo.photoonvideo.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.Size;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.DialogFragment;

import com.drasazo.photoonvideo.MainActivity;
import com.drasazo.photoonvideo.R;
import com.drasazo.photoonvideo.callback.OnDeleteImage;
import com.drasazo.photoonvideo.callback.OnPhotoEraserListener;
import com.drasazo.photoonvideo.controller.ImageController;
import com.drasazo.photoonvideo.databinding.DialogPhotoOnPhotoBinding;
import com.drasazo.photoonvideo.dialog.setting.DialogSetPhotoBackground;
import com.drasazo.photoonvideo.helper.MethodHelper;
import com.drasazo.photoonvideo.helper.PhotoOnPhotoHelper;
import com.drasazo.photoonvideo.helper.PhotoOnVideoHelper;
import com.drasazo.photoonvideo.helper.SubscriptionHelper;
import com.drasazo.photoonvideo.photoeraser.dialog.DialogPhotoEraser;
import com.drasazo.photoonvideo.util.SizeUtils;
import com.drasazo.photoonvideo.variable.PhotoVariable;
import com.drasazo.photoonvideo.variable.Variables;
import com.drasazo.photoonvideo.view.ViewInclude;
import com.valdelix.ads.AdmobAds;
import com.valdelix.callback.OnAnyActionListener;
import com.valdelix.callback.OnAnyScreenActionListener;
import com.valdelix.callback.picker.OnConfirmSaveFileListener;
import com.valdelix.controller.AppController;
import com.valdelix.dialog.DialogConfirmSaveFile;
import com.valdelix.dialog.browser.DialogMediaBrowser;
import com.valdelix.helper.AnimationHelper;
import com.valdelix.helper.FileHelper;
import com.valdelix.helper.PopupViewHelper;
import com.valdelix.helper.ThemeHelper;
import com.valdelix.helper.ToastHelper;
import com.valdelix.helper.photo.PhotoSaveHelper;
import com.valdelix.helper.view.HeaderViewHelper;
import com.valdelix.helper.view.ViewHelper;
import com.valdelix.subscription.controller.SubscriptionController;
import com.valdelix.util.BitmapEffectUtils;
import com.valdelix.util.BitmapUtils;
import com.valdelix.util.DPIUtils;
import com.valdelix.util.DialogUtils;
import com.valdelix.util.ScreenUtils;
import com.valdelix.view.popup.PopupView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.yalantis.ucrop.UCrop;

import java.io.File;

/**
 * Serves as the click listener for its own views, and as the ViewInclude.OnClickImage and
 * OnDeleteImage callback that the photo helpers attach to every added image.
 */
public class DialogPhotoOnPhoto extends DialogFragment implements View.OnClickListener, ViewInclude.OnClickImage, OnDeleteImage {

    private final MainActivity activity;
    private final OnAnyActionListener onAnyActionListener;

    private DialogPhotoOnPhotoBinding binding;
    /**
     * Scale factor returned by MethodHelper.resizeAndScaleLayoutPreview and passed to
     * PhotoOnPhotoHelper when photos are added or duplicated; it stays 0 until
     * resizeAndScalePreview has run with a known bitmapSize.
     */
    private float scale;
    /**
     * Pixel size of the decoded base bitmap; null until initData finishes decoding, which
     * resizeAndScalePreview checks before fitting.
     */
    private Size bitmapSize;
    /**
     * Null while an ad is loading, after a load failure or when ads are disabled;
     * onWhatAnAdAndSaveFile then saves without showing an ad.
     */
    private RewardedAd rewardedAd;

    public DialogPhotoOnPhoto(MainActivity activity, OnAnyActionListener onAnyActionListener) {
        this.activity = activity;
        this.onAnyActionListener = onAnyActionListener;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = DialogUtils.getNewDialog(activity);
        // The screen is kept awake for as long as the editor window is open.
        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        binding = DialogPhotoOnPhotoBinding.inflate(dialog.getLayoutInflater());
        dialog.setContentView(binding.getRoot());
        dialog.setOnKeyListener(new Dialog.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
                // Only ACTION_UP is handled, so one back press fires once even though both the
                // down and up events reach this listener; it is routed through the header's left
                // button so the leave-confirmation popup appears instead of an immediate close.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                    // To do something when back button is pressed
                    binding.header.findViewById(R.id.iv_left).performClick();
                    return true;
                }
                return false;
            }
        });
        dialog.show();

        Variables.reset();

        initUI();

        initTheme();

        initData();

        initListener();

        // Placing a banner in layoutAd can change the space left for layoutMax, so on success the
        // preview is fitted again to the new bounds.
        AdmobAds.loadAdmobBanner(activity, binding.layoutAd, getString(R.string.ads_id_banner_photo_on_video), new OnAnyActionListener() {
            @Override
            public void onSuccessful() {
                resizeAndScalePreview();
            }

            @Override
            public void onFailure() {

            }
        });

        // Loaded up front so a rewarded ad may already be ready when the user chooses to watch an
        // ad before saving.
        loadRewardedAd();

        return dialog;
    }

    private void initUI() {
        HeaderViewHelper.setup(activity, binding.header, R.drawable.ic_arrow_left, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnimationHelper.setAnimationClick(v);
                // Leaving needs confirmation: only the OK button of this popup dismisses the
                // editor, and cancel keeps all edits.
                PopupView popupView = new PopupView(activity);
                popupView.show();
                popupView.setDone(getString(R.string.confirm_leave_this_screen),
                        getString(R.string.cancel), getString(R.string.ok), new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                popupView.dismiss();
                                dismiss();
                            }
                        });
            }
        }, R.drawable.ic_done, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnimationHelper.setAnimationClick(v);
                // Every image is deselected and the image menu is hidden before the save dialog
                // opens, so no selected state is on screen when saveFile captures layoutPreview.
                disableToolsImage();
                // Each child dialog here is shown only when DialogUtils.enableShowDialogFragment
                // allows it for the fragment's tag.
                if (DialogUtils.enableShowDialogFragment(getChildFragmentManager(), DialogConfirmSaveFile.class.getSimpleName())) {
                    new DialogConfirmSaveFile("jpg", true, new OnConfirmSaveFileListener() {
                        @Override
                        public void onSaveFile(final File file) {
                            saveFile(file);
                        }

                        @Override
                        public void onWhatAnAdAndSaveFile(File file) {
                            // With a loaded ad, the file is saved only inside the reward callback,
                            // so closing the ad without earning the reward saves nothing; a new ad
                            // is loaded afterwards because a shown RewardedAd cannot be shown
                            // again. Without an ad the file is saved at once and
                            // onAnyActionListener is notified.
                            if (rewardedAd != null) {
                                rewardedAd.show(activity, new OnUserEarnedRewardListener() {
                                    @Override
                                    public void onUserEarnedReward(@NonNull RewardItem rewardItem) {
                                        saveFile(file);
                                        loadRewardedAd();
                                    }
                                });
                            } else {
                                saveFile(file);
                                onAnyActionListener.onSuccessful();
                            }
                        }

                        @Override
                        public void onRemoveAds() {
                            // After the subscription dialog closes, a completed purchase removes
                            // the banner and refits the preview into the space it freed.
                            DialogSubscription dialogSubscription = new DialogSubscription(activity, new OnAnyScreenActionListener() {
                                @Override
                                public void onDismiss() {
                                    if (SubscriptionController.isPurchased(activity)) {
                                        binding.layoutAd.removeAllViews();
                                        resizeAndScalePreview();
                                    }
                                }

                                @Override
                                public void anyAction() {

                                }
                            });
                            SubscriptionHelper.showDialogSubscription(activity, getChildFragmentManager(), dialogSubscription);
                        }
                    }).show(getChildFragmentManager(), DialogConfirmSaveFile.class.getSimpleName());
                }
            }
        }, getString(R.string.menu_3));
    }

    private void initTheme() {
        ThemeHelper.setBackground(activity, binding.layoutParent);

        ThemeHelper.setBackgroundFooter(activity, binding.footer);
        ThemeHelper.setBackgroundFooter(activity, binding.layoutMenuImage);

        // The two center guide lines take the app's main color; resizeAndScalePreview sets their
        // thickness.
        binding.viewCenterHorizontal.setBackgroundColor(AppController.getAppMainColor(activity));
        binding.viewCenterVertical.setBackgroundColor(AppController.getAppMainColor(activity));


        ThemeHelper.setImageViewColor(activity, binding.ivOption1);
        ThemeHelper.setImageViewColor(activity, binding.ivOption2);
        ThemeHelper.setImageViewColor(activity, binding.ivOption3);
        ThemeHelper.setTextViewBlack(activity, binding.tvOption1);
        ThemeHelper.setTextViewBlack(activity, binding.tvOption2);
        ThemeHelper.setTextViewBlack(activity, binding.tvOption3);

        ThemeHelper.setImageViewBlack(activity, binding.ivImageBackground);
        ThemeHelper.setImageViewBlack(activity, binding.ivImageCrop);
        ThemeHelper.setImageViewBlack(activity, binding.ivImageEraser);
        ThemeHelper.setImageViewBlack(activity, binding.ivImageShape);
        ThemeHelper.setImageViewBlack(activity, binding.ivImageEffect);
        ThemeHelper.setImageViewBlack(activity, binding.ivImageColor);
        ThemeHelper.setImageViewBlack(activity, binding.ivImageOpacity);
        ThemeHelper.setImageViewBlack(activity, binding.ivImageFlip);
        ThemeHelper.setImageViewBlack(activity, binding.ivImageDuplicate);
        ThemeHelper.setTextViewBlack(activity, binding.tvImageBackground);
        ThemeHelper.setTextViewBlack(activity, binding.tvImageCrop);
        ThemeHelper.setTextViewBlack(activity, binding.tvImageEraser);
        ThemeHelper.setTextViewBlack(activity, binding.tvImageShape);
        ThemeHelper.setTextViewBlack(activity, binding.tvImageEffect);
        ThemeHelper.setTextViewBlack(activity, binding.tvImageColor);
        ThemeHelper.setTextViewBlack(activity, binding.tvImageOpacity);
        ThemeHelper.setTextViewBlack(activity, binding.tvImageFlip);
        ThemeHelper.setTextViewBlack(activity, binding.tvImageDuplicate);
    }

    private void initData() {
        // The decode waits for layoutMax's first layout, and the listener removes itself at once
        // so the load runs a single time.
        binding.layoutMax.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                binding.layoutMax.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        //read bitmap
                        final Bitmap bitmap = BitmapUtils.createBitmapRightOrientation(Variables.photoPath, ScreenUtils.getScreenWidth(activity) * 2);

                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (bitmap != null) {
                                    //set bitmap background
                                    binding.iv.setImageBitmap(bitmap);
                                    // layoutPreview is first laid out at the bitmap's exact pixel
                                    // size, for example 2160 x 2880, and resizeAndScalePreview
                                    // then scales it down to fit layoutMax.
                                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) binding.layoutPreview.getLayoutParams();
                                    bitmapSize = new Size(bitmap.getWidth(), bitmap.getHeight());
                                    layoutParams.width = bitmapSize.getWidth();
                                    layoutParams.height = bitmapSize.getHeight();
                                    binding.layoutPreview.setLayoutParams(layoutParams);
                                    resizeAndScalePreview();
                                } else {
                                    // A file that cannot be decoded closes the editor right away
                                    // and shows an error toast.
                                    dismiss();
                                    //toast Error cannot use this file
                                    ToastHelper.toastErrorCannotUseThisFile(activity);
                                }
                            }
                        });
                    }
                }).start();
            }
        });
    }

    private void initListener() {
        // All clicks go to the single onClick switch below, keyed on view id.
        binding.layoutMax.setOnClickListener(this);
        binding.iv.setOnClickListener(this);
        binding.layoutOption1.setOnClickListener(this);
        binding.layoutOption2.setOnClickListener(this);
        binding.layoutOption3.setOnClickListener(this);

        binding.layoutImageBackground.setOnClickListener(this);
        binding.layoutImageCrop.setOnClickListener(this);
        binding.layoutImageEraser.setOnClickListener(this);
        binding.layoutImageShape.setOnClickListener(this);
        binding.layoutImageEffect.setOnClickListener(this);
        binding.layoutImageColor.setOnClickListener(this);
        binding.layoutImageOpacity.setOnClickListener(this);
        binding.layoutImageFlip.setOnClickListener(this);
        binding.layoutImageDuplicate.setOnClickListener(this);
    }

    /**
     * Clears the selection: each added image gets disableView, the image menu gives way to the
     * footer, and every elevation returns to 0. Every child of layoutAddView is cast to
     * ViewInclude, so the container must hold only that type.
     */
    private void disableToolsImage() {
        for (int i = 0; i < binding.layoutAddView.getChildCount(); i++) {
            ViewInclude viewInclude = (ViewInclude) binding.layoutAddView.getChildAt(i);
            viewInclude.disableView(viewInclude.getrlvParent(viewInclude));
        }
        binding.layoutMenuImage.setVisibility(View.INVISIBLE);
        binding.footer.setVisibility(View.VISIBLE);

        if (binding.layoutAddView.getChildCount() > 0) {
            for (int i = 0; i < binding.layoutAddView.getChildCount(); i++) {
                ((ViewInclude) binding.layoutAddView.getChildAt(i)).setElevation(0);
            }
        }
    }

    private void resizeAndScalePreview() {
        // bitmapSize is set only after the base bitmap loads. If the banner loads first, this
        // listener does nothing; the loaded bitmap calls this again.
        binding.layoutMax.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                binding.layoutMax.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                // The listener has already removed itself, so this early return leaves nothing
                // pending; initData's call after decoding does the fit.
                if (bitmapSize == null) return;
                //init Layout Preview
                scale = MethodHelper.resizeAndScaleLayoutPreview(SizeUtils.getSizeWidth(binding.layoutMax.getWidth(), binding.layoutMax.getHeight(), bitmapSize.getWidth(), bitmapSize.getHeight()), SizeUtils.getSizeHeight(binding.layoutMax.getWidth(), binding.layoutMax.getHeight(), bitmapSize.getWidth(), bitmapSize.getHeight()), bitmapSize.getWidth(), bitmapSize.getHeight(), binding.layoutPreview);

                //init center view
                float multiple = 1 / scale;
                binding.viewCenterHorizontal.getLayoutParams().width = (int) (multiple * DPIUtils.dpToPx(activity, 2));
                binding.viewCenterVertical.getLayoutParams().height = (int) (multiple * DPIUtils.dpToPx(activity, 2));
                binding.viewCenterHorizontal.requestLayout();
                binding.viewCenterVertical.requestLayout();
            }
        });
    }

    private void saveFile(File file) {
        // The popup cannot be cancelled, so the user has to wait until the write finishes.
        PopupView popupView = new PopupView(activity);
        popupView.setCancelable(false);
        popupView.show();
        // The preview is captured on the UI thread, before the worker starts, so the saved image
        // is the composition as it stands now.
        Bitmap bitmap = BitmapUtils.getBitmapFromView(binding.layoutPreview);
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Only the chosen file's name is passed; PhotoSaveHelper decides where the photo
                // goes and returns its path, or null on failure.
                final String photoPath = PhotoSaveHelper.savePhoto(activity, file.getName(), bitmap);
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The captured bitmap is recycled only after the write has finished,
                        // because the worker thread was still reading it until then.
                        bitmap.recycle();
                        if (photoPath != null) {
                            popupView.dismiss();
                            // On success the new file is scanned into the media index and opened
                            // in the media browser; on failure the same popup turns into a storage
                            // error message.
                            FileHelper.scanAddedFile(activity, new File(photoPath));
                            if (DialogUtils.enableShowDialogFragment(getChildFragmentManager(), DialogMediaBrowser.class.getSimpleName())) {
                                new DialogMediaBrowser(new File(photoPath)).show(getChildFragmentManager(), DialogMediaBrowser.class.getSimpleName());
                            }
                        } else {
                            popupView.setDone(getString(R.string.error_storage));
                        }
                    }
                });
            }
        }).start();
    }

    private void loadRewardedAd() {
        // Nothing is requested when ads are disabled, so rewardedAd stays null and the save path
        // skips the ad.
        if (AppController.enableShowAds(activity)) {
            // Any earlier ad is dropped first, so a consumed ad is not offered again while the new
            // one loads.
            rewardedAd = null;
            RewardedAd.load(activity, getString(R.string.ads_id_rewarded), new AdRequest.Builder().build(), new RewardedAdLoadCallback() {
                @Override
                public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                    rewardedAd = null;
                }

                @Override
                public void onAdLoaded(@NonNull RewardedAd rewardedAd) {
                    // The outer field is written through DialogPhotoOnPhoto.this because the
                    // callback parameter has the same name.
                    DialogPhotoOnPhoto.this.rewardedAd = rewardedAd;
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        // Taps on the background, the base image or iv_play get no click animation; every other
        // button does.
        if (v.getId() != R.id.iv_play && v.getId() != R.id.layout_max && v.getId() != R.id.iv) {
            AnimationHelper.setAnimationClick(v);
        }
        switch (v.getId()) {
            // Tapping empty space or the base photo deselects whatever image was selected.
            case R.id.iv:
            case R.id.layout_max:
                disableToolsImage();
                break;
            case R.id.layout_option_1:
                // This dialog is passed twice, as the image-click listener and as the delete
                // listener of the added photo; scale lets the helper match the preview's scale.
                PhotoOnPhotoHelper.selectOnePhoto(activity, getChildFragmentManager(), binding, scale, this, this);
                break;
            case R.id.layout_option_2:
                // Picking several photos needs a subscription; otherwise DialogBuyWatchAd is shown
                // and its success callback runs the same selection.
                if (SubscriptionController.isPurchased(activity)) {
                    PhotoOnPhotoHelper.selectMultiPhoto(activity, getChildFragmentManager(), binding, scale, this, this);
                } else {
                    if (DialogUtils.enableShowDialogFragment(getChildFragmentManager(), DialogBuyWatchAd.class.getSimpleName())) {
                        new DialogBuyWatchAd(activity, new OnAnyActionListener() {
                            @Override
                            public void onSuccessful() {
                                PhotoOnPhotoHelper.selectMultiPhoto(activity, getChildFragmentManager(), binding, scale, DialogPhotoOnPhoto.this, DialogPhotoOnPhoto.this);
                            }

                            @Override
                            public void onFailure() {

                            }
                        }).show(getChildFragmentManager(), DialogBuyWatchAd.class.getSimpleName());
                    }
                }
                break;
            case R.id.layout_option_3:
                PopupView popupView = new PopupView(activity);
                popupView.show();
                popupView.setDone(getString(R.string.confirm_clear_all),
                        getString(R.string.cancel), getString(R.string.ok), new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                popupView.dismiss();
                                // Once confirmed, every added image is removed; the base photo in
                                // iv is kept.
                                binding.layoutAddView.removeAllViews();
                            }
                        });
                break;
            case R.id.layout_image_background:
                if (DialogUtils.enableShowDialogFragment(getChildFragmentManager(), DialogSetPhotoBackground.class.getSimpleName())) {
                    // This tool and the ones below act on the layoutAddView child at
                    // PhotoVariable.currentPhotoIndex, the index onClickImage last stored.
                    new DialogSetPhotoBackground((ViewInclude) binding.layoutAddView.getChildAt(PhotoVariable.currentPhotoIndex), null).show(getChildFragmentManager(), DialogSetPhotoBackground.class.getSimpleName());
                }
                break;
            case R.id.layout_image_crop:
                // The crop result comes back through onActivityResult under UCrop.REQUEST_CROP.
                PhotoOnVideoHelper.crop(activity, (ViewInclude) binding.layoutAddView.getChildAt(PhotoVariable.currentPhotoIndex));
                break;
            case R.id.layout_image_eraser:
                ViewInclude viewIncludeEraser = (ViewInclude) binding.layoutAddView.getChildAt(PhotoVariable.currentPhotoIndex);
                if (DialogUtils.enableShowDialogFragment(getChildFragmentManager(), DialogPhotoEraser.class.getSimpleName())) {
                    new DialogPhotoEraser(viewIncludeEraser, new OnPhotoEraserListener() {
                        @Override
                        public void onSuccessful(String outputPath) {
                            // The erased output replaces the image in the same ViewInclude that
                            // was opened in the eraser.
                            PhotoOnVideoHelper.loadPhoto(activity, viewIncludeEraser, outputPath, false);
                        }
                    }).show(getChildFragmentManager(), DialogPhotoEraser.class.getSimpleName());
                }
                break;
            case R.id.layout_image_shape:
                PhotoOnVideoHelper.changeShape(activity, (ViewInclude) binding.layoutAddView.getChildAt(PhotoVariable.currentPhotoIndex));
                break;
            case R.id.layout_image_effect:
                PhotoOnVideoHelper.setEffect(activity, (ViewInclude) binding.layoutAddView.getChildAt(PhotoVariable.currentPhotoIndex), getChildFragmentManager());
                break;
            case R.id.layout_image_color:
                PhotoOnVideoHelper.changeColorFilter(activity, (ViewInclude) binding.layoutAddView.getChildAt(PhotoVariable.currentPhotoIndex));
                break;
            case R.id.layout_image_opacity:
                ViewInclude viewIncludeOpacity = (ViewInclude) binding.layoutAddView.getChildAt(PhotoVariable.currentPhotoIndex);
                ViewHelper.changeOpacity(activity, viewIncludeOpacity.getImageView(), null);
                break;
            case R.id.layout_image_flip:
                ViewInclude viewIncludeFlip = (ViewInclude) binding.layoutAddView.getChildAt(PhotoVariable.currentPhotoIndex);
                ViewHelper.flip(activity, viewIncludeFlip.getImageView(), null);
                break;
            case R.id.layout_image_duplicate:
                // All elevations are reset before duplicating so the stack order starts flat
                // again.
                for (int i = 0; i < binding.layoutAddView.getChildCount(); i++) {
                    ((ViewInclude) binding.layoutAddView.getChildAt(i)).setElevation(0);
                }
                PhotoOnPhotoHelper.duplicatePhoto(activity, getChildFragmentManager(), binding, (ViewInclude) binding.layoutAddView.getChildAt(PhotoVariable.currentPhotoIndex), scale, this, this);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only uCrop results are handled here; super is called for every request code.
        if (requestCode == UCrop.REQUEST_CROP) {
            if (resultCode == Activity.RESULT_OK) {
                // The cropped file is decoded on a worker thread behind a popup that cannot be
                // cancelled, at one screen width, half the width used for the base photo.
                final PopupView popupView = new PopupView(activity);
                popupView.setCancelable(false);
                popupView.show();
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        Uri uri = UCrop.getOutput(data);
                        // The target view is read once currentPhotoIndex is set, so the crop goes
                        // to the image selected when the worker runs.
                        ViewInclude viewIncludePhoto = (ViewInclude) binding.layoutAddView.getChildAt(PhotoVariable.currentPhotoIndex);
                        Bitmap bitmap = BitmapUtils.createBitmapRightOrientation(uri.getPath(), ScreenUtils.getScreenWidth(activity));
                        final Bitmap bitmapFinal;
                        // A nonzero effect id on the view is applied again to the cropped bitmap,
                        // so cropping keeps the effect the image already had.
                        if (ImageController.getEffect(viewIncludePhoto) != 0) {
                            bitmapFinal = BitmapEffectUtils.getBitmapEffect(activity, bitmap, ImageController.getEffect(viewIncludePhoto));
                        } else {
                            bitmapFinal = bitmap;
                        }
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (bitmapFinal != null) {
                                    popupView.dismiss();
                                    viewIncludePhoto.getImageView().setImageBitmap(bitmapFinal);
                                } else {
                                    // A null result leaves the old image in place and turns the
                                    // progress popup into a general error.
                                    popupView.setDone(getString(R.string.error_general));
                                }
                            }
                        });
                    }
                }).start();
            } else if (resultCode == UCrop.RESULT_ERROR) {
                final Throwable cropError = UCrop.getError(data);
                // uCrop's own error message is shown when it gives one, otherwise a general error.
                if (cropError != null) {
                    PopupViewHelper.showMessage(activity, cropError.getMessage());
                } else {
                    PopupViewHelper.showMessageErrorGeneral(activity);
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClickImage(int index, ViewInclude viewInclude) {
        // Selection brings the tapped image forward: every sibling goes back to elevation 0, then
        // this one is raised to 10 so it draws on top.
        if (binding.layoutAddView.getChildCount() > 0) {
            //set Z-Index
            for (int i = 0; i < binding.layoutAddView.getChildCount(); i++) {
                ((ViewInclude) binding.layoutAddView.getChildAt(i)).setElevation(0);
            }
        }
        binding.layoutMenuImage.setVisibility(View.VISIBLE);
        binding.footer.setVisibility(View.INVISIBLE);
        // The stored index is worked out with indexOfChild rather than taken from the index
        // argument, so it matches the view's current position in layoutAddView.
        PhotoVariable.currentPhotoIndex = binding.layoutAddView.indexOfChild(viewInclude);
        ViewCompat.setElevation(viewInclude, 10);
        viewInclude.invalidate();
    }

    @Override
    public void OnDeleteImage(int index) {
        // Once an image is deleted nothing is selected, so the footer comes back in place of the
        // image menu; the index argument is not used.
        binding.layoutMenuImage.setVisibility(View.INVISIBLE);
        binding.footer.setVisibility(View.VISIBLE);
    }
}
