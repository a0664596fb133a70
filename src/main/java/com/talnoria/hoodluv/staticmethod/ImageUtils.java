package com.talnoria.hoodluv.staticmethod;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import com.talnoria.hoodluv.constants.AppConstants;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageUtils {

    /**
     * Longest side, in pixels, the decoded image is brought down to (by powers of two).
     */
    private static final int MAX_SIDE = 1024;

    private static final int JPEG_QUALITY = 80;

    /**
     * Decodes the image at path scaled down by a power of two and writes it as a JPEG into a new
     * file under external storage + AppConstants.FILE_PATH_DIRECTORY. Does file work only; run it
     * off the main thread. Returns null if the image cannot be decoded or the file not written.
     */
    public static File getCompressBitmapWithNewFile(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        options.inSampleSize = calculateInSampleSize(options.outWidth, options.outHeight);
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            return null;
        }

        File directory = new File(Environment.getExternalStorageDirectory() + AppConstants.FILE_PATH_DIRECTORY);
        if (!directory.isDirectory() && !directory.mkdirs()) {
            bitmap.recycle();
            return null;
        }
        File file = new File(directory, "IMG_" + System.currentTimeMillis() + ".jpg");
        FileOutputStream outputStream = null;
        try {
            outputStream = new FileOutputStream(file);
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, outputStream)) {
                return null;
            }
            outputStream.flush();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            bitmap.recycle();
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return file;
    }

    /**
     * Largest power of two that keeps the longer side at least MAX_SIDE.
     */
    private static int calculateInSampleSize(int width, int height) {
        int inSampleSize = 1;
        int longest = Math.max(width, height);
        while (longest / (inSampleSize * 2) >= MAX_SIDE) {
            inSampleSize *= 2;
        }
        return inSampleSize;
    }
}
