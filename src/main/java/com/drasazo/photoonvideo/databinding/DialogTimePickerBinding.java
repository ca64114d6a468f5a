/*
 * Binds the dialog_time_picker layout, a LinearLayout root holding a header view, a FrameLayout ad
 * container and a K4LVideoTrimmer, to typed fields. inflate loads the layout and passes its root
 * to bind. bind looks up the three children by id, takes the root itself as layoutParent, and
 * throws a NullPointerException naming the first child it cannot find.
 */
package com.drasazo.photoonvideo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drasazo.photoonvideo.R;
import com.drasazo.photoonvideo.view.timepicker.K4LVideoTrimmer;

public final class DialogTimePickerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final View header;

  @NonNull
  public final FrameLayout layoutAd;

  @NonNull
  public final LinearLayout layoutParent;

  @NonNull
  public final K4LVideoTrimmer videoTrimmer;

  private DialogTimePickerBinding(@NonNull LinearLayout rootView, @NonNull View header,
      @NonNull FrameLayout layoutAd, @NonNull LinearLayout layoutParent,
      @NonNull K4LVideoTrimmer videoTrimmer) {
    this.rootView = rootView;
    this.header = header;
    this.layoutAd = layoutAd;
    this.layoutParent = layoutParent;
    this.videoTrimmer = videoTrimmer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogTimePickerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogTimePickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated with attach false so bind sees the layout's own root; attaching
    // happens afterwards and needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_time_picker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogTimePickerBinding bind(@NonNull View rootView) {
    int id;
    // Each failing lookup breaks out with id still set to its own id, which is used for the error
    // message below.
    missingId: {
      id = R.id.header;
      View header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.layout_ad;
      FrameLayout layoutAd = ViewBindings.findChildViewById(rootView, id);
      if (layoutAd == null) {
        break missingId;
      }

      // The root is layout_parent itself, so it is cast rather than looked up; id is not changed
      // here and is overwritten before the next lookup.
      LinearLayout layoutParent = (LinearLayout) rootView;

      id = R.id.video_trimmer;
      // A view with id video_trimmer that is not a K4LVideoTrimmer throws ClassCastException here
      // instead of the missing-view error.
      K4LVideoTrimmer videoTrimmer = ViewBindings.findChildViewById(rootView, id);
      if (videoTrimmer == null) {
        break missingId;
      }

      return new DialogTimePickerBinding((LinearLayout) rootView, header, layoutAd, layoutParent,
          videoTrimmer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
