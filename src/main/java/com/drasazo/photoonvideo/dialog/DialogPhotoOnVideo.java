/*
 * Runs a full-screen editor where the user lays photos and one music track over a video, previews
 * the result and exports it. A MediaPlayer draws the video on a surface, and a scrollable timeline
 * of one-per-second thumbnails drives seeking. Blocks on that timeline decide when each photo
 * overlay shows and where the music starts. Timeline pixel offsets become milliseconds through
 * per-pixel rates kept in fields. Export runs a chain of ffmpeg commands: each step sets
 * ffmpegType before it starts, and the finish handler reads that field to choose the next step,
 * ending in the saved-file browser.
 */
package com.drasazo.photoonvideo.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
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
import com.drasazo.photoonvideo.callback.OnClickTimeline;
import com.drasazo.photoonvideo.callback.OnDeleteImage;
import com.drasazo.photoonvideo.callback.OnDragItemTimeline;
import com.drasazo.photoonvideo.callback.OnGetFrame;
import com.drasazo.photoonvideo.callback.OnPhotoEraserListener;
import com.drasazo.photoonvideo.callback.OnTimeLineDrag;
import com.drasazo.photoonvideo.callback.OnTouchLeftTimeDrag;
import com.drasazo.photoonvideo.callback.OnVideoSelectListener;
import com.drasazo.photoonvideo.constant.FfmpegConstants;
import com.drasazo.photoonvideo.controller.GestureController;
import com.drasazo.photoonvideo.controller.ImageController;
import com.drasazo.photoonvideo.databinding.DialogPhotoOnVideoBinding;
import com.drasazo.photoonvideo.dialog.setting.DialogSetPhotoBackground;
import com.drasazo.photoonvideo.executor.BackgroundExecutor;
import com.drasazo.photoonvideo.handler.FFmpegHandler;
import com.drasazo.photoonvideo.helper.MethodHelper;
import com.drasazo.photoonvideo.helper.PhotoOnVideoHelper;
import com.drasazo.photoonvideo.helper.PreciseCountdown;
import com.drasazo.photoonvideo.helper.SubscriptionHelper;
import com.drasazo.photoonvideo.photoeraser.dialog.DialogPhotoEraser;
import com.drasazo.photoonvideo.timelineeditor.bean.ChartletBean;
import com.drasazo.photoonvideo.timelineeditor.utils.DeviceInfo;
import com.drasazo.photoonvideo.timelineeditor.view.ChartletView;
import com.drasazo.photoonvideo.util.CacheUtils;
import com.drasazo.photoonvideo.util.FFmpegUtils;
import com.drasazo.photoonvideo.util.SizeUtils;
import com.drasazo.photoonvideo.variable.PhotoVariable;
import com.drasazo.photoonvideo.variable.Variables;
import com.drasazo.photoonvideo.view.ViewInclude;
import com.valdelix.ads.AdmobAds;
import com.valdelix.callback.OnAnyActionListener;
import com.valdelix.callback.OnAnyScreenActionListener;
import com.valdelix.callback.picker.OnConfirmSaveFileListener;
import com.valdelix.callback.picker.OnMusicPickerListener;
import com.valdelix.controller.AppController;
import com.valdelix.controller.FileController;
import com.valdelix.dialog.DialogConfirmSaveFile;
import com.valdelix.dialog.browser.DialogMediaBrowser;
import com.valdelix.dialog.picker.DialogMusicPicker;
import com.valdelix.helper.AnimationHelper;
import com.valdelix.helper.FileHelper;
import com.valdelix.helper.PopupViewHelper;
import com.valdelix.helper.ThemeHelper;
import com.valdelix.helper.photo.PhotoSaveHelper;
import com.valdelix.helper.view.HeaderViewHelper;
import com.valdelix.helper.view.ViewHelper;
import com.valdelix.model.picker.MusicInfo;
import com.valdelix.subscription.controller.SubscriptionController;
import com.valdelix.util.BitmapEffectUtils;
import com.valdelix.util.BitmapUtils;
import com.valdelix.util.DPIUtils;
import com.valdelix.util.DialogUtils;
import com.valdelix.util.MetadataUtils;
import com.valdelix.util.ScreenUtils;
import com.valdelix.util.StringUtils;
import com.valdelix.util.VideoUtils;
import com.valdelix.view.popup.PopupView;
import com.valdelix.view.popup.PopupViewFull;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Listens for its own buttons and for the timeline, overlay, delete and frame callbacks, so all
 * these events land in one object and read and write the same fields.
 */
public class DialogPhotoOnVideo extends DialogFragment implements View.OnClickListener, OnGetFrame, OnTimeLineDrag, OnClickTimeline, ViewInclude.OnClickImage, OnDeleteImage, OnDragItemTimeline, OnTouchLeftTimeDrag {

    /**
     * Set in onCreateDialog before any init step runs; every view access below goes through it.
     */
    private DialogPhotoOnVideoBinding binding;
    private Dialog dialog;
    /**
     * Used as the context for every helper, popup and child dialog, and for posting work back to
     * the UI thread.
     */
    private final MainActivity activity;
    /**
     * Its onSuccessful is called only on the save path where the user chose to watch a rewarded ad
     * but none was loaded.
     */
    private final OnAnyActionListener onAnyActionListener;

    /**
     * Created the first time the surface exists, and released and nulled in onDismiss.
     */
    private MediaPlayer videoPlayer;
    /**
     * Stays null until a song has been prepared by initMusic, and is nulled again when the music
     * is deleted or everything is cleared.
     */
    private MediaPlayer audioPlayer;
    /**
     * Offset in milliseconds into the music file that plays at the song block's left edge.
     * Left-edge drags set it, initMusic resets it to 0, and export uses it as the cut start.
     */
    private long seekToMusic;
    /**
     * Video length, treated as milliseconds: the tick and seek math divide getCurrentPosition by
     * values built from it.
     */
    private long duration;
    private OnGetFrame onGetFrame;
    private ViewInclude.OnClickImage onClickImage;
    /**
     * Ticks while the video plays and scrolls the timeline to follow the player; it is stopped on
     * every pause and on completion.
     */
    private PreciseCountdown preciseCountdown;
    private Handler handler;
    /**
     * Playback position turned into timeline pixels by the latest countdown tick.
     */
    private float progress;
    /**
     * Title of the chosen song, used as the label of the song block on the timeline.
     */
    private String nameSong;
    /**
     * Song block's left edge at the start of a left-edge drag, measured from half the screen
     * width.
     */
    private int leftRectSong;
    /**
     * Copy of startPoint taken when a left-edge drag starts; each drag event adds the edge's
     * movement to it.
     */
    private long startValue;
    /**
     * Song start in timeline pixels; multiplied by the music rate it gives seekToMusic.
     */
    private long startPoint;
    /**
     * Milliseconds of music per timeline pixel. The formula reduces to 1000 / IMAGE_WIDTH, so one
     * second of music spans IMAGE_WIDTH pixels.
     */
    private float timeMusicPerPixel;
    /**
     * Milliseconds of video per timeline pixel, with the whole video spread over IMAGE_WIDTH ×
     * numFrame pixels.
     */
    private float timePerPixelVideo;
    /**
     * True while the video is stopped. The scroll listener reads it to choose between seeking the
     * players and letting playback run.
     */
    private boolean isPause = true;

    private PopupViewFull popupViewFull;
    private FFmpegHandler ffmpegHandler;
    /**
     * Names the ffmpeg step now running. It must be set before each executeFFmpegCmd call, because
     * the finish handler picks the next step from it.
     */
    private int ffmpegType;

    /**
     * Counts photo overlays whose PNG snapshot is saved; the watermark command starts once it
     * equals the overlay count.
     */
    private int takePhotoCount;
    /**
     * Scale returned when the preview was last fitted into its area; photo tools get it so that
     * new overlays match the preview size.
     */
    private float scale;
    /**
     * Frame rate passed to the watermark command. Stays 25 unless the video track's format reports
     * a rate.
     */
    private int frameRate = 25;

    /**
     * Null when no rewarded ad is ready. The save flow falls back to a plain save in that case.
     */
    private RewardedAd rewardedAd;
    private FirebaseRemoteConfigSettings configSettings;
    private FirebaseRemoteConfig firebaseRemoteConfig;

