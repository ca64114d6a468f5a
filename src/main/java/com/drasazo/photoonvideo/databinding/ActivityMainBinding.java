/*
 * Binds the activity_main layout to typed fields, so callers reach its views without repeated
 * lookups. Instances come only from inflate or bind: inflate builds the view tree and hands it to
 * bind, which resolves each required child by ID and fails fast, naming the missing resource. The
 * root view is itself the DrawerLayout, so it is exposed both through getRoot and as the
 * drawerLayout field. All fields are final, so the view references cannot be changed once built.
 */
package com.drasazo.photoonvideo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drasazo.photoonvideo.R;
import com.google.android.gms.ads.AdView;

/**
 * Holds one final reference per required view of activity_main; all are non-null once construction
 * has succeeded.
 */
public final class ActivityMainBinding implements ViewBinding {
    @NonNull
    private final DrawerLayout rootView;

    @NonNull
    public final AdView adView;

    @NonNull
    public final DrawerLayout drawerLayout;

    @NonNull
    public final View header;

    @NonNull
    public final ImageView iv1Arrow;

    @NonNull
    public final ImageView iv1Photo;

    @NonNull
    public final ImageView iv2Arrow;

    @NonNull
    public final ImageView iv2Gif;

    @NonNull
    public final ImageView iv3Arrow;

    @NonNull
    public final ImageView iv3Photo;

    @NonNull
    public final ImageView iv4;

    @NonNull
    public final ImageView iv5;

    @NonNull
    public final LinearLayout layout1;

    @NonNull
    public final LinearLayout layout2;

    @NonNull
    public final LinearLayout layout3;

    @NonNull
    public final LinearLayout layout4;

    @NonNull
    public final LinearLayout layout5;

    @NonNull
    public final RelativeLayout layoutLeft;

    @NonNull
    public final LinearLayout layoutParent;

    @NonNull
    public final RecyclerView rvLeft;

    @NonNull
    public final TextView tv1;

    @NonNull
    public final TextView tv2;

    @NonNull
    public final TextView tv3;

    @NonNull
    public final TextView tv4;

    @NonNull
    public final TextView tv5;

    /**
     * Private, so instances come only from bind, which has already confirmed every argument was
     * found; no checks are repeated here.
     */
    private ActivityMainBinding(@NonNull DrawerLayout rootView, @NonNull AdView adView,
            @NonNull DrawerLayout drawerLayout, @NonNull View header, @NonNull ImageView iv1Arrow,
            @NonNull ImageView iv1Photo, @NonNull ImageView iv2Arrow, @NonNull ImageView iv2Gif,
            @NonNull ImageView iv3Arrow, @NonNull ImageView iv3Photo, @NonNull ImageView iv4,
            @NonNull ImageView iv5, @NonNull LinearLayout layout1, @NonNull LinearLayout layout2,
            @NonNull LinearLayout layout3, @NonNull LinearLayout layout4,
            @NonNull LinearLayout layout5, @NonNull RelativeLayout layoutLeft,
            @NonNull LinearLayout layoutParent, @NonNull RecyclerView rvLeft, @NonNull TextView tv1,
            @NonNull TextView tv2, @NonNull TextView tv3, @NonNull TextView tv4,
            @NonNull TextView tv5) {
        // rootView and drawerLayout receive the same DrawerLayout object from bind.
        this.rootView = rootView;
        this.adView = adView;
        this.drawerLayout = drawerLayout;
        this.header = header;
        this.iv1Arrow = iv1Arrow;
        this.iv1Photo = iv1Photo;
        this.iv2Arrow = iv2Arrow;
        this.iv2Gif = iv2Gif;
        this.iv3Arrow = iv3Arrow;
        this.iv3Photo = iv3Photo;
        this.iv4 = iv4;
        this.iv5 = iv5;
        this.layout1 = layout1;
        this.layout2 = layout2;
        this.layout3 = layout3;
        this.layout4 = layout4;
        this.layout5 = layout5;
        this.layoutLeft = layoutLeft;
        this.layoutParent = layoutParent;
        this.rvLeft = rvLeft;
        this.tv1 = tv1;
        this.tv2 = tv2;
        this.tv3 = tv3;
        this.tv4 = tv4;
        this.tv5 = tv5;
    }

    /**
     * Returns the inflated root typed as DrawerLayout rather than View, so callers need no cast.
     */
    @Override
    @NonNull
    public DrawerLayout getRoot() {
        return rootView;
    }

