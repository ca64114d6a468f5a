/*
 * Runs the home screen of a photo-and-GIF-on-video editor. Five tiles lead to photo on video, GIF
 * on video, photo on photo, a library and settings, and each one first passes through a storage
 * permission request. A picked video is copied into the cache on a worker thread, then converted
 * to MP4, downscaled or cut with FFmpeg as needed, and finally handed to the editor dialog chosen
 * by editorType through the static Variables.videoPath. Every FFmpeg job reports to one Handler,
 * and the shared field ffmpegType, set just before each command starts, decides what that Handler
 * does with the result. Subscription state, a banner, throttled interstitials and the app-open ad
 * flag are managed alongside.
 */
package com.drasazo.photoonvideo;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Size;
import android.view.View;

import androidx.core.view.GravityCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryPurchasesParams;
import com.drasazo.photoonvideo.callback.OnVideoSelectListener;
import com.drasazo.photoonvideo.constant.FfmpegConstants;
import com.drasazo.photoonvideo.controller.Controller;
import com.drasazo.photoonvideo.controller.GestureController;
import com.drasazo.photoonvideo.databinding.ActivityMainBinding;
import com.drasazo.photoonvideo.dialog.DialogGIFOnVideo;
import com.drasazo.photoonvideo.dialog.DialogPhotoOnPhoto;
import com.drasazo.photoonvideo.dialog.DialogPhotoOnVideo;
import com.drasazo.photoonvideo.dialog.DialogSubscription;
import com.drasazo.photoonvideo.dialog.DialogTimePicker;
import com.drasazo.photoonvideo.handler.FFmpegHandler;
import com.drasazo.photoonvideo.helper.SubscriptionHelper;
import com.drasazo.photoonvideo.timelineeditor.utils.DeviceInfo;
import com.drasazo.photoonvideo.util.CacheUtils;
import com.drasazo.photoonvideo.util.FFmpegUtils;
import com.drasazo.photoonvideo.util.PermissionUtils;
import com.drasazo.photoonvideo.variable.Variables;
import com.valdelix.ValdeLix;
import com.valdelix.adapter.MenuAdapter;
import com.valdelix.ads.AdmobAds;
import com.valdelix.ads.callback.OnInterstitialAdLoaded;
import com.valdelix.callback.OnAnyActionListener;
import com.valdelix.callback.OnMenuCreateListener;
import com.valdelix.callback.OnRequestPermissionsListener;
import com.valdelix.callback.OnUpdateUIListener;
import com.valdelix.callback.picker.OnPhotoPickerListener;
import com.valdelix.callback.picker.OnVideoPickerListener;
import com.valdelix.controller.AppController;
import com.valdelix.controller.FileController;
import com.valdelix.dialog.DialogLibrary;
import com.valdelix.dialog.picker.DialogPhotoPicker;
import com.valdelix.dialog.picker.DialogVideoPicker;
import com.valdelix.dialog.setting.DialogGeneralSettings;
import com.valdelix.helper.AnimationHelper;
import com.valdelix.helper.FileHelper;
import com.valdelix.helper.ThemeHelper;
import com.valdelix.helper.view.HeaderViewHelper;
import com.valdelix.model.MediaInfo;
import com.valdelix.model.MenuInfo;
import com.valdelix.model.picker.VideoInfo;
import com.valdelix.subscription.controller.SubscriptionController;
import com.valdelix.util.AndroidUtils;
import com.valdelix.util.DPIUtils;
import com.valdelix.util.DialogUtils;
import com.valdelix.util.MetadataUtils;
import com.valdelix.util.ScreenUtils;
import com.valdelix.util.StringUtils;
import com.valdelix.util.VideoUtils;
import com.valdelix.view.actionsheet.ActionSheetSeekBar;
import com.valdelix.view.actionsheet.callback.OnSeekBarActionListener;
import com.valdelix.view.popup.PopupViewFull;
import com.giphy.sdk.ui.Giphy;
import com.google.android.gms.ads.interstitial.InterstitialAd;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Serves as the click listener for all five home tiles; onClick routes each tap by view id.
 */
public class MainActivity extends FragmentActivity implements View.OnClickListener {

    /**
     * Alias of this, so anonymous listeners and worker threads can pass the activity without
     * writing MainActivity.this.
     */
    private final Activity activity = this;

    private ActivityMainBinding binding;

