/*
 * Binds each required view of the dialog_photo_eraser layout to a typed final field, so callers
 * reach them without repeated lookups. A caller can call inflate, which builds the layout and
 * hands the new root to bind. A caller can also pass a root it has already inflated straight to
 * bind. bind looks up every required child by id under that root and stops at the first one it
 * cannot find, throwing with that id's resource name. Otherwise it builds the binding through the
 * private constructor. The root must be a RelativeLayout, because bind casts it both for the root
 * field and for layoutParent.
 */
package com.drasazo.photoonvideo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drasazo.photoonvideo.R;
import com.drasazo.photoonvideo.photoeraser.view.DrawView;

/**
 * Holds one reference per required view plus the root. All fields are final and set once, and
 * instances come only from bind, so a binding never changes after construction.
 */
public final class DialogPhotoEraserBinding implements ViewBinding {
  /**
   * The inflated root returned by getRoot. It is the same object stored in layoutParent, since
   * bind passes the root for both.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final DrawView drawView;

  @NonNull
  public final LinearLayout footer;

  /**
   * Typed as plain View, so only View members are reachable here without a cast; the same holds
   * for layoutBackground and loading.
   */
  @NonNull
  public final View header;

  @NonNull
  public final ImageView ivAreaTouch;

  @NonNull
  public final ImageView ivAuto;

  @NonNull
  public final ImageView ivDraw;

  @NonNull
  public final ImageView ivEraser;

  @NonNull
  public final ImageView ivGreenBg;

  @NonNull
  public final ImageView ivLasso;

  @NonNull
  public final ImageView ivRestore;

  @NonNull
  public final FrameLayout layoutAd;

  @NonNull
  public final LinearLayout layoutAuto;

  @NonNull
  public final View layoutBackground;

  @NonNull
  public final LinearLayout layoutEraser;

  @NonNull
  public final LinearLayout layoutLasso;

  @NonNull
  public final RelativeLayout layoutMain;

  /**
   * Not found by id like the other fields: bind assigns the root itself here, so layoutParent ==
   * getRoot() for every instance.
   */
  @NonNull
  public final RelativeLayout layoutParent;

  @NonNull
  public final RelativeLayout layoutPointTouch;

  @NonNull
  public final LinearLayout layoutRestore;

  @NonNull
  public final LinearLayout layoutSeek;

  @NonNull
  public final View loading;

  @NonNull
  public final SeekBar seekDistance;

  @NonNull
  public final SeekBar seekSize;

  @NonNull
  public final TextView tvAuto;

  @NonNull
  public final TextView tvDistance;

  @NonNull
  public final TextView tvDistanceValue;

  @NonNull
  public final TextView tvEraser;

  @NonNull
  public final TextView tvLasso;

  @NonNull
  public final TextView tvRestore;

  @NonNull
  public final TextView tvSize;

  @NonNull
  public final TextView tvSizeValue;

  private DialogPhotoEraserBinding(@NonNull RelativeLayout rootView, @NonNull DrawView drawView,
      @NonNull LinearLayout footer, @NonNull View header, @NonNull ImageView ivAreaTouch,
      @NonNull ImageView ivAuto, @NonNull ImageView ivDraw, @NonNull ImageView ivEraser,
      @NonNull ImageView ivGreenBg, @NonNull ImageView ivLasso, @NonNull ImageView ivRestore,
      @NonNull FrameLayout layoutAd, @NonNull LinearLayout layoutAuto,
      @NonNull View layoutBackground, @NonNull LinearLayout layoutEraser,
      @NonNull LinearLayout layoutLasso, @NonNull RelativeLayout layoutMain,
      @NonNull RelativeLayout layoutParent, @NonNull RelativeLayout layoutPointTouch,
      @NonNull LinearLayout layoutRestore, @NonNull LinearLayout layoutSeek, @NonNull View loading,
      @NonNull SeekBar seekDistance, @NonNull SeekBar seekSize, @NonNull TextView tvAuto,
      @NonNull TextView tvDistance, @NonNull TextView tvDistanceValue, @NonNull TextView tvEraser,
      @NonNull TextView tvLasso, @NonNull TextView tvRestore, @NonNull TextView tvSize,
      @NonNull TextView tvSizeValue) {
    this.rootView = rootView;
    this.drawView = drawView;
    this.footer = footer;
    this.header = header;
    this.ivAreaTouch = ivAreaTouch;
    this.ivAuto = ivAuto;
    this.ivDraw = ivDraw;
    this.ivEraser = ivEraser;
    this.ivGreenBg = ivGreenBg;
    this.ivLasso = ivLasso;
    this.ivRestore = ivRestore;
    this.layoutAd = layoutAd;
    this.layoutAuto = layoutAuto;
    this.layoutBackground = layoutBackground;
    this.layoutEraser = layoutEraser;
    this.layoutLasso = layoutLasso;
    this.layoutMain = layoutMain;
    this.layoutParent = layoutParent;
    this.layoutPointTouch = layoutPointTouch;
    this.layoutRestore = layoutRestore;
    this.layoutSeek = layoutSeek;
    this.loading = loading;
    this.seekDistance = seekDistance;
    this.seekSize = seekSize;
    this.tvAuto = tvAuto;
    this.tvDistance = tvDistance;
    this.tvDistanceValue = tvDistanceValue;
    this.tvEraser = tvEraser;
    this.tvLasso = tvLasso;
    this.tvRestore = tvRestore;
    this.tvSize = tvSize;
    this.tvSizeValue = tvSizeValue;
  }

