package com.drasazo.photoonvideo.view.timepicker;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.text.format.Formatter;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.drasazo.photoonvideo.R;
import com.drasazo.photoonvideo.callback.OnK4LVideoListener;
import com.drasazo.photoonvideo.callback.OnRangeSeekBarListener;
import com.drasazo.photoonvideo.callback.OnTrimVideoListener;
import com.drasazo.photoonvideo.databinding.ViewTimeLineBinding;
import com.drasazo.photoonvideo.executor.BackgroundExecutor;

import java.io.File;
import java.util.Locale;

/**
 * Range picker for a video or song: a player, the frame strip (or a music picture) and a
 * two-thumb bar. It only reports the chosen start and end in ms; callers do the cutting.
 * Modes (setVideoOrSong): 2 a video, 1 a song limited to setMaxDuration, 0 a range preset
 * through left and right.
 */
public class K4LVideoTrimmer extends FrameLayout implements OnRangeSeekBarListener {
    // Preset range in ms and music path, used in mode 0.
    public int left;
    public int right;
    public String filePathMusic;

    private final ViewTimeLineBinding binding;
    private OnTrimVideoListener onTrimVideoListener;
    private OnK4LVideoListener onK4LVideoListener;
    private Uri videoUri;
    private int mode;
    private int maxDuration;
    private int duration;
    private int startPosition;
    private int endPosition;
    private int videoWidth;
    private int videoHeight;
    /**
     * This is set once and never cleared, so an instance reports onCancel at most once in its
     * life.
     */
    private boolean cancelled;

