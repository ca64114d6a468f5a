/*
 * Binds the dialog_set_photo_effect layout, a RelativeLayout root holding a HorizontalScrollView
 * and a LinearLayout of effects. inflate loads the layout and passes its root to bind, which looks
 * up both children by id and takes the root itself as layoutParent. bind throws if either child is
 * absent.
 */
package com.drasazo.photoonvideo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drasazo.photoonvideo.R;

public final class DialogSetPhotoEffectBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout layoutEffects;

  @NonNull
  public final RelativeLayout layoutParent;

  @NonNull
  public final HorizontalScrollView scrollView;

  private DialogSetPhotoEffectBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout layoutEffects, @NonNull RelativeLayout layoutParent,
      @NonNull HorizontalScrollView scrollView) {
    this.rootView = rootView;
    this.layoutEffects = layoutEffects;
    this.layoutParent = layoutParent;
    this.scrollView = scrollView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSetPhotoEffectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSetPhotoEffectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated without attaching and added to parent afterwards only on request, so
    // bind always receives the layout's own root; attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_set_photo_effect, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSetPhotoEffectBinding bind(@NonNull View rootView) {
    int id;
    // When a lookup fails, the break leaves id holding the missing view's id, and the code after
    // the block turns it into the error message.
    missingId: {
      id = R.id.layout_effects;
      LinearLayout layoutEffects = ViewBindings.findChildViewById(rootView, id);
      if (layoutEffects == null) {
        break missingId;
      }

      // Taken by cast rather than looked up, since the root is layout_parent itself; a root that
      // is not a RelativeLayout throws ClassCastException here.
      RelativeLayout layoutParent = (RelativeLayout) rootView;

      id = R.id.scroll_view;
      HorizontalScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      return new DialogSetPhotoEffectBinding((RelativeLayout) rootView, layoutEffects, layoutParent,
          scrollView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The mismatch is reported as a NullPointerException, so a caller that wants to handle a wrong
    // layout must catch that type.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
