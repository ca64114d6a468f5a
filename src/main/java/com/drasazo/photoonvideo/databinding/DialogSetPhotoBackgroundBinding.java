/*
 * Binds the views of the dialog_set_photo_background layout to typed public fields: the
 * transparency image, the border-colour, padding and radius rows, their two seek bars and their
 * value labels. Callers get an instance from inflate, which loads the layout and passes its root
 * to bind, or they call bind directly on a root that is already inflated. bind finds every child
 * by id and builds the object through the private constructor. Every field is final and set once,
 * so an instance always refers to the one view tree it was built from.
 */
package com.drasazo.photoonvideo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drasazo.photoonvideo.R;

public final class DialogSetPhotoBackgroundBinding implements ViewBinding {
  /**
   * Top view of the inflated tree, returned by getRoot; it is the same object as layoutParent.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivTransparent;

  @NonNull
  public final RelativeLayout layoutBorderColor;

  @NonNull
  public final LinearLayout layoutColor;

  @NonNull
  public final LinearLayout layoutPadding;

  @NonNull
  public final RelativeLayout layoutPaddingValue;

  @NonNull
  public final RelativeLayout layoutParent;

  @NonNull
  public final LinearLayout layoutRadius;

  @NonNull
  public final RelativeLayout layoutRadiusValue;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final SeekBar seekBarPadding;

  @NonNull
  public final SeekBar seekBarRadius;

  @NonNull
  public final TextView tvColor;

  @NonNull
  public final TextView tvPadding;

  @NonNull
  public final TextView tvPaddingValue;

  @NonNull
  public final TextView tvRadius;

  @NonNull
  public final TextView tvRadiusValue;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final View viewColor;

  /**
   * Private, so instances only come from bind, which has already checked that each view is
   * present.
   */
  private DialogSetPhotoBackgroundBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView ivTransparent, @NonNull RelativeLayout layoutBorderColor,
      @NonNull LinearLayout layoutColor, @NonNull LinearLayout layoutPadding,
      @NonNull RelativeLayout layoutPaddingValue, @NonNull RelativeLayout layoutParent,
      @NonNull LinearLayout layoutRadius, @NonNull RelativeLayout layoutRadiusValue,
      @NonNull ScrollView scrollView, @NonNull SeekBar seekBarPadding,
      @NonNull SeekBar seekBarRadius, @NonNull TextView tvColor, @NonNull TextView tvPadding,
      @NonNull TextView tvPaddingValue, @NonNull TextView tvRadius, @NonNull TextView tvRadiusValue,
      @NonNull TextView tvTitle, @NonNull View viewColor) {
    this.rootView = rootView;
    this.ivTransparent = ivTransparent;
    this.layoutBorderColor = layoutBorderColor;
    this.layoutColor = layoutColor;
    this.layoutPadding = layoutPadding;
    this.layoutPaddingValue = layoutPaddingValue;
    this.layoutParent = layoutParent;
    this.layoutRadius = layoutRadius;
    this.layoutRadiusValue = layoutRadiusValue;
    this.scrollView = scrollView;
    this.seekBarPadding = seekBarPadding;
    this.seekBarRadius = seekBarRadius;
    this.tvColor = tvColor;
    this.tvPadding = tvPadding;
    this.tvPaddingValue = tvPaddingValue;
    this.tvRadius = tvRadius;
    this.tvRadiusValue = tvRadiusValue;
    this.tvTitle = tvTitle;
    this.viewColor = viewColor;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSetPhotoBackgroundBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSetPhotoBackgroundBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_set_photo_background, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSetPhotoBackgroundBinding bind(@NonNull View rootView) {
    // id is set before every lookup, so after a failed lookup leaves the block it still names the
    // missing view.
    int id;
    // A break out of this labeled block skips the return and falls through to the error below;
    // lookups run in a fixed order and the first absent view stops the rest.
    missingId: {
      id = R.id.iv_transparent;
      ImageView ivTransparent = ViewBindings.findChildViewById(rootView, id);
      if (ivTransparent == null) {
        break missingId;
      }

      id = R.id.layout_border_color;
      RelativeLayout layoutBorderColor = ViewBindings.findChildViewById(rootView, id);
      if (layoutBorderColor == null) {
        break missingId;
      }

      id = R.id.layout_color;
      LinearLayout layoutColor = ViewBindings.findChildViewById(rootView, id);
      if (layoutColor == null) {
        break missingId;
      }

      id = R.id.layout_padding;
      LinearLayout layoutPadding = ViewBindings.findChildViewById(rootView, id);
      if (layoutPadding == null) {
        break missingId;
      }

      id = R.id.layout_padding_value;
      RelativeLayout layoutPaddingValue = ViewBindings.findChildViewById(rootView, id);
      if (layoutPaddingValue == null) {
        break missingId;
      }

      // layoutParent is the root itself rather than a child, so it is taken by cast instead of by
      // lookup and does not set id; a root of another type throws ClassCastException here, not the
      // missing-view error.
      RelativeLayout layoutParent = (RelativeLayout) rootView;

      id = R.id.layout_radius;
      LinearLayout layoutRadius = ViewBindings.findChildViewById(rootView, id);
      if (layoutRadius == null) {
        break missingId;
      }

      id = R.id.layout_radius_value;
      RelativeLayout layoutRadiusValue = ViewBindings.findChildViewById(rootView, id);
      if (layoutRadiusValue == null) {
        break missingId;
      }

      id = R.id.scroll_view;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.seek_bar_padding;
      SeekBar seekBarPadding = ViewBindings.findChildViewById(rootView, id);
      if (seekBarPadding == null) {
        break missingId;
      }

      id = R.id.seek_bar_radius;
      SeekBar seekBarRadius = ViewBindings.findChildViewById(rootView, id);
      if (seekBarRadius == null) {
        break missingId;
      }

      id = R.id.tv_color;
      TextView tvColor = ViewBindings.findChildViewById(rootView, id);
      if (tvColor == null) {
        break missingId;
      }

      id = R.id.tv_padding;
      TextView tvPadding = ViewBindings.findChildViewById(rootView, id);
      if (tvPadding == null) {
        break missingId;
      }

      id = R.id.tv_padding_value;
      TextView tvPaddingValue = ViewBindings.findChildViewById(rootView, id);
      if (tvPaddingValue == null) {
        break missingId;
      }

      id = R.id.tv_radius;
      TextView tvRadius = ViewBindings.findChildViewById(rootView, id);
      if (tvRadius == null) {
        break missingId;
      }

      id = R.id.tv_radius_value;
      TextView tvRadiusValue = ViewBindings.findChildViewById(rootView, id);
      if (tvRadiusValue == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.view_color;
      View viewColor = ViewBindings.findChildViewById(rootView, id);
      if (viewColor == null) {
        break missingId;
      }

      return new DialogSetPhotoBackgroundBinding((RelativeLayout) rootView, ivTransparent,
          layoutBorderColor, layoutColor, layoutPadding, layoutPaddingValue, layoutParent,
          layoutRadius, layoutRadiusValue, scrollView, seekBarPadding, seekBarRadius, tvColor,
          tvPadding, tvPaddingValue, tvRadius, tvRadiusValue, tvTitle, viewColor);
    }
    // Turns the numeric id into its full resource name, of the form package:id/entry. For example,
    // a tree without view_color reaches this line with id equal to R.id.view_color, and the
    // message ends with that entry name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
