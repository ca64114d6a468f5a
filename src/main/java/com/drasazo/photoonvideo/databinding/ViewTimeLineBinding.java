/*
 * Binds the view_time_line layout: a RelativeLayout root holding a video view, play and meta
 * images, text labels, a seek bar, and the timepicker package's range bar, timeline and progress
 * views. inflate always ends in bind, which finds thirteen required children in a fixed order and
 * fails with a NullPointerException naming the first missing one. The root itself also fills
 * layoutParent, so that field and getRoot return the same view.
 */
package com.drasazo.photoonvideo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drasazo.photoonvideo.R;
import com.drasazo.photoonvideo.view.timepicker.ProgressBarView;
import com.drasazo.photoonvideo.view.timepicker.RangeSeekBarView;
import com.drasazo.photoonvideo.view.timepicker.TimeLineView;

/**
 * Fourteen public views plus the private root are set once in the private constructor; callers
 * reach them only through instances returned by bind.
 */
public final class ViewTimeLineBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final SeekBar handlerTop;

  @NonNull
  public final ImageView imgMeta;

  @NonNull
  public final ImageView ivPlay;

  @NonNull
  public final RelativeLayout layout;

  /**
   * Refers to the same object as rootView; bind fills it from the root rather than by a lookup.
   */
  @NonNull
  public final RelativeLayout layoutParent;

  @NonNull
  public final RelativeLayout layoutSurfaceView;

  @NonNull
  public final TextView textSize;

  @NonNull
  public final TextView textTime;

  @NonNull
  public final TextView textTimeSelection;

  @NonNull
  public final RangeSeekBarView timeLineBar;

  @NonNull
  public final TimeLineView timeLineView;

  @NonNull
  public final RelativeLayout timeText;

  @NonNull
  public final ProgressBarView timeVideoView;

  @NonNull
  public final VideoView videoLoader;

  private ViewTimeLineBinding(@NonNull RelativeLayout rootView, @NonNull SeekBar handlerTop,
      @NonNull ImageView imgMeta, @NonNull ImageView ivPlay, @NonNull RelativeLayout layout,
      @NonNull RelativeLayout layoutParent, @NonNull RelativeLayout layoutSurfaceView,
      @NonNull TextView textSize, @NonNull TextView textTime, @NonNull TextView textTimeSelection,
      @NonNull RangeSeekBarView timeLineBar, @NonNull TimeLineView timeLineView,
      @NonNull RelativeLayout timeText, @NonNull ProgressBarView timeVideoView,
      @NonNull VideoView videoLoader) {
    this.rootView = rootView;
    this.handlerTop = handlerTop;
    this.imgMeta = imgMeta;
    this.ivPlay = ivPlay;
    this.layout = layout;
    this.layoutParent = layoutParent;
    this.layoutSurfaceView = layoutSurfaceView;
    this.textSize = textSize;
    this.textTime = textTime;
    this.textTimeSelection = textTimeSelection;
    this.timeLineBar = timeLineBar;
    this.timeLineView = timeLineView;
    this.timeText = timeText;
    this.timeVideoView = timeVideoView;
    this.videoLoader = videoLoader;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewTimeLineBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewTimeLineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false, so the parent only supplies layout params; attaching happens in
    // the addView below, which needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.view_time_line, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewTimeLineBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the error below can name the missing view.
    int id;
    // A lookup that returns null breaks out here and falls through to the throw, carrying the id
    // that failed; views after it are never looked up.
    missingId: {
      id = R.id.handler_top;
      SeekBar handlerTop = ViewBindings.findChildViewById(rootView, id);
      if (handlerTop == null) {
        break missingId;
      }

      id = R.id.img_meta;
      ImageView imgMeta = ViewBindings.findChildViewById(rootView, id);
      if (imgMeta == null) {
        break missingId;
      }

      id = R.id.iv_play;
      ImageView ivPlay = ViewBindings.findChildViewById(rootView, id);
      if (ivPlay == null) {
        break missingId;
      }

      id = R.id.layout;
      RelativeLayout layout = ViewBindings.findChildViewById(rootView, id);
      if (layout == null) {
        break missingId;
      }

      // Takes the root itself with no lookup and no null check. The cast throws ClassCastException
      // if the root is not a RelativeLayout, and it does so before the remaining lookups run.
      RelativeLayout layoutParent = (RelativeLayout) rootView;

      id = R.id.layout_surface_view;
      RelativeLayout layoutSurfaceView = ViewBindings.findChildViewById(rootView, id);
      if (layoutSurfaceView == null) {
        break missingId;
      }

      id = R.id.text_size;
      TextView textSize = ViewBindings.findChildViewById(rootView, id);
      if (textSize == null) {
        break missingId;
      }

      id = R.id.text_time;
      TextView textTime = ViewBindings.findChildViewById(rootView, id);
      if (textTime == null) {
        break missingId;
      }

      id = R.id.text_time_selection;
      TextView textTimeSelection = ViewBindings.findChildViewById(rootView, id);
      if (textTimeSelection == null) {
        break missingId;
      }

      id = R.id.time_line_bar;
      RangeSeekBarView timeLineBar = ViewBindings.findChildViewById(rootView, id);
      if (timeLineBar == null) {
        break missingId;
      }

      id = R.id.time_line_view;
      TimeLineView timeLineView = ViewBindings.findChildViewById(rootView, id);
      if (timeLineView == null) {
        break missingId;
      }

      id = R.id.time_text;
      RelativeLayout timeText = ViewBindings.findChildViewById(rootView, id);
      if (timeText == null) {
        break missingId;
      }

      id = R.id.time_video_view;
      ProgressBarView timeVideoView = ViewBindings.findChildViewById(rootView, id);
      if (timeVideoView == null) {
        break missingId;
      }

      id = R.id.video_loader;
      VideoView videoLoader = ViewBindings.findChildViewById(rootView, id);
      if (videoLoader == null) {
        break missingId;
      }

      // rootView is passed twice, once as the root and once as layoutParent, matching the
      // assignment above; this cast cannot fail, because the same cast already succeeded.
      return new ViewTimeLineBinding((RelativeLayout) rootView, handlerTop, imgMeta, ivPlay, layout,
          layoutParent, layoutSurfaceView, textSize, textTime, textTimeSelection, timeLineBar,
          timeLineView, timeText, timeVideoView, videoLoader);
    }
    // Reached only after a break, so id still holds the one lookup that returned null;
    // getResourceName renders it as its package:type/entry name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
