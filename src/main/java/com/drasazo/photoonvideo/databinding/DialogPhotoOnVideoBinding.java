/*
 * Binds the views of the dialog_photo_on_video layout to typed final fields, so callers can reach
 * them without repeated findViewById calls. Callers get an instance from one of the two inflate
 * methods, which inflate the layout and pass its root to bind. They can also call bind directly
 * when the view tree already exists. bind looks up every required id under the root in a fixed
 * order and stops at the first absent one, throwing a NullPointerException that names that id.
 * Only a complete set of views reaches the private constructor, which stores each one, and getRoot
 * then returns the root RelativeLayout.
 */
package com.drasazo.photoonvideo.databinding;

import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Chronometer;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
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
 * Implements ViewBinding, whose contract is getRoot; every other member is a public final
 * reference to one view in the inflated tree. Instances hold no state beyond these references, so
 * two bindings made by bind from the same root hold the same view objects.
 */
public final class DialogPhotoOnVideoBinding implements ViewBinding {
  /**
   * The root of the bound tree, kept private and exposed through getRoot; bind passes the same
   * object here and as layoutParent, so the two always refer to one view.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Like every public field below, this is final and assigned once by the constructor: the binding
   * cannot be pointed at different views afterwards, though the views themselves stay mutable.
   */
  @NonNull
  public final ChartletView chartletView;

  /**
   * A Chronometer counts from a base on the elapsedRealtime clock; the binding only holds the
   * reference and neither sets a base nor starts or stops it.
   */
  @NonNull
  public final Chronometer chrCurrentTime;

  @NonNull
  public final Chronometer chrTotalTime;

  @NonNull
  public final LinearLayout footer;

  @NonNull
  public final View header;

  @NonNull
  public final ImageView ivImageBackground;

  @NonNull
  public final ImageView ivImageColor;

  @NonNull
  public final ImageView ivImageCrop;

  @NonNull
  public final ImageView ivImageDuplicate;

  @NonNull
  public final ImageView ivImageEffect;

  @NonNull
  public final ImageView ivImageEraser;

  @NonNull
  public final ImageView ivImageFlip;

  @NonNull
  public final ImageView ivImageOpacity;

  @NonNull
  public final ImageView ivImageShape;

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
  public final RelativeLayout layoutController;

  @NonNull
  public final LinearLayout layoutImageBackground;

  @NonNull
  public final LinearLayout layoutImageColor;

  @NonNull
  public final LinearLayout layoutImageCrop;

  @NonNull
  public final LinearLayout layoutImageDuplicate;

  @NonNull
  public final LinearLayout layoutImageEffect;

  @NonNull
  public final LinearLayout layoutImageEraser;

  @NonNull
  public final LinearLayout layoutImageFlip;

  @NonNull
  public final LinearLayout layoutImageOpacity;

  @NonNull
  public final LinearLayout layoutImageShape;

  @NonNull
  public final RelativeLayout layoutMax;

  /**
   * A HorizontalScrollView, unlike the sibling layoutMenuMusic, which is a LinearLayout; a
   * HorizontalScrollView accepts only one direct child, so code that adds views to these two menus
   * deals with different container rules.
   */
  @NonNull
  public final HorizontalScrollView layoutMenuImage;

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
   * Not found by id: bind assigns the root itself here, so layoutParent and getRoot() return the
   * same RelativeLayout.
   */
  @NonNull
  public final RelativeLayout layoutParent;

  @NonNull
  public final RelativeLayout layoutPreview;

  @NonNull
  public final NavigationLineView navigationLineView;

  @NonNull
  public final RelativeLayout rlvTimeline;

  /**
   * A SurfaceView's drawing surface is created and destroyed on its own lifecycle, separate from
   * the view, so holding this reference does not by itself mean a surface is ready to draw on.
   */
  @NonNull
  public final SurfaceView surfaceView;

  @NonNull
  public final MyHorizontalScrollView timeLineBar;

  @NonNull
  public final TextView tvImageBackground;

  @NonNull
  public final TextView tvImageColor;

  @NonNull
  public final TextView tvImageCrop;

  @NonNull
  public final TextView tvImageDuplicate;

  @NonNull
  public final TextView tvImageEffect;

  @NonNull
  public final TextView tvImageEraser;

