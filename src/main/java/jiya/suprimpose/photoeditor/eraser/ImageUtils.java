/*
 * Decodes pictures from a file path or a Uri so that their longest side ends at MAX_SIDE. A
 * bounds-only pass first measures the picture, and setSampleSize picks a power-of-two inSampleSize
 * from it. The real decode then goes through bound, which scales any remaining excess exactly and
 * turns a failed decode into an IOException. setSampleSize must run between the two passes,
 * because it also switches inJustDecodeBounds back off. saveFailed is the main-thread end of a
 * save that failed on a worker thread.
 */
package jiya.suprimpose.photoeditor.eraser;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.widget.Toast;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class ImageUtils {
    /** Longest side, in pixels, that a picture is decoded to. */
    static final int MAX_SIDE = 1024;

    /** Decodes the picture at path down to MAX_SIDE and writes it as PNG at newPath. */
    public static void resampleImageAndSaveToNewLocation(String path, String newPath) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // The bounds pass only fills outWidth and outHeight and returns no bitmap.
        BitmapFactory.decodeFile(path, options);
        setSampleSize(options);
        Bitmap bitmap = bound(BitmapFactory.decodeFile(path, options), path);
        FileOutputStream out = new FileOutputStream(newPath);
        try {
            // PNG is lossless, so the quality of 100 is ignored; the finally closes the file even
            // when compress throws.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } finally {
            out.close();
        }
    }

    /** Decodes the picture behind a content or file Uri down to MAX_SIDE. */
    public static Bitmap getResampleImageBitmap(Uri uri, Context context) throws IOException {
        ContentResolver resolver = context.getContentResolver();
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        InputStream in = resolver.openInputStream(uri);
        BitmapFactory.decodeStream(in, null, options);
        in.close();
        setSampleSize(options);
        in = resolver.openInputStream(uri);
        Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
        in.close();
        return bound(bitmap, uri);
    }

    /** Scales the picture to fit a width x height box, keeping its aspect ratio. */
    public static Bitmap resizeBitmap(Bitmap bitmap, int width, int height) {
        // E.g. 1250 x 750 into a 1024 x 1024 box gives scale = min(0.8192, 1.3653) = 0.8192 and a
        // 1024 x 614 result; a picture smaller than the box is enlarged.
        float scale = Math.min((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight());
        // Math.max keeps each side at least 1 pixel, since createScaledBitmap refuses a zero size.
        return Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
    }

    /** Ends a save that failed on its worker: closes its dialog without the saved steps and says why. */
    public static void saveFailed(final Activity activity, final ProgressDialog dialog, final String message) {
        // Dialogs and toasts must be touched on the main thread, so the work is posted there from
        // the worker.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Cleared before dismissing so that the dialog's dismiss listener doesn't run for
                // a failed save.
                dialog.setOnDismissListener(null);
                dialog.dismiss();
                Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
            }
        });
    }

    /** Takes every power-of-two sample that still leaves at least MAX_SIDE on the longest side. */
    private static void setSampleSize(BitmapFactory.Options options) {
        // E.g. 5000 x 3000: 5000/2 and 5000/4 stay at or above 1024 but 5000/8 = 625 doesn't, so
        // the sample is 4 and about 1250 x 750 is decoded. Up to 2047 pixels the sample stays 1,
        // and when the bounds pass failed the loop never runs.
        int longest = Math.max(options.outWidth, options.outHeight);
        options.inSampleSize = 1;
        while (longest / (options.inSampleSize * 2) >= MAX_SIDE) {
            options.inSampleSize *= 2;
        }
        // Without this the second decode would again return bounds only and no bitmap.
        options.inJustDecodeBounds = false;
    }

    /**
     * The sample alone can leave the longest side anywhere under 2048, so a bitmap still over
     * MAX_SIDE is fitted into a MAX_SIDE square here. A null bitmap, which is what BitmapFactory
     * returns when it can't decode, becomes an IOException naming source.
     */
    private static Bitmap bound(Bitmap bitmap, Object source) throws IOException {
        if (bitmap == null) {
            throw new IOException("Not a picture: " + source);
        }
        if (Math.max(bitmap.getWidth(), bitmap.getHeight()) > MAX_SIDE) {
            return resizeBitmap(bitmap, MAX_SIDE, MAX_SIDE);
        }
        return bitmap;
    }
}
