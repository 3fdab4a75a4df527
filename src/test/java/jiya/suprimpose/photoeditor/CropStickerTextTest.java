/*
 * Runs the crop, sticker and text screens under Robolectric with native graphics, each opened on a
 * picture placed in Activity_PhotoEditor_Jiya.edBitmap. The tests then check the bitmap that each
 * screen's done button writes back there: its size, where added art ends up after a drag, and that
 * back leaves it untouched. Touches go through TestSupport on the screen's layer, and pixels are
 * compared within a tolerance.
 */
package jiya.suprimpose.photoeditor;

import static jiya.suprimpose.photoeditor.TestSupport.picture;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import jiya.photo.blender.R;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CropStickerTextTest {

    /**
     * Every screen opens on a fresh 300 x 200 blue picture with "forcal" set to 116, so no test
     * sees an earlier test's result.
     */
    static <T extends Activity> T open(Class<T> screen) {
        Activity_PhotoEditor_Jiya.edBitmap = picture(300, 200, Color.BLUE, 100, 50, 100, Color.RED);
        return Robolectric.buildActivity(screen, new Intent().putExtra("forcal", 116)).setup().get();
    }

    @Test
    public void cropSquareAndRatioGiveThatShapeAndBackChangesNothing() {
        Activity_Crop_Jiya crop = open(Activity_Crop_Jiya.class);
        crop.findViewById(R.id.square).performClick();
        crop.findViewById(R.id.done).performClick();
        Bitmap square = Activity_PhotoEditor_Jiya.edBitmap;
        assertEquals(square.getWidth(), square.getHeight());
        assertTrue(square.getWidth() > 100);

        crop = open(Activity_Crop_Jiya.class);
        crop.findViewById(R.id.ratio15).performClick();
        crop.findViewById(R.id.done).performClick();
        Bitmap wide = Activity_PhotoEditor_Jiya.edBitmap;
        // ratio15 must give 16:9, i.e. within 0.05 of about 1.778.
        assertEquals(16 / 9f, wide.getWidth() / (float) wide.getHeight(), 0.05f);

        crop = open(Activity_Crop_Jiya.class);
        Bitmap before = Activity_PhotoEditor_Jiya.edBitmap;
        crop.findViewById(R.id.square).performClick();
        // Back after choosing a shape must leave the very same bitmap object in edBitmap and
        // finish the screen.
        crop.findViewById(R.id.btn_bck).performClick();
        assertSame(before, Activity_PhotoEditor_Jiya.edBitmap);
        assertTrue(crop.isFinishing());
    }

    @Test
    public void stickerAddedRemovedScaledAndDraggedEndsUpInThePicture() {
        Activity_Sticker_Jiya stickers = open(Activity_Sticker_Jiya.class);
        RelativeLayout layer = stickers.findViewById(R.id.sticker_rel);
        // Two taps add two stickers and remove takes one away, so one child is left and the remove
        // button stays visible.
        stickers.findViewById(R.id.st1).performClick();
        stickers.findViewById(R.id.st1).performClick();
        stickers.findViewById(R.id.remove).performClick();
        TestSupport.idle(10);
        assertEquals(1, layer.getChildCount());
        assertEquals(View.VISIBLE, stickers.findViewById(R.id.remove).getVisibility());

        // The half-size sticker stands at the layer's top left, its middle at (48, 48).
        View sticker = layer.getChildAt(0);
        // The pinch on the layer must leave the sticker's scale at 1, while the drag below does
        // move it.
        TestSupport.pinch(layer, 48, 48, 10, 20);
        assertEquals(1f, sticker.getScaleX(), 0.01f);
        // The drag goes 100 right and 50 down, so the sticker's translation becomes 100 and its
        // middle moves from (48, 48) to (148, 98).
        TestSupport.drag(layer, 48, 48, 148, 98);
        assertEquals(100f, sticker.getTranslationX(), 0.5f);

        stickers.findViewById(R.id.done).performClick();
        Bitmap result = Activity_PhotoEditor_Jiya.edBitmap;
        // The 300-wide picture is fitted to 320 wide. The art's middle pixel must show at the
        // moved middle, and (30, 30), left uncovered by the move, must show the blue picture
        // again.
        assertEquals(320, result.getWidth());
        Bitmap art = BitmapFactory.decodeResource(stickers.getResources(), R.drawable.st1);
        assertTrue(TestSupport.near(art.getPixel(48, 48), result.getPixel(148, 98), 8));
        assertEquals(Color.BLUE, result.getPixel(30, 30));
    }

    @Test
    public void stickerScreenFitsATallPictureWiderThanTheScreenInTheSpaceLeft() {
        // The picture must fit 320 wide and 470 - 116 = 354 high. Scale = min(320/640 = 0.5,
        // 354/1600 = 0.22125) = 0.22125, so 1600 becomes 354 and 640 becomes 141.6, kept as 141.
        Activity_PhotoEditor_Jiya.edBitmap = picture(640, 1600, Color.BLUE, 0, 0, 0, 0);
        Activity_Sticker_Jiya stickers = Robolectric.buildActivity(Activity_Sticker_Jiya.class,
                new Intent().putExtra("forcal", 116)).setup().get();
        stickers.findViewById(R.id.done).performClick();
        Bitmap result = Activity_PhotoEditor_Jiya.edBitmap;
        assertEquals(470 - 116, result.getHeight());
        assertEquals(141, result.getWidth());
    }

    /** Counts the text-coloured (white) pixels in a box of the picture. */
    static int white(Bitmap b, int left, int top, int right, int bottom) {
        // The box is half-open: the right and bottom edges are not counted.
        int n = 0;
        for (int y = top; y < bottom; y++) {
            for (int x = left; x < right; x++) {
                if (TestSupport.near(b.getPixel(x, y), Color.WHITE, 30)) n++;
            }
        }
        return n;
    }

    @Test
    public void typedTextDraggedEndsUpInThePictureAndAnEmptyFieldAddsNothing() {
        Activity_Text_Jiya text = open(Activity_Text_Jiya.class);
        RelativeLayout layer = text.findViewById(R.id.text_rel);
        // Add with an empty field must create no view.
        text.findViewById(R.id.add).performClick();
        assertEquals(0, layer.getChildCount());

        ((EditText) text.findViewById(R.id.text_input)).setText("Hi");
        text.findViewById(R.id.add).performClick();
        TestSupport.idle(10);
        View added = layer.getChildAt(0);
        // The drag moves the text 200 right and 130 down, so in the result its box starts at (200,
        // 130) and has the view's size.
        TestSupport.drag(layer, 10, 10, 210, 140);

        Bitmap result = ToolScreensTest.done(text);
        assertEquals(320, result.getWidth());
        assertTrue(white(result, 200, 130, 200 + added.getWidth(), 130 + added.getHeight()) > 20);
        // No white may remain where the text first stood.
        assertEquals(0, white(result, 0, 0, 100, 60));
    }
}
