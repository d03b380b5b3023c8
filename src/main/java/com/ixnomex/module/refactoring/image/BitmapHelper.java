/*
 * Decodes an image file into a Bitmap for LazyImageView at full size with default decode options,
 * and yields null when the file cannot be opened or decoded.
 */
package com.ixnomex.module.refactoring.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.ixnomex.commom.LazyImageView;

import java.io.File;
import java.io.FileInputStream;

public class BitmapHelper implements LazyImageView.IBitmapHelper {
    @Override
    public Bitmap handle(File file) {
        return decodePhotoFile(file);
    }

    private Bitmap decodePhotoFile(File file) {
        BitmapFactory.Options o = new BitmapFactory.Options();
        Bitmap bitmap = null;
        // Try-with-resources closes the stream on every path. Any exception is printed, and the
        // method falls through to return null.
        try (FileInputStream fis = new FileInputStream(file)) {
            bitmap = BitmapFactory.decodeStream(fis, null, o);
            return bitmap;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }
}