  /**
   * Returns the root with its concrete RelativeLayout type, narrowing the View return type
   * declared by ViewBinding.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attachment, so the root's layout_* attributes have no parent to
   * be resolved against; use the three-argument form when the target container is known.
   */
  @NonNull
  public static DialogPhotoEraserBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogPhotoEraserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes the parent so the root's layout params are built for it, but always with attachToRoot
    // false. With true, LayoutInflater returns the parent instead of the layout's root, and bind
    // would then search and cast the wrong view.
    View root = inflater.inflate(R.layout.dialog_photo_eraser, parent, false);
    // Attachment is done here by hand instead. A caller that asks to attach must supply a non-null
    // parent; with a null parent and true, addView is called on null and throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Precondition: rootView is a RelativeLayout whose subtree holds every id below.
   * ViewBindings.findChildViewById looks among the root's descendants, and a type mismatch between
   * a found view and its local variable fails at that assignment with ClassCastException.
   */
  @NonNull
  public static DialogPhotoEraserBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view breaks out with the id to report.
    int id;
    // The labeled block is left only two ways: by reaching the return after every lookup succeeds,
    // or by a break that skips the return and falls through to the throw below with id still
    // holding the failed lookup.
    missingId: {
      // Lookups run in a fixed sequence and the first miss wins. If both draw_view and tv_size
      // were absent, only draw_view would be reported, because the break happens before tv_size is
      // ever looked up.
      id = R.id.draw_view;
      DrawView drawView = ViewBindings.findChildViewById(rootView, id);
      if (drawView == null) {
        break missingId;
      }

      id = R.id.footer;
      LinearLayout footer = ViewBindings.findChildViewById(rootView, id);
      if (footer == null) {
        break missingId;
      }

      id = R.id.header;
      View header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.iv_area_touch;
      ImageView ivAreaTouch = ViewBindings.findChildViewById(rootView, id);
      if (ivAreaTouch == null) {
        break missingId;
      }

      id = R.id.iv_auto;
      ImageView ivAuto = ViewBindings.findChildViewById(rootView, id);
      if (ivAuto == null) {
        break missingId;
      }

      id = R.id.iv_draw;
      ImageView ivDraw = ViewBindings.findChildViewById(rootView, id);
      if (ivDraw == null) {
        break missingId;
      }

      id = R.id.iv_eraser;
      ImageView ivEraser = ViewBindings.findChildViewById(rootView, id);
      if (ivEraser == null) {
        break missingId;
      }

      id = R.id.iv_green_bg;
      ImageView ivGreenBg = ViewBindings.findChildViewById(rootView, id);
      if (ivGreenBg == null) {
        break missingId;
      }

      id = R.id.iv_lasso;
      ImageView ivLasso = ViewBindings.findChildViewById(rootView, id);
      if (ivLasso == null) {
        break missingId;
      }

      id = R.id.iv_restore;
      ImageView ivRestore = ViewBindings.findChildViewById(rootView, id);
      if (ivRestore == null) {
        break missingId;
      }

      id = R.id.layout_ad;
      FrameLayout layoutAd = ViewBindings.findChildViewById(rootView, id);
      if (layoutAd == null) {
        break missingId;
      }

      id = R.id.layout_auto;
      LinearLayout layoutAuto = ViewBindings.findChildViewById(rootView, id);
      if (layoutAuto == null) {
        break missingId;
      }

      id = R.id.layout_background;
      View layoutBackground = ViewBindings.findChildViewById(rootView, id);
      if (layoutBackground == null) {
        break missingId;
      }

      id = R.id.layout_eraser;
      LinearLayout layoutEraser = ViewBindings.findChildViewById(rootView, id);
      if (layoutEraser == null) {
        break missingId;
      }

      id = R.id.layout_lasso;
      LinearLayout layoutLasso = ViewBindings.findChildViewById(rootView, id);
      if (layoutLasso == null) {
        break missingId;
      }

      id = R.id.layout_main;
      RelativeLayout layoutMain = ViewBindings.findChildViewById(rootView, id);
      if (layoutMain == null) {
        break missingId;
      }

      // No lookup here; the root is reused as layoutParent. A root that is not a RelativeLayout
      // fails at this cast with ClassCastException, after the lookups above have already passed,
      // rather than with the missing-view message.
      RelativeLayout layoutParent = (RelativeLayout) rootView;

      id = R.id.layout_point_touch;
      RelativeLayout layoutPointTouch = ViewBindings.findChildViewById(rootView, id);
      if (layoutPointTouch == null) {
        break missingId;
      }

      id = R.id.layout_restore;
      LinearLayout layoutRestore = ViewBindings.findChildViewById(rootView, id);
      if (layoutRestore == null) {
        break missingId;
      }

      id = R.id.layout_seek;
      LinearLayout layoutSeek = ViewBindings.findChildViewById(rootView, id);
      if (layoutSeek == null) {
        break missingId;
      }

      id = R.id.loading;
      View loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      id = R.id.seek_distance;
      SeekBar seekDistance = ViewBindings.findChildViewById(rootView, id);
      if (seekDistance == null) {
        break missingId;
      }

      id = R.id.seek_size;
      SeekBar seekSize = ViewBindings.findChildViewById(rootView, id);
      if (seekSize == null) {
        break missingId;
      }

      id = R.id.tv_auto;
      TextView tvAuto = ViewBindings.findChildViewById(rootView, id);
      if (tvAuto == null) {
        break missingId;
      }

      id = R.id.tv_distance;
      TextView tvDistance = ViewBindings.findChildViewById(rootView, id);
      if (tvDistance == null) {
        break missingId;
      }

      id = R.id.tv_distance_value;
      TextView tvDistanceValue = ViewBindings.findChildViewById(rootView, id);
      if (tvDistanceValue == null) {
        break missingId;
      }

      id = R.id.tv_eraser;
      TextView tvEraser = ViewBindings.findChildViewById(rootView, id);
      if (tvEraser == null) {
        break missingId;
      }

      id = R.id.tv_lasso;
      TextView tvLasso = ViewBindings.findChildViewById(rootView, id);
      if (tvLasso == null) {
        break missingId;
      }

      id = R.id.tv_restore;
      TextView tvRestore = ViewBindings.findChildViewById(rootView, id);
      if (tvRestore == null) {
        break missingId;
      }

      id = R.id.tv_size;
      TextView tvSize = ViewBindings.findChildViewById(rootView, id);
      if (tvSize == null) {
        break missingId;
      }

      id = R.id.tv_size_value;
      TextView tvSizeValue = ViewBindings.findChildViewById(rootView, id);
      if (tvSizeValue == null) {
        break missingId;
      }

      // Reached only when every lookup above returned non-null. The root is cast again for the
      // rootView field, and it is the same object already held by layoutParent.
      return new DialogPhotoEraserBinding((RelativeLayout) rootView, drawView, footer, header,
          ivAreaTouch, ivAuto, ivDraw, ivEraser, ivGreenBg, ivLasso, ivRestore, layoutAd,
          layoutAuto, layoutBackground, layoutEraser, layoutLasso, layoutMain, layoutParent,
          layoutPointTouch, layoutRestore, layoutSeek, loading, seekDistance, seekSize, tvAuto,
          tvDistance, tvDistanceValue, tvEraser, tvLasso, tvRestore, tvSize, tvSizeValue);
    }
    // Turns the numeric id from the failed lookup into its readable "package:id/entry" name, e.g.
    // a missing draw view is reported by name ending in id/draw_view. This lets the message point
    // at the layout entry rather than an opaque integer.
    String missingId = rootView.getResources().getResourceName(id);
    // Fails at bind time with NullPointerException, so no binding ever exists with a null field.
    // Callers never get a partial binding to check afterwards.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
