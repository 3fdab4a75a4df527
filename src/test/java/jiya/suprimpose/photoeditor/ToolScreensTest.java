/*
 * Checks each editing screen under Robolectric: open puts a 40 x 20 grey picture with a red 10 x
 * 10 square at its top left into the editor's static edBitmap and starts the screen, the test
 * works the controls, and done taps Done and reads edBitmap back as the result. A point inside the
 * square (5, 5) and one far from it (30, 15) show both the changed colour and the untouched
 * colour.
 */
package jiya.suprimpose.photoeditor;

import static jiya.suprimpose.photoeditor.TestSupport.near;
import static jiya.suprimpose.photoeditor.TestSupport.picture;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.SeekBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import jiya.photo.blender.R;

/**
 * NATIVE graphics make Bitmap and Canvas do real pixel work, so getPixel reads what the screens
 * drew.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ToolScreensTest {
    static final int GREY = Color.rgb(100, 100, 100);

    /** Opens the screen on a 40 x 20 grey picture with a red square in its top left corner. */
    static <T extends Activity> T open(Class<T> screen) {
        // edBitmap is static and shared, so each open replaces what an earlier screen left; tests
        // reopen a screen for each case.
        Activity_PhotoEditor_Jiya.edBitmap = picture(40, 20, GREY, 0, 0, 10, Color.RED);
        return Robolectric.buildActivity(screen).setup().get();
    }

    static Bitmap done(Activity screen) {
        screen.findViewById(R.id.done).performClick();
        assertTrue(screen.isFinishing());
        return Activity_PhotoEditor_Jiya.edBitmap;
    }

    @Test
    public void enhancerAppliesAllBarsTogetherAndBackLeavesThePicture() {
        Activity_CBSS_Jiya enhancer = open(Activity_CBSS_Jiya.class);
        Bitmap before = Activity_PhotoEditor_Jiya.edBitmap;
        ((SeekBar) enhancer.findViewById(R.id.brightness)).setProgress(150);
        enhancer.findViewById(R.id.btn_bck).performClick();
        // assertSame: Back must leave the very same object in place, not an equal copy.
        assertSame(before, Activity_PhotoEditor_Jiya.edBitmap);

        enhancer = open(Activity_CBSS_Jiya.class);
        ((SeekBar) enhancer.findViewById(R.id.brightness)).setProgress(150);
        ((SeekBar) enhancer.findViewById(R.id.saturation)).setProgress(0);
        Bitmap out = done(enhancer);
        // Both bars count: grey 100 brightens to about 227, and the red square loses its colour,
        // leaving its three channels equal.
        assertTrue(near(Color.rgb(227, 227, 227), out.getPixel(30, 15), 2));
        int red = out.getPixel(5, 5);
        assertEquals(Color.red(red), Color.green(red), 1);
        assertEquals(Color.red(red), Color.blue(red), 1);
    }

    @Test
    public void sharpnessDeepensAnEdgeAndLeavesFlatParts() {
        Activity_CBSS_Jiya enhancer = open(Activity_CBSS_Jiya.class);
        ((SeekBar) enhancer.findViewById(R.id.sharpness)).setProgress(50);
        Bitmap out = done(enhancer);
        // Flat grey stays exactly the same, and (9, 5), the square's last column, stays pure red.
        assertEquals(GREY, out.getPixel(30, 15));
        assertEquals(Color.rgb(255, 0, 0), out.getPixel(9, 5));
        // Beside the red square: green and blue (100) less half of (0 - 100), red more than 100.
        assertTrue(near(Color.rgb(22, 150, 150), out.getPixel(10, 5), 1));
    }

    @Test
    public void orientationStacksItsTurns() {
        Activity_Orientation_Jiya orientation = open(Activity_Orientation_Jiya.class);
        orientation.findViewById(R.id.rotate_right).performClick();
        Bitmap turned = done(orientation);
        // A right turn makes 40 x 20 into 20 x 40 and carries the square from the top left to the
        // top right, x 10..19, y 0..9.
        assertEquals(20, turned.getWidth());
        assertEquals(40, turned.getHeight());
        assertEquals(Color.RED, turned.getPixel(15, 5));
        assertEquals(GREY, turned.getPixel(5, 5));

        orientation = open(Activity_Orientation_Jiya.class);
        // The left turn sends the square to the bottom left, y 30..39, and the flip brings it back
        // to the top, so both steps took effect in order.
        orientation.findViewById(R.id.rotate_left).performClick();
        orientation.findViewById(R.id.flip_vertical).performClick();
        Bitmap flipped = done(orientation);
        assertEquals(Color.RED, flipped.getPixel(5, 5));
        assertEquals(GREY, flipped.getPixel(5, 35));
    }

    @Test
    public void effectsApplyToThePictureAsItCame() {
        Activity_Effects_Jiya effects = open(Activity_Effects_Jiya.class);
        effects.findViewById(R.id.negative).performClick();
        effects.findViewById(R.id.black_white).performClick();
        Bitmap out = done(effects);
        // Grey left unchanged by black and white shows that the negative was dropped: each effect
        // starts from the picture as it came, so the last tap wins.
        assertEquals(GREY, out.getPixel(30, 15));
        int red = out.getPixel(5, 5);
        assertEquals(Color.red(red), Color.green(red), 1);
        assertEquals(Color.red(red), Color.blue(red), 1);

        effects = open(Activity_Effects_Jiya.class);
        effects.findViewById(R.id.negative).performClick();
        // Negative alone: 255 - 100 = 155 per channel.
        assertEquals(Color.rgb(155, 155, 155), done(effects).getPixel(30, 15));
    }

    @Test
    public void overlayMixesInAtTheChosenStrength() {
        Activity_Overlays_Jiya overlays = open(Activity_Overlays_Jiya.class);
        overlays.findViewById(R.id.overlay2).performClick();
        ((SeekBar) overlays.findViewById(R.id.strength)).setProgress(100);
        assertEquals(Color.rgb(0x44, 0x8A, 0xFF), done(overlays).getPixel(30, 15));

        // At strength 40: red 0.4 × 68 + 0.6 × 100 = 87.2, green 0.4 × 138 + 60 = 115.2, blue 0.4
        // × 255 + 60 = 162.
        overlays = open(Activity_Overlays_Jiya.class);
        overlays.findViewById(R.id.overlay2).performClick();
        ((SeekBar) overlays.findViewById(R.id.strength)).setProgress(40);
        // 40 % of 0x448AFF over grey 100.
        assertTrue(near(Color.rgb(87, 115, 162), done(overlays).getPixel(30, 15), 2));
    }

    @Test
    public void frameLiesAtTheEdgeAndThePhotoInTheMiddle() {
        Activity_Frames_Jiya frames = open(Activity_Frames_Jiya.class);
        frames.findViewById(R.id.frame3).performClick();
        Bitmap out = done(frames);
        // The frame keeps the picture's width; (39, 0) is its corner colour, and (25, 10) is the
        // photo's grey, away from the red square.
        assertEquals(40, out.getWidth());
        assertTrue(near(Color.rgb(0x88, 0x0E, 0x4F), out.getPixel(39, 0), 2));
        assertEquals(GREY, out.getPixel(25, 10));
    }

    @Test
    public void borderGrowsThePictureByItsWidthInItsColour() {
        Activity_Border_Jiya border = open(Activity_Border_Jiya.class);
        ((ViewGroup) border.findViewById(R.id.colors)).getChildAt(2).performClick();
        ((SeekBar) border.findViewById(R.id.width)).setProgress(5);
        Bitmap out = done(border);
        // Width 5 on each side gives 40 + 10 = 50 and 20 + 10 = 30. Photo pixel (0, 0) lands at
        // (5, 5) and (39, 19) at (44, 24), so (4, 4) and (45, 25) are border just outside them, in
        // the third swatch's colour.
        assertEquals(50, out.getWidth());
        assertEquals(30, out.getHeight());
        assertEquals(Color.rgb(0xE5, 0x39, 0x35), out.getPixel(4, 4));
        assertEquals(Color.rgb(0xE5, 0x39, 0x35), out.getPixel(45, 25));
        assertEquals(Color.RED, out.getPixel(5, 5));
        assertEquals(GREY, out.getPixel(44, 24));
    }
}
