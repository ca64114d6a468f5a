/*
 * Edits one overlay's cut-out in a DrawView and saves the result. onCreateDialog builds the
 * header, the checker tile, the seek bars and the default mode, loads the overlay's eraser source
 * bitmap on a worker thread, then attaches listeners and a banner ad. The seek bars drive the
 * DrawView's brush size and tolerance. The DrawView reports the touch point and its busy state
 * through OnDrawListener, which places the pointer image that setBrushSize rebuilds on every size
 * change. save compresses the DrawView's bitmap on a worker thread and returns to the UI thread to
 * report the path or an error.
 */
package com.drasazo.photoonvideo.photoeraser.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.drasazo.photoonvideo.R;
import com.drasazo.photoonvideo.callback.OnPhotoEraserListener;
import com.drasazo.photoonvideo.controller.ImageController;
import com.drasazo.photoonvideo.databinding.DialogPhotoEraserBinding;
import com.drasazo.photoonvideo.photoeraser.view.DrawView;
import com.drasazo.photoonvideo.util.CacheUtils;
import com.drasazo.photoonvideo.view.ViewInclude;
import com.valdelix.ads.AdmobAds;
import com.valdelix.helper.AnimationHelper;
import com.valdelix.helper.FileHelper;
import com.valdelix.helper.PopupViewHelper;
import com.valdelix.helper.ThemeHelper;
import com.valdelix.helper.view.HeaderViewHelper;
import com.valdelix.util.BitmapUtils;
import com.valdelix.util.DPIUtils;
import com.valdelix.util.DialogUtils;
import com.valdelix.util.ScreenUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Removes the background of one overlay: the overlay's eraser source image is edited in the
 * DrawView with the Auto, Eraser, Lasso and Restore modes. Done writes the result as a new
 * transparent PNG in the photo cache and hands its path to the listener; back changes nothing.
 * iv_draw switches the background shown behind the image (iv_green_bg) between checker and green.
 */
public class DialogPhotoEraser extends DialogFragment implements View.OnClickListener {

    /**
     * Set in onCreateDialog from getActivity(); the worker threads post their results back through
     * it.
     */
    private Activity activity;

    /**
     * The overlay being edited; it is used only to find its eraser source file.
     */
    private final ViewInclude viewInclude;
    private final OnPhotoEraserListener onPhotoEraserListener;

    private DialogPhotoEraserBinding binding;
    /**
     * Which background iv_green_bg shows; each iv_draw tap flips it.
     */
    private boolean greenBackground;
    /**
     * The repeating checker, built once in initUI and reused by every background switch.
     */
    private Drawable drawableChecker;
    // the touch pointer, and the same flipped for when it sits below the finger
    private Bitmap bitmapPointer, bitmapPointerFlip;

    public DialogPhotoEraser(ViewInclude viewInclude, OnPhotoEraserListener onPhotoEraserListener) {
        this.viewInclude = viewInclude;
        this.onPhotoEraserListener = onPhotoEraserListener;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // The activity is assigned here, before any init step reads it.
        Dialog dialog = DialogUtils.getNewDialog(activity = getActivity());
        binding = DialogPhotoEraserBinding.inflate(dialog.getLayoutInflater());
        dialog.setContentView(binding.getRoot());
        dialog.show();

        initUI();
        initTheme();
        initData();
        initListener();

        // The banner is requested only after the dialog's own views are ready.
        AdmobAds.loadAdmobBanner(activity, binding.layoutAd);

        return dialog;
    }