    /**
     * Only stores its arguments; the views and players are built later in onCreateDialog.
     */
    public DialogPhotoOnVideo(MainActivity activity, OnAnyActionListener onAnyActionListener) {
        this.activity = activity;
        this.onAnyActionListener = onAnyActionListener;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // The dialog keeps the screen on for as long as it lives; onDestroy clears the flag.
        dialog = DialogUtils.getNewDialog(activity);
        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        binding = DialogPhotoOnVideoBinding.inflate(dialog.getLayoutInflater());
        dialog.setContentView(binding.getRoot());
        // Back is caught on key-up and routed to the header's left button, so it opens the leave
        // confirmation. Returning true on the up event stops the dialog's own back handling from
        // closing it at once.
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                    binding.header.findViewById(R.id.iv_left).performClick();
                    return true;
                }
                return false;
            }
        });
        dialog.show();

        // Shared editor state in Variables is reset first. Then the views, theme, data and
        // players, and listeners are set up in that order, since the later steps use views and
        // fields the earlier ones made.
        Variables.reset();
        initUI();
        initTheme();
        initData();
        initListener();

        // A banner that loads takes space from the layout, so the preview is fitted again into the
        // area that is left.
        AdmobAds.loadAdmobBanner(activity, binding.layoutAd, getString(R.string.ads_id_banner_photo_on_video), new OnAnyActionListener() {
            @Override
            public void onSuccessful() {
                resizeAndScalePreview();
            }

            @Override
            public void onFailure() {
            }
        });
        // Loaded now so that an ad may be ready by the time the user saves.
        loadRewardedAd();

        return dialog;
    }

    /**
     * Builds the header with a back button that asks before leaving and a done button that starts
     * the save flow, then sizes the two timeline strips once they are laid out.
     */
    private void initUI() {
        HeaderViewHelper.setup(activity, binding.header, R.drawable.ic_arrow_left, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AnimationHelper.setAnimationClick(view);
                // Leaving drops every unsaved change, so the dialog closes only after the user
                // confirms.
                PopupView popupView = new PopupView(activity);
                popupView.show();
                popupView.setDone(getString(R.string.confirm_leave_this_screen), getString(R.string.cancel), getString(R.string.ok), new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        popupView.dismiss();
                        dismiss();
                    }
                });
            }
        }, R.drawable.ic_done, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AnimationHelper.setAnimationClick(view);
                // Playback is paused and any selection cleared, so the overlay borders and handles
                // are not in their editing state while saving.
                pausePlayer();
                disableToolsImage();
                // The tag check keeps a second tap from stacking another save dialog on top of one
                // already shown.
                if (DialogUtils.enableShowDialogFragment(getChildFragmentManager(), DialogConfirmSaveFile.class.getSimpleName())) {
                    new DialogConfirmSaveFile(false, "mp4", true, new OnConfirmSaveFileListener() {
                        @Override
                        public void onSaveFile(File file) {
                            saveVideo(file);
                        }

                        @Override
                        public void onWhatAnAdAndSaveFile(File file) {
                            // With an ad ready, the video is saved only after the reward callback
                            // fires, and a new ad is loaded for the next save. With no ad, the
                            // save goes ahead at once and the outer listener is told.
                            if (rewardedAd != null) {
                                rewardedAd.show(activity, new OnUserEarnedRewardListener() {
                                    @Override
                                    public void onUserEarnedReward(@NonNull RewardItem rewardItem) {
                                        saveVideo(file);
                                        loadRewardedAd();
                                    }
                                });
                            } else {
                                saveVideo(file);
                                onAnyActionListener.onSuccessful();
                            }
                        }

                        @Override
                        public void onRemoveAds() {
                            // If a purchase is found when the subscription dialog closes, the
                            // banner is removed and the preview is fitted again into the space it
                            // frees.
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
        }, getString(R.string.menu_1));

        // Posted so that the layout params exist before the timeline strip is set to a fifth of
        // the screen height.
        binding.chartletView.post(new Runnable() {
            @Override
            public void run() {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) binding.chartletView.getLayoutParams();
                params.height = ScreenUtils.getScreenHeight(activity) / 5;
                binding.rlvTimeline.updateViewLayout(binding.chartletView, params);
            }
        });
        // The thumbnail strip is made exactly one thumbnail tall.
        binding.navigationLineView.post(new Runnable() {
            @Override
            public void run() {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) binding.navigationLineView.getLayoutParams();
                params.height = ChartletView.IMAGE_HEIGHT;
                binding.rlvTimeline.updateViewLayout(binding.navigationLineView, params);
            }
        });
    }

    /**
     * Applies the app theme colours to the backgrounds, footers, icons and labels, and paints both
     * centre guide lines in the main app colour.
     */
    private void initTheme() {
        ThemeHelper.setBackground(activity, binding.layoutParent);
        ThemeHelper.setBackgroundFooter(activity, binding.footer);
        ThemeHelper.setBackgroundFooter(activity, binding.layoutMenuMusic);
        ThemeHelper.setBackgroundFooter(activity, binding.layoutMenuImage);
        binding.viewCenterHorizontal.setBackgroundColor(AppController.getAppMainColor(activity));
        binding.viewCenterVertical.setBackgroundColor(AppController.getAppMainColor(activity));

        ThemeHelper.setImageViewBlack(activity, binding.ivPlay);
        ThemeHelper.setTextViewBlack(activity, binding.chrCurrentTime);
        ThemeHelper.setTextViewBlack(activity, binding.chrTotalTime);
        ThemeHelper.setImageViewColor(activity, binding.ivOption1);
        ThemeHelper.setImageViewColor(activity, binding.ivOption2);
        ThemeHelper.setImageViewColor(activity, binding.ivOption3);
        ThemeHelper.setImageViewColor(activity, binding.ivOption4);
        ThemeHelper.setTextViewBlack(activity, binding.tvOption1);
        ThemeHelper.setTextViewBlack(activity, binding.tvOption2);
        ThemeHelper.setTextViewBlack(activity, binding.tvOption3);
        ThemeHelper.setTextViewBlack(activity, binding.tvOption4);

        ThemeHelper.setTextViewBlack(activity, binding.tvMusicChange);
        ThemeHelper.setTextViewBlack(activity, binding.tvMusicDelete);
        ThemeHelper.setImageViewBlack(activity, binding.ivMusicChange);
        ThemeHelper.setImageViewBlack(activity, binding.ivMusicDelete);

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

    /**
     * Sets up the player surface, the ffmpeg step chain, the thumbnail strip, the playback
     * countdown and the timeline scroll sync. It reads Variables.videoPath, so that path must be
     * set before the dialog is created.
     */
    private void initData() {
        firebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
        // Remote Config may fetch at most once every 3600 seconds, that is once an hour.
        configSettings = new FirebaseRemoteConfigSettings.Builder().setMinimumFetchIntervalInSeconds(3600).build();
        firebaseRemoteConfig.setConfigSettingsAsync(configSettings);

        // Must run before any export, because the watermark command takes frameRate.
        getFrameRate();
        // Example: a 60,000 ms video with numFrame 60 and IMAGE_WIDTH 100 gives 60,000 / 6,000 =
        // 10 ms per pixel.
        timePerPixelVideo = MetadataUtils.getDuration(Variables.videoPath)/((float) ChartletView.IMAGE_WIDTH * DeviceInfo.numFrame);

        binding.surfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                // The player is built and loaded only once. If the surface is made again later,
                // only the display is attached again, so the player keeps its position.
                if (videoPlayer == null) {
                    videoPlayer = new MediaPlayer();
                    initVideo(holder);
                } else {
                    videoPlayer.setDisplay(holder);
                }
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {

            }
        });

        // The Handler is made on the UI thread, so each ffmpeg result is handled there and may
        // touch views. On a finish message the switch on ffmpegType either shows an error or
        // starts the next command.
        ffmpegHandler = new FFmpegHandler(new Handler() {
            @Override
            public void handleMessage(@NonNull Message msg) {
                super.handleMessage(msg);
                // 1112: command finished, 1002: progress update
                if (msg.what == FFmpegHandler.MSG_FINISH) {
                    // Save chains: photos run addPhoto, then addMusic when a song exists. That
                    // goes through concatMusic and cutMusicAfterConcat, or through
                    // cutMusicNotConcat alone, and ends in the addMusic mix and showPreview.
                    // Picking music runs convertMusic or cutMusic instead.
                    switch (ffmpegType) {
                        case FfmpegConstants.convertMusic:
                            // A missing or empty output file means ffmpeg could not read the song,
                            // so the popup reports an unsupported file.
                            if (new File(Variables.musicPathConvert).exists() && new File(Variables.musicPathConvert).length() > 0) {
                                popupViewFull.dismiss();
                                audioHandler(Variables.musicPathConvert);
                            } else {
                                popupViewFull.setDone(getString(R.string.file_not_supported));
                            }
                            break;
                        case FfmpegConstants.cutMusic:
                            // The cut part of the song now becomes the current track, set up the
                            // same way as an uncut pick in audioHandler.
                            if (new File(Variables.musicPathCut).exists() && new File(Variables.musicPathCut).length() > 0) {
                                popupViewFull.dismiss();

                                Variables.musicPath = Variables.musicPathCut;
                                // Example: with IMAGE_WIDTH 100, a 30,000 ms track gives 30,000 /
                                // (30 × 100) = 10 ms per pixel, whatever its length.
                                timeMusicPerPixel = MetadataUtils.getDuration(Variables.musicPath)/((MetadataUtils.getDuration(Variables.musicPath)*0.001f)*ChartletView.IMAGE_WIDTH);

                                //remove old track
                                for (int i = binding.chartletView.getData().size()-1; i>=0; i--) {
                                    for (int j = 0; j < binding.chartletView.getData().get(i).size(); j++) {
                                        if (binding.chartletView.getData().get(i).get(j).getType() == ChartletBean.ChartletType.SONG) {
                                            binding.chartletView.getData().get(i).remove(j);
                                            binding.chartletView.invalidate();
                                        }
                                    }
                                }

                                // The block is as many pixels as seconds × IMAGE_WIDTH, but no
                                // longer than the numFrame thumbnails. With numFrame 20 and
                                // IMAGE_WIDTH 100, a 45 s song gets 2,000 px.
                                if ((MetadataUtils.getDuration(Variables.musicPath)*0.001f) > DeviceInfo.numFrame) {
                                    binding.chartletView.setChartletWidth(DeviceInfo.numFrame* ChartletView.IMAGE_WIDTH);
                                } else {
                                    binding.chartletView.setChartletWidth(MetadataUtils.getDuration(Variables.musicPath)*0.001f* ChartletView.IMAGE_WIDTH);
                                }

                                ChartletBean chartletBean = new ChartletBean(nameSong);
                                binding.chartletView.addData(chartletBean, true);
                                // Edge-drag callbacks are hooked up only once a song block exists,
                                // since they drive the music offset.
                                binding.chartletView.setOnTouchLeftTimeDrag(DialogPhotoOnVideo.this);
                                binding.chartletView.setOnTimeLineDrag(DialogPhotoOnVideo.this);

                                // Prepares the new track for preview playback and sets seekToMusic
                                // back to 0.
                                initMusic();
                            } else {
                                popupViewFull.setDone(getString(R.string.error_general));
                            }
                            break;
                        case FfmpegConstants.concatMusic:
                            // The song repeated enough times to outlast the video now exists, so
                            // the part the timeline block covers is cut from it next.
                            if (new File(CacheUtils.getPathMusicConcat(activity)).exists() && new File(CacheUtils.getPathMusicConcat(activity)).length() > 0) {
                                popupViewFull.updateMessage(String.format(getString(R.string.processing), "0%"));
                                popupViewFull.updateProgressBar(0);

                                // A left edge dragged before the song's start leaves a negative
                                // offset; the cut starts at 0 instead.
                                if (seekToMusic < 0) {
                                    seekToMusic = 0;
                                }
                                for (int i = 0; i <= binding.chartletView.getData().size()-1; i++) {
                                    for (int j = 0; j < binding.chartletView.getData().get(i).size(); j++) {
                                        if (binding.chartletView.getData().get(i).get(j).getType() == ChartletBean.ChartletType.SONG) {
                                            int startTime = (int) (seekToMusic);
                                            // The half-screen terms cancel, so the length is the
                                            // block width in pixels times the music rate. Example:
                                            // 10 ms per pixel and a 2,000 px block from a 5,000 ms
                                            // start give an end of 25,000 ms.
                                            int endTime = (int)(startTime +
                                                    (binding.chartletView.getData().get(i).get(j).getBackRectF().right-ScreenUtils.getScreenWidth(activity)/2
                                                            - (binding.chartletView.getData().get(i).get(j).getBackRectF().left-ScreenUtils.getScreenWidth(activity)/2))*timeMusicPerPixel);

                                            // The next finish message goes to the mix step that
                                            // lays this cut over the video.
                                            ffmpegType = FfmpegConstants.cutMusicAfterConcat;
                                            Variables.musicPathCut = CacheUtils.getPathMusicMultiName(activity);
                                            String[] command = FFmpegUtils.cutAudio(CacheUtils.getPathMusicConcat(activity), startTime*0.001f, (endTime-startTime)*0.001f, Variables.musicPathCut);
                                            ffmpegHandler.executeFFmpegCmd(command);

                                            break;
                                        }
                                    }
                                }

                            } else {
                                popupViewFull.setDone(getString(R.string.error_general));
                            }
                            break;
                        case FfmpegConstants.addPhoto:
                            // With no song the watermark command already wrote the final file.
                            // Otherwise its output is the input for the music steps.
                            if (StringUtils.isStringNull(Variables.musicPath)) {
                                showPreview();
                            } else {
                                addMusic(CacheUtils.getPathVideoAddPhoto(activity));
                            }
                            break;
                        case FfmpegConstants.addMusic:
                            showPreview();
                            break;
                        case FfmpegConstants.cutMusicAfterConcat:
                        case FfmpegConstants.cutMusicNotConcat:
                            // The cut track is ready, so it is mixed into the video at the time
                            // where the song block starts.
                            if (new File(Variables.musicPathCut).exists() && new File(Variables.musicPathCut).length() > 0) {
                                popupViewFull.updateMessage(String.format(getString(R.string.processing_audio_keep_app_open), "0%"));
                                popupViewFull.updateProgressBar(0);

                                for (int i = 0; i <= binding.chartletView.getData().size()-1; i++) {
                                    for (int j = 0; j < binding.chartletView.getData().get(i).size(); j++) {
                                        if (binding.chartletView.getData().get(i).get(j).getType() == ChartletBean.ChartletType.SONG) {
                                            // The block's left edge in ms is split into wall-clock
                                            // parts. Example: 65,500 ms gives seconds 5.5, minutes
                                            // 1 and hours 0.
                                            float seconds = ((binding.chartletView.getData().get(i).get(j).getBackRectF().left - ScreenUtils.getScreenWidth(activity)/2)*timeMusicPerPixel*0.001f)%60;
                                            int minutes = (int)(((binding.chartletView.getData().get(i).get(j).getBackRectF().left - ScreenUtils.getScreenWidth(activity)/2)*timeMusicPerPixel / (1000*60))%60);
                                            int hours   = (int)(((binding.chartletView.getData().get(i).get(j).getBackRectF().left - ScreenUtils.getScreenWidth(activity)/2)*timeMusicPerPixel / (1000*60*60))%24);

                                            ffmpegType = FfmpegConstants.addMusic;
                                            // Seconds below 10 get a leading zero so the timestamp
                                            // keeps two digits before the decimal point: 5.5
                                            // becomes 00:01:05.5 and 12.25 becomes 00:01:12.25.
                                            String[] command = seconds >= 10 ?
                                                    FFmpegUtils.addSongSpecific(binding.layoutAddView.getChildCount() > 0 ? CacheUtils.getPathVideoAddPhoto(activity) : Variables.videoPath,
                                                            Variables.musicPathCut, String.format(Locale.US, "%02d:%02d:", hours, minutes) + seconds, Variables.videoPathOutputFinal) :
                                                    FFmpegUtils.addSongSpecific(binding.layoutAddView.getChildCount() > 0 ? CacheUtils.getPathVideoAddPhoto(activity) : Variables.videoPath,
                                                            Variables.musicPathCut, String.format(Locale.US, "%02d:%02d:0", hours, minutes) + seconds, Variables.videoPathOutputFinal);
                                            ffmpegHandler.executeFFmpegCmd(command);

                                            break;
                                        }
                                    }
                                }
                            } else {
                                popupViewFull.setDone(getString(R.string.error_general));
                            }
                            break;
                    }
                } else if (msg.what == FFmpegHandler.MSG_PROGRESS) {
                    // The percent arrives in arg1. The text names the step running (photos, audio,
                    // or general processing) and the bar shows the same number.
                    int percent = msg.arg1;
                    if (ffmpegType == FfmpegConstants.addPhoto) {
                        popupViewFull.updateMessage(String.format(getString(R.string.saving_video_keep_app_open), percent + "%"));
                    } else if (ffmpegType == FfmpegConstants.addMusic) {
                        popupViewFull.updateMessage(String.format(getString(R.string.processing_audio_keep_app_open), percent + "%"));
                    } else {
                        popupViewFull.updateMessage(getString(R.string.processing) + " " + percent + "%");
                    }
                    popupViewFull.updateProgressBar(percent);
                }
            }
        });

        // The thumbnail task below reports each frame through this field.
        onGetFrame = this;
        onClickImage = this;

        // Read before the thumbnail task and the countdown are built, since both use it.
        duration = VideoUtils.getVideoDuration(activity, new File(Variables.videoPath));
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                // One thumbnail per whole second: the length times 1000 gives microseconds and
                // dividing by 1,000,000 gives seconds, so 12,500 ms yields 12 frames.
                int frameCount = (int) ((duration * 1000) / 1000000);
                MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
                mediaMetadataRetriever.setDataSource(getContext(), Uri.parse(Variables.videoPath));
                for (int i = 0; i < frameCount; i++) {
                    // getFrameAtTime takes microseconds, so frame i comes from the sync frame
                    // nearest second i. It is shrunk to one timeline cell.
                    Bitmap bitmap = BitmapUtils.resizeBitmap(mediaMetadataRetriever.getFrameAtTime(i * 1000000L, MediaMetadataRetriever.OPTION_CLOSEST_SYNC), ChartletView.IMAGE_WIDTH, ChartletView.IMAGE_HEIGHT);
                    onGetFrame.OnGetFrame(bitmap);
                }
                try {
                    // release is declared to throw IOException on newer platform versions; here it
                    // is rethrown unchecked.
                    mediaMetadataRetriever.release();

                    // Once all thumbnails are in, the chartlet strip is kept at least as wide as
                    // the thumbnail strip so the two scroll together.
                    binding.navigationLineView.post(new Runnable() {
                        @Override
                        public void run() {
                            int width = binding.navigationLineView.getMeasuredWidth();
                            binding.chartletView.setMinimumWidth(width);
                        }
                    });
                } catch (IOException e) {
                    throw new RuntimeException(e);
                }
            }
        });

        // Each tick turns the player position into timeline pixels and scrolls the timeline to it.
        // The scroll is posted to the UI thread because the view must only be changed there.
        preciseCountdown = new PreciseCountdown(duration, 5) {
            @Override
            public void onTick(long timeLeft) {
                // Calls on a released or reset player throw IllegalStateException, which is caught
                // so a late tick does no harm.
                if (videoPlayer != null) {
                    try {
                        // Example: at 10 ms per pixel, position 4,230 ms gives a scroll of 423 px.
                        progress = videoPlayer.getCurrentPosition() / (duration / ((float) ChartletView.IMAGE_WIDTH * DeviceInfo.numFrame));
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                binding.timeLineBar.scrollTo(Math.round(progress), 0);
                            }
                        });
                    } catch (IllegalStateException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFinished() {
            }
        };

        // Runs on every timeline scroll, whether from the user or from the countdown. It keeps the
        // video, the music and the photo overlays in step with the point under the centre line.
        binding.timeLineBar.setOnScrollChangeListener(new View.OnScrollChangeListener() {
            @Override
            public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // Overscroll can give a negative scrollX; it is held at 0 so seeks never go before
                // the start.
                if (scrollX < 0) {
                    scrollX = 0;
                }

                // While playing, scrolls come from the countdown following the player, so only
                // scrolls made while paused seek the video. SEEK_CLOSEST needs API 26; older
                // devices use the int seek, which may land on a nearby frame.
                if (isPause) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        videoPlayer.seekTo((long) (duration / ((float) ChartletView.IMAGE_WIDTH * DeviceInfo.numFrame) * scrollX), MediaPlayer.SEEK_CLOSEST);
                    } else {
                        videoPlayer.seekTo((int) (duration / ((float) ChartletView.IMAGE_WIDTH * DeviceInfo.numFrame) * scrollX));
                    }
                }

                for (int i = binding.chartletView.getData().size()-1; i>=0; i--) {
                    for (int j = 0; j < binding.chartletView.getData().get(i).size(); j++) {
                        // The timeline point under the centre line is half the screen width plus
                        // scrollX, in the same coordinates as the block rectangles. A block counts
                        // as active when that point lies within its left and right edges, edges
                        // included.
                        if (DeviceInfo.sScreenWidth/2 + scrollX >= binding.chartletView.getData().get(i).get(j).getBackRectF().left
                                && DeviceInfo.sScreenWidth/2 + scrollX <= binding.chartletView.getData().get(i).get(j).getBackRectF().right) {
                            if (binding.chartletView.getData().get(i).get(j).getType() == ChartletBean.ChartletType.SONG) {
                                // During playback the music only starts when the centre line
                                // enters the song block. Its position then follows from the last
                                // paused seek.
                                if (!isPause) {
                                    if (audioPlayer != null && !audioPlayer.isPlaying()) {
                                        audioPlayer.start();
                                    }
                                } else {
                                    if (audioPlayer != null) {
                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                            if (audioPlayer != null) {
                                                // Music position equals seekToMusic plus the pixels
                                                // past the block's left edge times the music rate.
                                                // Example: block left at 300 px offset, scrollX 500,
                                                // 10 ms per pixel and seekToMusic 2,000 give 4,000
                                                // ms.
                                                audioPlayer.seekTo((int) (timeMusicPerPixel * (scrollX - (binding.chartletView.getData().get(i).get(j).getBackRectF().left-ScreenUtils.getScreenWidth(activity)/2)) + seekToMusic), MediaPlayer.SEEK_CLOSEST);
                                            }
                                        } else {
                                            if (audioPlayer != null) {
                                                audioPlayer.seekTo((int) (timeMusicPerPixel * (scrollX - (binding.chartletView.getData().get(i).get(j).getBackRectF().left-ScreenUtils.getScreenWidth(activity)/2)) + seekToMusic));
                                            }
                                        }
                                    }
                                }
                            } else {
                                // Overlays are matched to their block by content description,
                                // which holds the photo id as text.
                                for (int k = 0; k < binding.layoutAddView.getChildCount(); k++) {
                                    if (binding.layoutAddView.getChildAt(k).getContentDescription().toString().equals(String.valueOf(binding.chartletView.getData().get(i).get(j).getIdPhoto()))) {
                                        binding.layoutAddView.getChildAt(k).setVisibility(View.VISIBLE);
                                    }
                                }
                            }
                        } else {
                            // Outside its block, a song is paused and a photo overlay is hidden.
                            // INVISIBLE keeps the overlay's place in the layout.
                            switch (binding.chartletView.getData().get(i).get(j).getType()) {
                                case SONG:
                                    if (audioPlayer != null && audioPlayer.isPlaying()) {
                                        audioPlayer.pause();
                                    }
                                    break;
                                case IMAGE:
                                    for (int k = 0; k < binding.layoutAddView.getChildCount(); k++) {
                                        if (binding.layoutAddView.getChildAt(k).getContentDescription().toString().equals(String.valueOf(binding.chartletView.getData().get(i).get(j).getIdPhoto()))) {
                                            binding.layoutAddView.getChildAt(k).setVisibility(View.INVISIBLE);
                                        }
                                    }
                                    break;
                            }
                        }
                    }
                }
            }
        });
        // Taps and drags on timeline blocks come back to OnClickTimeLine and OnDragItemTimeline.
        binding.chartletView.setOnClickTimeline(this);
        binding.chartletView.setOnDragItemTimeline(this);

        // One progress popup is shared by every long step. It cannot be dismissed by the user, so
        // a running export is not left without feedback, and it keeps the screen on.
        popupViewFull = new PopupViewFull(activity);
        popupViewFull.setCancelable(false);
        popupViewFull.setKeepScreenOn();
    }

    /**
     * Sends touches on the preview to the double-tap gesture listener, touches on either timeline
     * strip to the pause-on-touch listener, and every button click to onClick.
     */
    private void initListener() {
        binding.layoutMax.setOnTouchListener(new View.OnTouchListener() {
            // One detector for all events keeps the first tap, so it can see the second one.
            private final GestureDetector detector = new GestureDetector(activity, new GestureListener());

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return detector.onTouchEvent(event);
            }
        });

        // A new detector is made for each event here, so only single-event callbacks such as
        // onDown fire. That is enough to pause playback when the timeline is touched.
        binding.chartletView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                return new GestureDetector(activity, new TimelineGestureListener()).onTouchEvent(event);
            }
        });
        binding.navigationLineView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                return new GestureDetector(activity, new TimelineGestureListener()).onTouchEvent(event);
            }
        });

        binding.ivPlay.setOnClickListener(this);
        binding.layoutOption1.setOnClickListener(this);
        binding.layoutOption2.setOnClickListener(this);
        binding.layoutOption3.setOnClickListener(this);
        binding.layoutOption4.setOnClickListener(this);
        binding.layoutMusicChange.setOnClickListener(this);
        binding.layoutMusicDelete.setOnClickListener(this);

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
     * Clears the selection. Every overlay loses its edit frame, no timeline block shows stretch
     * handles, both edit menus hide and the main footer comes back.
     */
    private void disableToolsImage() {
        for (int i = 0; i < binding.layoutAddView.getChildCount(); i++) {
            ViewInclude child = (ViewInclude) binding.layoutAddView.getChildAt(i);
            child.disableView(child.getrlvParent(child));
        }
        for (int i = binding.chartletView.getData().size() - 1; i >= 0; i--) {
            for (int j = 0; j < binding.chartletView.getData().get(i).size(); j++) {
                binding.chartletView.getData().get(i).get(j).setCanStretch(false);
            }
        }
        binding.layoutMenuMusic.setVisibility(View.INVISIBLE);
        binding.layoutMenuImage.setVisibility(View.INVISIBLE);
        binding.footer.setVisibility(View.VISIBLE);
        binding.chartletView.invalidate();
        // Raised elevation marks the selected overlay; setting every overlay back to 0 puts them
        // all on one level.
        if (binding.layoutAddView.getChildCount() > 0) {
            for (int i = 0; i < binding.layoutAddView.getChildCount(); i++) {
                ((ViewInclude) binding.layoutAddView.getChildAt(i)).setElevation(0);
            }
        }
    }

    /**
     * Loads the video into the player and leaves it paused at the start. It also sizes the preview
     * to the video and starts the current-time clock.
     */
    private void initVideo(SurfaceHolder holder) {
        if (videoPlayer != null) {
            videoPlayer.stop();
            videoPlayer.reset();
        }

        try {
            videoPlayer.setDataSource(Variables.videoPath);
            videoPlayer.setDisplay(holder);
            videoPlayer.prepare();
            // Calling start then pause moves the player from the prepared state into the paused
            // state, from which a later start resumes.
            videoPlayer.start();
            videoPlayer.pause();
            // At the end of the video the music stops and goes back to the song offset, and the UI
            // returns to paused, so the next play lines up.
            videoPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    if (audioPlayer != null) {
                        if (audioPlayer.isPlaying()) {
                            audioPlayer.pause();
                        }
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            if (audioPlayer != null) {
                                audioPlayer.seekTo(seekToMusic, MediaPlayer.SEEK_CLOSEST);
                            }
                        } else {
                            if (audioPlayer != null) {
                                audioPlayer.seekTo((int) seekToMusic);
                            }
                        }
                    }

                    isPause = true;
                    preciseCountdown.stop();
                    binding.ivPlay.setImageResource(R.drawable.ic_l_play);
                }
            });
        } catch (IOException e) {
            e.printStackTrace();
        }

        // One-shot listener: it removes itself, sets the preview to the video's pixel size, then
        // scales that down to fit the available area.
        binding.layoutMax.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                binding.layoutMax.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) binding.layoutPreview.getLayoutParams();
                params.width = videoPlayer.getVideoWidth();
                params.height = videoPlayer.getVideoHeight();
                binding.layoutPreview.setLayoutParams(params);

                resizeAndScalePreview();
            }
        });

        // A chronometer shows elapsed time since its base, so a base of now minus the duration
        // makes it show the total length.
        binding.chrTotalTime.setBase(SystemClock.elapsedRealtime() - videoPlayer.getDuration());
        // A single 100 ms loop updates the current-time clock. The null check stops a second loop
        // from starting, and the loop ends once onDismiss nulls the player.
        if (handler == null) {
            handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (videoPlayer != null) {
                        binding.chrCurrentTime.setBase(SystemClock.elapsedRealtime() - videoPlayer.getCurrentPosition());
                        handler.postDelayed(this, 100);
                    }
                }
            }, 100);
        }
    }

    /**
     * On the next layout pass, fits the video aspect into layoutMax and scales the preview to it,
     * then widens the centre guide lines so they look the same on screen at any scale.
     */
    private void resizeAndScalePreview() {
        binding.layoutMax.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                binding.layoutMax.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                scale = MethodHelper.resizeAndScaleLayoutPreview(
                        SizeUtils.getSizeWidth(binding.layoutMax.getWidth(), binding.layoutMax.getHeight(), videoPlayer.getVideoWidth(), videoPlayer.getVideoHeight()),
                        SizeUtils.getSizeHeight(binding.layoutMax.getWidth(), binding.layoutMax.getHeight(), videoPlayer.getVideoWidth(), videoPlayer.getVideoHeight()),
                        videoPlayer.getVideoWidth(), videoPlayer.getVideoHeight(), binding.layoutPreview);

                // The lines are drawn inside the scaled preview, so their size is divided by the
                // scale. Example: scale 0.5 gives a 4 dp line that appears 2 dp wide.
                float invertScale = 1 / scale;
                binding.viewCenterHorizontal.getLayoutParams().width = (int) (DPIUtils.dpToPx(activity, 2f) * invertScale);
                binding.viewCenterVertical.getLayoutParams().height = (int) (DPIUtils.dpToPx(activity, 2f) * invertScale);
                binding.viewCenterHorizontal.requestLayout();
                binding.viewCenterVertical.requestLayout();
            }
        });
    }

    /**
     * Replaces the preview audio player with one for Variables.musicPath, prepared at once on this
     * thread, and puts the song offset back to 0.
     */
    private void initMusic() {
        if (audioPlayer != null) {
            audioPlayer.stop();
            audioPlayer.reset();
            audioPlayer.release();
            audioPlayer = null;
        }
        try {
            audioPlayer = new MediaPlayer();
            audioPlayer.setDataSource(Variables.musicPath);
            audioPlayer.prepare();
            seekToMusic = 0;
            // When the song ends while the video is still playing, it starts again, so short songs
            // loop under the preview.
            audioPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    if (videoPlayer != null) {
                        if (videoPlayer.isPlaying()) {
                            audioPlayer.start();
                        }
                    }
                }
            });
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Mixes the song into the given video as the song block sets it. A song shorter than the video
     * is first repeated end to end. Either way a cut step follows, and then the mix through the
     * ffmpeg chain.
     */
    private void addMusic(String videoPath) {
        // The song is repeated only when the video runs more than half a second longer than it, so
        // near-equal lengths skip the concat.
        if (MetadataUtils.getDuration(videoPath) > MetadataUtils.getDuration(Variables.musicPath)+500) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // The old concat output is deleted so the existence check for concatMusic
                    // reflects only this run.
                    FileHelper.deleteFile(new File(CacheUtils.getPathMusicConcat(activity)));
                    FileHelper.createFolder(new File(CacheUtils.getPathMusicParent(activity)));

                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            popupViewFull.updateMessage(getString(R.string.processing) + " 0%");
                            popupViewFull.updateProgressBar(0);
                            ffmpegType = FfmpegConstants.concatMusic;
                            List<String> paths = new ArrayList<>();
                            // Enough copies to pass the video length. Example: a 95,000 ms video
                            // and a 30,000 ms song give 3 + 1 = 4 copies, or 120 s.
                            int count = (int) (MetadataUtils.getDuration(videoPath)/MetadataUtils.getDuration(Variables.musicPath)) + 1;
                            for (int i = 0; i < count; i++) {
                                paths.add(Variables.musicPath);
                            }
                            ffmpegHandler.executeFFmpegCmd(FFmpegUtils.concatAudio(paths, CacheUtils.getPathMusicConcat(activity)));
                        }
                    });
                }
            }).start();
        } else {
            // The song is long enough on its own, so the block's part of it is cut straight from
            // the current track.
            popupViewFull.updateMessage(String.format(getString(R.string.processing), "0%"));
            popupViewFull.updateProgressBar(0);

            if (seekToMusic < 0) {
                seekToMusic = 0;
            }
            for (int i = 0; i <= binding.chartletView.getData().size()-1; i++) {
                for (int j = 0; j < binding.chartletView.getData().get(i).size(); j++) {
                    if (binding.chartletView.getData().get(i).get(j).getType() == ChartletBean.ChartletType.SONG) {
                        int startTime = (int) (seekToMusic);
                        // Same length rule as in the concat branch: start plus the track pixel
                        // width in ms. cutMusicNotConcat then goes on to the same mix step as
                        // cutMusicAfterConcat.
                        int endTime = (int)(startTime +
                                (binding.chartletView.getData().get(i).get(j).getBackRectF().right-ScreenUtils.getScreenWidth(activity)/2
                                        - (binding.chartletView.getData().get(i).get(j).getBackRectF().left-ScreenUtils.getScreenWidth(activity)/2))*timeMusicPerPixel);

                        ffmpegType = FfmpegConstants.cutMusicNotConcat;
                        Variables.musicPathCut = CacheUtils.getPathMusicMultiName(activity);
                        String[] command = FFmpegUtils.cutAudio(Variables.musicPath, startTime*0.001f, (endTime-startTime)*0.001f, Variables.musicPathCut);
                        ffmpegHandler.executeFFmpegCmd(command);
                        break;
                    }
                }
            }
        }
    }

    /**
     * Lets the user pick a song, copies it into the cache on a worker thread, mutes the video,
     * then sends the copy to the time picker. A non-mp3 file is converted first.
     */
    private void chooseMusic() {
        pausePlayer();
        if (DialogUtils.enableShowDialogFragment(getChildFragmentManager(), DialogMusicPicker.class.getSimpleName())) {
            new DialogMusicPicker(new OnMusicPickerListener() {
                @Override
                public void onSuccessful(MusicInfo musicInfo) {
                    // The progress popup is shown before the copy so that the user waits on it.
                    popupViewFull.show();
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            // Set before the UI step posts, so the song block made later gets this
                            // title.
                            nameSong = musicInfo.getTitle();
                            FileHelper.createFolder(new File(CacheUtils.getPathMusicParent(activity)));

                            String newFilePath = CacheUtils.getPathMusicMultiName(activity, musicInfo.getFile());
                            // A failed copy ends the flow with a storage error instead of a
                            // conversion.
                            boolean isDone = FileHelper.copyFile(musicInfo.getFile(), new File(newFilePath));

                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // The original video sound is muted once a song is chosen.
                                    // Clear-all and deleting the music restore the volume to 1.
                                    videoPlayer.setVolume(0.0f, 0.0f);

                                    if (isDone) {
                                        // mp3 files go straight to the time picker. Any other
                                        // format is first re-encoded to mp3 (convertMusic).
                                        if (newFilePath.endsWith(".mp3")) {
                                            audioHandler(newFilePath);
                                        } else {
                                            popupViewFull.updateMessage(getString(R.string.processing) + " 0%");
                                            popupViewFull.updateProgressBar(0);
                                            // The converted file gets a fresh cache name, and the
                                            // convertMusic handler reads it back from
                                            // Variables.musicPathConvert.
                                            ffmpegType = FfmpegConstants.convertMusic;
                                            Variables.musicPathConvert = CacheUtils.getPathMusicMultiName(activity);
                                            String[] command = FFmpegUtils.encodeToMP3(newFilePath, Variables.musicPathConvert);
                                            ffmpegHandler.executeFFmpegCmd(command);
                                        }
                                    } else {
                                        popupViewFull.setDone(getString(R.string.error_storage));
                                    }
                                }
                            });
                        }
                    }).start();
                }

                @Override
                public void onSuccessful(ArrayList<MusicInfo> list) {
                }
            }).show(getChildFragmentManager(), DialogMusicPicker.class.getSimpleName());
        }
    }

    /**
     * Reads the frame rate from the first track list entry whose MIME type is video. A later video
     * track overwrites an earlier one, and a missing key keeps the default of 25.
     */
    private void getFrameRate() {
        MediaExtractor mediaExtractor = new MediaExtractor();
        try {
            mediaExtractor.setDataSource(Variables.videoPath);
            for (int i = 0; i < mediaExtractor.getTrackCount(); i++) {
                MediaFormat mediaFormat = mediaExtractor.getTrackFormat(i);
                String mime = mediaFormat.getString(MediaFormat.KEY_MIME);
                if (mime.startsWith("video/")) {
                    if (mediaFormat.containsKey(MediaFormat.KEY_FRAME_RATE)) {
                        frameRate = mediaFormat.getInteger(MediaFormat.KEY_FRAME_RATE);
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Released in finally so the extractor is freed even when the source cannot be opened.
            mediaExtractor.release();
        }
    }

    /**
     * Lets the user choose a part of the song, at most as long as the video. Choosing the whole
     * track uses the file as it is; any other choice is cut by ffmpeg, and the cutMusic step then
     * sets up the track.
     */
    private void audioHandler(String pathMusic) {
        popupViewFull.dismiss();

        new DialogTimePicker(1, pathMusic, (int)MetadataUtils.getDuration(Variables.videoPath), new OnVideoSelectListener() {
            @Override
            public void onSuccessful(String path, int start, int end) {
                // Counts as the whole track when it starts at 0 and ends within 100 ms of the file
                // length. Example: a 30,000 ms file picked to 29,950 ms needs no cut.
                if (start == 0 && Math.abs(end - MetadataUtils.getDuration(pathMusic)) < 100) {
                    Variables.musicPath = pathMusic;
                    timeMusicPerPixel = MetadataUtils.getDuration(Variables.musicPath)/((MetadataUtils.getDuration(Variables.musicPath)*0.001f)*ChartletView.IMAGE_WIDTH);

                    //remove old track
                    for (int i = binding.chartletView.getData().size()-1; i>=0; i--) {
                        for (int j = 0; j < binding.chartletView.getData().get(i).size(); j++) {
                            if (binding.chartletView.getData().get(i).get(j).getType() == ChartletBean.ChartletType.SONG) {
                                binding.chartletView.getData().get(i).remove(j);
                                binding.chartletView.invalidate();
                            }
                        }
                    }

                    if ((MetadataUtils.getDuration(Variables.musicPath)*0.001f) > DeviceInfo.numFrame) {
                        binding.chartletView.setChartletWidth(DeviceInfo.numFrame* ChartletView.IMAGE_WIDTH);
                    } else {
                        binding.chartletView.setChartletWidth(MetadataUtils.getDuration(Variables.musicPath)*0.001f* ChartletView.IMAGE_WIDTH);
                    }

                    ChartletBean chartletBean = new ChartletBean(nameSong);
                    binding.chartletView.addData(chartletBean, true);
                    binding.chartletView.setOnTouchLeftTimeDrag(DialogPhotoOnVideo.this);
                    binding.chartletView.setOnTimeLineDrag(DialogPhotoOnVideo.this);

                    initMusic();
                } else {
                    // The popup closed when the picker opened, so it is shown again for the cut.
                    popupViewFull.show();
                    popupViewFull.updateMessage(getString(R.string.processing) + " 0%");
                    popupViewFull.updateProgressBar(0);
                    ffmpegType = FfmpegConstants.cutMusic;
                    Variables.musicPathCut = CacheUtils.getPathMusicMultiName(activity);
                    // The cut bounds keep their fraction of a second, so a start of 1900 ms
                    // becomes 1.9.
                    String[] command = FFmpegUtils.cutAudio(pathMusic, start / 1000f, (end - start) / 1000f, Variables.musicPathCut);
                    ffmpegHandler.executeFFmpegCmd(command);
                }
            }
        }).show(getChildFragmentManager(), "DialogTimePicker");
    }

    /**
     * Acts only when the video is playing. It stops the countdown, both players and the play icon
     * together, so none of them is left running. The video player must already exist.
     */
    private void pausePlayer() {
        if (videoPlayer.isPlaying()) {
            isPause = true;
            preciseCountdown.stop();
            videoPlayer.pause();
            if (audioPlayer != null) {
                audioPlayer.pause();
            }
            binding.ivPlay.setImageResource(R.drawable.ic_l_play);
        }
    }

    /**
     * Renders one overlay alone to a PNG with the full overlay area's size, so its place in the
     * frame is kept. The last snapshot to finish builds and runs the watermark command.
     */
    private void takeScreenshot(int index) {
        // All overlays are hidden first so the capture holds only the overlay at this index. They
        // stay hidden afterwards until a timeline scroll or drag sets their visibility again.
        for (int i = 0; i < binding.layoutAddView.getChildCount(); i++) {
            binding.layoutAddView.getChildAt(i).setVisibility(View.GONE);
        }

        RelativeLayout view = (RelativeLayout) binding.layoutAddView.getChildAt(index);
        view.setVisibility(View.VISIBLE);
        // The capture happens here on the UI thread. saveVideo calls this for each index in turn,
        // so all bitmaps are taken before any worker thread saves them.
        Bitmap bitmap = BitmapUtils.getBitmapFromView(binding.layoutAddView);
        view.setVisibility(View.GONE);

        new Thread(new Runnable() {
            @Override
            public void run() {
                // Files are named by index, so each save writes over the file the same overlay had
                // last time.
                String filePathPNG = PhotoSaveHelper.savePhotoToFolder(CacheUtils.getCacheFolder(activity)+ File.separator+".photo", index + ".png", bitmap);
                // The old photo-burned video is deleted, so the addPhoto step cannot pick up a
                // stale file.
                FileHelper.deleteFile(new File(CacheUtils.getPathVideoAddPhoto(activity)));

                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ImageController.setFilePathPNG(view, filePathPNG);
                        takePhotoCount++;
                        // Example: 2 of 4 snapshots saved gives 50%.
                        float percent = (((float) takePhotoCount / (float) binding.layoutAddView.getChildCount())) * 100;
                        popupViewFull.updateMessage(getString(R.string.processing) + " " + (int)percent + "%");
                        popupViewFull.updateProgressBar((int) percent);
                        // Threads can finish in any order, so the command is built only when the
                        // count equals the number of overlays, from every overlay's PNG path.
                        if (takePhotoCount == binding.layoutAddView.getChildCount()) {
                            popupViewFull.updateMessage(String.format(getString(R.string.saving_video_keep_app_open), "0%"));
                            popupViewFull.updateProgressBar(0);

                            String waterMark = "";
                            String inputPath = "";
                            for (int i = 0; i < binding.layoutAddView.getChildCount(); i++) {
                                ViewInclude child = (ViewInclude) binding.layoutAddView.getChildAt(i);
                                inputPath += FFmpegUtils.getResourceText(ImageController.getFilePathPNG(child));
                                if (i < binding.layoutAddView.getChildCount()-1) {
                                    inputPath += " ";
                                }
                                // Each overlay's start and end are turned from ms into seconds for
                                // its enable window, for example 1,500 ms to 1.5. Windows are
                                // joined with commas and inputs with spaces, in child order, so
                                // the two lists line up.
                                waterMark += FFmpegUtils.getWaterMark(ImageController.getStartTime(child)*0.001f, ImageController.getEndTime(child)*0.001f);
                                if (i < binding.layoutAddView.getChildCount()-1) {
                                    waterMark += ",";
                                }
                            }

                            ffmpegType = FfmpegConstants.addPhoto;
                            // With no song the output is the final file; otherwise it is an
                            // intermediate file that the music steps read next.
                            String[] command = FFmpegUtils.addWaterMark(Variables.videoPath,
                                    inputPath,
                                    StringUtils.isStringNull(Variables.musicPath) ?
                                            Variables.videoPathOutputFinal : CacheUtils.getPathVideoAddPhoto(activity),
                                    waterMark, frameRate+"");
                            ffmpegHandler.executeFFmpegCmd(command);
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Picks the cheapest export: a plain copy with no photos and no music, a music mix only, or
     * photo snapshots followed by the rest of the chain.
     */
    private void saveVideo(File fileSave) {
        popupViewFull.show();
        FileHelper.createFolder(new File(FileController.getSavedLocation(activity)));

        // Set first because every branch, including the ffmpeg steps, writes to or checks this
        // path.
        Variables.videoPathOutputFinal = fileSave.getPath();
        if (binding.layoutAddView.getChildCount() == 0 && StringUtils.isStringNull(Variables.musicPath)) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    FileHelper.copyFile(new File(Variables.videoPath), new File(Variables.videoPathOutputFinal));
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            popupViewFull.dismiss();
                            // showPreview checks the copied file, so a failed copy shows the error
                            // popup.
                            showPreview();
                        }
                    });
                }
            }).start();
        } else if (binding.layoutAddView.getChildCount() == 0 && !StringUtils.isStringNull(Variables.musicPath)) {
            addMusic(Variables.videoPath);
        } else {
            popupViewFull.updateMessage(getString(R.string.processing) + " 0%");
            popupViewFull.updateProgressBar(0);
            // The counter must be zero before the snapshots begin, since the last one to finish is
            // found by comparing it with the overlay count.
            takePhotoCount = 0;
            for (int i = 0; i < binding.layoutAddView.getChildCount(); i++) {
                takeScreenshot(i);
            }
        }
    }

    /**
     * Treats a missing or empty output file as failure. On success the file is added to the media
     * index and opened in the media browser.
     */
    private void showPreview() {
        if (new File(Variables.videoPathOutputFinal).exists() && new File(Variables.videoPathOutputFinal).length() > 0) {
            popupViewFull.dismiss();
            FileHelper.scanAddedFile(activity, new File(Variables.videoPathOutputFinal));
            new DialogMediaBrowser(new File(Variables.videoPathOutputFinal)).show(getChildFragmentManager(), DialogMediaBrowser.class.getSimpleName());
        } else {
            popupViewFull.setDone(getString(R.string.error_general));
        }
    }

    /**
     * Nothing is loaded when ads are disabled, so rewardedAd stays null and saves go straight
     * through. The field is cleared first, so a shown ad is never reused while the next one loads.
     */
    private void loadRewardedAd() {
        if (AppController.enableShowAds(activity)) {
            rewardedAd = null;
            RewardedAd.load(activity, getString(R.string.ads_id_rewarded), new AdRequest.Builder().build(), new RewardedAdLoadCallback() {
                @Override
                public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                    rewardedAd = null;
                }

                @Override
                public void onAdLoaded(@NonNull RewardedAd ad) {
                    rewardedAd = ad;
                }
            });
        }
    }

    /**
     * Handles every button in the footer and in both edit menus. The photo tools act on the
     * overlay at PhotoVariable.currentPhotoIndex, which selection sets.
     */
    @Override
    public void onClick(View view) {
        // The play button skips the click animation; every other button plays it.
        if (view.getId() != R.id.iv_play) {
            AnimationHelper.setAnimationClick(view);
        }
        switch (view.getId()) {
            case R.id.iv_play:
                // Any selection is cleared before playback toggles.
                disableToolsImage();
                if (videoPlayer.isPlaying()) {
                    pausePlayer();
                } else {
                    isPause = false;
                    videoPlayer.start();
                    // The countdown is restarted with playback so the timeline follows from the
                    // current position.
                    preciseCountdown.restart();
                    binding.ivPlay.setImageResource(R.drawable.ic_l_pause);
                }
                break;
            case R.id.layout_option_1:
                chooseMusic();
                break;
            case R.id.layout_option_2:
                pausePlayer();
                PhotoOnVideoHelper.selectOnePhoto(activity, getChildFragmentManager(), binding, scale, binding.ivOption2, binding.viewCenterHorizontal, binding.viewCenterVertical, binding.layoutMenuImage, binding.layoutMenuMusic, binding.footer, onClickImage, videoPlayer.getCurrentPosition(), videoPlayer.getDuration(), firebaseRemoteConfig, this, this);
                break;
            case R.id.layout_option_3:
                pausePlayer();
                // Multi-photo picking is open to subscribers. Other users get it after the
                // buy-or-watch-ad dialog reports success.
                if (SubscriptionController.isPurchased(activity)) {
                    PhotoOnVideoHelper.selectMultiPhoto(activity, getChildFragmentManager(), binding, scale, binding.ivOption3, binding.viewCenterHorizontal, binding.viewCenterVertical, binding.layoutMenuImage, binding.layoutMenuMusic, binding.footer, videoPlayer.getCurrentPosition(), videoPlayer.getDuration(), firebaseRemoteConfig, onClickImage, this, this);
                } else {
                    if (DialogUtils.enableShowDialogFragment(getChildFragmentManager(), "DialogBuyWatchAd")) {
                        new DialogBuyWatchAd(activity, new OnAnyActionListener() {
                            @Override
                            public void onSuccessful() {
                                PhotoOnVideoHelper.selectMultiPhoto(activity, getChildFragmentManager(), binding, scale, binding.ivOption3, binding.viewCenterHorizontal, binding.viewCenterVertical, binding.layoutMenuImage, binding.layoutMenuMusic, binding.footer, videoPlayer.getCurrentPosition(), videoPlayer.getDuration(), firebaseRemoteConfig, onClickImage, DialogPhotoOnVideo.this, DialogPhotoOnVideo.this);
                            }

                            @Override
                            public void onFailure() {
                            }
                        }).show(getChildFragmentManager(), "DialogBuyWatchAd");
                    }
                }
                break;
            case R.id.layout_option_4:
                pausePlayer();
                PopupView popupView = new PopupView(activity);
                popupView.show();
                popupView.setDone(getString(R.string.confirm_clear_all), getString(R.string.cancel), getString(R.string.ok), new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        popupView.dismiss();
                        //remove chartlets
                        binding.chartletView.setFirstTimeAddSong();
                        // Each row is emptied from its end so that the indexes still to visit stay
                        // valid as items are removed.
                        for (int i = 0; i < binding.chartletView.getData().size(); i++) {
                            for (int j = binding.chartletView.getData().get(i).size()-1; j >= 0; j--) {
                                binding.chartletView.getData().get(i).remove(j);
                            }
                        }

                        //remove music
                        if (audioPlayer != null) {
                            audioPlayer.stop();
                            audioPlayer.release();
                            audioPlayer = null;
                        }

                        //remove photo
                        binding.layoutAddView.removeAllViews();
                        binding.layoutAddView.invalidate();
                        binding.chartletView.invalidate();

                        //reset variables
                        Variables.musicPath = null;
                        // With the song gone, the video's own sound is turned back on.
                        videoPlayer.setVolume(1.0f, 1.0f);
                    }
                });
                break;
            case R.id.layout_music_change:
                chooseMusic();
                break;
            case R.id.layout_music_delete:
                // Clearing the path first makes saves skip the music mix even if removing the
                // track fails partway. The video's own sound comes back.
                Variables.musicPath = null;
                videoPlayer.setVolume(1.0f, 1.0f);

                if (audioPlayer != null) {
                    audioPlayer.stop();
                    audioPlayer.reset();
                    audioPlayer.release();
                    audioPlayer = null;
                }

                //remove old track
                for (int i = binding.chartletView.getData().size()-1; i>=0; i--) {
                    for (int j = 0; j < binding.chartletView.getData().get(i).size(); j++) {
                        if (binding.chartletView.getData().get(i).get(j).getType() == ChartletBean.ChartletType.SONG) {
                            binding.chartletView.getData().get(i).remove(j);
                        }
                    }
                }
                // Removing the song block leaves no selection, so the music menu hides and the
                // footer returns.
                binding.chartletView.invalidate();
                binding.layoutMenuMusic.setVisibility(View.INVISIBLE);
                binding.footer.setVisibility(View.VISIBLE);
                break;
            case R.id.layout_image_background:
                // The tag check stops a second background dialog from opening while one is
                // showing.
                if (DialogUtils.enableShowDialogFragment(getChildFragmentManager(), "DialogSetPhotoBackground")) {
                    new DialogSetPhotoBackground((ViewInclude) binding.layoutAddView.getChildAt(PhotoVariable.currentPhotoIndex), null).show(getChildFragmentManager(), "DialogSetPhotoBackground");
                }
                break;
            case R.id.layout_image_crop:
                PhotoOnVideoHelper.crop(activity, (ViewInclude) binding.layoutAddView.getChildAt(PhotoVariable.currentPhotoIndex));
                break;
            case R.id.layout_image_eraser:
                ViewInclude imageEraser = (ViewInclude) binding.layoutAddView.getChildAt(PhotoVariable.currentPhotoIndex);
                if (DialogUtils.enableShowDialogFragment(getChildFragmentManager(), "DialogPhotoEraser")) {
                    // The erased image comes back as a file path and is loaded into the same
                    // overlay.
                    new DialogPhotoEraser(imageEraser, new OnPhotoEraserListener() {
                        @Override
                        public void onSuccessful(String filePath) {
                            PhotoOnVideoHelper.loadPhoto(activity, imageEraser, filePath, false);
                        }
                    }).show(getChildFragmentManager(), "DialogPhotoEraser");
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
                ViewInclude viewInclude = (ViewInclude) binding.layoutAddView.getChildAt(PhotoVariable.currentPhotoIndex);
                ViewHelper.changeOpacity(activity, viewInclude.getImageView(), null);
                break;
            case R.id.layout_image_flip:
                ViewInclude imageFlip = (ViewInclude) binding.layoutAddView.getChildAt(PhotoVariable.currentPhotoIndex);
                ViewHelper.flip(activity, imageFlip.getImageView(), null);
                break;
            case R.id.layout_image_duplicate:
                // Every overlay drops to elevation 0 before the copy is made, so no overlay stays
                // raised as if selected.
                for (int i = 0; i < binding.layoutAddView.getChildCount(); i++) {
                    ((ViewInclude) binding.layoutAddView.getChildAt(i)).setElevation(0);
                }
                PhotoOnVideoHelper.duplicatePhoto(activity, getChildFragmentManager(), binding, binding.viewCenterHorizontal, binding.viewCenterVertical, (ViewInclude) binding.layoutAddView.getChildAt(PhotoVariable.currentPhotoIndex), scale, this, this);
                break;
        }
    }

    /**
     * Handles the crop screen's result. On success the cropped file is decoded off the UI thread,
     * the overlay's effect is applied again if it has one, and the bitmap is put on the current
     * overlay. A crop error is shown as a message.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        if (requestCode == UCrop.REQUEST_CROP) {
            if (resultCode == Activity.RESULT_OK) {
                PopupView popupView = new PopupView(activity);
                popupView.setCancelable(false);
                popupView.show();
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        Uri resultUri = UCrop.getOutput(data);
                        ViewInclude viewInclude = (ViewInclude) binding.layoutAddView.getChildAt(PhotoVariable.currentPhotoIndex);
                        // Decoded upright from its orientation data and sized to the screen width.
                        Bitmap bitmap = BitmapUtils.createBitmapRightOrientation(resultUri.getPath(), ScreenUtils.getScreenWidth(activity));
                        // An effect value of 0 means none, so the plain bitmap is used.
                        Bitmap bitmapFinal = ImageController.getEffect(viewInclude) != 0 ?
                                BitmapEffectUtils.getBitmapEffect(activity, bitmap, ImageController.getEffect(viewInclude)) : bitmap;
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // A null bitmap from decoding or the effect shows the general
                                // error instead of blanking the overlay.
                                if (bitmapFinal != null) {
                                    popupView.dismiss();
                                    viewInclude.getImageView().setImageBitmap(bitmapFinal);
                                } else {
                                    popupView.setDone(getString(R.string.error_general));
                                }
                            }
                        });
                    }
                }).start();
            } else if (resultCode == UCrop.RESULT_ERROR) {
                Throwable cropError = UCrop.getError(data);
                if (cropError != null) {
                    PopupViewHelper.showMessage(activity, cropError.getMessage());
                } else {
                    PopupViewHelper.showMessageErrorGeneral(activity);
                }
            }
        }
        // The superclass still receives every result, including those from requests other than
        // crop.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Called once per thumbnail by the background frame task. Each call adds the bitmap to the
     * thumbnail strip and links chartlet list changes to that strip so it can reflect the blocks.
     */
    @Override
    public void OnGetFrame(Bitmap bitmap) {
        binding.navigationLineView.setImageList(bitmap);
        binding.chartletView.setOnChartletChangeListener(new ChartletView.OnChartletChangeListener() {
            @Override
            public void change(List<List<ChartletBean>> list) {
                binding.navigationLineView.notificationChartletChange(list);
            }
        });
        binding.navigationLineView.invalidate();
    }

    /**
     * For the song block, moves the music start by the same number of pixels the left edge moved
     * since the drag began, and seeks the preview audio there. For a photo block, the edge becomes
     * the photo's start time.
     */
    @Override
    public void onLeftDrag(float edgeX, ChartletBean chartletBean) {
        pausePlayer();

        if (chartletBean.getType() == ChartletBean.ChartletType.SONG) {
            // The sign picks the direction. Example: leftRectSong 100 and an edge now at 130 from
            // centre give -30, so startPoint becomes startValue + 30 and the song starts 30
            // pixels' worth later.
            if (leftRectSong - (edgeX - ScreenUtils.getScreenWidth(activity)/2) > 0) {
                startPoint = startValue - Math.abs((long)leftRectSong - (long)(edgeX - ScreenUtils.getScreenWidth(activity)/2));
            } else {
                startPoint = startValue + Math.abs((long)leftRectSong - (long)(edgeX - ScreenUtils.getScreenWidth(activity)/2));
            }
            seekToMusic = ((startPoint*(long)timeMusicPerPixel));
            binding.chartletView.setValueSeekMusic(seekToMusic);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                if (audioPlayer != null) {
                    // A negative offset seeks to 0, since the player cannot seek before the start.
                    if (seekToMusic < 0) {
                        audioPlayer.seekTo(0, MediaPlayer.SEEK_CLOSEST);
                    } else {
                        audioPlayer.seekTo(seekToMusic, MediaPlayer.SEEK_CLOSEST);
                    }
                }
            } else {
                if (audioPlayer != null) {
                    if (seekToMusic < 0) {
                        audioPlayer.seekTo(0);
                    } else {
                        audioPlayer.seekTo((int) seekToMusic);
                    }
                }
            }
        } else {
            // The edge offset from half the screen width, times the video rate, gives the start in
            // ms. Example: an edge 450 px past centre at 10 ms per pixel gives 4,500 ms.
            long startTime = (long) ((edgeX-ScreenUtils.getScreenWidth(activity)/2)*timePerPixelVideo);
            ImageController.setStartTime(binding.layoutAddView.getChildAt(PhotoVariable.currentPhotoIndex), (int) startTime);
        }
    }

    /**
     * Only photo blocks react. The right edge sets the photo's end time in ms the same way the
     * left edge sets its start; song blocks keep their length.
     */
    @Override
    public void onRightDrag(float edgeX, ChartletBean chartletBean) {
        pausePlayer();

        if (chartletBean.getType() != ChartletBean.ChartletType.SONG) {
            long endTime = (long) ((edgeX-ScreenUtils.getScreenWidth(activity)/2)*timePerPixelVideo);
            ImageController.setEndTime(binding.layoutAddView.getChildAt(PhotoVariable.currentPhotoIndex), (int) endTime);
        }
    }

    /**
     * Selects the tapped block's photo overlay and menu, or clears the selection, and scrolls the
     * timeline so the centre line sits just inside the tapped block.
     */
    @Override
    public void OnClickTimeLine(ChartletBean chartletBean, boolean isDeselect) {
        if (isDeselect) {
            disableToolsImage();
        } else {
            // A tap selects the item, both its overlay and its menu. A tap on empty space or on
            // the already selected item clears the selection.
            PhotoVariable.currentIdBean = chartletBean.getIdPhoto();

            if (binding.layoutAddView.getChildCount() > 0) {
                for (int i = 0; i < binding.layoutAddView.getChildCount(); i++) {
                    ((ViewInclude) binding.layoutAddView.getChildAt(i)).setElevation(0);
                }
            }
            for (int i = 0; i < binding.layoutAddView.getChildCount(); i++) {
                ViewInclude child = (ViewInclude) binding.layoutAddView.getChildAt(i);
                // The matched overlay gets its edit frame, becomes the current photo and is raised
                // above the others.
                if (child.getPhotoId() == chartletBean.getIdPhoto()) {
                    child.enableView(child.getrlvParent(child));
                    PhotoVariable.currentPhotoIndex = binding.layoutAddView.indexOfChild(child);
                    ViewCompat.setElevation(child, 10);
                    child.invalidate();
                }
            }

            // Playback position in pixels is compared with the block's middle in scroll
            // coordinates. Before the middle, the timeline goes to 5 px past the left edge;
            // otherwise to 5 px before the right edge. Either way the centre line lands inside the
            // block, so its overlay shows.
            if (videoPlayer.getCurrentPosition() / (duration / ((float) ChartletView.IMAGE_WIDTH * DeviceInfo.numFrame)) < (int) ((chartletBean.getBackRectF().right - chartletBean.getBackRectF().left) / 2 + chartletBean.getBackRectF().left - ScreenUtils.getScreenWidth(activity) / 2)) {
                binding.timeLineBar.scrollToPosition((int) chartletBean.getBackRectF().left - ScreenUtils.getScreenWidth(activity) / 2 + 5, 0);
            } else {
                binding.timeLineBar.scrollToPosition((int) chartletBean.getBackRectF().right - ScreenUtils.getScreenWidth(activity) / 2 - 5, 0);
            }

            // The song block opens the music menu, a photo block opens the image menu, and any
            // other type brings back the footer.
            if (chartletBean.getType() == ChartletBean.ChartletType.SONG) {
                binding.layoutMenuMusic.setVisibility(View.VISIBLE);
                binding.footer.setVisibility(View.INVISIBLE);
                binding.layoutMenuImage.setVisibility(View.INVISIBLE);
            } else if (chartletBean.getType() == ChartletBean.ChartletType.IMAGE) {
                binding.layoutMenuImage.setVisibility(View.VISIBLE);
                binding.footer.setVisibility(View.INVISIBLE);
                binding.layoutMenuMusic.setVisibility(View.INVISIBLE);
            } else {
                binding.layoutMenuMusic.setVisibility(View.INVISIBLE);
                binding.layoutMenuImage.setVisibility(View.INVISIBLE);
                binding.footer.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Tapping an overlay on the preview selects it: playback pauses, only its timeline block gets
     * stretch handles, the image menu opens, and it becomes the current photo raised above the
     * rest.
     */
    @Override
    public void onClickImage(int id, ViewInclude view) {
        pausePlayer();
        if (binding.layoutAddView.getChildCount() > 0) {
            for (int i = 0; i < binding.layoutAddView.getChildCount(); i++) {
                ((ViewInclude) binding.layoutAddView.getChildAt(i)).setElevation(0);
            }
        }
        for (int i = binding.chartletView.getData().size()-1; i>=0; i--) {
            for (int j = 0; j < binding.chartletView.getData().get(i).size(); j++) {
                // The comparison turns stretching off for every other block in the same pass.
                binding.chartletView.getData().get(i).get(j).setCanStretch(binding.chartletView.getData().get(i).get(j).getIdPhoto() == id);
            }
        }
        binding.layoutMenuImage.setVisibility(View.VISIBLE);
        binding.footer.setVisibility(View.INVISIBLE);
        binding.layoutMenuMusic.setVisibility(View.INVISIBLE);
        binding.chartletView.invalidate();
        PhotoVariable.currentPhotoIndex = binding.layoutAddView.indexOfChild(view);
        ViewCompat.setElevation(view, 10);
        view.invalidate();
    }

    /**
     * Removes the timeline blocks of a deleted photo and goes back to the footer, since nothing
     * stays selected.
     */
    @Override
    public void OnDeleteImage(int id) {
        //remove chartlets
        for (int i = binding.chartletView.getData().size()-1; i>=0; i--) {
            for (int j = 0; j < binding.chartletView.getData().get(i).size(); j++) {
                if (binding.chartletView.getData().get(i).get(j).getIdPhoto() == id) {
                    binding.chartletView.getData().get(i).remove(j);
                    binding.chartletView.invalidate();
                }
            }
        }
        binding.layoutMenuMusic.setVisibility(View.INVISIBLE);
        binding.layoutMenuImage.setVisibility(View.INVISIBLE);
        binding.footer.setVisibility(View.VISIBLE);
        binding.chartletView.invalidate();
    }

    /**
     * Starting to drag any block clears the selection, so menus and handles do not follow a block
     * while it moves.
     */
    @Override
    public void OnDragItemTimeline(ChartletBean chartletBean) {
        disableToolsImage();
    }

    @Override
    public void OnUpAfterDragTimeline(boolean isChange, ChartletBean chartletBean) {
        // A moved block takes its photo with it: the start and end are the block's edges in ms,
        // converted as the edge handlers do.
        for (int k = 0; k < binding.layoutAddView.getChildCount(); k++) {
            if (binding.layoutAddView.getChildAt(k).getContentDescription().toString().equals(String.valueOf(chartletBean.getIdPhoto()))) {
                ImageController.setStartTime(binding.layoutAddView.getChildAt(k), (int) ((chartletBean.getBackRectF().left-ScreenUtils.getScreenWidth(activity)/2)*timePerPixelVideo));
                ImageController.setEndTime(binding.layoutAddView.getChildAt(k), (int) ((chartletBean.getBackRectF().right-ScreenUtils.getScreenWidth(activity)/2)*timePerPixelVideo));
            }
        }
        // After a drag, overlay visibility is worked out again against the current scroll position
        // with the same in-block test the scroll listener uses, since no scroll event fires.
        for (int i = binding.chartletView.getData().size()-1; i>=0; i--) {
            for (int j = 0; j < binding.chartletView.getData().get(i).size(); j++) {
                if (binding.timeLineBar.getScrollX() + DeviceInfo.sScreenWidth/2 >= binding.chartletView.getData().get(i).get(j).getBackRectF().left
                        && binding.timeLineBar.getScrollX() + DeviceInfo.sScreenWidth/2 <= binding.chartletView.getData().get(i).get(j).getBackRectF().right) {
                    for (int k = 0; k < binding.layoutAddView.getChildCount(); k++) {
                        if (binding.layoutAddView.getChildAt(k).getContentDescription().toString().equals(String.valueOf(binding.chartletView.getData().get(i).get(j).getIdPhoto()))) {
                            binding.layoutAddView.getChildAt(k).setVisibility(View.VISIBLE);
                        }
                    }
                } else {
                    for (int k = 0; k < binding.layoutAddView.getChildCount(); k++) {
                        if (binding.layoutAddView.getChildAt(k).getContentDescription().toString().equals(String.valueOf(binding.chartletView.getData().get(i).get(j).getIdPhoto()))) {
                            binding.layoutAddView.getChildAt(k).setVisibility(View.INVISIBLE);
                        }
                    }
                }
            }
        }
    }

    /**
     * Records the baseline for the left-edge drag that follows: the edge's offset from centre and
     * the song start at that moment.
     */
    @Override
    public void OnTouchLeftTimeDrag(int left) {
        leftRectSong = left - ScreenUtils.getScreenWidth(activity)/2;
        startValue = startPoint;
    }

    /**
     * The player may not exist yet if the surface was never made, so it is checked before pausing.
     */
    @Override
    public void onPause() {
        if (videoPlayer != null) {
            pausePlayer();
        }
        super.onPause();
    }

    /**
     * Clears the keep-screen-on flag that onCreateDialog set.
     */
    @Override
    public void onDestroy() {
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onDestroy();
    }

    /**
     * Stops the countdown and frees both players. Nulling the video player also ends the
     * current-time loop, which checks it before posting again.
     */
    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        preciseCountdown.stop();
        if (videoPlayer != null) {
            videoPlayer.stop();
            videoPlayer.reset();
            videoPlayer.release();
            videoPlayer = null;
        }
        if (audioPlayer != null) {
            audioPlayer.stop();
            audioPlayer.reset();
            audioPlayer.release();
            audioPlayer = null;
        }
        super.onDismiss(dialog);
    }

    /**
     * Pauses playback as soon as either timeline strip is touched.
     */
    private class TimelineGestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onDown(MotionEvent event) {
            pausePlayer();
            // The default onDown returns false, so the touch is not consumed and the timeline view
            // still gets the rest of it for scrolling and dragging.
            return super.onDown(event);
        }
    }

    /**
     * Handles touches on the preview area: a double tap skips, and a touch down clears the
     * selection.
     */
    private class GestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onDoubleTap(MotionEvent event) {
            // Skipping is a user setting; when it is off, a double tap does nothing.
            if (GestureController.isDoubleTap(activity)) {
                int screenWidth = ScreenUtils.getScreenWidth(activity);
                // The skip length is kept in seconds and turned into ms. Example: 10 becomes
                // 10,000.
                int skipPeriod = GestureController.getSkipPeriodLength(activity) * 1000;
                int x = (int) event.getX();
                int center = screenWidth / 2;
                // left half skips backward, right half skips forward
                if (x < center) {
                    // The position is held at 0. The audio is sent to the same ms value as the
                    // video, not to the song offset.
                    int position = videoPlayer.getCurrentPosition() - skipPeriod;
                    if (position < 0) {
                        position = 0;
                    }
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        videoPlayer.seekTo((long) position, MediaPlayer.SEEK_CLOSEST);
                        if (audioPlayer != null) {
                            audioPlayer.seekTo((long) position, MediaPlayer.SEEK_CLOSEST);
                        }
                    } else {
                        videoPlayer.seekTo(position);
                        if (audioPlayer != null) {
                            audioPlayer.seekTo(position);
                        }
                    }
                } else if ((int) event.getX() > center) {
                    int position = videoPlayer.getCurrentPosition() + skipPeriod;
                    // The position is held at the video's end. Example: at 55,000 ms of a 60,000
                    // ms video, a 10,000 ms skip lands at 60,000.
                    if (position > videoPlayer.getDuration()) {
                        position = videoPlayer.getDuration();
                    }
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        videoPlayer.seekTo((long) position, MediaPlayer.SEEK_CLOSEST);
                        if (audioPlayer != null) {
                            audioPlayer.seekTo((long) position, MediaPlayer.SEEK_CLOSEST);
                        }
                    } else {
                        videoPlayer.seekTo(position);
                        if (audioPlayer != null) {
                            audioPlayer.seekTo(position);
                        }
                    }
                }
            }
            // A double tap exactly on the centre pixel matches neither branch, so nothing moves.
            return super.onDoubleTap(event);
        }

        @Override
        public boolean onDown(MotionEvent event) {
            // Touching the preview area deselects all overlays. The touch is taken, so the rest
            // of it (the tap's up) comes to the detector too.
            disableToolsImage();
            return true;
        }
    }
}
