/*
 * Stores per-view image settings in the View's keyed tag slots, with integer resource IDs as keys,
 * so the settings travel with the view object itself. Each property has a setter that writes its
 * tag and a getter that falls back to a default when the tag is absent: an empty string for paths,
 * 3 for padding, 1 for shape, and 0 for the other integers. A getter called before its setter
 * therefore still returns a usable value, and setting one property never disturbs another because
 * every property has its own key.
 */
package com.drasazo.photoonvideo.controller;

import android.content.Context;
import android.view.View;

import com.drasazo.photoonvideo.R;
import com.valdelix.util.DPIUtils;

public class ImageController {

    public static void setFilePath(View view, String filePath) {
        // Tag keys must be application resource IDs; View.setTag(int, Object) rejects other keys
        // with IllegalArgumentException.
        view.setTag(R.integer.img_file_path, filePath);
    }

    public static String getFilePath(View view) {
        // An absent tag yields an empty string rather than null; a stored object of any type comes
        // back through toString.
        return view.getTag(R.integer.img_file_path) != null ? view.getTag(R.integer.img_file_path).toString() : "";
    }

    /**
     * Each path variant has its own key, so the plain, origin, eraser and PNG paths can coexist on
     * one view.
     */
    public static void setFilePathOrigin(View view, String filePath) {
        view.setTag(R.integer.img_file_path_origin, filePath);
    }

    public static String getFilePathOrigin(View view) {
        return view.getTag(R.integer.img_file_path_origin) != null ? view.getTag(R.integer.img_file_path_origin).toString() : "";
    }

    public static void setFilePathEraser(View view, String filePath) {
        view.setTag(R.integer.img_file_path_eraser, filePath);
    }

    public static String getFilePathEraser(View view) {
        return view.getTag(R.integer.img_file_path_eraser) != null ? view.getTag(R.integer.img_file_path_eraser).toString() : "";
    }

    public static void setFilePathPNG(View view, String filePath) {
        view.setTag(R.integer.img_file_path_png, filePath);
    }

    public static String getFilePathPNG(View view) {
        return view.getTag(R.integer.img_file_path_png) != null ? view.getTag(R.integer.img_file_path_png).toString() : "";
    }

    public static void setStartTime(View view, int time) {
        // The value is stored boxed as an Integer, and getStartTime unboxes it through its cast.
        view.setTag(R.integer.img_start_time, time);
    }

    public static int getStartTime(View view) {
        // The cast assumes an Integer was stored under this key; an object of another type here
        // would throw ClassCastException instead of returning the default.
        return view.getTag(R.integer.img_start_time) != null ? (int) view.getTag(R.integer.img_start_time) : 0;
    }

    public static void setEndTime(View view, int time) {
        view.setTag(R.integer.img_end_time, time);
    }

    public static int getEndTime(View view) {
        return view.getTag(R.integer.img_end_time) != null ? (int) view.getTag(R.integer.img_end_time) : 0;
    }

    public static void setBackgroundColor(View view, int color) {
        view.setTag(R.integer.img_bg_color, color);
    }

    public static int getBackgroundColor(View view) {
        return view.getTag(R.integer.img_bg_color) != null ? (int) view.getTag(R.integer.img_bg_color) : 0;
    }

    public static void setBackgroundPadding(View view, int padding) {
        view.setTag(R.integer.img_bg_padding, padding);
    }

    public static int getBackgroundPadding(View view) {
        // Defaults to 3, unlike the neighbouring integer getters that default to 0, so an
        // untouched view still has padding.
        return view.getTag(R.integer.img_bg_padding) != null ? (int) view.getTag(R.integer.img_bg_padding) : 3;
    }

    public static int getBackgroundPaddingPx(Context context, View view) {
        // Passes the stored padding, or 3 when unset, to DPIUtils.dpToPx along with the context.
        return DPIUtils.dpToPx(context, getBackgroundPadding(view));
    }

    public static void setBackgroundRadius(View view, int radius) {
        view.setTag(R.integer.img_bg_radius, radius);
    }

    public static int getBackgroundRadius(View view) {
        return view.getTag(R.integer.img_bg_radius) != null ? (int) view.getTag(R.integer.img_bg_radius) : 0;
    }

    public static void setShape(View view, int shape) {
        view.setTag(R.integer.img_shape, shape);
    }

    public static int getShape(View view) {
        // Shape defaults to 1 when unset, so an untouched view reports shape 1, not 0.
        return view.getTag(R.integer.img_shape) != null ? (int) view.getTag(R.integer.img_shape) : 1;
    }

    public static void setEffect(View view, int effect) {
        view.setTag(R.integer.img_effect, effect);
    }

    public static int getEffect(View view) {
        return view.getTag(R.integer.img_effect) != null ? (int) view.getTag(R.integer.img_effect) : 0;
    }

    public static void setColor(View view, int color) {
        view.setTag(R.integer.img_color, color);
    }

    public static int getColor(View view) {
        return view.getTag(R.integer.img_color) != null ? (int) view.getTag(R.integer.img_color) : 0;
    }

}
