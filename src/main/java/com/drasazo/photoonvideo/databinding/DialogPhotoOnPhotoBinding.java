/*
 * Turns the dialog_photo_on_photo layout into one object that holds its views: inflate creates the
 * view tree and passes its root to bind, which resolves each required child id once and hands the
 * results to the private constructor. The constructor stores them in final fields. Callers then
 * reach views through these fields and getRoot instead of searching by id again. bind checks the
 * ids in a fixed order and stops at the first one it cannot find, throwing an exception that names
 * that id, so a returned binding has every field set. The root must be a RelativeLayout, and it
 * serves as both rootView and layoutParent.
 */
package com.drasazo.photoonvideo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.valdelix.view.PinchImageView;

/**
 * Instances come only from the static inflate and bind methods because the constructor is private.
 * Each instance is tied to one inflated view tree, and its fields never change after construction.
 */
public final class DialogPhotoOnPhotoBinding implements ViewBinding {
    /**
     * Kept private and returned by getRoot; it holds the same object as layoutParent, because bind
     * passes the cast root for both.
     */
    @NonNull
    private final RelativeLayout rootView;

    /**
     * Resolved from the footer id; the declared type means the view under that id must be a
     * LinearLayout or subclass, otherwise bind fails with a cast error rather than the missing-id
     * error.
     */
    @NonNull
    public final LinearLayout footer;

    /**
     * Typed as plain View, so any view class under the header id is accepted, and only a missing
     * id can make its lookup fail.
     */
    @NonNull
    public final View header;

    @NonNull
    public final PinchImageView iv;

    /**
     * First of nine ImageView fields whose names end in Background, Color, Crop, Duplicate,
     * Effect, Eraser, Flip, Opacity and Shape; the layoutImage and tvImage fields below use the
     * same nine suffixes, and each is resolved from a matching snake_case id such as
     * iv_image_background.
     */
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

    /**
     * First of three numbered ImageViews; ivOption1 to 3, layoutOption1 to 3 and tvOption1 to 3
     * map to ids ending in _1, _2 and _3, for example tv_option_2 for tvOption2.
     */
    @NonNull
    public final ImageView ivOption1;

    @NonNull
    public final ImageView ivOption2;

    @NonNull
    public final ImageView ivOption3;

    @NonNull
    public final FrameLayout layoutAd;

    @NonNull
    public final RelativeLayout layoutAddView;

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
     * The only HorizontalScrollView field, looked up by the layout_menu_image id like the others.
     */
    @NonNull
    public final HorizontalScrollView layoutMenuImage;

    @NonNull
    public final LinearLayout layoutOption1;

    @NonNull
    public final LinearLayout layoutOption2;

    @NonNull
    public final LinearLayout layoutOption3;

    /**
     * Not looked up by id: bind fills it with the root view itself, so it is always the same
     * object that getRoot returns.
     */
    @NonNull
    public final RelativeLayout layoutParent;

    @NonNull
    public final RelativeLayout layoutPreview;

    /**
     * TextView counterparts for the nine image entries; bind checks them after the ImageView and
     * LinearLayout groups, so a missing tv_ id is only reported when every earlier id was found.
     */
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
    public final TextView tvOption1;

    @NonNull
    public final TextView tvOption2;

    @NonNull
    public final TextView tvOption3;

    /**
     * This field and viewCenterVertical are typed as plain View, like header, so any view class
     * under their ids passes the lookup.
     */
    @NonNull
    public final View viewCenterHorizontal;

    @NonNull
    public final View viewCenterVertical;

