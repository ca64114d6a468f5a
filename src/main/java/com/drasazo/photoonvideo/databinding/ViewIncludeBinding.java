/*
 * Binds the view_include layout by finding ten required child views under a RelativeLayout root
 * and keeping them in final fields beside that root. Callers either go through inflate, which
 * always ends in bind, or pass an already inflated view straight to bind. bind checks the views
 * one at a time in a fixed order and throws a NullPointerException naming the first one that is
 * absent, so an instance exists only when every view was found.
 */
package com.drasazo.photoonvideo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drasazo.photoonvideo.R;
import com.giphy.sdk.ui.views.GPHMediaView;

/**
 * Holds nothing beyond the views found at bind time; every field is final and set once in the
 * private constructor, so instances come only from bind.
 */
public final class ViewIncludeBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView clipart;

  @NonNull
  public final GPHMediaView gifView;

  @NonNull
  public final ImageView ivChange;

  @NonNull
  public final ImageView ivDelete;

  @NonNull
  public final ImageView ivRotate;

  @NonNull
  public final ImageView ivScale;

  @NonNull
  public final RelativeLayout layoutParentImage;

  @NonNull
  public final RelativeLayout rlvGifView;

  @NonNull
  public final TextView tvRotation;

  @NonNull
  public final View viewBackground;

  private ViewIncludeBinding(@NonNull RelativeLayout rootView, @NonNull ImageView clipart,
      @NonNull GPHMediaView gifView, @NonNull ImageView ivChange, @NonNull ImageView ivDelete,
      @NonNull ImageView ivRotate, @NonNull ImageView ivScale,
      @NonNull RelativeLayout layoutParentImage, @NonNull RelativeLayout rlvGifView,
      @NonNull TextView tvRotation, @NonNull View viewBackground) {
    this.rootView = rootView;
    this.clipart = clipart;
    this.gifView = gifView;
    this.ivChange = ivChange;
    this.ivDelete = ivDelete;
    this.ivRotate = ivRotate;
    this.ivScale = ivScale;
    this.layoutParentImage = layoutParentImage;
    this.rlvGifView = rlvGifView;
    this.tvRotation = tvRotation;
    this.viewBackground = viewBackground;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewIncludeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewIncludeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false even when attaching, so parent only supplies layout params and the
    // addView below does the attaching; attachToParent true with a null parent fails at that
    // addView.
    View root = inflater.inflate(R.layout.view_include, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewIncludeBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the error below can name the missing view.
    int id;
    // A failed lookup breaks out of this block and skips the return. Lookups run from clipart to
    // view_background, so if both iv_delete and iv_scale are absent, the message names iv_delete.
    missingId: {
      id = R.id.clipart;
      ImageView clipart = ViewBindings.findChildViewById(rootView, id);
      if (clipart == null) {
        break missingId;
      }

      id = R.id.gif_view;
      GPHMediaView gifView = ViewBindings.findChildViewById(rootView, id);
      if (gifView == null) {
        break missingId;
      }

      id = R.id.iv_change;
      ImageView ivChange = ViewBindings.findChildViewById(rootView, id);
      if (ivChange == null) {
        break missingId;
      }

      id = R.id.iv_delete;
      ImageView ivDelete = ViewBindings.findChildViewById(rootView, id);
      if (ivDelete == null) {
        break missingId;
      }

      id = R.id.iv_rotate;
      ImageView ivRotate = ViewBindings.findChildViewById(rootView, id);
      if (ivRotate == null) {
        break missingId;
      }

      id = R.id.iv_scale;
      ImageView ivScale = ViewBindings.findChildViewById(rootView, id);
      if (ivScale == null) {
        break missingId;
      }

      id = R.id.layout_parent_image;
      RelativeLayout layoutParentImage = ViewBindings.findChildViewById(rootView, id);
      if (layoutParentImage == null) {
        break missingId;
      }

      id = R.id.rlv_gif_view;
      RelativeLayout rlvGifView = ViewBindings.findChildViewById(rootView, id);
      if (rlvGifView == null) {
        break missingId;
      }

      id = R.id.tv_rotation;
      TextView tvRotation = ViewBindings.findChildViewById(rootView, id);
      if (tvRotation == null) {
        break missingId;
      }

      id = R.id.view_background;
      View viewBackground = ViewBindings.findChildViewById(rootView, id);
      if (viewBackground == null) {
        break missingId;
      }

      return new ViewIncludeBinding((RelativeLayout) rootView, clipart, gifView, ivChange,
          ivDelete, ivRotate, ivScale, layoutParentImage, rlvGifView, tvRotation, viewBackground);
    }
    // getResourceName turns the int id into its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
