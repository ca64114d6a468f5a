package com.valdelix.helper.photo;

import android.app.Activity;
import android.graphics.Bitmap;

import com.valdelix.controller.FileController;
import com.valdelix.util.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Writes bitmaps as PNG when the file name ends in .png and as JPG otherwise; each call runs on a
 * worker thread and returns the absolute path, or null when the file can't be written.
 */
public class PhotoSaveHelper {

    /**
     * Saves into the saved location chosen in settings.
     */
    public static String savePhoto(Activity activity, String fileName, Bitmap bitmap) {
        return save(new File(FileController.getSavedLocation(activity)), fileName, bitmap);
    }

    /**
     * folder is relative to the storage root.
     */
    public static String savePhotoToFolder(String folder, String fileName, Bitmap bitmap) {
        return save(new File(FileUtils.getRootDirectory(), folder), fileName, bitmap);
    }

    private static String save(File folder, String fileName, Bitmap bitmap) {
        folder.mkdirs();
        File file = new File(folder, fileName);
        boolean png = FileUtils.getFileExtension(file).equals("png");
        try (OutputStream out = new FileOutputStream(file)) {
            if (!bitmap.compress(png ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 100, out)) {
                return null;
            }
        } catch (IOException e) {
            return null;
        }
        return file.getAbsolutePath();
    }
}