  @NonNull
  public final TextView tvImageFlip;

  @NonNull
  public final TextView tvImageOpacity;

  @NonNull
  public final TextView tvImageShape;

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

  @NonNull
  public final View viewCenterHorizontal;

  @NonNull
  public final View viewCenterVertical;

  /**
   * Private so that instances come only from bind, which has already checked every argument for
   * null before calling; the constructor does nothing but copy each reference into its matching
   * field.
   */
  private DialogPhotoOnVideoBinding(@NonNull RelativeLayout rootView,
      @NonNull ChartletView chartletView, @NonNull Chronometer chrCurrentTime,
      @NonNull Chronometer chrTotalTime, @NonNull LinearLayout footer, @NonNull View header,
      @NonNull ImageView ivImageBackground, @NonNull ImageView ivImageColor,
      @NonNull ImageView ivImageCrop, @NonNull ImageView ivImageDuplicate,
      @NonNull ImageView ivImageEffect, @NonNull ImageView ivImageEraser,
      @NonNull ImageView ivImageFlip, @NonNull ImageView ivImageOpacity,
      @NonNull ImageView ivImageShape, @NonNull ImageView ivMusicChange,
      @NonNull ImageView ivMusicDelete, @NonNull ImageView ivOption1, @NonNull ImageView ivOption2,
      @NonNull ImageView ivOption3, @NonNull ImageView ivOption4, @NonNull ImageView ivPlay,
      @NonNull FrameLayout layoutAd, @NonNull RelativeLayout layoutAddView,
      @NonNull RelativeLayout layoutController, @NonNull LinearLayout layoutImageBackground,
      @NonNull LinearLayout layoutImageColor, @NonNull LinearLayout layoutImageCrop,
      @NonNull LinearLayout layoutImageDuplicate, @NonNull LinearLayout layoutImageEffect,
      @NonNull LinearLayout layoutImageEraser, @NonNull LinearLayout layoutImageFlip,
      @NonNull LinearLayout layoutImageOpacity, @NonNull LinearLayout layoutImageShape,
      @NonNull RelativeLayout layoutMax, @NonNull HorizontalScrollView layoutMenuImage,
      @NonNull LinearLayout layoutMenuMusic, @NonNull LinearLayout layoutMusicChange,
      @NonNull LinearLayout layoutMusicDelete, @NonNull LinearLayout layoutOption1,
      @NonNull LinearLayout layoutOption2, @NonNull LinearLayout layoutOption3,
      @NonNull LinearLayout layoutOption4, @NonNull RelativeLayout layoutParent,
      @NonNull RelativeLayout layoutPreview, @NonNull NavigationLineView navigationLineView,
      @NonNull RelativeLayout rlvTimeline, @NonNull SurfaceView surfaceView,
      @NonNull MyHorizontalScrollView timeLineBar, @NonNull TextView tvImageBackground,
      @NonNull TextView tvImageColor, @NonNull TextView tvImageCrop,
      @NonNull TextView tvImageDuplicate, @NonNull TextView tvImageEffect,
      @NonNull TextView tvImageEraser, @NonNull TextView tvImageFlip,
      @NonNull TextView tvImageOpacity, @NonNull TextView tvImageShape,
      @NonNull TextView tvMusicChange, @NonNull TextView tvMusicDelete, @NonNull TextView tvOption1,
      @NonNull TextView tvOption2, @NonNull TextView tvOption3, @NonNull TextView tvOption4,
      @NonNull View viewCenterHorizontal, @NonNull View viewCenterVertical) {
    // No assignment reads another field, so their order carries no meaning beyond matching each
    // parameter to the field of the same name.
    this.rootView = rootView;
    this.chartletView = chartletView;
    this.chrCurrentTime = chrCurrentTime;
    this.chrTotalTime = chrTotalTime;
    this.footer = footer;
    this.header = header;
    this.ivImageBackground = ivImageBackground;
    this.ivImageColor = ivImageColor;
    this.ivImageCrop = ivImageCrop;
    this.ivImageDuplicate = ivImageDuplicate;
    this.ivImageEffect = ivImageEffect;
    this.ivImageEraser = ivImageEraser;
    this.ivImageFlip = ivImageFlip;
    this.ivImageOpacity = ivImageOpacity;
    this.ivImageShape = ivImageShape;
    this.ivMusicChange = ivMusicChange;
    this.ivMusicDelete = ivMusicDelete;
    this.ivOption1 = ivOption1;
    this.ivOption2 = ivOption2;
    this.ivOption3 = ivOption3;
    this.ivOption4 = ivOption4;
    this.ivPlay = ivPlay;
    this.layoutAd = layoutAd;
    this.layoutAddView = layoutAddView;
    this.layoutController = layoutController;
    this.layoutImageBackground = layoutImageBackground;
    this.layoutImageColor = layoutImageColor;
    this.layoutImageCrop = layoutImageCrop;
    this.layoutImageDuplicate = layoutImageDuplicate;
    this.layoutImageEffect = layoutImageEffect;
    this.layoutImageEraser = layoutImageEraser;
    this.layoutImageFlip = layoutImageFlip;
    this.layoutImageOpacity = layoutImageOpacity;
    this.layoutImageShape = layoutImageShape;
    this.layoutMax = layoutMax;
    this.layoutMenuImage = layoutMenuImage;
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
    this.rlvTimeline = rlvTimeline;
    this.surfaceView = surfaceView;
    this.timeLineBar = timeLineBar;
    this.tvImageBackground = tvImageBackground;
    this.tvImageColor = tvImageColor;
    this.tvImageCrop = tvImageCrop;
    this.tvImageDuplicate = tvImageDuplicate;
    this.tvImageEffect = tvImageEffect;
    this.tvImageEraser = tvImageEraser;
    this.tvImageFlip = tvImageFlip;
    this.tvImageOpacity = tvImageOpacity;
    this.tvImageShape = tvImageShape;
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
   * Narrows the ViewBinding return type from View to RelativeLayout, which Java allows for
   * overrides, so callers can use RelativeLayout methods on the root without a cast.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attaching, so the root's layout_ attributes get no parent to be
   * resolved against; the caller has to place getRoot() into a container itself.
   */
  @NonNull
  public static DialogPhotoOnVideoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent may be null only when attachToParent is false, because with true the method calls
   * parent.addView on it.
   */
  @NonNull
  public static DialogPhotoOnVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attach set to false, even when attachToParent is true; passing parent
    // still lets the inflater build layout params for the root from the parent's type. Attaching
    // is then done by hand, so that the view handed to bind is the layout root and not the parent,
    // which the inflater would return with attach set to true.
    View root = inflater.inflate(R.layout.dialog_photo_on_video, parent, false);
    // Attaching happens before bind runs, so if bind then throws for a missing view, the root has
    // already been added to parent and stays there.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind receives the layout root, never the parent, so every lookup is confined to this
    // layout's own views.
    return bind(root);
  }