    /**
     * Values for editorType: PHOTO_ON_VIDEO sends the prepared video to DialogPhotoOnVideo and
     * GIF_ON_VIDEO sends it to DialogGIFOnVideo.
     */
    private static final int PHOTO_ON_VIDEO = 0;
    private static final int GIF_ON_VIDEO = 1;

    /**
     * Set by the layout_1 and layout_2 tile callbacks before chooseVideo and read only in
     * showDialogVideoMaker; it starts at 0, which is PHOTO_ON_VIDEO.
     */
    private int editorType;

    /**
     * Full-screen progress popup shared by the copy step and every FFmpeg job; it is either
     * dismissed on success or turned into an error message with setDone.
     */
    private PopupViewFull popupViewFull;
    /**
     * Runs FFmpeg commands and posts finish and progress messages to the Handler built in
     * initData.
     */
    private FFmpegHandler fFmpegHandler;
    // 1 = convert to mp4, 2 = cut, 11 = compress
    private int ffmpegType;

    /**
     * Latest loaded interstitial, null until the first load callback; showFullAds starts a fresh
     * load each time it shows one.
     */
    private InterstitialAd inAds;
    /**
     * Time of the last shown interstitial in milliseconds; starting at 0 lets the first eligible
     * request pass the 20-second gap.
     */
    private long timeClickInAds = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The dialogs get their listeners and data through their constructors, so none can be made
        // again from a saved state: after a restart the app opens at the home screen.
        super.onCreate(null);

        ValdeLix.setupScreen(activity, 3);

