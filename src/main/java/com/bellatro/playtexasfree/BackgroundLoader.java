/*
 * Sets a view's background from an image Uri. The image is decoded with downsampling to roughly
 * the screen size and cached in a static field. setBackgroundImage checks that the Main activity
 * can read storage. decodeScaledBitmap then reads the bounds first, picks a power-of-two sample
 * size with calculateSampleSize, and decodes a second time. clearCachedBitmap drops the cache so
 * that the next call decodes again.
 */
package com.bellatro.playtexasfree;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;

import java.io.IOException;
import java.io.InputStream;

abstract class BackgroundLoader {
    private static Bitmap cachedBitmap = null;

    /**
     * Returns the largest power of two that keeps both halved dimensions at least the requested
     * size. For example, a 4000x3000 image with a 1000x750 request gives scale 4, which decodes to
     * 1000x750.
     */
    private static int calculateSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int height = options.outHeight;
        int width = options.outWidth;
        int scale = 1;
        if (height > reqHeight || width > reqWidth) {
            int halfHeight = height / 2;
            int halfWidth = width / 2;
            while (halfHeight / scale >= reqHeight && halfWidth / scale >= reqWidth) {
                scale *= 2;
            }
        }
        return scale;
    }

    static void clearCachedBitmap() {
        cachedBitmap = null;
    }

    private static Bitmap decodeScaledBitmap(Activity act, Uri fileUri, int targetWidth, int targetHeight) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // The first pass only fills outWidth and outHeight. The stream is opened again for the
        // second pass because the first one has been consumed.
        try (InputStream in = act.getContentResolver().openInputStream(fileUri)) {
            BitmapFactory.decodeStream(in, null, options);
        }
        options.inSampleSize = calculateSampleSize(options, targetWidth, targetHeight);
        options.inJustDecodeBounds = false;
        try (InputStream in = act.getContentResolver().openInputStream(fileUri)) {
            return BitmapFactory.decodeStream(in, null, options);
        }
    }

    static boolean setBackgroundImage(Activity act, View view, Uri fileUri) {
        try {
            if (act != null) {
                Main main = (Main) act;
                if (main.canReadStorage()) {
                    int screenWidth = Resources.getSystem().getDisplayMetrics().widthPixels;
                    int screenHeight = Resources.getSystem().getDisplayMetrics().heightPixels;

                    // Once a bitmap is cached, later calls reuse it and ignore fileUri until
                    // clearCachedBitmap runs.
                    if (cachedBitmap == null) {
                        cachedBitmap = decodeScaledBitmap(act, fileUri, screenWidth, screenHeight);
                    }

                    // A failed decode leaves the background unchanged, but the method still
                    // returns true.
                    if (cachedBitmap != null) {
                        BitmapDrawable backgroundDrawable = new BitmapDrawable(act.getResources(), cachedBitmap);
                        view.setBackground(backgroundDrawable);
                    }
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
