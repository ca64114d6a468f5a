/*
 * Builds a full-screen editor that places GIF overlays and an optional music track on a chosen
 * video, previews them, and exports the result with FFmpeg. A video MediaPlayer drives a scrolling
 * timeline whose blocks, in the chartlet view, map pixel offsets to milliseconds and decide when
 * each GIF view is shown and when the audio MediaPlayer plays. Export is a chain of FFmpeg runs:
 * one handler callback reads the ffmpegType field to learn which step just finished and starts the
 * next one, burning in at most five GIFs per pass and then cutting, looping and mixing the music.
 * Paths and counters are shared through static fields of Variables and PhotoVariable and through
 * cache paths from CacheUtils, so each step relies on the step before it having set them.
 */
package com.drasazo.photoonvideo.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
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
import com.drasazo.photoonvideo.callback.OnTimeLineDrag;
import com.drasazo.photoonvideo.callback.OnTouchLeftTimeDrag;
import com.drasazo.photoonvideo.callback.OnVideoSelectListener;
import com.drasazo.photoonvideo.constant.FfmpegConstants;
import com.drasazo.photoonvideo.controller.GestureController;
import com.drasazo.photoonvideo.controller.ImageController;
import com.drasazo.photoonvideo.databinding.DialogGifOnVideoBinding;
import com.drasazo.photoonvideo.executor.BackgroundExecutor;
import com.drasazo.photoonvideo.handler.FFmpegHandler;
import com.drasazo.photoonvideo.helper.GIFOnVideoHelper;
import com.drasazo.photoonvideo.helper.MethodHelper;
import com.drasazo.photoonvideo.helper.PreciseCountdown;
import com.drasazo.photoonvideo.helper.RotateRectangleBounds;
import com.drasazo.photoonvideo.helper.SubscriptionHelper;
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
import com.valdelix.callback.picker.OnPhotoPickerListener;
import com.valdelix.controller.AppController;
import com.valdelix.controller.FileController;
import com.valdelix.dialog.DialogConfirmSaveFile;
import com.valdelix.dialog.browser.DialogMediaBrowser;
import com.valdelix.dialog.picker.DialogMusicPicker;
import com.valdelix.dialog.picker.DialogPhotoPicker;
import com.valdelix.helper.AnimationHelper;
import com.valdelix.helper.FileHelper;
import com.valdelix.helper.PopupViewHelper;
import com.valdelix.helper.ThemeHelper;
import com.valdelix.helper.view.HeaderViewHelper;
import com.valdelix.model.MediaInfo;
import com.valdelix.model.picker.MusicInfo;
import com.valdelix.subscription.controller.SubscriptionController;
import com.valdelix.util.BitmapUtils;
import com.valdelix.util.DPIUtils;
import com.valdelix.util.DialogUtils;
import com.valdelix.util.MetadataUtils;
import com.valdelix.util.NetworkUtils;
import com.valdelix.util.ScreenUtils;
import com.valdelix.util.StringUtils;
import com.valdelix.util.VideoUtils;
import com.valdelix.view.popup.PopupView;
import com.valdelix.view.popup.PopupViewFull;
import com.giphy.sdk.core.models.Media;
import com.giphy.sdk.ui.GPHContentType;
import com.giphy.sdk.ui.views.GiphyDialogFragment;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