    /**
     * Only assigns and does no null or type checks, relying on bind having found every view first.
     * Parameter order must match the argument order in bind; because many parameters share a type,
     * swapping two of them would still compile but would wire the wrong views to the fields.
     */
    private DialogPhotoOnPhotoBinding(@NonNull RelativeLayout rootView, @NonNull LinearLayout footer,
            @NonNull View header, @NonNull PinchImageView iv, @NonNull ImageView ivImageBackground,
            @NonNull ImageView ivImageColor, @NonNull ImageView ivImageCrop, @NonNull ImageView ivImageDuplicate,
            @NonNull ImageView ivImageEffect, @NonNull ImageView ivImageEraser, @NonNull ImageView ivImageFlip,
            @NonNull ImageView ivImageOpacity, @NonNull ImageView ivImageShape, @NonNull ImageView ivOption1,
            @NonNull ImageView ivOption2, @NonNull ImageView ivOption3, @NonNull FrameLayout layoutAd,
            @NonNull RelativeLayout layoutAddView, @NonNull LinearLayout layoutImageBackground,
            @NonNull LinearLayout layoutImageColor, @NonNull LinearLayout layoutImageCrop,
            @NonNull LinearLayout layoutImageDuplicate, @NonNull LinearLayout layoutImageEffect,
            @NonNull LinearLayout layoutImageEraser, @NonNull LinearLayout layoutImageFlip,
            @NonNull LinearLayout layoutImageOpacity, @NonNull LinearLayout layoutImageShape,
            @NonNull RelativeLayout layoutMax, @NonNull HorizontalScrollView layoutMenuImage,
            @NonNull LinearLayout layoutOption1, @NonNull LinearLayout layoutOption2, @NonNull LinearLayout layoutOption3,
            @NonNull RelativeLayout layoutParent, @NonNull RelativeLayout layoutPreview,
            @NonNull TextView tvImageBackground, @NonNull TextView tvImageColor, @NonNull TextView tvImageCrop,
            @NonNull TextView tvImageDuplicate, @NonNull TextView tvImageEffect, @NonNull TextView tvImageEraser,
            @NonNull TextView tvImageFlip, @NonNull TextView tvImageOpacity, @NonNull TextView tvImageShape,
            @NonNull TextView tvOption1, @NonNull TextView tvOption2, @NonNull TextView tvOption3,
            @NonNull View viewCenterHorizontal, @NonNull View viewCenterVertical) {
        // Each field is assigned exactly once here, and because the fields are final none can
        // later be pointed at another view, although the views themselves remain mutable.
        this.rootView = rootView;
        this.footer = footer;
        this.header = header;
        this.iv = iv;
        this.ivImageBackground = ivImageBackground;
        this.ivImageColor = ivImageColor;
        this.ivImageCrop = ivImageCrop;
        this.ivImageDuplicate = ivImageDuplicate;
        this.ivImageEffect = ivImageEffect;
        this.ivImageEraser = ivImageEraser;
        this.ivImageFlip = ivImageFlip;
        this.ivImageOpacity = ivImageOpacity;
        this.ivImageShape = ivImageShape;
        this.ivOption1 = ivOption1;
        this.ivOption2 = ivOption2;
        this.ivOption3 = ivOption3;
        this.layoutAd = layoutAd;
        this.layoutAddView = layoutAddView;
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
        this.layoutOption1 = layoutOption1;
        this.layoutOption2 = layoutOption2;
        this.layoutOption3 = layoutOption3;
        this.layoutParent = layoutParent;
        this.layoutPreview = layoutPreview;
        this.tvImageBackground = tvImageBackground;
        this.tvImageColor = tvImageColor;
        this.tvImageCrop = tvImageCrop;
        this.tvImageDuplicate = tvImageDuplicate;
        this.tvImageEffect = tvImageEffect;
        this.tvImageEraser = tvImageEraser;
        this.tvImageFlip = tvImageFlip;
        this.tvImageOpacity = tvImageOpacity;
        this.tvImageShape = tvImageShape;
        this.tvOption1 = tvOption1;
        this.tvOption2 = tvOption2;
        this.tvOption3 = tvOption3;
        this.viewCenterHorizontal = viewCenterHorizontal;
        this.viewCenterVertical = viewCenterVertical;
    }

