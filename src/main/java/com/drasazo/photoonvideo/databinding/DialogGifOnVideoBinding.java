/*
 * Holds typed references to the views that the dialog_gif_on_video layout exposes by id, so
 * callers reach them without repeated lookups. Callers either inflate the layout through one of
 * the two inflate methods or pass an already-inflated root to bind. Both inflate paths end in
 * bind. bind looks up each child by id in a fixed order and stops at the first one missing,
 * throwing with its resource name. Otherwise it hands all of them to the private constructor, so
 * every public field is non-null and fixed for the binding's lifetime. The root must be a
 * RelativeLayout, and it doubles as layoutParent.
 */
package com.drasazo.photoonvideo.databinding;

import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Chronometer;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drasazo.photoonvideo.R;
import com.drasazo.photoonvideo.timelineeditor.view.ChartletView;
import com.drasazo.photoonvideo.timelineeditor.view.MyHorizontalScrollView;
import com.drasazo.photoonvideo.timelineeditor.view.NavigationLineView;

/**
 * Implements ViewBinding so generic code can get the top-level view through getRoot without
 * knowing which layout was inflated.
 */
public final class DialogGifOnVideoBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot; it is the same object as the public
   * layoutParent field.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Declared with the layout's custom view type, so its own methods are callable without a cast.
   */
  @NonNull
  public final ChartletView chartletView;

  @NonNull
  public final Chronometer chrCurrentTime;

  @NonNull
  public final Chronometer chrTotalTime;

  @NonNull
  public final LinearLayout footer;

  /**
   * Typed as a plain View, so only View methods are available here without a cast.
   */
  @NonNull
  public final View header;

  @NonNull
  public final ImageView ivMusicChange;

  @NonNull
  public final ImageView ivMusicDelete;

  @NonNull
  public final ImageView ivOption1;

  @NonNull
  public final ImageView ivOption2;

  @NonNull
  public final ImageView ivOption3;

  @NonNull
  public final ImageView ivOption4;

  @NonNull
  public final ImageView ivPlay;

  @NonNull
  public final FrameLayout layoutAd;

  @NonNull
  public final RelativeLayout layoutAddView;

  @NonNull
  public final RelativeLayout layoutMax;

  @NonNull
  public final LinearLayout layoutMenuMusic;

  @NonNull
  public final LinearLayout layoutMusicChange;

  @NonNull
  public final LinearLayout layoutMusicDelete;

  @NonNull
  public final LinearLayout layoutOption1;

  @NonNull
  public final LinearLayout layoutOption2;

  @NonNull
  public final LinearLayout layoutOption3;

  @NonNull
  public final LinearLayout layoutOption4;

  /**
   * Not found by a lookup: bind fills it with the root itself, so layoutParent == getRoot() always
   * holds.
   */
  @NonNull
  public final RelativeLayout layoutParent;

  @NonNull
  public final RelativeLayout layoutPreview;

  /**
   * Another custom view type from the timeline editor package, bound with its exact class.
   */
  @NonNull
  public final NavigationLineView navigationLineView;

  @NonNull
  public final RelativeLayout rlvControl;

  @NonNull
  public final RelativeLayout rlvTimeline;

  @NonNull
  public final SurfaceView surfaceView;

  /**
   * Bound as the custom scroll view class rather than a plain HorizontalScrollView, so its extra
   * methods are reachable directly.
   */
  @NonNull
  public final MyHorizontalScrollView timeLineBar;

  @NonNull
  public final TextView tvMusicChange;

  @NonNull
  public final TextView tvMusicDelete;

  @NonNull
  public final TextView tvOption1;

  @NonNull
  public final TextView tvOption2;

  @NonNull
  public final TextView tvOption3;

  @NonNull
  public final TextView tvOption4;

  /**
   * Plain View like header. Only its id is required, not any particular subclass.
   */
  @NonNull
  public final View viewCenterHorizontal;

  @NonNull
  public final View viewCenterVertical;

  private DialogGifOnVideoBinding(@NonNull RelativeLayout rootView,
      @NonNull ChartletView chartletView, @NonNull Chronometer chrCurrentTime,
      @NonNull Chronometer chrTotalTime, @NonNull LinearLayout footer, @NonNull View header,
      @NonNull ImageView ivMusicChange, @NonNull ImageView ivMusicDelete,
      @NonNull ImageView ivOption1, @NonNull ImageView ivOption2, @NonNull ImageView ivOption3,
      @NonNull ImageView ivOption4, @NonNull ImageView ivPlay, @NonNull FrameLayout layoutAd,
      @NonNull RelativeLayout layoutAddView, @NonNull RelativeLayout layoutMax,
      @NonNull LinearLayout layoutMenuMusic, @NonNull LinearLayout layoutMusicChange,
      @NonNull LinearLayout layoutMusicDelete, @NonNull LinearLayout layoutOption1,
      @NonNull LinearLayout layoutOption2, @NonNull LinearLayout layoutOption3,
      @NonNull LinearLayout layoutOption4, @NonNull RelativeLayout layoutParent,
      @NonNull RelativeLayout layoutPreview, @NonNull NavigationLineView navigationLineView,
      @NonNull RelativeLayout rlvControl, @NonNull RelativeLayout rlvTimeline,
      @NonNull SurfaceView surfaceView, @NonNull MyHorizontalScrollView timeLineBar,
      @NonNull TextView tvMusicChange, @NonNull TextView tvMusicDelete,
      @NonNull TextView tvOption1, @NonNull TextView tvOption2, @NonNull TextView tvOption3,
      @NonNull TextView tvOption4, @NonNull View viewCenterHorizontal,
      @NonNull View viewCenterVertical) {
    // Each field is assigned exactly once here and is final, so the references cannot be swapped
    // later.
    this.rootView = rootView;
    this.chartletView = chartletView;
    this.chrCurrentTime = chrCurrentTime;
    this.chrTotalTime = chrTotalTime;
    this.footer = footer;
    this.header = header;
    this.ivMusicChange = ivMusicChange;
    this.ivMusicDelete = ivMusicDelete;
    this.ivOption1 = ivOption1;
    this.ivOption2 = ivOption2;
    this.ivOption3 = ivOption3;
    this.ivOption4 = ivOption4;
    this.ivPlay = ivPlay;
    this.layoutAd = layoutAd;
    this.layoutAddView = layoutAddView;
    this.layoutMax = layoutMax;
    this.layoutMenuMusic = layoutMenuMusic;
    this.layoutMusicChange = layoutMusicChange;
    this.layoutMusicDelete = layoutMusicDelete;
    this.layoutOption1 = layoutOption1;
    this.layoutOption2 = layoutOption2;
    this.layoutOption3 = layoutOption3;
    this.layoutOption4 = layoutOption4;
    this.layoutParent = layoutParent;
    this.layoutPreview = layoutPreview;
    this.navigationLineView = navigationLineView;
    this.rlvControl = rlvControl;
    this.rlvTimeline = rlvTimeline;
    this.surfaceView = surfaceView;
    this.timeLineBar = timeLineBar;
    this.tvMusicChange = tvMusicChange;
    this.tvMusicDelete = tvMusicDelete;
    this.tvOption1 = tvOption1;
    this.tvOption2 = tvOption2;
    this.tvOption3 = tvOption3;
    this.tvOption4 = tvOption4;
    this.viewCenterHorizontal = viewCenterHorizontal;
    this.viewCenterVertical = viewCenterVertical;
  }

  /**
   * Returns the top-level RelativeLayout. This is the view to hand to a dialog or container when
   * showing the layout.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent. The result is unattached, and the caller must add getRoot() somewhere
   * itself.
   */
  @NonNull
  public static DialogGifOnVideoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogGifOnVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false to the inflater, so the call always returns the inflated root rather than the
    // parent. The parent, when given, still supplies layout params for the root. Attaching is then
    // done by hand below.
    View root = inflater.inflate(R.layout.dialog_gif_on_video, parent, false);
    // attachToParent true needs a non-null parent, because parent.addView is called directly here.
    if (attachToParent) {
      parent.addView(root);
    }
    // Both inflate overloads end here, so a layout missing a required id fails at inflate time
    // rather than later.
    return bind(root);
  }

  /**
   * Also usable on a root inflated elsewhere. The root must be a RelativeLayout, or the casts
   * below throw ClassCastException rather than the missing-id error.
   */
  @NonNull
  public static DialogGifOnVideoBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so that after a break it still holds the id whose lookup
    // failed, for the error message.
    int id;
    // Each lookup breaks out of this block on null, skipping the constructor call and falling
    // through to the throw after the block.
    missingId: {
      id = R.id.chartletView;
      // findChildViewById returns null when no view with the id is found. Its generic return type
      // is cast to the variable's type, so a view of another class under this id throws
      // ClassCastException instead of breaking out.
      ChartletView chartletView = ViewBindings.findChildViewById(rootView, id);
      if (chartletView == null) {
        break missingId;
      }

      id = R.id.chr_current_time;
      Chronometer chrCurrentTime = ViewBindings.findChildViewById(rootView, id);
      if (chrCurrentTime == null) {
        break missingId;
      }

      id = R.id.chr_total_time;
      Chronometer chrTotalTime = ViewBindings.findChildViewById(rootView, id);
      if (chrTotalTime == null) {
        break missingId;
      }

      id = R.id.footer;
      LinearLayout footer = ViewBindings.findChildViewById(rootView, id);
      if (footer == null) {
        break missingId;
      }

      // Accepts any view class under this id, since the variable is a plain View.
      id = R.id.header;
      View header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.iv_music_change;
      ImageView ivMusicChange = ViewBindings.findChildViewById(rootView, id);
      if (ivMusicChange == null) {
        break missingId;
      }

      id = R.id.iv_music_delete;
      ImageView ivMusicDelete = ViewBindings.findChildViewById(rootView, id);
      if (ivMusicDelete == null) {
        break missingId;
      }

      id = R.id.iv_option_1;
      ImageView ivOption1 = ViewBindings.findChildViewById(rootView, id);
      if (ivOption1 == null) {
        break missingId;
      }

      id = R.id.iv_option_2;
      ImageView ivOption2 = ViewBindings.findChildViewById(rootView, id);
      if (ivOption2 == null) {
        break missingId;
      }

      id = R.id.iv_option_3;
      ImageView ivOption3 = ViewBindings.findChildViewById(rootView, id);
      if (ivOption3 == null) {
        break missingId;
      }

      id = R.id.iv_option_4;
      ImageView ivOption4 = ViewBindings.findChildViewById(rootView, id);
      if (ivOption4 == null) {
        break missingId;
      }

      // Every remaining lookup follows the same pattern: set id first, then search, so the error
      // names the right id.
      id = R.id.iv_play;
      ImageView ivPlay = ViewBindings.findChildViewById(rootView, id);
      if (ivPlay == null) {
        break missingId;
      }

      id = R.id.layout_ad;
      FrameLayout layoutAd = ViewBindings.findChildViewById(rootView, id);
      if (layoutAd == null) {
        break missingId;
      }

      id = R.id.layout_add_view;
      RelativeLayout layoutAddView = ViewBindings.findChildViewById(rootView, id);
      if (layoutAddView == null) {
        break missingId;
      }

      id = R.id.layout_max;
      RelativeLayout layoutMax = ViewBindings.findChildViewById(rootView, id);
      if (layoutMax == null) {
        break missingId;
      }

      id = R.id.layout_menu_music;
      LinearLayout layoutMenuMusic = ViewBindings.findChildViewById(rootView, id);
      if (layoutMenuMusic == null) {
        break missingId;
      }

      id = R.id.layout_music_change;
      LinearLayout layoutMusicChange = ViewBindings.findChildViewById(rootView, id);
      if (layoutMusicChange == null) {
        break missingId;
      }

      id = R.id.layout_music_delete;
      LinearLayout layoutMusicDelete = ViewBindings.findChildViewById(rootView, id);
      if (layoutMusicDelete == null) {
        break missingId;
      }

      id = R.id.layout_option_1;
      LinearLayout layoutOption1 = ViewBindings.findChildViewById(rootView, id);
      if (layoutOption1 == null) {
        break missingId;
      }

      id = R.id.layout_option_2;
      LinearLayout layoutOption2 = ViewBindings.findChildViewById(rootView, id);
      if (layoutOption2 == null) {
        break missingId;
      }

      id = R.id.layout_option_3;
      LinearLayout layoutOption3 = ViewBindings.findChildViewById(rootView, id);
      if (layoutOption3 == null) {
        break missingId;
      }

      id = R.id.layout_option_4;
      LinearLayout layoutOption4 = ViewBindings.findChildViewById(rootView, id);
      if (layoutOption4 == null) {
        break missingId;
      }

      // No lookup and no null check here. The root is reused as layoutParent, and this cast is
      // where a non-RelativeLayout root fails.
      RelativeLayout layoutParent = (RelativeLayout) rootView;

      id = R.id.layout_preview;
      RelativeLayout layoutPreview = ViewBindings.findChildViewById(rootView, id);
      if (layoutPreview == null) {
        break missingId;
      }

      // The custom navigation view must be this exact class or a subclass under this id; see the
      // cast note on the first lookup.
      id = R.id.navigationLineView;
      NavigationLineView navigationLineView = ViewBindings.findChildViewById(rootView, id);
      if (navigationLineView == null) {
        break missingId;
      }

      id = R.id.rlv_Control;
      RelativeLayout rlvControl = ViewBindings.findChildViewById(rootView, id);
      if (rlvControl == null) {
        break missingId;
      }

      id = R.id.rlv_timeline;
      RelativeLayout rlvTimeline = ViewBindings.findChildViewById(rootView, id);
      if (rlvTimeline == null) {
        break missingId;
      }

      id = R.id.surface_view;
      SurfaceView surfaceView = ViewBindings.findChildViewById(rootView, id);
      if (surfaceView == null) {
        break missingId;
      }

      id = R.id.time_line_bar;
      MyHorizontalScrollView timeLineBar = ViewBindings.findChildViewById(rootView, id);
      if (timeLineBar == null) {
        break missingId;
      }

      id = R.id.tv_music_change;
      TextView tvMusicChange = ViewBindings.findChildViewById(rootView, id);
      if (tvMusicChange == null) {
        break missingId;
      }

      id = R.id.tv_music_delete;
      TextView tvMusicDelete = ViewBindings.findChildViewById(rootView, id);
      if (tvMusicDelete == null) {
        break missingId;
      }

      id = R.id.tv_option_1;
      TextView tvOption1 = ViewBindings.findChildViewById(rootView, id);
      if (tvOption1 == null) {
        break missingId;
      }

      id = R.id.tv_option_2;
      TextView tvOption2 = ViewBindings.findChildViewById(rootView, id);
      if (tvOption2 == null) {
        break missingId;
      }

      id = R.id.tv_option_3;
      TextView tvOption3 = ViewBindings.findChildViewById(rootView, id);
      if (tvOption3 == null) {
        break missingId;
      }

      id = R.id.tv_option_4;
      TextView tvOption4 = ViewBindings.findChildViewById(rootView, id);
      if (tvOption4 == null) {
        break missingId;
      }

      id = R.id.view_center_horizontal;
      View viewCenterHorizontal = ViewBindings.findChildViewById(rootView, id);
      if (viewCenterHorizontal == null) {
        break missingId;
      }

      // The last required lookup. Reaching the return below means every id was found.
      id = R.id.view_center_vertical;
      View viewCenterVertical = ViewBindings.findChildViewById(rootView, id);
      if (viewCenterVertical == null) {
        break missingId;
      }

      // rootView is cast to RelativeLayout a second time for the private root field, making it the
      // same instance as layoutParent.
      return new DialogGifOnVideoBinding((RelativeLayout) rootView, chartletView, chrCurrentTime,
          chrTotalTime, footer, header, ivMusicChange, ivMusicDelete, ivOption1, ivOption2,
          ivOption3, ivOption4, ivPlay, layoutAd, layoutAddView, layoutMax, layoutMenuMusic,
          layoutMusicChange, layoutMusicDelete, layoutOption1, layoutOption2, layoutOption3,
          layoutOption4, layoutParent, layoutPreview, navigationLineView, rlvControl, rlvTimeline,
          surfaceView, timeLineBar, tvMusicChange, tvMusicDelete, tvOption1, tvOption2, tvOption3,
          tvOption4, viewCenterHorizontal, viewCenterVertical);
    }
    // Only reached via a break. id holds the first missing id in lookup order, so if both iv_play
    // and tv_option_1 were absent only iv_play would be reported. getResourceName gives the
    // package:type/entry form, e.g. com.drasazo.photoonvideo:id/iv_play.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as NullPointerException with the resource name appended. Later lookups are never
    // tried once one fails.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