// Dialog thêm ảnh GIF vào video
public class DialogGIFOnVideo extends DialogFragment implements OnTouchLeftTimeDrag,
        OnTimeLineDrag, OnClickTimeline, OnDragItemTimeline, OnGetFrame, ViewInclude.OnClickImage, View.OnClickListener, OnDeleteImage {

    /**
     * Host activity used for dialogs, resources, screen size and UI-thread posts; set once in the
     * constructor.
     */
    private final MainActivity activity;
    /**
     * Told onSuccessful only when the user asks to watch an ad before saving but no rewarded ad is
     * loaded, right after that save starts.
     */
    private final OnAnyActionListener onAnyActionListener;
    private DialogGifOnVideoBinding binding;
    /**
     * The dialog built in onCreateDialog; onDestroy uses it again to clear the keep-screen-on
     * flag.
     */
    private Dialog dialog;

    private FFmpegHandler ffmpegHandler;    // Thực thi các lệnh FFmpeg
    /**
     * Full-screen progress popup shared by every export and music step; each FFmpeg step either
     * updates it, dismisses it or turns it into an error message with setDone.
     */
    private PopupViewFull popupViewFull;
    /**
     * Tells the FFmpeg finish handler which step just ran, so it must be set before each
     * executeFFmpegCmd call: the same handler serves the convert, cut, concat, GIF and mix
     * commands.
     */
    private int ffmpegType;
    /**
     * Ticks while the video plays and scrolls the timeline to the player position; it is stopped
     * on pause, on video completion and on dismiss, and restarted on play.
     */
    private PreciseCountdown preciseCountdown;
    /**
     * The video player is created in the surface callback and the audio player once per song in
     * initMusic; onDismiss releases both.
     */
    private MediaPlayer videoPlayer, audioPlayer;
    /**
     * duration is the video length in milliseconds as used by the thumbnail count and the pixel
     * maths; startPoint is the song block's left-edge offset in pixels, built up across left-edge
     * drags.
     */
    private long duration, startPoint;
    /**
     * progress is the timeline scroll position in pixels for the current playback time;
     * percentVideo is the overall export percent across all GIF passes.
     */
    private float progress, percentVideo;
    /**
     * Offset in milliseconds into the song file where playback and the cut start; it can go
     * negative while dragging and is clamped to 0 only where it is used.
     */
    private long seekToMusic;
    /**
     * Value of startPoint when the current left-edge drag began, so each drag adds its movement to
     * the old start rather than to a running total.
     */
    private long startValue;
    /**
     * Milliseconds per timeline pixel for the video and for the song. The song value works out to
     * 1000 / IMAGE_WIDTH, because the song duration cancels out, so one thumbnail width stands for
     * one second of music.
     */
    private float timePerPixelVideo, timeMusicPerPixel;
    /**
     * Scale factor returned by MethodHelper when fitting the preview layout; passed to
     * GIFOnVideoHelper when a GIF is added and used to size the centre guide lines.
     */
    private float scale;
    /**
     * Title of the picked song; it becomes the label of the song block on the timeline.
     */
    private String nameSong;
    /**
     * Song block's left edge in pixels from the timeline start, captured when a left-edge drag
     * begins.
     */
    private int leftRectSong;
    /**
     * Drives the current-time chronometer every 100 ms; it is created once, on the first initVideo
     * call.
     */
    private Handler handler;
    /**
     * 1-based number of the GIF pass in progress; saveVideo resets it to 1 and the addGif finish
     * branch counts it up.
     */
    private int indexRen = 1;
    private int numberRen;  // Số lần sẽ render video

    private int frameRate = 25; // Được dùng trong lệnh addGifVideo -> Tốc độ khung hình của video
    /**
     * True while the video is paused. The scroll listener seeks the players only when this is
     * true; while playing, the scroll comes from the countdown and leaves the player alone.
     */
    private boolean isPause = true;
    /**
     * Pieces of one FFmpeg GIF pass: the per-GIF filter chains, the overlay chains and the GIF
     * input arguments, joined by ";" or a space. genVideo empties all three at the start of each
     * pass.
     */
    private String filterComplex = "", filterOverlay = "", srcGif = "";
    /**
     * Loaded rewarded ad, or null while none is ready; loadRewardedAd clears it before each new
     * load.
     */
    private RewardedAd rewardedAd;

    /**
     * Receiver of the extracted timeline thumbnails; initData sets it to this dialog before the
     * background extraction starts.
     */
    private OnGetFrame onGetFrame;

    /**
     * Takes the host activity and a listener; the view binding and the players are built later, in
     * onCreateDialog and in the surface callback.
     */
    public DialogGIFOnVideo(MainActivity activity, OnAnyActionListener onAnyActionListener) {
        this.activity = activity;
        this.onAnyActionListener = onAnyActionListener;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // DialogUtils supplies the dialog; the screen is kept on while it is open, and onDestroy
        // clears that flag.
        dialog = DialogUtils.getNewDialog(activity);
        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // The binding is inflated with the dialog's own inflater and set as the content view
        // before any init step reads its views.
        binding = DialogGifOnVideoBinding.inflate(dialog.getLayoutInflater());
        dialog.setContentView(binding.getRoot());
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Back is handled on key up only and routed to the header's left button, so it
                // shows the same leave confirmation as tapping the arrow; returning true on that
                // event consumes the key.
                if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_UP)) {
                    binding.header.findViewById(R.id.iv_left).performClick();
                    return true;
                }
                return false;
            }
        });
        dialog.show();

        // Shared state in Variables is reset before any init step reads the paths kept there.
        Variables.reset();

        // Order matters: initData builds the players, the FFmpeg handler and the countdown that
        // the click handlers set up by initListener later use.
        initUI();
        initTheme();
        initData();
        initListener();
        // Nạp và hiển thị quảng cáo banner
        AdmobAds.loadAdmobBanner(activity, binding.layoutAd, getString(R.string.ads_id_banner_GIF_on_video), new OnAnyActionListener() {
            @Override
            public void onSuccessful() {
                // After the banner loads, the preview is fitted again to the current size of
                // layoutMax.
                resizeAndScalePreview();
            }

            @Override
            public void onFailure() {
            }
        });

        // Nạp quảng cáo có thưởng
        loadRewardedAd();

        return dialog;
    }

    /**
     * Sets up the header and the timeline view heights. The header's left arrow asks for
     * confirmation and then dismisses, which runs onDismiss and releases both players; the done
     * button pauses, ends GIF editing and opens the save dialog.
     */
    private void initUI() {
        // Thiết lập header
        HeaderViewHelper.setup(activity, binding.header, R.drawable.ic_arrow_left, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnimationHelper.setAnimationClick(v);
                PopupView popupView = new PopupView(activity);
                popupView.show();
                popupView.setDone(getString(R.string.confirm_leave_this_screen), getString(R.string.cancel),
                        getString(R.string.ok), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                popupView.dismiss();
                                dismiss();
                            }
                        });
            }
        }, R.drawable.ic_done, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnimationHelper.setAnimationClick(v);
                pausePlayer();
                disableToolsImage();

                // Hiển thị dialog để xác nhận việc xuất file và lưu file
                if (DialogUtils.enableShowDialogFragment(getChildFragmentManager(), DialogConfirmSaveFile.class.getSimpleName()))
                    new DialogConfirmSaveFile(false, "mp4", true, new OnConfirmSaveFileListener() {
                        @Override
                        public void onSaveFile(File outputFile) {
                            saveVideo(outputFile);
                        }

                        @Override
                        public void onWhatAnAdAndSaveFile(File outputFile) {
                            // With an ad loaded, saving waits for the reward callback and a fresh
                            // ad is loaded afterwards; without one the save runs at once and the
                            // caller's listener is told.
                            if (rewardedAd != null) {
                                rewardedAd.show(activity, new OnUserEarnedRewardListener() {
                                    @Override
                                    public void onUserEarnedReward(@NonNull RewardItem rewardItem) {
                                        saveVideo(outputFile);
                                        loadRewardedAd();
                                    }
                                });
                            } else {
                                saveVideo(outputFile);
                                onAnyActionListener.onSuccessful();
                            }
                        }

                        @Override
                        public void onRemoveAds() {
                            // When the subscription dialog closes after a completed purchase, the
                            // banner views are removed and the preview is fitted to the space they
                            // left.
                            DialogSubscription dialogSubscription = new DialogSubscription(activity, new OnAnyScreenActionListener() {
                                @Override
                                public void onDismiss() {
                                    if (SubscriptionController.isPurchased(activity)) {
                                        binding.layoutAd.removeAllViews();  // Xóa banner ads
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
        }, getString(R.string.menu_2));

        // Thiết lập chiều cao khối timeline theo chiều cao màn hình
        binding.chartletView.post(new Runnable() {
            @Override
            public void run() {
                // The timeline block area is one fifth of the screen height; for example, a 2400
                // px tall screen gives 480 px.
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) binding.chartletView.getLayoutParams();
                params.height = ScreenUtils.getScreenHeight(activity) / 5;
                binding.rlvTimeline.updateViewLayout(binding.chartletView, params);
            }
        });
        // Đặt chiều cao view chứa các khung hình trong timeline
        binding.navigationLineView.post(new Runnable() {
            @Override
            public void run() {
                // The thumbnail strip is exactly one thumbnail tall, matching the bitmaps made by
                // the frame extraction.
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) binding.navigationLineView.getLayoutParams();
                params.height = ChartletView.IMAGE_HEIGHT;
                binding.rlvTimeline.updateViewLayout(binding.navigationLineView, params);
            }
        });
    }

    /**
     * Colours the views from the app theme; no editor state is touched.
     */
    private void initTheme() {
        ThemeHelper.setBackground(activity, binding.layoutParent);
        ThemeHelper.setBackgroundFooter(activity, binding.footer);
        binding.viewCenterHorizontal.setBackgroundColor(AppController.getAppMainColor(activity));
        binding.viewCenterVertical.setBackgroundColor(AppController.getAppMainColor(activity));
        ThemeHelper.setImageViewBlack(activity, binding.ivPlay);
        ThemeHelper.setTextViewBlack(activity, binding.chrCurrentTime);
        ThemeHelper.setTextViewBlack(activity, binding.chrTotalTime);
        ThemeHelper.setImageViewColor(activity, binding.ivOption1);
        ThemeHelper.setImageViewColor(activity, binding.ivOption2);
        ThemeHelper.setImageViewColor(activity, binding.ivOption3);
        ThemeHelper.setImageViewColor(activity, binding.ivOption4);
        ThemeHelper.setImageViewBlack(activity, binding.ivMusicChange);
        ThemeHelper.setImageViewBlack(activity, binding.ivMusicDelete);
        ThemeHelper.setTextViewBlack(activity, binding.tvOption1);
        ThemeHelper.setTextViewBlack(activity, binding.tvOption2);
        ThemeHelper.setTextViewBlack(activity, binding.tvOption3);
        ThemeHelper.setTextViewBlack(activity, binding.tvOption4);
        ThemeHelper.setTextViewBlack(activity, binding.tvMusicChange);
        ThemeHelper.setTextViewBlack(activity, binding.tvMusicDelete);
    }

    /**
     * Sets up everything that depends on the source video: frame rate, pixel-to-time ratio, the
     * player on the preview surface, the FFmpeg message handler, thumbnail extraction, the
     * playback countdown and the scroll listener that keeps the players and GIF visibility in step
     * with the timeline.
     */
    private void initData() {
        // Hàm tính toán số khung hình thực của video
        getFrameRate();

        // The timeline is IMAGE_WIDTH * numFrame pixels for the whole video. For example, a 60000
        // ms video with 100 px thumbnails and 10 frames gives 60 ms per pixel; setTimeForGif and
        // the GIF edge drags turn pixels into GIF times with this value.
        timePerPixelVideo = MetadataUtils.getDuration(Variables.videoPath) / ((float) ChartletView.IMAGE_WIDTH * DeviceInfo.numFrame);


        // The first surface creates the video player; when the surface is created again, the
        // existing player only gets the new display, so its position and state are kept.
        binding.surfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(@NonNull SurfaceHolder holder) {
                if (videoPlayer == null) {
                    // Khởi tạo MediaPlayer mới dùng để play video trong timeline
                    videoPlayer = new MediaPlayer();
                    initVideo(holder);
                } else {
                    // Gắn lại surface mới cho player hiện có
                    videoPlayer.setDisplay(holder);
                }
            }

            @Override
            public void surfaceChanged(@NonNull SurfaceHolder holder, int format, int width, int height) {

            }

            @Override
            public void surfaceDestroyed(@NonNull SurfaceHolder holder) {

            }
        });

        // One handler receives progress and finish messages for every FFmpeg command; the
        // no-argument Handler binds to the current thread's looper, here the UI thread, so the
        // branches can touch views.
        ffmpegHandler = new FFmpegHandler(new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // FFmpeg chạy xong
                if (msg.what == FFmpegHandler.MSG_FINISH) {
                    // Finish dispatch: each branch checks that the expected output exists and is
                    // non-empty, shows an error on the popup if not, and on success starts the
                    // next step of the chain.
                    switch (ffmpegType) {
                        case FfmpegConstants.convertMusic:
                            // Kiểm tra tệp sau khi chuyển sang MP3
                            if (!new File(Variables.musicPathConvert).exists() || new File(Variables.musicPathConvert).length() == 0) {
                                popupViewFull.setDone(getString(R.string.file_not_supported));
                            } else {
                                popupViewFull.dismiss();
                                audioHandler(Variables.musicPathConvert);    // Chỉnh sửa audio
                            }
                            break;
                        case FfmpegConstants.cutMusic:
                            // Kiểm tra tệp sau khi cắt nhạc
                            if (!new File(Variables.musicPathCut).exists() || new File(Variables.musicPathCut).length() == 0) {
                                popupViewFull.setDone(getString(R.string.error_general));
                            } else {
                                // A non-empty cut becomes the current song: the old song block is
                                // removed, a new block as wide as the song (capped at the timeline
                                // length) is added, and a fresh audio player is built on the cut
                                // file.
                                popupViewFull.dismiss();
                                // Cập nhật musicPath sau khi cắt
                                Variables.musicPath = Variables.musicPathCut;

                                //Thiết lập lại tỷ lệ thời gian cho nhạc
                                timeMusicPerPixel = (MetadataUtils.getDuration(Variables.musicPath)) /
                                        (MetadataUtils.getDuration(Variables.musicPath) * 0.001F
                                                * ChartletView.IMAGE_WIDTH);

                                // Xóa dữ liệu nhạc cũ nếu có
                                for (int i = binding.chartletView.getData().size() - 1; i >= 0; i--) {
                                    // Only SONG blocks are removed; GIF blocks stay where they
                                    // are.
                                    for (int j = 0; j < binding.chartletView.getData().get(i).size(); j++) {
                                        if (binding.chartletView.getData().get(i).get(j).getType() == ChartletBean.ChartletType.SONG) {
                                            binding.chartletView.getData().get(i).remove(j);
                                            binding.chartletView.invalidate();
                                        }
                                    }
                                }

                                // Thiết lập chiều rộng
                                if ((float) MetadataUtils.getDuration(Variables.musicPath) * 0.001F > DeviceInfo.numFrame) {
                                    // The song block width is the song length in seconds times one
                                    // thumbnail width, capped at numFrame thumbnails. For example,
                                    // with numFrame 20 an 8.5 s song gets 8.5 * IMAGE_WIDTH pixels
                                    // and a 30 s song gets 20 * IMAGE_WIDTH.
                                    binding.chartletView.setChartletWidth(DeviceInfo.numFrame * ChartletView.IMAGE_WIDTH);
                                } else {
                                    binding.chartletView.setChartletWidth((float) MetadataUtils.getDuration(Variables.musicPath) * 0.001F * ChartletView.IMAGE_WIDTH);
                                }

                                ChartletBean chartletBean = new ChartletBean(nameSong);
                                binding.chartletView.addData(chartletBean, true);

                                // The left-edge and drag callbacks are attached once a song block
                                // exists, so dragging the block's left edge moves the song start
                                // through onLeftDrag.
                                binding.chartletView.setOnTouchLeftTimeDrag(DialogGIFOnVideo.this);
                                binding.chartletView.setOnTimeLineDrag(DialogGIFOnVideo.this);

                                // initMusic releases any previous audio player and resets
                                // seekToMusic to 0 for the new song.
                                initMusic();
                            }
                            break;
                        case FfmpegConstants.concatMusic:
                            // Kiểm tra tệp sau khi nối nhạc
                            if (!new File(CacheUtils.getPathMusicConcat(activity)).exists() || new File(CacheUtils.getPathMusicConcat(activity)).length() == 0) {
                                popupViewFull.setDone(getString(R.string.error_general));
                            } else {
                                popupViewFull.updateMessage(String.format(getString(R.string.processing), "0%"));
                                popupViewFull.updateProgressBar(0);
                                // Tính lần cắt, bắt đầu cắt
                                if (seekToMusic < 0) {
                                    // A negative start left by left-edge dragging is treated as
                                    // the beginning of the song.
                                    seekToMusic = 0;
                                }
                                // Có khối audio cắt rồi render âm thanh mới
                                for (int i = 0; i <= binding.chartletView.getData().size() - 1; i++) {
                                    for (int j = 0; j < binding.chartletView.getData().get(i).size(); j++) {
                                        if (binding.chartletView.getData().get(i).get(j).getType() == ChartletBean.ChartletType.SONG) {
                                            // The cut length is the block width in pixels times
                                            // timeMusicPerPixel, since the half-screen offsets
                                            // cancel. For example, a block 300 px wide at 10 ms
                                            // per pixel with seekToMusic 2000 cuts from 2.0 s for
                                            // 3.0 s.
                                            int start = (int) seekToMusic;
                                            int end = (int) ((binding.chartletView.getData().get(i).get(j).getBackRectF().right - ScreenUtils.getScreenWidth(activity) / 2
                                                    - (binding.chartletView.getData().get(i).get(j).getBackRectF().left - ScreenUtils.getScreenWidth(activity) / 2)) * timeMusicPerPixel + start);
                                            // The looped file is cut next, and that cut finishes
                                            // in the shared cut branch that mixes the song into
                                            // the video.
                                            ffmpegType = FfmpegConstants.cutMusicAfterConcat;
                                            Variables.musicPathCut = CacheUtils.getPathMusicMultiName(activity);

                                            String[] commandCut = FFmpegUtils.cutAudio(CacheUtils.getPathMusicConcat(activity), start * 0.001F, (end - start) * 0.001F, Variables.musicPathCut);
                                            ffmpegHandler.executeFFmpegCmd(commandCut);
                                            break;
                                        }
                                    }
                                }
                            }
                            break;
                        case FfmpegConstants.addMusic:
                            // Mixing is the last step; showPreview checks the output and opens it.
                            showPreview();
                            break;
                        case FfmpegConstants.addGif:
                            // Thêm GIF theo từng lượt, mỗi lượt tối đa 5 GIF
                            indexRen++;
                            if (indexRen < numberRen) {
                                genVideo(CacheUtils.getPathVideoAddGif(activity, indexRen - 1),
                                        CacheUtils.getPathVideoAddGif(activity, indexRen),
                                        (indexRen - 1) * 5, indexRen * 5);
                            } else if (indexRen == numberRen) {
                                genVideo(CacheUtils.getPathVideoAddGif(activity, indexRen - 1),
                                        StringUtils.isStringNull(Variables.musicPath) ? Variables.videoPathOutputFinal : CacheUtils.getPathVideoAddGif(activity, indexRen),
                                        (indexRen - 1) * 5, binding.layoutAddView.getChildCount());
                            } else if (indexRen > numberRen) {
                                if (StringUtils.isStringNull(Variables.musicPath)) {
                                    showPreview();
                                } else {
                                    addMusic(CacheUtils.getPathVideoAddGif(activity, indexRen - 1));
                                }
                            }
                            break;
                        case FfmpegConstants.cutMusicAfterConcat:
                        case FfmpegConstants.cutMusicNotConcat:
                            // Kiểm tra tệp sau khi cắt nhạc
                            if (!new File(Variables.musicPathCut).exists() || new File(Variables.musicPathCut).length() == 0) {
                                popupViewFull.setDone(getString(R.string.error_general));
                            } else {
                                popupViewFull.updateMessage(String.format(getString(R.string.processing_audio_keep_app_open), "0%"));
                                popupViewFull.updateProgressBar(0);
                                // Both cut branches join here; with a non-empty cut, the song
                                // block's left edge gives the time in the video where the song
                                // starts.
                                for (int i = 0; i <= binding.chartletView.getData().size() - 1; i++) {
                                    for (int j = 0; j < binding.chartletView.getData().get(i).size(); j++) {
                                        // The start time is the block's left edge in pixels times
                                        // timeMusicPerPixel, in milliseconds. For example, 72500
                                        // ms gives second 12.5, minute 1 and hour 0; second keeps
                                        // its fraction while minute and hour are whole numbers.
                                        if (binding.chartletView.getData().get(i).get(j).getType() == ChartletBean.ChartletType.SONG) {
                                            // Tính thời điểm bắt đầu chèn nhạc
                                            float second = (((binding.chartletView.getData().get(i).get(j).getBackRectF().left - ScreenUtils.getScreenWidth(activity) / 2)
                                                    * timeMusicPerPixel) * 0.001F) % 60;
                                            int minute = (int) (((binding.chartletView.getData().get(i).get(j).getBackRectF().left - ScreenUtils.getScreenWidth(activity) / 2)
                                                    * timeMusicPerPixel) / (60 * 1000F) % 60);
                                            int hour = (int) (((binding.chartletView.getData().get(i).get(j).getBackRectF().left - ScreenUtils.getScreenWidth(activity) / 2)
                                                    * timeMusicPerPixel) / (60 * 60 * 1000F) % 24);

                                            // Bắt đầu ghép nhạc vào video
                                            ffmpegType = FfmpegConstants.addMusic;

                                            String[] commandCombine;

                                            // Seconds below 10 get a leading "0" so the field
                                            // keeps two digits: 65 s gives about "00:01:05.0" and
                                            // 72.5 s about "00:01:12.5", float rounding aside.
                                            if (second >= 10) {
                                                // The mix input is the last GIF pass output when
                                                // GIFs exist (indexRen - 1 equals numberRen once the
                                                // chain has ended) or the untouched source video
                                                // when there are none.
                                                commandCombine = FFmpegUtils.addSongSpecific(
                                                        binding.layoutAddView.getChildCount() > 0 ? CacheUtils.getPathVideoAddGif(activity, indexRen - 1) : Variables.videoPath,
                                                        Variables.musicPathCut,
                                                        String.format(Locale.US, "%02d:%02d:", hour, minute) + second,
                                                        Variables.videoPathOutputFinal);
                                            } else {
                                                commandCombine = FFmpegUtils.addSongSpecific(
                                                        binding.layoutAddView.getChildCount() > 0 ? CacheUtils.getPathVideoAddGif(activity, indexRen - 1) : Variables.videoPath,
                                                        Variables.musicPathCut,
                                                        String.format(Locale.US, "%02d:%02d:0", hour, minute) + second,
                                                        Variables.videoPathOutputFinal);
                                            }

                                            ffmpegHandler.executeFFmpegCmd(commandCombine);
                                            break;
                                        }
                                    }
                                }
                            }
                            break;
                    }
                } else if (msg.what == FFmpegHandler.MSG_PROGRESS) {
                    // Cập nhật tiến trình
                    int percent = msg.arg1;
                    // During GIF passes each pass owns an equal share of 100%. For example, with
                    // numberRen 3 and indexRen 2, a pass at 50% shows 33.3 + 16.7 = 50%.
                    if (ffmpegType == FfmpegConstants.addGif) {
                        percentVideo = (int) ((100.0f / numberRen) * (indexRen - 1) + (100.0f / numberRen) / 100.0f * percent);
                        popupViewFull.updateMessage(String.format(getString(R.string.saving_video_keep_app_open), (int) percentVideo + "%"));
                        popupViewFull.updateProgressBar((int) percentVideo);
                    } else if (ffmpegType == FfmpegConstants.addMusic) {
                        popupViewFull.updateMessage(String.format(getString(R.string.processing_audio_keep_app_open), percent + "%"));
                        popupViewFull.updateProgressBar(percent);
                    } else {
                        // Other steps show FFmpeg's percent for that one command only.
                        popupViewFull.updateMessage(getString(R.string.processing) + " " + percent + "%");
                        popupViewFull.updateProgressBar(percent);
                    }
                }
            }
        });

        // Khởi tạo
        onGetFrame = DialogGIFOnVideo.this;

        // Length in milliseconds used by the thumbnail count, the countdown and the scroll-to-seek
        // maths.
        duration = VideoUtils.getVideoDuration(activity, new File(Variables.videoPath));

        // Trích xuất mỗi giây một khung hình cho thanh thời gian
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            @Override
            public void execute() {
                // duration * 1000 / 1_000_000 is whole seconds, so a 12.7 s video yields 12
                // thumbnails taken at 0 s through 11 s, and a video under one second yields none.
                int frameCount = (int) ((duration * 1000) / 1_000_000);
                final MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                retriever.setDataSource(getContext(), Uri.parse(Variables.videoPath));
                for (int i = 0; i < frameCount; i = i + 1) {
                    // The time is in microseconds; OPTION_CLOSEST_SYNC returns the sync frame
                    // nearest each whole second rather than an exact frame.
                    Bitmap bitmap = retriever.getFrameAtTime((long) i * 1000000, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
                    Bitmap thumbnail = BitmapUtils.resizeBitmap(bitmap, ChartletView.IMAGE_WIDTH, ChartletView.IMAGE_HEIGHT);
                    // Called on the background executor's thread, once per second of video, in
                    // order.
                    onGetFrame.OnGetFrame(thumbnail);
                }
                try {
                    retriever.release();
                    // Once all thumbnails are in, the timeline's minimum width is set again from
                    // the strip's measured width.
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

        // The same width sync runs at start-up, before any thumbnail has arrived.
        binding.navigationLineView.post(new Runnable() {
            @Override
            public void run() {
                int width = binding.navigationLineView.getMeasuredWidth();
                binding.chartletView.setMinimumWidth(width);
            }
        });
        // Countdown over the video length. Each tick converts the player position to pixels with
        // the inverse of the ms-per-pixel ratio and scrolls the timeline there on the UI thread,
        // which in turn fires the scroll listener below.
        preciseCountdown = new PreciseCountdown(duration, 5) {
            @Override
            public void onTick(long l) {
                if (videoPlayer != null) {
                    // getCurrentPosition throws IllegalStateException when the player is in a
                    // state that does not allow it; that tick is then only logged.
                    try {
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

        // The scroll listener needs API 23; below that, scrolling the timeline neither seeks nor
        // toggles GIFs and audio.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            binding.timeLineBar.setOnScrollChangeListener(new View.OnScrollChangeListener() {
                @Override
                public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                    // A negative scroll position is treated as the start of the timeline.
                    if (scrollX < 0) {
                        scrollX = 0;
                    }

                    // Only a paused player follows the scroll. For example, scrollX 500 at 60 ms
                    // per pixel seeks to 30000 ms; SEEK_CLOSEST on API 26+ lands on the exact
                    // frame instead of a sync frame.
                    if (isPause) {
                        if (Build.VERSION.SDK_INT >= 26) {
                            videoPlayer.seekTo((long) (duration / ((float) ChartletView.IMAGE_WIDTH * DeviceInfo.numFrame) * scrollX), MediaPlayer.SEEK_CLOSEST);
                        } else {
                            videoPlayer.seekTo((int) (duration / ((float) ChartletView.IMAGE_WIDTH * DeviceInfo.numFrame) * scrollX));
                        }
                    }

                    // The playhead is the screen centre. Block rects are in chartlet coordinates
                    // that start half a screen in, so scrollX plus half the screen width is the
                    // playhead there: on a 1080 px screen with scrollX 200 the playhead is 740, so
                    // a block spanning 700–900 is active.
                    for (int i = binding.chartletView.getData().size() - 1; i >= 0; i--) {
                        for (int j = 0; j < binding.chartletView.getData().get(i).size(); j++) {
                            if (scrollX + DeviceInfo.sScreenWidth / 2 >= binding.chartletView.getData().get(i).get(j).getBackRectF().left
                                    && scrollX + DeviceInfo.sScreenWidth / 2 <= binding.chartletView.getData().get(i).get(j).getBackRectF().right) {
                                if (binding.chartletView.getData().get(i).get(j).getType() == ChartletBean.ChartletType.SONG) {
                                    // While playing, the audio starts when the playhead enters the
                                    // song block. While paused, the audio seeks to the playhead's
                                    // pixel offset inside the block times timeMusicPerPixel plus
                                    // seekToMusic; in the example above that offset is 200 - (700
                                    // - 540) = 40 px.
                                    if (!isPause) {
                                        if (audioPlayer != null && !audioPlayer.isPlaying()) {
                                            audioPlayer.start();
                                        }

                                    } else {
                                        if (audioPlayer != null) {
                                            if (Build.VERSION.SDK_INT >= 26) {
                                                if (audioPlayer != null)
                                                    audioPlayer.seekTo((int) (timeMusicPerPixel * (scrollX - (binding.chartletView.getData().get(i).get(j).getBackRectF().left - ScreenUtils.getScreenWidth(activity) / 2)) + seekToMusic), MediaPlayer.SEEK_CLOSEST);

                                            } else {
                                                if (audioPlayer != null)
                                                    audioPlayer.seekTo((int) (timeMusicPerPixel * (scrollX - (binding.chartletView.getData().get(i).get(j).getBackRectF().left - ScreenUtils.getScreenWidth(activity) / 2)) + seekToMusic));
                                            }
                                        }
                                    }
                                } else {
                                    // GIF views are matched to blocks by content description,
                                    // which holds the photo id as text; the GIF under the playhead
                                    // is shown.
                                    for (int k = 0; k < binding.layoutAddView.getChildCount(); k++) {
                                        if (binding.layoutAddView.getChildAt(k).getContentDescription().toString().equals(
                                                String.valueOf(binding.chartletView.getData().get(i).get(j).getIdPhoto()))) {
                                            binding.layoutAddView.getChildAt(k).setVisibility(View.VISIBLE);
                                        }
                                    }
                                }
                            } else {
                                // Outside its block, the song pauses and the GIF view is hidden,
                                // so during playback each GIF appears only within its block's
                                // span.
                                switch (binding.chartletView.getData().get(i).get(j).getType()) {
                                    case SONG:
                                        if (audioPlayer != null) {
                                            if (audioPlayer.isPlaying()) {
                                                audioPlayer.pause();
                                            }
                                        }
                                        break;
                                    case IMAGE:
                                        for (int k = 0; k < binding.layoutAddView.getChildCount(); k++) {
                                            if (binding.layoutAddView.getChildAt(k).getContentDescription().toString().equals(
                                                    String.valueOf(binding.chartletView.getData().get(i).get(j).getIdPhoto()))) {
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
        }

        // Clicks and drags on timeline blocks come back to this dialog's OnClickTimeLine and drag
        // callbacks.
        binding.chartletView.setOnClickTimeline(this);
        binding.chartletView.setOnDragItemTimeline(this);

        // The progress popup cannot be cancelled by the user and keeps the screen on while FFmpeg
        // runs.
        popupViewFull = new PopupViewFull(activity);
        popupViewFull.setCancelable(false);
        popupViewFull.setKeepScreenOn();
    }

    // Mở hộp chọn đoạn âm thanh: dùng nguyên tệp hoặc cắt bằng FFmpeg
    private void audioHandler(String path) {
        popupViewFull.dismiss();
        // Chỉnh sửa audio
        DialogTimePicker dialogAudioCut = new DialogTimePicker(
                1,
                path,
                (int) MetadataUtils.getDuration(Variables.videoPath),
                new OnVideoSelectListener() {
                    @Override
                    public void onSuccessful(String selectedPath, int startTime, int endTime) {
                        // A pick from 0 to within 100 ms of the file's end counts as the whole
                        // file and skips FFmpeg. For a 30000 ms song, 0–29950 is used as is, while
                        // 0–29800 is cut.
                        if (startTime == 0 && Math.abs(endTime - MetadataUtils.getDuration(path)) < 100) {
                            Variables.musicPath = path;

                            //Thiết lập lại tỷ lệ thời gian cho nhạc
                            timeMusicPerPixel = (MetadataUtils.getDuration(Variables.musicPath)) /
                                    (MetadataUtils.getDuration(Variables.musicPath) * 0.001F
                                            * ChartletView.IMAGE_WIDTH);

                            // Xóa dữ liệu nhạc cũ
                            for (int i = binding.chartletView.getData().size() - 1; i >= 0; i--) {
                                for (int j = 0; j < binding.chartletView.getData().get(i).size(); j++) {
                                    if (binding.chartletView.getData().get(i).get(j).getType() == ChartletBean.ChartletType.SONG) {
                                        binding.chartletView.getData().get(i).remove(j);
                                        binding.chartletView.invalidate();
                                    }
                                }
                            }

                            // Thiết lập chiều rộng
                            if ((float) MetadataUtils.getDuration(Variables.musicPath) * 0.001F > DeviceInfo.numFrame) {
                                binding.chartletView.setChartletWidth(DeviceInfo.numFrame * ChartletView.IMAGE_WIDTH);
                            } else {
                                binding.chartletView.setChartletWidth((float) MetadataUtils.getDuration(Variables.musicPath) * 0.001F * ChartletView.IMAGE_WIDTH);
                            }

                            // Thêm dữ liệu mới
                            ChartletBean chartletBean = new ChartletBean(nameSong);
                            binding.chartletView.addData(chartletBean, true);

                            binding.chartletView.setOnTouchLeftTimeDrag(DialogGIFOnVideo.this);
                            binding.chartletView.setOnTimeLineDrag(DialogGIFOnVideo.this);

                            initMusic();

                        } else {
                            // Any other range is cut into a new cache file; the cutMusic finish
                            // branch then sets up the song exactly as the branch above does.
                            popupViewFull.show();
                            popupViewFull.updateMessage(getString(R.string.processing) + " 0%");
                            popupViewFull.updateProgressBar(0);
                            ffmpegType = FfmpegConstants.cutMusic;
                            // Cắt một khối audio.
                            Variables.musicPathCut = CacheUtils.getPathMusicMultiName(activity);
                            // Start and length keep their fraction of a second.
                            String[] command = FFmpegUtils.cutAudio(path,
                                    startTime / 1000f,
                                    (endTime - startTime) / 1000f,
                                    Variables.musicPathCut);
                            ffmpegHandler.executeFFmpegCmd(command);
                        }
                    }
                });
        dialogAudioCut.show(this.getChildFragmentManager(), "DialogTimePicker");
    }

    // Khởi tạo audioPlayer
    private void initMusic() {
        // Any previous player is stopped and released first, so only one audio player exists at a
        // time.
        if (audioPlayer != null) {
            audioPlayer.stop();
            audioPlayer.reset();
            audioPlayer.release();
            audioPlayer = null;
        }

        try {
            audioPlayer = new MediaPlayer();
            audioPlayer.setDataSource(Variables.musicPath);
            // prepare() is synchronous, so the song is ready when this returns; an IOException is
            // only logged.
            audioPlayer.prepare();
            // A new song plays from its beginning until its left edge is dragged.
            seekToMusic = 0;
            audioPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // When the song ends while the video is still playing, it starts again from
                    // the beginning, so short songs loop in the preview.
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

    private void initVideo(SurfaceHolder holder) {
        // A reused player is reset to the idle state so setDataSource can be called; on the first
        // call the player was just created.
        if (videoPlayer != null) {
            videoPlayer.stop();
            videoPlayer.reset();
        }

        try {
            videoPlayer.setDataSource(Variables.videoPath);
            videoPlayer.setDisplay(holder);
            videoPlayer.prepare();
            // start() followed straight away by pause() leaves the prepared player in the paused
            // state, ready for seekTo from the timeline.
            videoPlayer.start();
            videoPlayer.pause();
            videoPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // At the end of the video the song pauses and rewinds to seekToMusic, and the
                    // play state resets so the next tap plays again.
                    if (audioPlayer != null) {
                        if (audioPlayer.isPlaying()) {
                            audioPlayer.pause();
                        }
                        if (Build.VERSION.SDK_INT >= 26) {
                            if (audioPlayer != null) audioPlayer.seekTo(seekToMusic, MediaPlayer.SEEK_CLOSEST);
                        } else {
                            if (audioPlayer != null) audioPlayer.seekTo((int) seekToMusic);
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

        // Once layoutMax is laid out, the preview is set to the video's pixel size and then scaled
        // to fit; the listener removes itself so this runs once per initVideo.
        binding.layoutMax.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        binding.layoutMax.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                        RelativeLayout.LayoutParams rlv = (RelativeLayout.LayoutParams) binding.layoutPreview.getLayoutParams();
                        rlv.width = videoPlayer.getVideoWidth();
                        rlv.height = videoPlayer.getVideoHeight();
                        binding.layoutPreview.setLayoutParams(rlv);

                        resizeAndScalePreview();
                    }
                });

        // A chronometer shows elapsedRealtime minus its base, so a base of now minus the video
        // length makes the total-time view show the full duration; the current-time view is
        // re-based from the player position every 100 ms.
        binding.chrTotalTime.setBase(SystemClock.elapsedRealtime() - videoPlayer.getDuration());
        if (handler == null) {
            handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The loop stops posting once onDismiss has set videoPlayer to null.
                    if (videoPlayer != null) {
                        binding.chrCurrentTime.setBase(SystemClock.elapsedRealtime() - videoPlayer.getCurrentPosition());
                        handler.postDelayed(this, 100);
                    }
                }
            }, 100);
        }
    }

    /**
     * Wires touch and click handling: touches on the preview area go through GestureListener,
     * touches on the timeline pause playback, and the tool buttons go to onClick.
     */
    private void initListener() {
        binding.layoutMax.setOnTouchListener(new View.OnTouchListener() {
            // One detector for all events keeps the first tap, so it can see the second one.
            private final GestureDetector detector = new GestureDetector(activity, new GestureListener());

            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return detector.onTouchEvent(event);
            }
        });

        binding.chartletView.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // A new detector per event keeps no state between events, so only onDown, which
                // fires on the down event alone, acts here. super.onDown returns false, so the
                // touch is not consumed and the timeline views still get it.
                GestureDetector detector = new GestureDetector(activity, new TimelineGestureListener());
                return detector.onTouchEvent(event);
            }
        });

        binding.navigationLineView.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                GestureDetector detector = new GestureDetector(activity, new TimelineGestureListener());
                return detector.onTouchEvent(event);
            }
        });

        binding.ivPlay.setOnClickListener(this);
        binding.layoutOption1.setOnClickListener(this);
        binding.layoutOption2.setOnClickListener(this);
        binding.layoutOption3.setOnClickListener(this);
        binding.layoutOption4.setOnClickListener(this);
        binding.layoutMusicChange.setOnClickListener(this);
        binding.layoutMusicDelete.setOnClickListener(this);
    }

    /**
     * Reads the frame rate of the video track for the GIF pass command. If no video track has
     * KEY_FRAME_RATE or the file cannot be read, frameRate keeps its default of 25; with several
     * video tracks, the last one that has a rate wins.
     */
    private void getFrameRate() {
        MediaExtractor extractor = new MediaExtractor();
        try {
            // Tải video lên
            extractor.setDataSource(Variables.videoPath);

            // Lấy số lượng track
            int trackCount = extractor.getTrackCount();

            // Lặp trong tất cả track
            for (int i = 0; i < trackCount; i++) {
                MediaFormat format = extractor.getTrackFormat(i);

                // Lấy MIME type của format
                String mime = format.getString(MediaFormat.KEY_MIME);

                // Nếu MIME type bắt đầu bằng "video/", đây có thể là track video
                if (mime.startsWith("video/")) {
                    if (format.containsKey(MediaFormat.KEY_FRAME_RATE)) {
                        // Lấy tốc độ khung hình
                        frameRate = format.getInteger(MediaFormat.KEY_FRAME_RATE);
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {

            // Giải phóng bộ trích xuất
            extractor.release();
        }
    }

    /**
     * Turns each GIF's timeline block into start and end times in milliseconds on its view. For
     * example, at 60 ms per pixel on a 1080 px screen, a block from 600 to 900 gives 3600 to 21600
     * ms. A start under 1 ms, including a negative one, becomes 0. saveVideo calls this before any
     * pass reads the times.
     */
    private void setTimeForGif() {
        for (int i = 0; i < binding.layoutAddView.getChildCount(); i++) {
            ViewInclude gif = (ViewInclude) binding.layoutAddView.getChildAt(i);
            for (int j = 0; j <= binding.chartletView.getData().size() - 1; j++) {
                for (int k = 0; k < binding.chartletView.getData().get(j).size(); k++) {
                    // GIF views and blocks are matched by photo id; the break stops at the first
                    // match in that row.
                    if (binding.chartletView.getData().get(j).get(k).getIdPhoto() == gif.getPhotoId()) {
                        float startTime = (binding.chartletView.getData().get(j).get(k).getBackRectF().left - ScreenUtils.getScreenWidth(activity) / 2) * timePerPixelVideo;
                        float endTime = (binding.chartletView.getData().get(j).get(k).getBackRectF().right - ScreenUtils.getScreenWidth(activity) / 2) * timePerPixelVideo;

                        if (startTime < 1) {
                            startTime = 0;
                        }
                        gif.setStartTime(startTime);
                        gif.setEndTime(endTime);
                        break;
                    }
                }
            }
        }
    }

    /**
     * Runs one GIF pass over the children of layoutAddView from index start up to end (exclusive),
     * reading inputPath and writing outputPath. With no GIFs it skips FFmpeg: without music it
     * copies the source to the final path, and with music it goes straight to the music mix on the
     * source video.
     */
    private void genVideo(String inputPath, String outputPath, int start, int end) {
        if (binding.layoutAddView.getChildCount() == 0 && StringUtils.isStringNull(Variables.musicPath)) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    FileHelper.copyFile(new File(Variables.videoPath), new File(Variables.videoPathOutputFinal));
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            popupViewFull.dismiss();
                            showPreview();
                        }
                    });
                }
            }).start();
        } else if (binding.layoutAddView.getChildCount() == 0 && !StringUtils.isStringNull(Variables.musicPath)) {
            addMusic(Variables.videoPath);
        } else {
            // The progress text is reset only on the first pass, so later passes keep the running
            // overall percent.
            if (start == 0) {
                popupViewFull.updateMessage(String.format(getString(R.string.saving_video_keep_app_open), " 0%"));
                popupViewFull.updateProgressBar(0);
            }

            // Khởi tạo
            filterComplex = "";
            filterOverlay = "";
            srcGif = "";

            for (int i = start; i < end; i++) {
                ViewInclude gifView = (ViewInclude) binding.layoutAddView.getChildAt(i);

                float degrees = gifView.getRotation();
                // The GIF bitmap is centred in its view, so x0 is the view's x plus half the spare
                // width. For example, a view at x 100 that is 300 px wide with a 200 px GIF gives
                // x0 150 and x1 350.
                float x0 = gifView.getX() + (gifView.getWidth() - gifView.getParamsGif().width) / 2;
                float y0 = gifView.getY() + (gifView.getHeight() - gifView.getParamsGif().height) / 2;
                float x1 = gifView.getParamsGif().width + x0;
                float y1 = gifView.getParamsGif().height + y0;
                float gifWidth = gifView.getParamsGif().width;


                // Các góc: dưới-trái, dưới-phải, trên-phải, trên-trái
                List<RotateRectangleBounds.Point> list = new ArrayList<>();
                list.add(new RotateRectangleBounds.Point(x0, y1));
                list.add(new RotateRectangleBounds.Point(x1, y1));
                list.add(new RotateRectangleBounds.Point(x1, y0));
                list.add(new RotateRectangleBounds.Point(x0, y0));

                // The four corners and the view's rotation go to RotateRectangleBounds; only the
                // first two values it returns are used, as the overlay's x and y.
                List<Double> listPoint = new RotateRectangleBounds().rotateRectangleBounds(list, degrees);

                // Each GIF adds one filter chain, one overlay chain and one input; its start and
                // end times go in as seconds (ms * 0.001).
                filterComplex += FFmpegUtils.getFilterComplex(i + "", gifWidth + "", degrees + "", indexRen + "");

                filterOverlay += FFmpegUtils.getFilterOverlay(i + "", start + "", listPoint.get(0).toString(), listPoint.get(1).toString(), (gifView.getStartTime() * 0.001F) + "", (gifView.getEndTime() * 0.001F) + "", (binding.layoutAddView.getChildCount() - start) + "", end + "", indexRen + "");

                srcGif += FFmpegUtils.getResourceGif(ImageController.getFilePathOrigin(gifView));

                // Separators go between entries only, never after the last, so three GIFs give
                // "a;b;c".
                if (i < end - 1) {
                    filterComplex += ";";
                    filterOverlay += ";";
                    srcGif += " ";
                }
            }

            ffmpegType = FfmpegConstants.addGif;
            // frameRate from getFrameRate goes into the GIF command; the finish lands in the
            // addGif branch, which starts the next pass.
            String[] cmd = FFmpegUtils.addGifVideo(inputPath, srcGif, filterComplex, filterOverlay, frameRate + "", outputPath);

            ffmpegHandler.executeFFmpegCmd(cmd);
        }
    }

    /**
     * Fits the preview to layoutMax after its next layout pass and sets the centre guide lines to
     * 2 dp times 1 / scale; for example, at scale 0.5 they get 4 dp of layout size.
     */
    private void resizeAndScalePreview() {
        binding.layoutMax.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                binding.layoutMax.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                // Thiết lập và tính toán lại lớp bên ngoài cho phù hợp
                scale = MethodHelper.resizeAndScaleLayoutPreview(
                        SizeUtils.getSizeWidth(binding.layoutMax.getWidth(), binding.layoutMax.getHeight(),
                                videoPlayer.getVideoWidth(), videoPlayer.getVideoHeight()),
                        SizeUtils.getSizeHeight(binding.layoutMax.getWidth(), binding.layoutMax.getHeight(),
                                videoPlayer.getVideoWidth(), videoPlayer.getVideoHeight()),
                        videoPlayer.getVideoWidth(), videoPlayer.getVideoHeight(), binding.layoutPreview);

                // Do layout được thay đổi kích cỡ, cần thay đổi kích thước của các view trong layout
                float scaleSize = 1 / scale;
                binding.viewCenterHorizontal.getLayoutParams().width = (int) (DPIUtils.dpToPx(activity, 2) * scaleSize);
                binding.viewCenterVertical.getLayoutParams().height = (int) (DPIUtils.dpToPx(activity, 2) * scaleSize);
                binding.viewCenterHorizontal.requestLayout();
                binding.viewCenterVertical.requestLayout();
            }
        });
    }

    /**
     * Final check of the export: a missing or empty output shows a generic error; otherwise the
     * file is registered through FileHelper.scanAddedFile and opened in the media browser.
     */
    private void showPreview() {
        if (!new File(Variables.videoPathOutputFinal).exists() || new File(Variables.videoPathOutputFinal).length() == 0) {
            popupViewFull.setDone(getString(R.string.error_general));
        } else {
            popupViewFull.dismiss();
            FileHelper.scanAddedFile(activity, new File(Variables.videoPathOutputFinal));
            new DialogMediaBrowser(new File(Variables.videoPathOutputFinal)).show(getChildFragmentManager(), DialogMediaBrowser.class.getSimpleName());
        }
    }

    /**
     * Builds the song track for the mix. If the video is more than 500 ms longer than the song,
     * the song is first repeated enough times to cover it; otherwise it is cut straight from
     * musicPath. Both paths end in the shared cut branch, which mixes the song into the same video
     * the caller passed.
     */
    private void addMusic(String videoPathTemp) {

        // Bắt đầu nối nhiều bản sao của một âm thanh
        if (MetadataUtils.getDuration(videoPathTemp) > MetadataUtils.getDuration(Variables.musicPath) + 500) {
            // Tạo một luồng mới tạo thư mục chứa nhạc tạm và xóa tệp cũ
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // Xóa tệp nhạc đã nối cũ
                    FileHelper.deleteFile(new File(CacheUtils.getPathMusicConcat(activity)));
                    // Khởi tạo/Kiểm tra lại thư mục chứa nhạc tạm
                    FileHelper.createFolder(new File(CacheUtils.getPathMusicParent(activity)));

                    // The file work runs off the UI thread; the FFmpeg command is then started
                    // back on the UI thread, where the popup and the handler are used.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            popupViewFull.updateMessage(getString(R.string.processing) + " 0%");
                            popupViewFull.updateProgressBar(0);
                            ffmpegType = FfmpegConstants.concatMusic;
                            // Nối âm thanh
                            List<String> list = new ArrayList<>();
                            // The number of copies is the whole number of times the song fits into
                            // the video, plus one. For example, a 65000 ms video and a 30000 ms
                            // song give (int) (65000 / 30000) + 1 = 3 copies, 90 s of audio.
                            int count = (int) (MetadataUtils.getDuration(videoPathTemp) / MetadataUtils.getDuration(Variables.musicPath)) + 1;
                            for (int i = 0; i < count; i++) {
                                list.add(Variables.musicPath);
                            }
                            String[] command = FFmpegUtils.concatAudio(list, CacheUtils.getPathMusicConcat(activity));
                            ffmpegHandler.executeFFmpegCmd(command);
                        }
                    });
                }
            }).start();
        } else {
            // The song is already long enough here, so it is cut directly from musicPath without
            // looping.
            popupViewFull.updateMessage(String.format(getString(R.string.processing), "0%"));
            popupViewFull.updateProgressBar(0);
            // Tính lần cắt, bắt đầu cắt
            if (seekToMusic < 0) {
                seekToMusic = 0;
            }
            // Có khối audio cắt rồi render âm thanh mới
            for (int i = 0; i <= binding.chartletView.getData().size() - 1; i++) {
                for (int j = 0; j < binding.chartletView.getData().get(i).size(); j++) {
                    if (binding.chartletView.getData().get(i).get(j).getType() == ChartletBean.ChartletType.SONG) {
                        // Same cut as after looping: from seekToMusic, for the block's width in
                        // pixels times timeMusicPerPixel.
                        int start = (int) seekToMusic;
                        int end = (int) ((binding.chartletView.getData().get(i).get(j).getBackRectF().right - ScreenUtils.getScreenWidth(activity) / 2
                                - (binding.chartletView.getData().get(i).get(j).getBackRectF().left - ScreenUtils.getScreenWidth(activity) / 2)) * timeMusicPerPixel + start);
                        ffmpegType = FfmpegConstants.cutMusicNotConcat;
                        Variables.musicPathCut = CacheUtils.getPathMusicMultiName(activity);

                        String[] commandCut = FFmpegUtils.cutAudio(Variables.musicPath, start * 0.001F, (end - start) * 0.001F, Variables.musicPathCut);
                        ffmpegHandler.executeFFmpegCmd(commandCut);
                        break;
                    }
                }
            }
        }
    }

    /**
     * Does nothing if the video is already paused; the audio player is paused with it when one
     * exists.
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
     * Music picking: the chosen file is copied into the music cache off the UI thread and the
     * video's own sound is muted. MP3 files go straight to trimming, while other formats are first
     * converted to MP3 by FFmpeg.
     */
    private void chooseMusic() {
        pausePlayer();

        if (DialogUtils.enableShowDialogFragment(getChildFragmentManager(), DialogMusicPicker.class.getSimpleName())) {
            new DialogMusicPicker(new OnMusicPickerListener() {
                @Override
                public void onSuccessful(MusicInfo musicInfo) {
                    popupViewFull.show();
                    // Tạo luồng mới và sao chép tệp đã chọn
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            // Đặt lại tên bài hát
                            nameSong = musicInfo.getTitle();
                            // Khởi tạo/Kiểm tra lại thư mục chứa nhạc tạm
                            FileHelper.createFolder(new File(CacheUtils.getPathMusicParent(activity)));

                            // CacheUtils names the copy after the picked file; its ending decides
                            // below whether conversion is needed.
                            String filePathBeforeConvert = CacheUtils.getPathMusicMultiName(activity, musicInfo.getFile());
                            File fileAfterCopy = new File(filePathBeforeConvert);
                            boolean success = FileHelper.copyFile(musicInfo.getFile(), fileAfterCopy);

                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // While an added music track is set, the original video sound
                                    // is muted. Clear-all or deleting the music turns it back up.
                                    videoPlayer.setVolume(0, 0);
                                    // Sao chép thành công
                                    if (success) {
                                        // Only the ".mp3" ending is checked, and case-sensitively,
                                        // so a file ending in ".MP3" goes through conversion as
                                        // well.
                                        if (filePathBeforeConvert.endsWith(".mp3")) {    // Tệp audio là .mp3
                                            audioHandler(filePathBeforeConvert);    // Chỉnh sửa audio
                                        } else {
                                            popupViewFull.updateMessage(getString(R.string.processing) + " 0%");
                                            popupViewFull.updateProgressBar(0);
                                            ffmpegType = FfmpegConstants.convertMusic;
                                            // Xuất thành tệp MP3
                                            Variables.musicPathConvert = CacheUtils.getPathMusicMultiName(activity);
                                            String[] command = FFmpegUtils.encodeToMP3(filePathBeforeConvert, Variables.musicPathConvert);
                                            ffmpegHandler.executeFFmpegCmd(command);
                                        }
                                    } else {    // Sao chép thất bại
                                        // A failed copy ends with a storage error on the popup.
                                        popupViewFull.setDone(getString(R.string.error_storage));
                                    }
                                }
                            });
                        }
                    }).start();
                }

                @Override
                public void onSuccessful(ArrayList<MusicInfo> musics) {

                }
            }).show(getChildFragmentManager(), DialogMusicPicker.class.getSimpleName());
        }
    }

    /**
     * Ends GIF editing: every GIF view's tools are turned off, no timeline block can be stretched,
     * the music menu gives way to the footer and all GIFs drop back to elevation 0.
     */
    private void disableToolsImage() {
        for (int i = 0; i < binding.layoutAddView.getChildCount(); i++) {
            ViewInclude child = (ViewInclude) binding.layoutAddView.getChildAt(i);
            child.disableView(child.getrlvParent(child));
        }

        for (int j = binding.chartletView.getData().size() - 1; j >= 0; j--) {
            for (int k = 0; k < binding.chartletView.getData().get(j).size(); k++) {
                binding.chartletView.getData().get(j).get(k).setCanStretch(false);
            }
        }
        binding.chartletView.invalidate();

        if (binding.layoutMenuMusic.getVisibility() == View.VISIBLE) {
            binding.layoutMenuMusic.setVisibility(View.INVISIBLE);
        }
        binding.footer.setVisibility(View.VISIBLE);

        if (binding.layoutAddView.getChildCount() > 0) {
            for (int i = 0; i < binding.layoutAddView.getChildCount(); i++) {
                ViewInclude child = (ViewInclude) binding.layoutAddView.getChildAt(i);
                child.setElevation(0);
            }
        }
    }

    /**
     * Export entry point. It sets the output path and works out the number of five-GIF passes,
     * rounding up: 7 GIFs give 7 / 5 = 1 with remainder 2, so 2 passes. It then writes the GIF
     * times from the timeline and starts the first pass; later passes and the music mix are
     * chained from the FFmpeg finish handler.
     */
    private void saveVideo(File outputFile) {
        popupViewFull.show();

        // Tải thông tin tệp đầu ra
        FileHelper.createFolder(new File(FileController.getSavedLocation(activity)));   // Tạo thư mục chứa video đầu ra nếu chưa có
        Variables.videoPathOutputFinal = outputFile.getPath();  // Tên tệp video đầu ra

        indexRen = 1;
        // Số lần lặp sử dụng lệnh xử lý Video để thêm phần tử vào Video
        numberRen = binding.layoutAddView.getChildCount() / 5;
        if (binding.layoutAddView.getChildCount() % 5 != 0) {
            numberRen++;
        }

        setTimeForGif();

        // Up to five GIFs fit in one pass, which writes to the final path when there is no music
        // and to temp file 1 for the mix otherwise; with more than five, pass 1 takes GIFs 0–4
        // into temp file 1. With no GIFs, genVideo skips FFmpeg.
        if (binding.layoutAddView.getChildCount() <= 5) {
            genVideo(Variables.videoPath,
                    StringUtils.isStringNull(Variables.musicPath) ? Variables.videoPathOutputFinal : CacheUtils.getPathVideoAddGif(activity, indexRen),
                    (indexRen - 1) * 5,
                    binding.layoutAddView.getChildCount());
        } else {
            genVideo(Variables.videoPath,
                    CacheUtils.getPathVideoAddGif(activity, indexRen),
                    (indexRen - 1) * 5,
                    indexRen * 5);
        }
    }

    /**
     * Loads only when AppController allows ads; otherwise rewardedAd is left as it is, and the
     * watch-ad save path saves at once while it is null.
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
     * Single click handler for the play button and the tool buttons; every button except play gets
     * the click animation.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() != R.id.iv_play) {
            AnimationHelper.setAnimationClick(v);
        }
        switch (v.getId()) {
            case R.id.iv_play:
                disableToolsImage();
                // Play toggles. Pausing stops the countdown and both players; playing clears
                // isPause, starts the video and restarts the countdown, and the scroll listener
                // then starts the audio when the playhead is inside the song block.
                if (videoPlayer.isPlaying()) {
                    pausePlayer();
                } else {
                    isPause = false;
                    videoPlayer.start();
                    preciseCountdown.restart();
                    binding.ivPlay.setImageResource(R.drawable.ic_l_pause);
                }
                break;
            case R.id.layout_option_1:
                chooseMusic();
                break;
            case R.id.layout_option_2:
                // Kiểm tra có kết nối mạng hay không
                if (NetworkUtils.isInternetConnected(activity)) {
                    pausePlayer();
                    if (DialogUtils.enableShowDialogFragment(getChildFragmentManager(), "giphy_dialog")) {
                        MethodHelper.show(
                                true,
                                getChildFragmentManager(),
                                new GiphyDialogFragment.GifSelectionListener() {
                                    @Override
                                    public void onGifSelected(@NonNull Media media, @Nullable String s, @NonNull GPHContentType gphContentType) {
                                        // A Giphy pick, made only with a network connection, bumps
                                        // the shared photo counter and goes to GIFOnVideoHelper
                                        // with the current preview scale and this dialog as both
                                        // click and delete listener.
                                        PhotoVariable.photoCount++;
                                        String path = CacheUtils.getPathGif(activity);
                                        binding.chartletView.setOnTimeLineDrag(DialogGIFOnVideo.this);
                                        GIFOnVideoHelper.selectOneGif(
                                                activity,
                                                getChildFragmentManager(),
                                                scale,
                                                media,
                                                binding.ivOption2,
                                                binding,
                                                binding.viewCenterHorizontal,
                                                binding.viewCenterVertical,
                                                path,
                                                DialogGIFOnVideo.this,
                                                DialogGIFOnVideo.this);
                                    }

                                    @Override
                                    public void onDismissed(@NonNull GPHContentType gphContentType) {

                                    }

                                    @Override
                                    public void didSearchTerm(@NonNull String s) {

                                    }
                                });
                    }
                } else {
                    PopupViewHelper.showMessageErrorInternet(activity);
                }
                break;
            case R.id.layout_option_3:
                pausePlayer();
                if (DialogUtils.enableShowDialogFragment(getChildFragmentManager(), DialogPhotoPicker.class.getSimpleName())) {
                    DialogPhotoPicker dialogPhotoPicker = new DialogPhotoPicker(new OnPhotoPickerListener() {
                        @Override
                        public void onSuccessful(MediaInfo mediaInfo) {
                            // The picked file is copied to a new cache path off the UI thread; the
                            // helper then adds it on the UI thread the same way as a Giphy pick,
                            // but without a Media object.
                            PhotoVariable.photoCount++;
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    String pathTempGif = CacheUtils.getPathGif(activity);
                                    FileHelper.copyFile(mediaInfo.getFile(), new File(pathTempGif));
                                    activity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            binding.chartletView.setOnTimeLineDrag(DialogGIFOnVideo.this);
                                            GIFOnVideoHelper.selectOneGif(
                                                    activity,
                                                    getChildFragmentManager(),
                                                    scale,
                                                    null,
                                                    binding.ivOption2,
                                                    binding,
                                                    binding.viewCenterHorizontal,
                                                    binding.viewCenterVertical,
                                                    pathTempGif,
                                                    DialogGIFOnVideo.this,
                                                    DialogGIFOnVideo.this);
                                        }
                                    });
                                }
                            }).start();
                        }

                        @Override
                        public void onSuccessful(ArrayList<MediaInfo> media) {

                        }
                    });
                    // The picker is limited to GIF files.
                    dialogPhotoPicker.setFileFormat("gif");
                    dialogPhotoPicker.show(getChildFragmentManager(), DialogPhotoPicker.class.getSimpleName());
                }
                break;
            case R.id.layout_option_4:
                pausePlayer();
                PopupView popupView = new PopupView(activity);
                popupView.show();
                popupView.setDone(getString(R.string.confirm_clear_all), getString(R.string.cancel),
                        getString(R.string.ok), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                popupView.dismiss();
                                // Clear all: every timeline block, the audio player, all GIF views
                                // and the song path are removed, and the video's own sound is
                                // restored.
                                binding.chartletView.setFirstTimeAddSong();

                                for (int i = 0; i < binding.chartletView.getData().size(); i++) {
                                    for (int j = binding.chartletView.getData().get(i).size() - 1; j >= 0; j--) {
                                        binding.chartletView.getData().get(i).remove(j);
                                    }
                                }

                                if (audioPlayer != null) {
                                    audioPlayer.stop();
                                    audioPlayer.release();
                                    audioPlayer = null;
                                }
                                binding.layoutAddView.removeAllViews();
                                binding.layoutAddView.invalidate();
                                binding.chartletView.invalidate();

                                Variables.musicPath = null;
                                videoPlayer.setVolume(1, 1);
                            }
                        });
                break;
            case R.id.layout_music_change:
                chooseMusic();
                break;
            case R.id.layout_music_delete:
                Variables.musicPath = null;
                // Without the song, the video's own sound comes back.
                videoPlayer.setVolume(1, 1);

                if (audioPlayer != null) {
                    audioPlayer.stop();
                    audioPlayer.reset();
                    audioPlayer.release();
                    audioPlayer = null;
                }

                // Xóa tất cả dữ liệu âm thanh
                for (int i = binding.chartletView.getData().size() - 1; i >= 0; i--) {
                    // Only SONG blocks are removed here; GIF blocks stay.
                    for (int j = 0; j < binding.chartletView.getData().get(i).size(); j++) {
                        if (binding.chartletView.getData().get(i).get(j).getType() == ChartletBean.ChartletType.SONG) {
                            binding.chartletView.getData().get(i).remove(j);
                        }
                    }
                }

                binding.chartletView.invalidate();
                // The menu goes back to the main footer because the selected song block no longer
                // exists.
                binding.layoutMenuMusic.setVisibility(View.INVISIBLE);
                binding.footer.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Adds one thumbnail to the strip. It runs once per extracted frame and sets a new change
     * listener each time; each one forwards block changes to the strip.
     */
    @Override
    public void OnGetFrame(Bitmap srcBitmap) {
        binding.navigationLineView.setImageList(srcBitmap);
        binding.chartletView.setOnChartletChangeListener(new ChartletView.OnChartletChangeListener() {
            @Override
            public void change(List<List<ChartletBean>> data) {
                binding.navigationLineView.notificationChartletChange(data);
            }
        });
        binding.navigationLineView.invalidate();
    }

    /**
     * Left-edge drag. For the song, the new start is the old start plus how far the edge moved: an
     * edge at 100 px dragged to 130 px with startValue 0 gives startPoint 30, and seekToMusic = 30
     * * (long) timeMusicPerPixel, with the ratio's fraction dropped. For a GIF, the edge position
     * in milliseconds becomes the selected GIF's start time.
     */
    @Override
    public void onLeftDrag(float x, ChartletBean chartletBean) {
        // Kéo mép trái khối nhạc: dịch điểm bắt đầu phát nhạc theo khoảng đã kéo
        if (chartletBean.getType() == ChartletBean.ChartletType.SONG) {
            if (leftRectSong - (x - ScreenUtils.getScreenWidth(activity) / 2) > 0) {
                startPoint = startValue - Math.abs(((long) leftRectSong - (long) (x - ScreenUtils.getScreenWidth(activity) / 2)));
            } else {
                startPoint = startValue + Math.abs(((long) leftRectSong - (long) (x - ScreenUtils.getScreenWidth(activity) / 2)));
            }
            seekToMusic = (startPoint * (long) timeMusicPerPixel);
            binding.chartletView.setValueSeekMusic(seekToMusic);

            if (Build.VERSION.SDK_INT >= 26) {
                if (audioPlayer != null) {
                    // A negative offset is clamped to 0 for the seek, but seekToMusic itself keeps
                    // the negative value.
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
            // For example, an edge 240 px past the timeline start at 60 ms per pixel gives 14400
            // ms. The GIF changed is the one at PhotoVariable.currentPhotoIndex, set when a GIF or
            // its block is selected.
            long startTime = (long) (((x - ScreenUtils.getScreenWidth(activity) / 2) * timePerPixelVideo));
            ImageController.setStartTime(binding.layoutAddView.getChildAt(PhotoVariable.currentPhotoIndex), (int) startTime);
        }
    }

    /**
     * A right-edge drag only sets the selected GIF's end time; the song's end is not changed here.
     */
    @Override
    public void onRightDrag(float x, ChartletBean chartletBean) {
        if (chartletBean.getType() != ChartletBean.ChartletType.SONG) {
            long endTime = (long) (((x - ScreenUtils.getScreenWidth(activity) / 2) * timePerPixelVideo));
            ImageController.setEndTime(binding.layoutAddView.getChildAt(PhotoVariable.currentPhotoIndex), (int) endTime);
        }
    }

    /**
     * Timeline block tap: a deselect ends editing. Otherwise the matching GIF view is raised and
     * selected, the timeline scrolls so the playhead sits 5 px inside the block's left edge, and a
     * song block shows the music menu in place of the footer.
     */
    @Override
    public void OnClickTimeLine(ChartletBean itemBean, boolean isDeselect) {
        if (isDeselect) {
            disableToolsImage();
        } else {
            if (binding.layoutAddView.getChildCount() > 0) {
                for (int i = 0; i < binding.layoutAddView.getChildCount(); i++) {
                    ViewInclude child = (ViewInclude) binding.layoutAddView.getChildAt(i);
                    child.setElevation(0);
                }
            }

            for (int i = 0; i < binding.layoutAddView.getChildCount(); i++) {
                ViewInclude child = (ViewInclude) binding.layoutAddView.getChildAt(i);
                if (child.getPhotoId() == itemBean.getIdPhoto()) {
                    child.enableView(child.getrlvParent(child));
                    PhotoVariable.currentPhotoIndex = binding.layoutAddView.indexOfChild(child);
                    ViewCompat.setElevation(child, 10);
                    child.requestLayout();
                }
            }

            float currentVideoFrame = videoPlayer.getCurrentPosition() / (duration / ((float) ChartletView.IMAGE_WIDTH * DeviceInfo.numFrame));
            int middleFrame = (int) ((itemBean.getBackRectF().right - itemBean.getBackRectF().left) / 2 + itemBean.getBackRectF().left - ScreenUtils.getScreenWidth(activity) / 2);

            if (currentVideoFrame < middleFrame) {
                binding.timeLineBar.scrollTo((int) itemBean.getBackRectF().left - ScreenUtils.getScreenWidth(activity) / 2 + 5, 0);
            } else {
                binding.timeLineBar.scrollTo((int) itemBean.getBackRectF().left - ScreenUtils.getScreenWidth(activity) / 2 + 5, 0);
            }

            if (itemBean.getType() == ChartletBean.ChartletType.SONG) {
                binding.layoutMenuMusic.setVisibility(View.VISIBLE);
                binding.footer.setVisibility(View.INVISIBLE);
            } else {
                binding.layoutMenuMusic.setVisibility(View.INVISIBLE);
                binding.footer.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * GIF view tap: pauses playback, raises the tapped GIF and makes only its own timeline block
     * stretchable.
     */
    @Override
    public void onClickImage(int photoId, ViewInclude v) {
        pausePlayer();

        if (binding.layoutAddView.getChildCount() > 0) {
            for (int i = 0; i < binding.layoutAddView.getChildCount(); i++) {
                ViewInclude child = (ViewInclude) binding.layoutAddView.getChildAt(i);
                child.setElevation(0);
            }
        }

        for (int j = binding.chartletView.getData().size() - 1; j >= 0; j--) {
            for (int k = 0; k < binding.chartletView.getData().get(j).size(); k++) {
                binding.chartletView.getData().get(j).get(k).setCanStretch(binding.chartletView.getData().get(j).get(k).getIdPhoto() == photoId);
            }
        }
        binding.chartletView.invalidate();
        PhotoVariable.currentPhotoIndex = binding.layoutAddView.indexOfChild(v);
        ViewCompat.setElevation(v, 10);
        v.requestLayout();
    }

    /**
     * Removes every block carrying the deleted GIF's id and returns from the music menu to the
     * footer.
     */
    @Override
    public void OnDeleteImage(int id) {
        for (int j = binding.chartletView.getData().size() - 1; j >= 0; j--) {
            for (int k = 0; k < binding.chartletView.getData().get(j).size(); k++) {
                if (binding.chartletView.getData().get(j).get(k).getIdPhoto() == id) {
                    binding.chartletView.getData().get(j).remove(k);
                    binding.chartletView.invalidate();
                }
            }
        }

        binding.layoutMenuMusic.setVisibility(View.INVISIBLE);
        binding.footer.setVisibility(View.VISIBLE);
        binding.chartletView.invalidate();
    }

    /**
     * Starting to drag a block ends GIF editing.
     */
    @Override
    public void OnDragItemTimeline(ChartletBean currentItemBean) {
        disableToolsImage();
    }

    /**
     * After a block is dropped, each GIF view is shown or hidden by whether the playhead falls
     * inside its block, as the scroll listener does; the audio is left alone.
     */
    @Override
    public void OnUpAfterDragTimeline(boolean seekVideo, ChartletBean currentItemBean) {
        for (int i = binding.chartletView.getData().size() - 1; i >= 0; i--) {
            for (int j = 0; j < binding.chartletView.getData().get(i).size(); j++) {
                if (binding.timeLineBar.getScrollX() + DeviceInfo.sScreenWidth / 2 >= binding.chartletView.getData().get(i).get(j).getBackRectF().left
                        && binding.timeLineBar.getScrollX() + DeviceInfo.sScreenWidth / 2 <= binding.chartletView.getData().get(i).get(j).getBackRectF().right) {
                    for (int k = 0; k < binding.layoutAddView.getChildCount(); k++) {
                        if (binding.layoutAddView.getChildAt(k).getContentDescription().toString().equals(
                                String.valueOf(binding.chartletView.getData().get(i).get(j).getIdPhoto()))) {
                            binding.layoutAddView.getChildAt(k).setVisibility(View.VISIBLE);
                        }
                    }
                } else {
                    for (int k = 0; k < binding.layoutAddView.getChildCount(); k++) {
                        if (binding.layoutAddView.getChildAt(k).getContentDescription().toString().equals(
                                String.valueOf(binding.chartletView.getData().get(i).get(j).getIdPhoto()))) {
                            binding.layoutAddView.getChildAt(k).setVisibility(View.INVISIBLE);
                        }
                    }
                }
            }
        }
    }

    /**
     * Start of a left-edge drag: records the edge as a pixel offset from the timeline start, plus
     * the current startPoint as the base that onLeftDrag adds the movement to.
     */
    @Override
    public void OnTouchLeftTimeDrag(int viewLeft) {
        leftRectSong = viewLeft - ScreenUtils.getScreenWidth(activity) / 2;
        startValue = startPoint;
    }

    /**
     * Gestures on the preview area: a double tap skips, and any down ends GIF editing.
     */
    private class GestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onDoubleTap(@NonNull MotionEvent e) {
            // Skipping happens only when GestureController has double-tap seeking on. The left
            // half of the screen goes back, the right half forward, and the exact centre does
            // nothing; the skip length is in seconds, so 10 gives 10000 ms.
            if (GestureController.isDoubleTap(activity)) {
                int screenWidth, skipPeriod;
                screenWidth = ScreenUtils.getScreenWidth(activity);
                skipPeriod = GestureController.getSkipPeriodLength(activity) * 1000;
                if ((int) e.getX() < screenWidth / 2) {
                    // Clamped at 0: at 3000 ms, a 10 s skip back lands on 0. The audio seeks to
                    // the same time as the video, with no seekToMusic or block offset added.
                    int backwards = videoPlayer.getCurrentPosition() - skipPeriod;
                    if (backwards < 0) backwards = 0;
                    if (Build.VERSION.SDK_INT >= 26) {
                        videoPlayer.seekTo(backwards, MediaPlayer.SEEK_CLOSEST);
                        if (audioPlayer != null)
                            audioPlayer.seekTo(backwards, MediaPlayer.SEEK_CLOSEST);

                    } else {
                        videoPlayer.seekTo(backwards);
                        if (audioPlayer != null) audioPlayer.seekTo(backwards);
                    }
                } else if ((int) e.getX() > screenWidth / 2) {
                    int forwards = videoPlayer.getCurrentPosition() + skipPeriod;
                    int maxLength = videoPlayer.getDuration();
                    // Clamped at the end of the video.
                    if (forwards > maxLength) forwards = maxLength;
                    if (Build.VERSION.SDK_INT >= 26) {
                        videoPlayer.seekTo(forwards, MediaPlayer.SEEK_CLOSEST);
                        if (audioPlayer != null)
                            audioPlayer.seekTo(forwards, MediaPlayer.SEEK_CLOSEST);

                    } else {
                        videoPlayer.seekTo(forwards);
                        if (audioPlayer != null) audioPlayer.seekTo(forwards);
                    }
                }
            }
            return super.onDoubleTap(e);
        }

        @Override
        public boolean onDown(@NonNull MotionEvent e) {
            disableToolsImage();
            // The touch is taken, so the rest of it (the tap's up) comes to the detector too.
            return true;
        }

    }

    /**
     * Touching the timeline pauses playback.
     */
    private class TimelineGestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onDown(@NonNull MotionEvent e) {
            pausePlayer();
            return super.onDown(e);
        }
    }

    @Override
    public void onPause() {
        // Leaving the screen pauses playback; the players are kept and released only on dismiss.
        if (videoPlayer != null) pausePlayer();
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // Clears the keep-screen-on flag added in onCreateDialog.
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onDestroy();
    }

    /**
     * Stops the countdown and releases both players, setting them to null so the chronometer loop
     * stops.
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
}