    /**
     * Narrows the ViewBinding return type from View to RelativeLayout, so callers can use the
     * root's RelativeLayout methods without a cast.
     */
    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogPhotoOnPhotoBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and no attaching; with a null parent, LayoutInflater builds no
        // layout params for the root, so its layout_ attributes from the XML are not applied until
        // it is added to a parent.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogPhotoOnPhotoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Always passes false for attachToRoot, so inflate returns the layout's own root rather
        // than parent, while a non-null parent is still used to build the root's layout params;
        // attaching is done by hand below.
        View root = inflater.inflate(R.layout.dialog_photo_on_photo, parent, false);
        // A true attachToParent needs a non-null parent, because addView is called on it directly;
        // with false, parent may be null.
        if (attachToParent) {
            parent.addView(root);
        }
        // bind searches downward from root, so whether root was just added to parent has no effect
        // on which views it finds.
        return bind(root);
    }

    /**
     * Can also be called on a root inflated elsewhere; it succeeds only if that root is a
     * RelativeLayout and every id below exists among its descendants with a compatible view class.
     */
    @NonNull
    public static DialogPhotoOnPhotoBinding bind(@NonNull View rootView) {
        // Holds the id currently being looked up; when a lookup fails, the block is left with id
        // still set, which is how the error message after the block knows which view was missing.
        int id;
        // Labeled block used as a single failure exit: each failed lookup breaks out of it,
        // skipping the constructor call and falling through to the throw, while the success path
        // returns from inside.
        missingId: {
            id = R.id.footer;
            // findChildViewById returns null when no view below rootView has this id. A view that
            // exists under the id but has an incompatible class is not treated as missing; it
            // fails the implicit generic cast with ClassCastException instead.
            LinearLayout footer = ViewBindings.findChildViewById(rootView, id);
            if (footer == null) {
                // Later ids are not tried once one is missing, so the message names only the first
                // gap in this order; if footer and header were both absent, it would name footer
                // alone.
                break missingId;
            }

            id = R.id.header;
            View header = ViewBindings.findChildViewById(rootView, id);
            if (header == null) {
                break missingId;
            }

            // The view under this id must be a com.valdelix.view.PinchImageView, or a subclass of
            // it, for the assignment to succeed.
            id = R.id.iv;
            PinchImageView iv = ViewBindings.findChildViewById(rootView, id);
            if (iv == null) {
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

            // The root stands in for layoutParent with no id lookup or null check. The cast throws
            // ClassCastException if the layout root is not a RelativeLayout, and this happens
            // before the lookups that follow it are tried.
            RelativeLayout layoutParent = (RelativeLayout) rootView;

            id = R.id.layout_preview;
            RelativeLayout layoutPreview = ViewBindings.findChildViewById(rootView, id);
            if (layoutPreview == null) {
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

            // The last two lookups; reaching the return below means all 46 id lookups in this
            // block found a view.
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

            // rootView is cast again for the first parameter; that cast already succeeded for
            // layoutParent, so both fields receive the same object.
            return new DialogPhotoOnPhotoBinding((RelativeLayout) rootView, footer, header, iv, ivImageBackground,
                    ivImageColor, ivImageCrop, ivImageDuplicate, ivImageEffect, ivImageEraser, ivImageFlip,
                    ivImageOpacity, ivImageShape, ivOption1, ivOption2, ivOption3, layoutAd, layoutAddView,
                    layoutImageBackground, layoutImageColor, layoutImageCrop, layoutImageDuplicate, layoutImageEffect,
                    layoutImageEraser, layoutImageFlip, layoutImageOpacity, layoutImageShape, layoutMax,
                    layoutMenuImage, layoutOption1, layoutOption2, layoutOption3, layoutParent, layoutPreview,
                    tvImageBackground, tvImageColor, tvImageCrop, tvImageDuplicate, tvImageEffect, tvImageEraser,
                    tvImageFlip, tvImageOpacity, tvImageShape, tvOption1, tvOption2, tvOption3, viewCenterHorizontal,
                    viewCenterVertical);
        }
        // getResourceName turns the numeric id into its package:type/entry name, so a missing
        // footer yields a message ending in id/footer; it throws Resources.NotFoundException
        // itself if the id is not a known resource.
        String missingId = rootView.getResources().getResourceName(id);
        // An unchecked NullPointerException, so callers of inflate and bind are not forced to
        // catch it; no binding is produced in this case.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
