/*
 * Rebuilds the picture from the incoming bitmap whenever any of four bars moves. A colour matrix
 * combines saturation, contrast and brightness, then an optional four-neighbour sharpen runs on
 * the filtered copy. All four bars share one ChangeListener, so any move redoes the whole chain.
 * Nothing is applied in onCreate, so the untouched picture shows until a bar changes.
 */
package jiya.suprimpose.photoeditor;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.os.Bundle;
import android.widget.SeekBar;

import jiya.photo.blender.R;

/** Contrast, brightness, saturation and sharpness; each bar starts at no change. */
public class Activity_CBSS_Jiya extends Activity_Tool_Jiya {
    SeekBar contrast, brightness, saturation, sharpness;

    @Override
    int layout() {
        return R.layout.activity_cbss_jiya;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contrast = (SeekBar) findViewById(R.id.contrast);
        brightness = (SeekBar) findViewById(R.id.brightness);
        saturation = (SeekBar) findViewById(R.id.saturation);
        sharpness = (SeekBar) findViewById(R.id.sharpness);
        ChangeListener listener = new ChangeListener();
        contrast.setOnSeekBarChangeListener(listener);
        brightness.setOnSeekBarChangeListener(listener);
        saturation.setOnSeekBarChangeListener(listener);
        sharpness.setOnSeekBarChangeListener(listener);
    }

    /** Contrast and saturation are factors (100 = 1), brightness an offset (100 = 0). */
    @Override
    void apply() {
        float c = contrast.getProgress() / 100f;
        // The offset keeps mid-grey fixed under contrast and adds brightness on top. Example:
        // contrast 150 and brightness 120 give c = 1.5 and t = 128 × (−0.5) + 20 × 2.55 = −64 + 51
        // = −13.
        float t = 128 * (1 - c) + (brightness.getProgress() - 100) * 255 / 100f;
        ColorMatrix matrix = new ColorMatrix();
        matrix.setSaturation(saturation.getProgress() / 100f);
        // postConcat puts the contrast and brightness matrix after the saturation one, so
        // saturation acts on the original colours.
        matrix.postConcat(new ColorMatrix(new float[]{
                c, 0, 0, 0, t,
                0, c, 0, 0, t,
                0, 0, c, 0, t,
                0, 0, 0, 1, 0}));
        // With sharpness 0, sharpen returns the filtered bitmap itself.
        show(sharpen(filter(bitmap, matrix), sharpness.getProgress() / 100f));
    }

    /** Adds amount times the difference from the four neighbours to each pixel. */
    static Bitmap sharpen(Bitmap b, float amount) {
        if (amount == 0) {
            return b;
        }
        // At the borders, neighbours beyond the edge are clamped to the edge pixel itself, so no
        // index leaves the array.
        int w = b.getWidth(), h = b.getHeight();
        int[] in = new int[w * h], out = new int[w * h];
        b.getPixels(in, 0, w, 0, 0, w, h);
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int p = in[y * w + x];
                int[] n = {in[y * w + Math.max(x - 1, 0)], in[y * w + Math.min(x + 1, w - 1)],
                        in[Math.max(y - 1, 0) * w + x], in[Math.min(y + 1, h - 1) * w + x]};
                int[] rgb = {Color.red(p), Color.green(p), Color.blue(p)};
                for (int k = 0; k < 3; k++) {
                    // shift reads red, green and blue from bits 16, 8 and 0 of each packed
                    // neighbour, matching the order of rgb.
                    int shift = 16 - 8 * k;
                    int around = 0;
                    for (int q : n) {
                        around += (q >> shift) & 0xFF;
                    }
                    // Example: a channel of 100 with neighbours summing 360 at amount 0.5 gives
                    // 100 + 0.5 × (400 − 360) = 120; results are clamped to 0..255.
                    rgb[k] = Math.max(0, Math.min(255, Math.round(rgb[k] + amount * (4 * rgb[k] - around))));
                }
                // Alpha passes through unchanged; only the colour channels are sharpened.
                out[y * w + x] = Color.argb(Color.alpha(p), rgb[0], rgb[1], rgb[2]);
            }
        }
        return Bitmap.createBitmap(out, w, h, Bitmap.Config.ARGB_8888);
    }
}