    // Moves the progress while playing and stops at the end of the range.
    private final Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            // The runnable polls every 100 ms; at or past endPosition it pauses, rewinds to
            // startPosition and does not reschedule.
            int position = binding.videoLoader.getCurrentPosition();
            if (position >= endPosition) {
                pause();
                binding.videoLoader.seekTo(startPosition);
                position = startPosition;
            } else {
                postDelayed(this, 100);
            }
            // duration is nonzero here because play() returns before preparation. Example: 15000
            // of 60000 ms gives 25 percent and 250 on handlerTop.
            binding.timeVideoView.updateProgress(position, duration, position * 100f / duration);
            // A long keeps position * 1000 from overflowing an int past about 35 minutes.
            binding.handlerTop.setProgress((int) (1000L * position / duration));
        }
    };

    public K4LVideoTrimmer(Context context, AttributeSet attrs) {
        super(context, attrs);
        binding = ViewTimeLineBinding.inflate(LayoutInflater.from(context), this, true);

        // The trimmer is registered before the progress bar, so it hears each thumb event first.
        binding.timeLineBar.addOnRangeSeekBarListener(this);
        binding.timeLineBar.addOnRangeSeekBarListener(binding.timeVideoView);
        // 1000 steps give the position mark per-mille resolution. The mark is disabled so it only
        // shows the position and cannot be dragged.
        binding.handlerTop.setMax(1000);
        binding.handlerTop.setEnabled(false);

        // The strip, the progress and the position mark line up with the range bar's track.
        int thumbWidth = binding.timeLineBar.getThumbWidth();
        setMargins(binding.timeLineView, thumbWidth, thumbWidth);
        setMargins(binding.timeVideoView, thumbWidth, thumbWidth);
        // The seek bar's own padding already insets its track, so it is taken off the margin to
        // line the track up with the range bar.
        setMargins(binding.handlerTop, thumbWidth - binding.handlerTop.getPaddingLeft(), thumbWidth - binding.handlerTop.getPaddingRight());

        binding.videoLoader.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                onVideoPrepared(mp);
            }
        });
        binding.videoLoader.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                if (onTrimVideoListener != null) {
                    onTrimVideoListener.onError(getContext().getString(R.string.trimmer_cannot_play));
                }
                // Returning true marks the error as handled, so the VideoView shows no error
                // dialog of its own.
                return true;
            }
        });
        binding.ivPlay.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (binding.videoLoader.isPlaying()) {
                    pause();
                } else {
                    play();
                }
            }
        });
    }

    private static void setMargins(View view, int left, int right) {
        // The cast requires the view's parent to be a RelativeLayout.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view.getLayoutParams();
        params.leftMargin = left;
        params.rightMargin = right;
        view.setLayoutParams(params);
    }

    /**
     * Call this before the media is prepared; onVideoPrepared reads mode to choose the range and
     * whether to load frames.
     */
    public void setVideoOrSong(int check) {
        mode = check;
        // A song has no frames: a music picture takes the strip's place.
        boolean song = check == 1;
        binding.imgMeta.setImageResource(R.drawable.ic_trimmer_music);
        binding.imgMeta.setVisibility(song ? VISIBLE : GONE);
        // INVISIBLE keeps the strip's space in the layout, so the views around it stay in place.
        binding.timeLineView.setVisibility(song ? INVISIBLE : VISIBLE);
    }

    /**
     * The value is in ms. It is read at preparation in modes 1 and 2 and on every drag, so set it
     * before setVideoURI.
     */
    public void setMaxDuration(int maxDuration) {
        this.maxDuration = maxDuration;
    }

    public void setOnTrimVideoListener(OnTrimVideoListener onTrimVideoListener) {
        this.onTrimVideoListener = onTrimVideoListener;
    }

    public void setOnK4LVideoListener(OnK4LVideoListener onK4LVideoListener) {
        this.onK4LVideoListener = onK4LVideoListener;
    }

    /**
     * The Uri holds a plain file path (Uri.parse(path)), so toString() gives the path back.
     */
    public void setVideoURI(Uri videoUri) {
        this.videoUri = videoUri;
        binding.videoLoader.setVideoURI(videoUri);
        // File.length() gives 0 for a path that does not exist, which shows as a zero size.
        binding.textSize.setText(Formatter.formatShortFileSize(getContext(), new File(videoUri.toString()).length()));
    }

    public void setVideoInformationVisibility(boolean visible) {
        binding.timeText.setVisibility(visible ? VISIBLE : GONE);
    }

    private void onVideoPrepared(MediaPlayer mp) {
        videoWidth = mp.getVideoWidth();
        videoHeight = mp.getVideoHeight();
        duration = mp.getDuration();
        updatePreviewSize();

        if (mode == 0) {
            // The preset is clamped to the media: left 5000 and right 90000 on a 60000 ms file
            // give 5000..60000.
            startPosition = Math.max(0, Math.min(left, duration));
            endPosition = Math.max(startPosition, Math.min(right, duration));
        } else {
            startPosition = 0;
            // A 60000 ms file with maxDuration 30000 gives 0..30000.
            endPosition = Math.min(duration, maxDuration);
        }
        // ms become percent, e.g. 30000 of 60000 is 50. setThumbValue reports onCreate, which
        // moves the progress bar's range; this class ignores it.
        binding.timeLineBar.setThumbValue(0, startPosition * 100f / duration);
        binding.timeLineBar.setThumbValue(1, endPosition * 100f / duration);
        binding.videoLoader.seekTo(startPosition);
        // Only a song skips the frame strip; mode 0 loads frames like a video.
        if (mode != 1) {
            binding.timeLineView.setVideo(videoUri);
        }

        binding.textTime.setText(formatTime(duration));
        updateSelectionText();

        if (onK4LVideoListener != null) {
            onK4LVideoListener.onVideoPrepared();
        }
    }

    /**
     * Refits the video into the space left, keeping its aspect. It runs after the pending layout
     * pass, so a banner that has just loaded is already taken into account.
     */
    public void updatePreviewSize() {
        // Posting runs the fit after the pending layout pass, when the container's size is final.
        binding.layoutSurfaceView.post(new Runnable() {
            @Override
            public void run() {
                // A song has no picture to fit.
                if (videoWidth == 0 || videoHeight == 0) return;
                int width = binding.layoutSurfaceView.getWidth();
                int height = binding.layoutSurfaceView.getHeight();
                ViewGroup.LayoutParams params = binding.videoLoader.getLayoutParams();
                // If the container is wider than the video, the video fills the height; otherwise
                // it fills the width. Example: 1080x1200 against 1920x1080 gives 1080x607.
                if ((float) width / height > (float) videoWidth / videoHeight) {
                    params.height = height;
                    // Multiplying before dividing keeps the integer rounding to one step.
                    params.width = height * videoWidth / videoHeight;
                } else {
                    params.width = width;
                    params.height = width * videoHeight / videoWidth;
                }
                binding.videoLoader.setLayoutParams(params);
            }
        });
    }

    private void updateSelectionText() {
        binding.textTimeSelection.setText(formatTime(startPosition) + " - " + formatTime(endPosition));
    }

    /**
     * Seconds truncate and minutes do not wrap: 3725000 ms shows as "62:05".
     */
    private static String formatTime(int ms) {
        int seconds = ms / 1000;
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }

    private void play() {
        // Nothing to play before the media is prepared.
        if (duration == 0) return;
        int position = binding.videoLoader.getCurrentPosition();
        // Playing from outside the range, or from its end, starts again at the range start.
        if (position < startPosition || position >= endPosition) {
            binding.videoLoader.seekTo(startPosition);
        }
        binding.videoLoader.start();
        binding.ivPlay.setImageResource(R.drawable.ic_l_pause);
        post(progressRunnable);
    }

    private void pause() {
        binding.videoLoader.pause();
        // Removing the runnable stops the polling, so the progress stays where playback paused.
        removeCallbacks(progressRunnable);
        binding.ivPlay.setImageResource(R.drawable.ic_l_play);
    }

    /**
     * Reports the chosen range without cutting; the dialog stays open if the caller refuses it.
     */
    public void onSaveClicked() {
        pause();
        if (onTrimVideoListener != null) {
            // videoUri must already be set unless mode is 0 with filePathMusic given. The
            // positions are ms.
            String path = mode == 0 && filePathMusic != null ? filePathMusic : videoUri.toString();
            onTrimVideoListener.onResult(path, startPosition, endPosition);
        }
    }

    /**
     * Called from the header and again from the dialog's dismiss; onCancel is reported once.
     */
    public void onCancelClicked() {
        pause();
        if (!cancelled && onTrimVideoListener != null) {
            // The flag is set before the callback, so a dismiss fired from inside onCancel does
            // not report twice.
            cancelled = true;
            onTrimVideoListener.onCancel();
        }
    }

    public void destroy() {
        removeCallbacks(progressRunnable);
        // This stops the frame strip's loading task, which shares TASK_ID.
        BackgroundExecutor.cancelAll(TimeLineView.TASK_ID, true);
    }

    /**
     * Thumb values set from code are ones this class has already stored itself.
     */
    @Override
    public void onCreate(RangeSeekBarView rangeSeekBarView, int index, float value) {
    }

    /**
     * Moves the start (thumb 0) or end (thumb 1); when the range passes the maximum the other
     * thumb follows. The player shows the moved point.
     */
    @Override
    public void onSeek(RangeSeekBarView rangeSeekBarView, int index, float value) {
        // Percent becomes ms and truncates: 25 percent of 60000 is 15000.
        int position = (int) (duration * value / 100);
        if (index == 0) {
            startPosition = position;
            if (endPosition - startPosition > maxDuration) {
                // Example: maxDuration 30000, end at 50000, start dragged to 10000 moves the end
                // to 40000.
                endPosition = startPosition + maxDuration;
                // setThumbValue reports onCreate, not onSeek, so moving the other thumb does not
                // re-enter this method.
                rangeSeekBarView.setThumbValue(1, endPosition * 100f / duration);
            }
        } else {
            endPosition = position;
            if (endPosition - startPosition > maxDuration) {
                startPosition = endPosition - maxDuration;
                rangeSeekBarView.setThumbValue(0, startPosition * 100f / duration);
            }
        }
        // The player shows the dragged thumb's point, not the one moved along with it.
        binding.videoLoader.seekTo(position);
        updateSelectionText();
    }

    @Override
    public void onSeekStart(RangeSeekBarView rangeSeekBarView, int index, float value) {
        // Playback stops for the drag, so the progress polling cannot overwrite the moving range.
        pause();
    }

    @Override
    public void onSeekStop(RangeSeekBarView rangeSeekBarView, int index, float value) {
    }
}