  /**
   * Works on any existing view tree whose root is a RelativeLayout and which contains every id
   * checked below; it inflates nothing itself, so it is also the entry point when the layout was
   * inflated elsewhere.
   */
  @NonNull
  public static DialogPhotoOnVideoBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be reported by resource name.
    int id;
    // The labeled block is only a jump target: any null lookup breaks out past the return, to the
    // code that reports the id stored last. Reaching the return means every lookup succeeded.
    // Example: if the layout lacks iv_play, the twenty lookups from chartletView through
    // iv_option_4 succeed, id is set to R.id.iv_play, that lookup yields null, and control jumps
    // to the throw with id still holding R.id.iv_play.
    missingId: {
      // Lookups run in this fixed order and end at the first failure, so when several ids are
      // absent only the earliest in this sequence is reported, and supplying it may reveal the
      // next.
      id = R.id.chartletView;
      // findChildViewById returns a generic type, so the cast to ChartletView happens at this
      // assignment; a view with this id but an unrelated class raises ClassCastException here
      // instead of reaching the missing-id report.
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

      id = R.id.header;
      // Requested as a plain View, so any class of view carrying this id passes; only absence
      // fails.
      View header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.iv_image_background;
      ImageView ivImageBackground = ViewBindings.findChildViewById(rootView, id);
      if (ivImageBackground == null) {
        break missingId;
      }

      id = R.id.iv_image_color;
      ImageView ivImageColor = ViewBindings.findChildViewById(rootView, id);
      if (ivImageColor == null) {
        break missingId;
      }

      id = R.id.iv_image_crop;
      ImageView ivImageCrop = ViewBindings.findChildViewById(rootView, id);
      if (ivImageCrop == null) {
        break missingId;
      }

      id = R.id.iv_image_duplicate;
      ImageView ivImageDuplicate = ViewBindings.findChildViewById(rootView, id);
      if (ivImageDuplicate == null) {
        break missingId;
      }

      id = R.id.iv_image_effect;
      ImageView ivImageEffect = ViewBindings.findChildViewById(rootView, id);
      if (ivImageEffect == null) {
        break missingId;
      }

      id = R.id.iv_image_eraser;
      ImageView ivImageEraser = ViewBindings.findChildViewById(rootView, id);
      if (ivImageEraser == null) {
        break missingId;
      }

      id = R.id.iv_image_flip;
      ImageView ivImageFlip = ViewBindings.findChildViewById(rootView, id);
      if (ivImageFlip == null) {
        break missingId;
      }

      id = R.id.iv_image_opacity;
      ImageView ivImageOpacity = ViewBindings.findChildViewById(rootView, id);
      if (ivImageOpacity == null) {
        break missingId;
      }

      id = R.id.iv_image_shape;
      ImageView ivImageShape = ViewBindings.findChildViewById(rootView, id);
      if (ivImageShape == null) {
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

      id = R.id.layout_controller;
      RelativeLayout layoutController = ViewBindings.findChildViewById(rootView, id);
      if (layoutController == null) {
        break missingId;
      }

      id = R.id.layout_image_background;
      LinearLayout layoutImageBackground = ViewBindings.findChildViewById(rootView, id);
      if (layoutImageBackground == null) {
        break missingId;
      }

      id = R.id.layout_image_color;
      LinearLayout layoutImageColor = ViewBindings.findChildViewById(rootView, id);
      if (layoutImageColor == null) {
        break missingId;
      }

      id = R.id.layout_image_crop;
      LinearLayout layoutImageCrop = ViewBindings.findChildViewById(rootView, id);
      if (layoutImageCrop == null) {
        break missingId;
      }

      id = R.id.layout_image_duplicate;
      LinearLayout layoutImageDuplicate = ViewBindings.findChildViewById(rootView, id);
      if (layoutImageDuplicate == null) {
        break missingId;
      }

      id = R.id.layout_image_effect;
      LinearLayout layoutImageEffect = ViewBindings.findChildViewById(rootView, id);
      if (layoutImageEffect == null) {
        break missingId;
      }

      id = R.id.layout_image_eraser;
      LinearLayout layoutImageEraser = ViewBindings.findChildViewById(rootView, id);
      if (layoutImageEraser == null) {
        break missingId;
      }

      id = R.id.layout_image_flip;
      LinearLayout layoutImageFlip = ViewBindings.findChildViewById(rootView, id);
      if (layoutImageFlip == null) {
        break missingId;
      }

      id = R.id.layout_image_opacity;
      LinearLayout layoutImageOpacity = ViewBindings.findChildViewById(rootView, id);
      if (layoutImageOpacity == null) {
        break missingId;
      }

      id = R.id.layout_image_shape;
      LinearLayout layoutImageShape = ViewBindings.findChildViewById(rootView, id);
      if (layoutImageShape == null) {
        break missingId;
      }

      id = R.id.layout_max;
      RelativeLayout layoutMax = ViewBindings.findChildViewById(rootView, id);
      if (layoutMax == null) {
        break missingId;
      }

      id = R.id.layout_menu_image;
      HorizontalScrollView layoutMenuImage = ViewBindings.findChildViewById(rootView, id);
      if (layoutMenuImage == null) {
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

      // No lookup and no null check: layoutParent is the root itself, so it is cast rather than
      // searched for. A root that is not a RelativeLayout fails here with ClassCastException,
      // which escapes the block without the missing-id message.
      RelativeLayout layoutParent = (RelativeLayout) rootView;

      // id is reassigned here, so a failure from this point on reports layout_preview, not the
      // option layout checked before the root cast.
      id = R.id.layout_preview;
      RelativeLayout layoutPreview = ViewBindings.findChildViewById(rootView, id);
      if (layoutPreview == null) {
        break missingId;
      }

      id = R.id.navigationLineView;
      NavigationLineView navigationLineView = ViewBindings.findChildViewById(rootView, id);
      if (navigationLineView == null) {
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

      id = R.id.tv_image_background;
      TextView tvImageBackground = ViewBindings.findChildViewById(rootView, id);
      if (tvImageBackground == null) {
        break missingId;
      }

      id = R.id.tv_image_color;
      TextView tvImageColor = ViewBindings.findChildViewById(rootView, id);
      if (tvImageColor == null) {
        break missingId;
      }

      id = R.id.tv_image_crop;
      TextView tvImageCrop = ViewBindings.findChildViewById(rootView, id);
      if (tvImageCrop == null) {
        break missingId;
      }

      id = R.id.tv_image_duplicate;
      TextView tvImageDuplicate = ViewBindings.findChildViewById(rootView, id);
      if (tvImageDuplicate == null) {
        break missingId;
      }

      id = R.id.tv_image_effect;
      TextView tvImageEffect = ViewBindings.findChildViewById(rootView, id);
      if (tvImageEffect == null) {
        break missingId;
      }

      id = R.id.tv_image_eraser;
      TextView tvImageEraser = ViewBindings.findChildViewById(rootView, id);
      if (tvImageEraser == null) {
        break missingId;
      }

      id = R.id.tv_image_flip;
      TextView tvImageFlip = ViewBindings.findChildViewById(rootView, id);
      if (tvImageFlip == null) {
        break missingId;
      }

      id = R.id.tv_image_opacity;
      TextView tvImageOpacity = ViewBindings.findChildViewById(rootView, id);
      if (tvImageOpacity == null) {
        break missingId;
      }

      id = R.id.tv_image_shape;
      TextView tvImageShape = ViewBindings.findChildViewById(rootView, id);
      if (tvImageShape == null) {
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

      // Together with header, the two center views are the only three lookups typed as plain View,
      // so for them only presence is checked, not class.
      id = R.id.view_center_horizontal;
      View viewCenterHorizontal = ViewBindings.findChildViewById(rootView, id);
      if (viewCenterHorizontal == null) {
        break missingId;
      }

      id = R.id.view_center_vertical;
      View viewCenterVertical = ViewBindings.findChildViewById(rootView, id);
      if (viewCenterVertical == null) {
        break missingId;
      }

      // Reached only when every lookup returned non-null, so all arguments meet the constructor's
      // @NonNull contract. The root is cast again and passed both as rootView and as layoutParent.
      // Arguments must follow the constructor's parameter order exactly, since many neighbours
      // share a type and a swap would still compile.
      return new DialogPhotoOnVideoBinding((RelativeLayout) rootView, chartletView, chrCurrentTime,
          chrTotalTime, footer, header, ivImageBackground, ivImageColor, ivImageCrop,
          ivImageDuplicate, ivImageEffect, ivImageEraser, ivImageFlip, ivImageOpacity, ivImageShape,
          ivMusicChange, ivMusicDelete, ivOption1, ivOption2, ivOption3, ivOption4, ivPlay,
          layoutAd, layoutAddView, layoutController, layoutImageBackground, layoutImageColor,
          layoutImageCrop, layoutImageDuplicate, layoutImageEffect, layoutImageEraser,
          layoutImageFlip, layoutImageOpacity, layoutImageShape, layoutMax, layoutMenuImage,
          layoutMenuMusic, layoutMusicChange, layoutMusicDelete, layoutOption1, layoutOption2,
          layoutOption3, layoutOption4, layoutParent, layoutPreview, navigationLineView, rlvTimeline,
          surfaceView, timeLineBar, tvImageBackground, tvImageColor, tvImageCrop, tvImageDuplicate,
          tvImageEffect, tvImageEraser, tvImageFlip, tvImageOpacity, tvImageShape, tvMusicChange,
          tvMusicDelete, tvOption1, tvOption2, tvOption3, tvOption4, viewCenterHorizontal,
          viewCenterVertical);
    }
    // id holds the last value assigned, which is the one whose lookup returned null;
    // getResourceName turns it into the package:type/entry form, ending in id/iv_play for the case
    // traced above.
    String missingId = rootView.getResources().getResourceName(id);
    // Throws instead of returning null, so callers of bind and of both inflate methods never
    // receive a binding with absent views; the message carries the readable resource name rather
    // than the raw integer id.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