    /**
     * Convenience overload with no parent, so the root's layout attributes have no container to
     * build LayoutParams from.
     */
    @NonNull
    public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Always inflates with attachToRoot false, even when attaching, so bind receives the
        // layout's own root rather than the parent; a non-null parent still supplies the
        // LayoutParams.
        View root = inflater.inflate(R.layout.activity_main, parent, false);
        // Calling with attachToParent true and a null parent throws NullPointerException at this
        // addView call.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Checks that every required child exists and has its declared type. The first missing ID
     * aborts with a NullPointerException naming that resource, and a wrong type aborts with
     * ClassCastException.
     */
    @NonNull
    public static ActivityMainBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        // This is done to optimize the compiled bytecode for size and performance.
        int id;
        // Labelled block: a failed lookup breaks out with id still holding the failing resource,
        // which the code after the block turns into the error message.
        missingId: {
            id = R.id.ad_view;
            // findChildViewById searches the children of the root and their descendants but never
            // the root itself, so an ID placed on the root cannot be found this way.
            AdView adView = ViewBindings.findChildViewById(rootView, id);
            if (adView == null) {
                break missingId;
            }

            // The root is the drawer, so it is cast rather than looked up. A layout whose root is
            // not a DrawerLayout throws ClassCastException here, after the ad view check has
            // passed.
            DrawerLayout drawerLayout = (DrawerLayout) rootView;

            id = R.id.header;
            View header = ViewBindings.findChildViewById(rootView, id);
            if (header == null) {
                break missingId;
            }

            // Lookups run in alphabetical order of the ID names, so the ID reported is the first
            // absent one in that order, not necessarily the first in the layout.
            id = R.id.iv_1_arrow;
            ImageView iv1Arrow = ViewBindings.findChildViewById(rootView, id);
            if (iv1Arrow == null) {
                break missingId;
            }

            id = R.id.iv_1_photo;
            ImageView iv1Photo = ViewBindings.findChildViewById(rootView, id);
            if (iv1Photo == null) {
                break missingId;
            }

            id = R.id.iv_2_arrow;
            ImageView iv2Arrow = ViewBindings.findChildViewById(rootView, id);
            if (iv2Arrow == null) {
                break missingId;
            }

            id = R.id.iv_2_gif;
            ImageView iv2Gif = ViewBindings.findChildViewById(rootView, id);
            if (iv2Gif == null) {
                break missingId;
            }

            id = R.id.iv_3_arrow;
            ImageView iv3Arrow = ViewBindings.findChildViewById(rootView, id);
            if (iv3Arrow == null) {
                break missingId;
            }

            id = R.id.iv_3_photo;
            ImageView iv3Photo = ViewBindings.findChildViewById(rootView, id);
            if (iv3Photo == null) {
                break missingId;
            }

            id = R.id.iv_4;
            ImageView iv4 = ViewBindings.findChildViewById(rootView, id);
            if (iv4 == null) {
                break missingId;
            }

            id = R.id.iv_5;
            ImageView iv5 = ViewBindings.findChildViewById(rootView, id);
            if (iv5 == null) {
                break missingId;
            }

            // The assignment to LinearLayout checks the type, so a view of another class under
            // this ID raises ClassCastException instead of the missing-ID error.
            id = R.id.layout_1;
            LinearLayout layout1 = ViewBindings.findChildViewById(rootView, id);
            if (layout1 == null) {
                break missingId;
            }

            id = R.id.layout_2;
            LinearLayout layout2 = ViewBindings.findChildViewById(rootView, id);
            if (layout2 == null) {
                break missingId;
            }

            id = R.id.layout_3;
            LinearLayout layout3 = ViewBindings.findChildViewById(rootView, id);
            if (layout3 == null) {
                break missingId;
            }

            id = R.id.layout_4;
            LinearLayout layout4 = ViewBindings.findChildViewById(rootView, id);
            if (layout4 == null) {
                break missingId;
            }

            id = R.id.layout_5;
            LinearLayout layout5 = ViewBindings.findChildViewById(rootView, id);
            if (layout5 == null) {
                break missingId;
            }

            id = R.id.layout_left;
            RelativeLayout layoutLeft = ViewBindings.findChildViewById(rootView, id);
            if (layoutLeft == null) {
                break missingId;
            }

            id = R.id.layout_parent;
            LinearLayout layoutParent = ViewBindings.findChildViewById(rootView, id);
            if (layoutParent == null) {
                break missingId;
            }

            id = R.id.rv_left;
            RecyclerView rvLeft = ViewBindings.findChildViewById(rootView, id);
            if (rvLeft == null) {
                break missingId;
            }

            id = R.id.tv_1;
            TextView tv1 = ViewBindings.findChildViewById(rootView, id);
            if (tv1 == null) {
                break missingId;
            }

            id = R.id.tv_2;
            TextView tv2 = ViewBindings.findChildViewById(rootView, id);
            if (tv2 == null) {
                break missingId;
            }

            id = R.id.tv_3;
            TextView tv3 = ViewBindings.findChildViewById(rootView, id);
            if (tv3 == null) {
                break missingId;
            }

            id = R.id.tv_4;
            TextView tv4 = ViewBindings.findChildViewById(rootView, id);
            if (tv4 == null) {
                break missingId;
            }

            id = R.id.tv_5;
            TextView tv5 = ViewBindings.findChildViewById(rootView, id);
            if (tv5 == null) {
                break missingId;
            }

            // Reached only when every lookup succeeds; the root is passed twice, as rootView and
            // as drawerLayout.
            return new ActivityMainBinding((DrawerLayout) rootView, adView, drawerLayout, header,
                    iv1Arrow, iv1Photo, iv2Arrow, iv2Gif, iv3Arrow, iv3Photo, iv4, iv5, layout1,
                    layout2, layout3, layout4, layout5, layoutLeft, layoutParent, rvLeft, tv1, tv2,
                    tv3, tv4, tv5);
        }
        // getResourceName returns the full package:type/entry form, so a missing tv_5 is reported
        // with its package prefix and id/tv_5.
        String missingId = rootView.getResources().getResourceName(id);
        // NullPointerException is unchecked, so callers get no compile-time prompt to handle a
        // layout that lacks a required view.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