    private void initUI() {
        HeaderViewHelper.setup(activity, binding.header, R.drawable.ic_arrow_left, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnimationHelper.setAnimationClick(v);
                dismiss();
            }
        }, R.drawable.ic_done, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnimationHelper.setAnimationClick(v);
                save();
            }
        }, getString(R.string.eraser));

        // the 16dp checker drawable, repeated
        Drawable tile = getResources().getDrawable(R.drawable.transparent);
        // The drawable is rendered into a bitmap so that a BitmapDrawable can repeat it; one tile
        // takes the drawable's intrinsic size.
        Bitmap bitmapTile = Bitmap.createBitmap(tile.getIntrinsicWidth(), tile.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        tile.setBounds(0, 0, bitmapTile.getWidth(), bitmapTile.getHeight());
        tile.draw(new Canvas(bitmapTile));
        BitmapDrawable checker = new BitmapDrawable(getResources(), bitmapTile);
        checker.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
        drawableChecker = checker;
        // Starts on the checker, so iv_draw offers green. It must run after drawableChecker is
        // set, because it reads that field.
        setGreenBackground(false);

        // Both bars run 0..100, with defaults of 20 for size and 30 for tolerance.
        binding.seekSize.setMax(100);
        binding.seekSize.setProgress(20);
        binding.seekDistance.setMax(100);
        binding.seekDistance.setProgress(30);
        // Applied directly because the seek bar listeners are attached only later, in
        // initListener, so the setProgress calls above do not reach the DrawView.
        setBrushSize(binding.seekSize.getProgress());
        binding.drawView.setTolerance(binding.seekDistance.getProgress());
        binding.tvDistanceValue.setText(String.valueOf(binding.seekDistance.getProgress()));
        setMode(DrawView.MODE_ERASER);
    }

    private void initTheme() {
        ThemeHelper.setBackground(activity, binding.layoutParent);
        ThemeHelper.setBackgroundFooter(activity, binding.footer);
        ThemeHelper.setBackgroundFillNoPadding(activity, binding.layoutAd, 0f);
        ThemeHelper.setSeekBar(activity, binding.seekSize);
        ThemeHelper.setSeekBar(activity, binding.seekDistance);
        ThemeHelper.setTextViewBlack(activity, binding.tvSize);
        ThemeHelper.setTextViewBlack(activity, binding.tvDistance);
        ThemeHelper.setTextViewGray(activity, binding.tvSizeValue);
        ThemeHelper.setTextViewGray(activity, binding.tvDistanceValue);
    }

    private void initData() {
        // Shown while the image decodes off the UI thread.
        binding.loading.setVisibility(View.VISIBLE);
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The eraser source path is decoded with its orientation corrected, and the screen
                // width is passed to the util as the target size.
                Bitmap bitmap = BitmapUtils.createBitmapRightOrientation(ImageController.getFilePathEraser(viewInclude), ScreenUtils.getScreenWidth(activity));
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        binding.loading.setVisibility(View.GONE);
                        // A null bitmap means the image could not be loaded; an error is shown and
                        // the dialog closes without calling the listener.
                        if (bitmap != null) {
                            binding.drawView.setBitmap(bitmap);
                        } else {
                            PopupViewHelper.showMessageErrorGeneral(activity);
                            dismiss();
                        }
                    }
                });
            }
        }).start();
    }

    private void initListener() {
        binding.layoutAuto.setOnClickListener(this);
        binding.layoutEraser.setOnClickListener(this);
        binding.layoutLasso.setOnClickListener(this);
        binding.layoutRestore.setOnClickListener(this);
        binding.ivDraw.setOnClickListener(this);

        // From here on, seek bar changes go straight to the DrawView.
        binding.seekSize.setOnSeekBarChangeListener(new OnSeekBarChange() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                setBrushSize(progress);
            }
        });
        binding.seekDistance.setOnSeekBarChangeListener(new OnSeekBarChange() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The raw 0..100 progress is the tolerance, and the label shows the same number.
                binding.drawView.setTolerance(progress);
                binding.tvDistanceValue.setText(String.valueOf(progress));
            }
        });

        binding.drawView.setOnDrawListener(new DrawView.OnDrawListener() {
            @Override
            public void onPointer(float x, float y, boolean below, boolean visible) {
                // the pointer image has the brush ring at one end and the finger at the other
                binding.ivAreaTouch.setImageBitmap(below ? bitmapPointerFlip : bitmapPointer);
                // ring is the distance from the bitmap's edge to the ring centre. Example: a
                // pointer 60 wide and 100 high gives ring 30. Above the finger the top sits at
                // y-30, putting the ring centre at y. Below the finger the flipped ring centre is
                // 70 from the top, and the top at y+30-100 puts it at y again.
                float ring = bitmapPointer.getWidth() / 2f;
                binding.layoutPointTouch.setX(binding.drawView.getX() + x - ring);
                binding.layoutPointTouch.setY(binding.drawView.getY() + (below ? y + ring - bitmapPointer.getHeight() : y - ring));
                // The DrawView hides the pointer through this flag, for example when no touch is
                // active.
                binding.layoutPointTouch.setVisibility(visible ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onLoading(boolean loading) {
                // The DrawView reports its long-running work here, which shares the spinner used
                // for loading and saving.
                binding.loading.setVisibility(loading ? View.VISIBLE : View.GONE);
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.layout_auto) {
            setMode(DrawView.MODE_AUTO);
        } else if (id == R.id.layout_eraser) {
            setMode(DrawView.MODE_ERASER);
        } else if (id == R.id.layout_lasso) {
            setMode(DrawView.MODE_LASSO);
        } else if (id == R.id.layout_restore) {
            setMode(DrawView.MODE_RESTORE);
        } else if (id == R.id.iv_draw) {
            setGreenBackground(!greenBackground);
        }
    }

    private void setMode(int mode) {
        binding.drawView.setMode(mode);
        ImageView[] icons = {binding.ivAuto, binding.ivEraser, binding.ivLasso, binding.ivRestore};
        TextView[] labels = {binding.tvAuto, binding.tvEraser, binding.tvLasso, binding.tvRestore};
        // the arrays follow the DrawView.MODE_* values
        for (int i = 0; i < icons.length; i++) {
            // The chosen mode gets the theme colour and the other three go black; for example
            // MODE_LASSO highlights index 2.
            if (i == mode) {
                ThemeHelper.setImageViewColor(activity, icons[i]);
                ThemeHelper.setTextViewColor(activity, labels[i]);
            } else {
                ThemeHelper.setImageViewBlack(activity, icons[i]);
                ThemeHelper.setTextViewBlack(activity, labels[i]);
            }
        }
    }

    /**
     * iv_green_bg shows the chosen background; iv_draw shows the other one, which a tap switches to.
     */
    private void setGreenBackground(boolean green) {
        // A new ColorDrawable is made on each call, while the checker drawable is shared.
        greenBackground = green;
        binding.ivGreenBg.setImageDrawable(green ? new ColorDrawable(Color.GREEN) : drawableChecker);
        binding.ivDraw.setImageDrawable(green ? drawableChecker : new ColorDrawable(Color.GREEN));
    }

    /**
     * progress 0..100 gives a brush of MASK_MIN_SIZE + progress dp; the pointer is redrawn for it.
     */
    private void setBrushSize(int progress) {
        // The brush is MASK_MIN_SIZE dp plus the progress, converted to pixels for this screen.
        int size = DPIUtils.dpToPx(activity, com.drasazo.photoonvideo.util.BitmapUtils.MASK_MIN_SIZE + progress);
        binding.drawView.setBrushSize(size);
        binding.tvSizeValue.setText(String.valueOf(progress));

        // a ring of the brush size with a stem down to a dot where the finger is
        float stroke = DPIUtils.dpToPx(activity, 2);
        // The brush diameter plus one stroke on each side, so the ring is not clipped; for example
        // a 100 px brush with a 4 px stroke gives 108.
        int width = size + (int) stroke * 2;
        // Half the width reaches the ring centre, then the DrawView's pointer offset, then three
        // strokes of room for the dot. With width 108, stroke 4 and offset P, that is 54 + P + 12.
        int height = width / 2 + binding.drawView.getPointerOffset() + (int) stroke * 3;
        bitmapPointer = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmapPointer);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.RED);
        paint.setStrokeWidth(stroke);
        paint.setStyle(Paint.Style.STROKE);
        // The ring is centred at half the width across and down, with the brush radius.
        canvas.drawCircle(width / 2f, width / 2f, size / 2f, paint);
        // The stem runs from the bottom of the ring to the dot centre, two strokes above the
        // bottom edge.
        canvas.drawLine(width / 2f, width / 2f + size / 2f, width / 2f, height - stroke * 2, paint);
        paint.setStyle(Paint.Style.FILL);
        // The filled dot has a radius of two strokes, so it ends at the bottom edge of the bitmap.
        canvas.drawCircle(width / 2f, height - stroke * 2, stroke * 2, paint);
        // The flipped copy is the one onPointer uses when the pointer sits below the finger.
        bitmapPointerFlip = com.drasazo.photoonvideo.util.BitmapUtils.flipBitmap(bitmapPointer, false);

        // The view's size follows the new bitmap, so the pointer offsets worked out in onPointer
        // stay right.
        ViewGroup.LayoutParams layoutParams = binding.ivAreaTouch.getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = height;
        binding.ivAreaTouch.setLayoutParams(layoutParams);
    }

    private void save() {
        // Null until an image has been set on the DrawView; Done then does nothing.
        Bitmap bitmap = binding.drawView.getBitmap();
        if (bitmap == null) return;
        binding.loading.setVisibility(View.VISIBLE);
        new Thread(new Runnable() {
            @Override
            public void run() {
                // A new png file in the photo cache folder; each save writes its own file and
                // leaves the source untouched.
                File file = FileHelper.createFile(activity, CacheUtils.getPathPhotoParent(activity), "png");
                boolean saved;
                try (FileOutputStream out = new FileOutputStream(file)) {
                    // PNG keeps the erased pixels transparent; the quality value has no effect for
                    // PNG.
                    saved = bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                } catch (IOException e) {
                    saved = false;
                }
                // Copied into an effectively final variable so the inner Runnable can read it.
                boolean finalSaved = saved;
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        binding.loading.setVisibility(View.GONE);
                        if (finalSaved) {
                            // The listener gets the new file's path before the dialog closes; on
                            // failure the dialog stays open, so Done can be tapped again.
                            onPhotoEraserListener.onSuccessful(file.getPath());
                            dismiss();
                        } else
                            PopupViewHelper.showMessageErrorGeneral(activity);
                    }
                });
            }
        }).start();
    }

    // only the progress is used
    private abstract static class OnSeekBarChange implements SeekBar.OnSeekBarChangeListener {
        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
        }
    }
}