        // Both branches point the saved-output location at a PhotoOnVideo folder inside the public
        // Downloads directory: on isAndroid30 devices through updateSavedLocation, otherwise
        // through setSavedLocation.
        if (AndroidUtils.isAndroid30()) {
            FileController.updateSavedLocation(activity, Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getPath() + File.separator + "PhotoOnVideo");
        } else {
            FileController.setSavedLocation(activity, Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getPath() + File.separator + "PhotoOnVideo");
        }
        // Static timeline height of 28 dp, converted to pixels for the current screen density and
        // shared through Variables.
        Variables.videoTimelineSize = DPIUtils.dpToPx(activity, 28);
        // initUI must run first, because it creates binding, which initTheme, initListener and the
        // banner load all use.
        initUI();
        initTheme();
        initData();
        initListener();
        initBillingClient();
        AdmobAds.loadAdmobBanner(activity, binding.adView);
        // The interstitial is loaded ahead of time so showFullAds has one ready; until this
        // callback fires, inAds stays null and no interstitial can be shown.
        AdmobAds.loadAdmobInterstitial(activity, new OnInterstitialAdLoaded() {
            @Override
            public void onAdLoaded(InterstitialAd interstitialAd) {
                inAds = interstitialAd;
            }
        });
    }

    private void initUI() {
        binding = ActivityMainBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // The header's crown button opens the subscription dialog through SubscriptionHelper;
        // initPurchaseStatusUI later swaps its icon for the filled crown once a subscription is
        // found.
        HeaderViewHelper.setupHome(activity, binding.header, R.drawable.ic_crown, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AnimationHelper.setAnimationClick(view);
                DialogSubscription dialogSubscription = new DialogSubscription(MainActivity.this, null);
                SubscriptionHelper.showDialogSubscription(activity, getSupportFragmentManager(), dialogSubscription);
            }
        });

        // Tile height is one third of the screen width left after two menu paddings and two normal
        // paddings. For example, a 1080 px screen with 48 px menu padding and 24 px normal padding
        // gives (1080 - 96 - 48) / 3 = 312 px.
        int width = (ScreenUtils.getScreenWidth(activity) - getResources().getDimensionPixelSize(R.dimen.padding_main_menu) * 2 - getResources().getDimensionPixelSize(R.dimen.padding_normal) * 2) / 3;
        binding.layout1.getLayoutParams().height = width;
        binding.layout2.getLayoutParams().height = width;
        binding.layout3.getLayoutParams().height = width;
        binding.layout4.getLayoutParams().height = width;
        binding.layout5.getLayoutParams().height = width;
        // Editing LayoutParams in place does not re-measure a view, so each tile asks for a new
        // layout pass.
        binding.layout1.requestLayout();
        binding.layout2.requestLayout();
        binding.layout3.requestLayout();
        binding.layout4.requestLayout();
        binding.layout5.requestLayout();
    }

    /**
     * Also called again from the settings dialog when the theme or color changes, so it must only
     * restyle existing views and not create new ones.
     */
    private void initTheme() {
        ThemeHelper.setBackground(activity, binding.layoutParent);
        // layout_1 gets the filled-color background, while the other four tiles get the plain
        // fill.
        ThemeHelper.setBackgroundFillColorNoPadding(activity, binding.layout1);
        ThemeHelper.setBackgroundFillNoPadding(activity, binding.layout2);
        ThemeHelper.setBackgroundFillNoPadding(activity, binding.layout3);
        ThemeHelper.setBackgroundFillNoPadding(activity, binding.layout4);
        ThemeHelper.setBackgroundFillNoPadding(activity, binding.layout5);

        ThemeHelper.setImageViewColor(activity, binding.iv2Gif);
        ThemeHelper.setImageViewColor(activity, binding.iv2Arrow);
        ThemeHelper.setImageViewColor(activity, binding.iv3Photo);
        ThemeHelper.setImageViewColor(activity, binding.iv3Arrow);
        ThemeHelper.setImageViewColor(activity, binding.iv4);
        ThemeHelper.setImageViewColor(activity, binding.iv5);

        ThemeHelper.setTextViewBlack(activity, binding.tv2);
        ThemeHelper.setTextViewBlack(activity, binding.tv3);
        ThemeHelper.setTextViewBlack(activity, binding.tv4);
        ThemeHelper.setTextViewBlack(activity, binding.tv5);
    }

    private void initData() {
        popupViewFull = new PopupViewFull(activity);
        // Not cancelable, so the popup stays up until code dismisses it or reports a result with
        // setDone. Keeping the screen on stops the display from sleeping during long encodes.
        popupViewFull.setCancelable(false);
        popupViewFull.setKeepScreenOn();

        Giphy.INSTANCE.configure(activity, "YOUR_GIPHY_API_KEY", false);

        // The no-argument Handler binds to the looper of the thread that builds it, here the main
        // thread during onCreate, so handleMessage can touch views directly.
        fFmpegHandler = new FFmpegHandler(new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // 1112: command finished, 1002: progress update
                if (msg.what == FFmpegHandler.MSG_FINISH) {
                    // Which output file is checked depends on ffmpegType, so that field must be
                    // set before every executeFFmpegCmd call; a finish message for any other type
                    // is ignored.
                    switch (ffmpegType) {
                        case FfmpegConstants.convertVideo:
                            // A missing or zero-length output means the conversion produced
                            // nothing usable, so the popup stays open and shows
                            // file_not_supported.
                            if (new File(CacheUtils.getPathVideoConvert(activity)).exists() && new File(CacheUtils.getPathVideoConvert(activity)).length() > 0) {
                                // Even after conversion, the video may fail
                                // VideoUtils.videoSizeSupported, in which case it goes through the
                                // compress step before trimming.
                                if (VideoUtils.videoSizeSupported(activity, new File(CacheUtils.getPathVideoConvert(activity)))) {
                                    popupViewFull.dismiss();
                                    timePicker(CacheUtils.getPathVideoConvert(activity));
                                } else {
                                    compressVideo(CacheUtils.getPathVideoConvert(activity));
                                }
                            } else {
                                popupViewFull.setDone(getString(R.string.file_not_supported));
                            }
                            break;
                        case FfmpegConstants.cutVideo:
                            // A successful cut replaces Variables.videoPath, the shared path of
                            // the video to edit, before the editor opens.
                            if (new File(CacheUtils.getPathVideoCut(activity)).exists() && new File(CacheUtils.getPathVideoCut(activity)).length() > 0) {
                                popupViewFull.dismiss();
                                Variables.videoPath = CacheUtils.getPathVideoCut(activity);
                                showDialogVideoMaker();
                            } else {
                                popupViewFull.setDone(getString(R.string.error_general));
                            }
                            break;
                        case FfmpegConstants.compressVideo:
                            // Compression is the last step before trimming, so a good output goes
                            // straight to the time picker without another size check.
                            if (new File(CacheUtils.getPathVideoCompress(activity)).exists() && new File(CacheUtils.getPathVideoCompress(activity)).length() > 0) {
                                popupViewFull.dismiss();
                                timePicker(CacheUtils.getPathVideoCompress(activity));
                            } else {
                                popupViewFull.setDone(getString(R.string.error_general));
                            }
                            break;
                    }
                } else if (msg.what == FFmpegHandler.MSG_PROGRESS) {
                    // arg1 carries the percentage. Convert and cut share one message style, while
                    // compression uses the processing_video format string.
                    int progress = msg.arg1;
                    switch (ffmpegType) {
                        case FfmpegConstants.convertVideo:
                        case FfmpegConstants.cutVideo:
                            popupViewFull.updateMessage(getString(R.string.processing) + " " + progress + "%");
                            popupViewFull.updateProgressBar(progress);
                            break;
                        case FfmpegConstants.compressVideo:
                            popupViewFull.updateMessage(String.format(getString(R.string.processing_video), progress + "%"));
                            popupViewFull.updateProgressBar(progress);
                            break;
                    }
                }
            }
        });
    }

    private void initListener() {
        binding.layout1.setOnClickListener(this);
        binding.layout2.setOnClickListener(this);
        binding.layout3.setOnClickListener(this);
        binding.layout4.setOnClickListener(this);
        binding.layout5.setOnClickListener(this);
    }

    /**
     * Starts the video flow: pick a video, copy it into the cache, then route it to conversion,
     * compression or trimming. Only the single-video callback acts; the list callback does
     * nothing.
     */
    private void chooseVideo() {
        DialogVideoPicker dialogVideoPicker = new DialogVideoPicker(new OnVideoPickerListener() {
            @Override
            public void onSuccessful(VideoInfo videoInfo) {
                // Shown before the worker thread starts, so the screen is blocked while the copy
                // runs.
                popupViewFull.show();
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // File work runs off the main thread. The video and music cache folders
                        // are deleted to clear files from earlier runs, then the video and photo
                        // folders are created again.
                        FileHelper.deleteFile(new File(CacheUtils.getPathVideoParent(activity)));
                        FileHelper.deleteFile(new File(CacheUtils.getPathMusicParent(activity)));

                        FileHelper.createFolder(new File(CacheUtils.getPathVideoParent(activity)));
                        FileHelper.createFolder(new File(CacheUtils.getPathPhotoParent(activity)));

                        String filePathCopy = CacheUtils.getPathVideoCopy(activity, videoInfo.getFile());
                        boolean copied = FileHelper.copyFile(videoInfo.getFile(), new File(filePathCopy));

                        // Views may only be changed on the main thread, so the copy result is
                        // handed back through runOnUiThread.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (copied) {
                                    // Only a path ending in lowercase .mp4 skips conversion; any
                                    // other ending, including .MP4, goes through convert2Mp4
                                    // first.
                                    if (filePathCopy.endsWith((".mp4"))) {
                                        if (VideoUtils.videoSizeSupported(activity, new File(filePathCopy))) {
                                            popupViewFull.dismiss();
                                            timePicker(filePathCopy);
                                        } else {
                                            compressVideo(filePathCopy);
                                        }
                                    } else {
                                        popupViewFull.updateMessage(getString(R.string.processing) + " 0%");
                                        popupViewFull.updateProgressBar(0);

                                        // ffmpegType is set before the command starts, so the
                                        // finish message reaches the conversion branch of the
                                        // Handler.
                                        ffmpegType = FfmpegConstants.convertVideo;
                                        String[] commandArr = FFmpegUtils.convert2Mp4(filePathCopy, CacheUtils.getPathVideoConvert(activity));
                                        fFmpegHandler.executeFFmpegCmd(commandArr);
                                    }
                                } else {
                                    // A failed copy ends the flow here, with error_storage shown
                                    // in the popup.
                                    popupViewFull.setDone(getString(R.string.error_storage));
                                }
                            }
                        });
                    }
                }).start();
            }

            @Override
            public void onSuccessful(ArrayList<VideoInfo> videoInfoArrayList) {

            }
        });
        dialogVideoPicker.show(getSupportFragmentManager(), DialogVideoPicker.class.getSimpleName());
    }

    /**
     * Downscales a video that VideoUtils.videoSizeSupported rejected; its finish message is
     * handled by the compressVideo branch of the Handler, which then opens the time picker.
     */
    private void compressVideo(String videoPath) {
        ffmpegType = FfmpegConstants.compressVideo;
        Size size = VideoUtils.getVideoSize(activity, new File(videoPath));
        int videoWidth = size.getWidth();
        int videoHeight = size.getHeight();
        String[] commandArr;
        popupViewFull.updateMessage(String.format(getString(R.string.processing_video), "0%"));
        popupViewFull.updateProgressBar(0);
        // Scale the shorter side to 1080, keeping the other side even
        if (videoHeight > videoWidth) {
            // Integer division truncates before the parity check. Example: a 720 x 1282 portrait
            // video gives 1282 * 1080 / 720 = 1923, which is odd and becomes 1924, so the output
            // is 1080 x 1924.
            int newHeight = videoHeight * 1080 / videoWidth;
            if (newHeight % 2 != 0)
                newHeight = newHeight + 1;
            commandArr = FFmpegUtils.resizeVideo(videoPath, "1080", newHeight + "", CacheUtils.getPathVideoCompress(activity));
        } else {
            // Square videos also land in this branch. Example: a 1920 x 1080 landscape video gives
            // 1920 * 1080 / 1080 = 1920, already even, so the output stays 1920 x 1080.
            int newWidth = videoWidth * 1080 / videoHeight;
            if (newWidth % 2 != 0)
                newWidth = newWidth + 1;
            commandArr = FFmpegUtils.resizeVideo(videoPath, newWidth + "", "1080", CacheUtils.getPathVideoCompress(activity));
        }
        fFmpegHandler.executeFFmpegCmd(commandArr);
    }

    /**
     * Opens the trim dialog for srcFile. If the user keeps the whole clip, the file goes straight
     * to the editor; otherwise a cut job runs, and the Handler opens the editor when it finishes.
     */
    private void timePicker(String srcFile) {
        // Truncated to int; it is compared below with the picked end time, and both are divided by
        // 1000 for the cut command.
        int duration = (int) MetadataUtils.getDuration(srcFile);
        DialogTimePicker dialogTimePicker = new DialogTimePicker(2, srcFile, duration, new OnVideoSelectListener() {
            @Override
            public void onSuccessful(String selectedFile, int startTime, int endTime) {
                // A selection that starts at 0 and ends within 100 of the full duration counts as
                // the whole clip, so no cut runs. For a duration of 10000, an end of 9950 still
                // skips cutting.
                if (startTime == 0 && Math.abs(endTime - duration) < 100) {
                    Variables.videoPath = srcFile;
                    showDialogVideoMaker();
                } else {
                    popupViewFull.show();
                    popupViewFull.updateMessage(getString(R.string.processing) + " 0%");
                    popupViewFull.updateProgressBar(0);

                    ffmpegType = FfmpegConstants.cutVideo;
                    // Times are rounded to whole seconds for the cut command: a start of 2500 and
                    // an end of 9700 give startSec = round(2.5) = 3 and lengthSec = round(7.2) =
                    // 7.
                    int startSec = Math.round(startTime / 1000f);
                    int lengthSec = Math.round((endTime - startTime) / 1000f);
                    String[] commandArr = FFmpegUtils.cutVideo(srcFile, startSec, lengthSec, CacheUtils.getPathVideoCut(activity));
                    fFmpegHandler.executeFFmpegCmd(commandArr);
                }
            }
        });
        dialogTimePicker.show(getSupportFragmentManager(), "DialogTimePicker");
    }

    /**
     * Photo-on-photo flow: no video processing runs and editorType is left untouched. The picked
     * photo's path is stored in the static Variables.photoPath before DialogPhotoOnPhoto opens.
     */
    private void choosePhoto() {
        DialogPhotoPicker dialogPhotoPicker = new DialogPhotoPicker(new OnPhotoPickerListener() {
            @Override
            public void onSuccessful(MediaInfo mediaInfo) {
                Variables.photoPath = mediaInfo.getFile().getPath();

                DialogPhotoOnPhoto dialogPhotoOnPhoto = new DialogPhotoOnPhoto(MainActivity.this, new OnAnyActionListener() {
                    @Override
                    public void onSuccessful() {
                        // A successful result from the editor is one of the points that may show
                        // an interstitial, subject to the checks in showFullAds.
                        showFullAds();
                    }

                    @Override
                    public void onFailure() {

                    }
                });
                dialogPhotoOnPhoto.show(getSupportFragmentManager(), "DialogPhotoOnVideo");
            }


            @Override
            public void onSuccessful(ArrayList<MediaInfo> mediaInfoArrayList) {

            }
        });
        dialogPhotoPicker.show(getSupportFragmentManager(), DialogPhotoPicker.class.getSimpleName());
    }

    /**
     * Final step of both video flows, reached either from the time picker or from a finished cut;
     * editorType selects which editor dialog opens.
     */
    private void showDialogVideoMaker() {
        // The cast applies to the duration before the division, so integer division truncates: a
        // duration of 9700 sets DeviceInfo.numFrame to 9.
        DeviceInfo.numFrame = (int) VideoUtils.getVideoDuration(activity, new File(Variables.videoPath)) / 1000;
        switch (editorType) {
            case PHOTO_ON_VIDEO: {
                DialogPhotoOnVideo dialogPhotoOnVideoMaker = new DialogPhotoOnVideo(MainActivity.this, new OnAnyActionListener() {
                    @Override
                    public void onSuccessful() {
                        showFullAds();
                    }

                    @Override
                    public void onFailure() {

                    }
                });
                dialogPhotoOnVideoMaker.show(getSupportFragmentManager(), "DialogPhotoOnVideo");
            }
            break;
            case GIF_ON_VIDEO: {
                DialogGIFOnVideo dialogGIFOnVideo = new DialogGIFOnVideo(MainActivity.this, new OnAnyActionListener() {
                    @Override
                    public void onSuccessful() {
                        showFullAds();
                    }

                    @Override
                    public void onFailure() {

                    }
                });
                dialogGIFOnVideo.show(getSupportFragmentManager(), "DialogGIFOnVideo");
            }
            break;
        }
    }

    /**
     * Wraps ValdeLix.requestPermissions with the storage explanation and the permission list from
     * PermissionUtils, passing the result through to the caller's listener.
     */
    private void requestPermissions(OnRequestPermissionsListener onRequestPermissionsListener) {
        ValdeLix.requestPermissions(activity,
                getSupportFragmentManager(),
                StringUtils.getPermissionInfoStorage(activity),
                true,
                PermissionUtils.getListPermission(),
                new OnRequestPermissionsListener() {
                    @Override
                    public void onAllPermissionGranted(boolean granted) {
                        onRequestPermissionsListener.onAllPermissionGranted(granted);
                    }
                });
        // Runs as soon as the request starts, not after the answer arrives, so each tile tap is a
        // chance to show an interstitial.
        showFullAds();
    }

    /**
     * Shows an interstitial only when ads are enabled, one is loaded, and more than 20000 ms have
     * passed since the last one; a second tile tap 15 seconds after an ad shows nothing. After
     * showing, the next load starts at once, the timestamp is reset and Controller records the
     * count.
     */
    private void showFullAds() {
        if (AppController.enableShowAds(activity) && inAds != null
                && (System.currentTimeMillis() - timeClickInAds > 20000)) {
            inAds.show(activity);
            AdmobAds.loadAdmobInterstitial(activity, new OnInterstitialAdLoaded() {
                @Override
                public void onAdLoaded(InterstitialAd interstitialAd) {
                    inAds = interstitialAd;
                }
            });
            timeClickInAds = System.currentTimeMillis();
            Controller.setInterAdsCount(activity);
        }
    }

    /**
     * Kept as a field so onDestroy can close the connection opened in initBillingClient.
     */
    private BillingClient billingClient;

    /**
     * Connects to Play Billing only to read existing subscriptions; the purchase update listener
     * is empty, so new purchases are not handled here.
     */
    private void initBillingClient() {
        billingClient = BillingClient.newBuilder(activity)
                .setListener(new PurchasesUpdatedListener() {
                    @Override
                    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> list) {

                    }
                }).enablePendingPurchases().build();
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                // Any response other than OK leaves the stored subscription flags as they were.
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    try {
                        billingClient.queryPurchasesAsync(
                                QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.SUBS).build(),
                                (billingResult1, list) -> {
                                    // Only the first purchase and its first product are checked:
                                    // the id diamond_yearly sets the yearly flag, and any other id
                                    // sets the monthly flag. An empty list clears both flags.
                                    if (list.size() > 0) {
                                        if (list.get(0).getProducts().get(0).equals("diamond_yearly")) {
                                            SubscriptionController.setPurchasedYearly(activity, true);
                                        } else {
                                            SubscriptionController.setPurchasedMonthly(activity, true);
                                        }
                                    } else {
                                        SubscriptionController.setPurchasedYearly(activity, false);
                                        SubscriptionController.setPurchasedMonthly(activity, false);
                                    }
                                });

                        initPurchaseStatusUI();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
            }
        });
    }

    /**
     * Posts to the UI thread because it is called from a billing callback. It only switches to the
     * purchased look, with a filled crown and the banner hidden, and never switches back.
     */
    public void initPurchaseStatusUI() {
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (SubscriptionController.isPurchased(activity)) {
                    HeaderViewHelper.updateHome(binding.header, R.drawable.ic_crown_fill);
                    if (binding.adView.getVisibility() == View.VISIBLE) {
                        binding.adView.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    /**
     * The result is forwarded to every attached fragment, since the pickers and dialogs run as
     * fragments. When a fragment is attached, showOpenAds is cleared, so returning from an
     * activity started for a result does not trigger the app-open ad in onResume, which runs after
     * this.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            if (fragment != null) {
                fragment.onActivityResult(requestCode, resultCode, data);
                showOpenAds = false;
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Each tile first goes through requestPermissions, and the chosen action runs inside its
        // callback.
        AnimationHelper.setAnimationClick(view);
        switch (view.getId()) {
            case R.id.layout_1: {
                requestPermissions(new OnRequestPermissionsListener() {
                    @Override
                    public void onAllPermissionGranted(boolean granted) {
                        // Set before chooseVideo, so that showDialogVideoMaker later opens the
                        // matching editor.
                        editorType = PHOTO_ON_VIDEO;
                        if (granted) {
                            chooseVideo();
                        } else {
                            // Without the permission the picker can still open, but only when
                            // DialogUtils.enableShowDialogFragment allows the picker's tag.
                            if (DialogUtils.enableShowDialogFragment(getSupportFragmentManager(), DialogVideoPicker.class.getSimpleName())) {
                                chooseVideo();
                            }
                        }
                    }
                });
            }
            break;
            case R.id.layout_2: {
                requestPermissions(new OnRequestPermissionsListener() {
                    @Override
                    public void onAllPermissionGranted(boolean granted) {
                        editorType = GIF_ON_VIDEO;
                        if (granted) {
                            chooseVideo();
                        } else {
                            if (DialogUtils.enableShowDialogFragment(getSupportFragmentManager(), DialogVideoPicker.class.getSimpleName())) {
                                chooseVideo();
                            }
                        }
                    }
                });
            }
            break;
            case R.id.layout_3: {
                requestPermissions(new OnRequestPermissionsListener() {
                    @Override
                    public void onAllPermissionGranted(boolean granted) {
                        if (granted) {
                            choosePhoto();
                        } else {
                            if (DialogUtils.enableShowDialogFragment(getSupportFragmentManager(), DialogPhotoPicker.class.getSimpleName())) {
                                choosePhoto();
                            }
                        }
                    }
                });
            }
            break;
            case R.id.layout_4: {
                requestPermissions(new OnRequestPermissionsListener() {
                    @Override
                    public void onAllPermissionGranted(boolean granted) {
                        // The library and settings open whether or not permission was granted,
                        // gated only by enableShowDialogFragment for their tags.
                        if (DialogUtils.enableShowDialogFragment(getSupportFragmentManager(), DialogLibrary.class.getSimpleName())) {
                            DialogLibrary dialogLibrary = new DialogLibrary();
                            dialogLibrary.show(getSupportFragmentManager(), DialogLibrary.class.getSimpleName());
                        }
                    }
                });
            }
            break;
            case R.id.layout_5: {
                requestPermissions(new OnRequestPermissionsListener() {
                    @Override
                    public void onAllPermissionGranted(boolean granted) {
                        if (DialogUtils.enableShowDialogFragment(getSupportFragmentManager(), DialogGeneralSettings.class.getSimpleName())) {
                            DialogGeneralSettings dialogGeneralSettings = new DialogGeneralSettings(null, new OnMenuCreateListener() {
                                @Override
                                public void onCreated(ArrayList<MenuInfo> menuInfoArrayList, MenuAdapter menuAdapter) {
                                    // Three rows are inserted at index 3 in reverse order so they
                                    // end up in reading order: after the three inserts, the
                                    // gesture header sits at 3, double tap at 4 and skip period at
                                    // 5, with the rows that were at index 3 and beyond pushed
                                    // down.
                                    menuInfoArrayList.add(3, new MenuInfo(0, getString(R.string.skip_period_length), StringUtils.getSecFormat(activity, GestureController.getSkipPeriodLength(activity)), false, false, false, false));
                                    menuInfoArrayList.add(3, new MenuInfo(0, getString(R.string.gesture_double_tap), getString(R.string.gesture_double_tap_skip_time), false, false, true, GestureController.isDoubleTap(activity)));
                                    menuInfoArrayList.add(3, new MenuInfo(0, getString(R.string.gesture), "", true, false, false, false));
                                }

                                @Override
                                public void onItemClick(int position, ArrayList<MenuInfo> menuInfoArrayList, MenuAdapter menuAdapter) {
                                    // Rows are matched by their title text rather than by
                                    // position, since the inserted rows' indexes depend on the
                                    // menu built by DialogGeneralSettings.
                                    if (menuInfoArrayList.get(position).getTitle().equals(getString(R.string.gesture_double_tap))) {
                                        // setDoubleTap takes no value; the row's check mark is
                                        // flipped locally and redrawn to match.
                                        GestureController.setDoubleTap(activity);
                                        menuInfoArrayList.get(position).setIsChecked(!menuInfoArrayList.get(position).isChecked());
                                        menuAdapter.notifyItemChanged(position);
                                    } else if (menuInfoArrayList.get(position).getTitle().equals(getString(R.string.skip_period_length))) {
                                        ActionSheetSeekBar actionSheetSeekBar = new ActionSheetSeekBar(activity);
                                        actionSheetSeekBar.setTitle(getString(R.string.skip_period_length));
                                        // The slider ranges from 1 to 20 and starts at the stored
                                        // value; a new value is saved only in onPickSuccess, and
                                        // the other callbacks ignore the slider.
                                        actionSheetSeekBar.setMinProgress(1);
                                        actionSheetSeekBar.setMaxProgress(20);
                                        actionSheetSeekBar.setDefaultProgress(GestureController.getSkipPeriodLength(activity));
                                        actionSheetSeekBar.setOnSeekBarActionListener(new OnSeekBarActionListener() {
                                            @Override
                                            public void onProgressChanged(int progress) {

                                            }

                                            @Override
                                            public void onStopTrackingTouch(int progress) {

                                            }

                                            @Override
                                            public void onPickSuccess(int progress) {
                                                GestureController.setSkipPeriodLength(activity, progress);
                                                // The description is read back from
                                                // GestureController after saving, so the row shows
                                                // the value actually stored.
                                                menuInfoArrayList.get(position).setDescription(StringUtils.getSecFormat(activity, GestureController.getSkipPeriodLength(activity)));
                                                menuAdapter.notifyItemChanged(position);
                                            }

                                            @Override
                                            public void onPickCancel(int progress) {

                                            }
                                        });
                                        actionSheetSeekBar.show();
                                    }
                                }
                            }, new OnUpdateUIListener() {
                                @Override
                                public void onThemeChanged(int themeId) {
                                    // A theme change restyles both the tiles and the header, while
                                    // a color change only reruns initTheme.
                                    initTheme();
                                    HeaderViewHelper.updateThemeHome(activity, binding.header);
                                }

                                @Override
                                public void onColorChanged(int color) {
                                    initTheme();
                                }
                            });

                            dialogGeneralSettings.show(getSupportFragmentManager(), DialogGeneralSettings.class.getSimpleName());
                        }
                    }
                });
            }
            break;
        }
    }

    @Override
    public void onBackPressed() {
        // An open start drawer is closed first; only a back press with the drawer closed asks to
        // exit.
        if (binding.drawerLayout.isDrawerOpen(GravityCompat.START)) {
            binding.drawerLayout.closeDrawers();
        } else {
            ValdeLix.confirmExit(activity);
        }
    }

    /**
     * Set in onStop and consumed in onResume, so the app-open ad is tried at most once per return
     * to the screen; onActivityResult clears it.
     */
    private boolean showOpenAds = false;

    @Override
    public void onResume() {
        if (AppController.enableShowAds(activity) && showOpenAds) {
            // Cleared before the application check, so a failed check still uses up this return.
            showOpenAds = false;
            Application application = getApplication();

            // Only MyApplication can show the app open ad.
            if (!(application instanceof MyApplication)) {
                return;
            }

            // Show the app open ad.
            ((MyApplication) application)
                    .showAdIfAvailable(
                            activity,
                            new MyApplication.OnShowAdCompleteListener() {
                                @Override
                                public void onShowAdComplete() {
                                }
                            });
        }
        super.onResume();
    }

    @Override
    public void onStop() {
        // Leaving the screen for any reason, including opening another activity, arms the app-open
        // ad for the next onResume.
        showOpenAds = true;
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Null only if onCreate did not reach initBillingClient; ending the connection releases
        // the billing service.
        if (billingClient != null) {
            billingClient.endConnection();
        }

        super.onDestroy();
    }
}
