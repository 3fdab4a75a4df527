/*
 * Drives the eraser's tools under Robolectric with real pixel work. open turns the tutorial off in
 * MyPrefs, writes a 100 x 100 photo to external storage, starts EraserActivity on that file and
 * idles so it can lay out; dv finds the DrawingView, the second child of main_rel. Tools are
 * picked from the panel that btn_up opens, gestures come from TestSupport, and alpha reads the
 * DrawingView's final bitmap at its 320 x 320 shown size: 0 where erased, 255 where kept. Tests
 * that store no flag get the tutorial on the demo picture instead.
 */
package jiya.suprimpose.photoeditor.eraser;

import static jiya.suprimpose.photoeditor.TestSupport.drag;
import static jiya.suprimpose.photoeditor.TestSupport.idle;
import static jiya.suprimpose.photoeditor.TestSupport.picture;
import static jiya.suprimpose.photoeditor.TestSupport.slide;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

import jiya.photo.blender.R;
import jiya.suprimpose.photoeditor.Activity_Main_Jiya;
import jiya.suprimpose.photoeditor.TestSupport;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EraserActivityTest {
    /**
     * A light grey close to white: with threshold 0 the auto tool must tell it apart from the
     * white around it.
     */
    static final int GREY = Color.rgb(235, 235, 235);
    EraserActivity eraser;

    /**
     * Opens the eraser, past its tutorial, on a white 100 x 100 photo with a black square at
     * 40..60 and a light grey one at 5..25. It shows at 320 x 320: the squares at 128..192 and 16..80.
     */
    EraserActivity open() throws Exception {
        // commit writes at once, so the flag is in place before setup starts the activity.
        RuntimeEnvironment.getApplication().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE)
                .edit().putBoolean("needForTut", false).commit();
        Bitmap photo = picture(100, 100, Color.WHITE, 5, 5, 20, GREY);
        // An all-black 20 x 20 picture drawn at (40, 40) forms the black square.
        new Canvas(photo).drawBitmap(picture(20, 20, Color.BLACK, 0, 0, 0, 0), 40, 40, null);
        eraser = Robolectric.buildActivity(EraserActivity.class,
                new Intent().setData(TestSupport.file(photo, "photo.png"))).setup().get();
        // Lets the activity's posted loading and layout run before the test reads the view.
        idle(100);
        return eraser;
    }

    DrawingView dv() {
        return (DrawingView) ((ViewGroup) eraser.findViewById(R.id.main_rel)).getChildAt(1);
    }

    /** Opens the tools and taps one. */
    void tool(int id) {
        eraser.findViewById(R.id.btn_up).performClick();
        // The 400 ms idles let the panel open and the chosen tool settle before the next step.
        idle(400);
        eraser.findViewById(id).performClick();
        idle(400);
    }

    int alpha(int x, int y) {
        return Color.alpha(dv().getFinalBitmap().getPixel(x, y));
    }

    @Test
    public void eraseActsAboveTheFingerByTheOffsetWithTheRadiusBarsBrush() throws Exception {
        open();
        assertEquals(320, dv().getWidth());
        tool(R.id.erase_btn);
        // By default the change lands 200 pixels above the finger: the drag along y 250 clears y
        // 50 and leaves y 250.
        drag(dv(), 20, 250, 60, 250);
        assertEquals(0, alpha(40, 50));
        assertEquals(255, alpha(40, 250));

        // With the offset bar at 300 the change lands under the finger itself, and radius 5 clears
        // (250, 280) but not the point 10 pixels below it.
        slide((SeekBar) eraser.findViewById(R.id.offset_seekbar), 300);
        slide((SeekBar) eraser.findViewById(R.id.radius_seekbar), 5);
        drag(dv(), 250, 280);
        assertEquals(0, alpha(250, 280));
        assertEquals(255, alpha(250, 290));
    }

    @Test
    public void autoClearsTheConnectedColourWithinTheThreshold() throws Exception {
        open();
        tool(R.id.auto_btn);
        slide((SeekBar) eraser.findViewById(R.id.offset_seekbar1), 300);
        // A tap at (300, 300) clears the white background there and at (100, 100), which is joined
        // to it. It leaves the grey square at 16..80 and the black one at 128..192.
        slide((SeekBar) eraser.findViewById(R.id.threshold_seekbar), 0);
        drag(dv(), 300, 300);
        assertEquals(0, alpha(300, 300));
        assertEquals(0, alpha(100, 100));
        assertEquals(255, alpha(50, 50));
        assertEquals(255, alpha(160, 160));
    }

    @Test
    public void lassoCutsInsideOrOutsideItsLoop() throws Exception {
        open();
        tool(R.id.lasso_btn);
        slide((SeekBar) eraser.findViewById(R.id.offset_seekbar2), 300);
        // Four points close a square loop from 100 to 220; the offset controls stay hidden until
        // inside or outside is chosen.
        drag(dv(), 100, 100, 220, 100, 220, 220, 100, 220);
        assertEquals(View.GONE, eraser.findViewById(R.id.offset_seekbar_lay).getVisibility());
        eraser.findViewById(R.id.inside_cut_lay).performClick();
        assertEquals(View.VISIBLE, eraser.findViewById(R.id.offset_seekbar_lay).getVisibility());
        assertEquals(0, alpha(160, 160));
        assertEquals(255, alpha(20, 300));

        // A second loop runs from 250 to 310; outside cut clears everything beyond it, (20, 300)
        // included, and keeps (280, 280) within.
        drag(dv(), 250, 250, 310, 250, 310, 310, 250, 310);
        eraser.findViewById(R.id.outside_cut_lay).performClick();
        assertEquals(0, alpha(20, 300));
        assertEquals(255, alpha(280, 280));
    }

    @Test
    public void restoreBringsBackThePhotoOverTheGreenLayer() throws Exception {
        open();
        // Child 0 of main_rel is the green layer behind the picture, hidden while erasing and
        // shown while restoring.
        View green = ((ViewGroup) eraser.findViewById(R.id.main_rel)).getChildAt(0);
        tool(R.id.erase_btn);
        // The finger is below the 320-pixel view, but the 200 offset brings the change to y
        // 250..260.
        drag(dv(), 150, 450, 150, 460);
        assertEquals(0, alpha(150, 255));
        assertEquals(View.GONE, green.getVisibility());

        tool(R.id.restore_btn);
        assertEquals(View.VISIBLE, green.getVisibility());
        drag(dv(), 150, 450, 150, 460);
        assertEquals(Color.WHITE, dv().getFinalBitmap().getPixel(150, 255));
    }

    @Test
    public void undoAndRedoStepThroughTheChanges() throws Exception {
        open();
        View undo = eraser.findViewById(R.id.btn_undo), redo = eraser.findViewById(R.id.btn_redo);
        tool(R.id.erase_btn);
        // One tap makes one undo step; the idle lets the buttons' enabled state update.
        drag(dv(), 150, 450);
        idle(10);
        assertTrue(undo.isEnabled());
        assertFalse(redo.isEnabled());

        undo.performClick();
        // Undo runs on a worker thread, hence the real wait; with its only step undone, undo turns
        // off and redo turns on.
        TestSupport.waitForWorker();
        assertEquals(255, alpha(150, 250));
        assertFalse(undo.isEnabled());
        assertTrue(redo.isEnabled());

        redo.performClick();
        TestSupport.waitForWorker();
        assertEquals(0, alpha(150, 250));
        assertTrue(undo.isEnabled());
    }

    @Test
    public void zoomScalesAndMovesThePictureAndTheBrushKeepsItsPlaceOnScreen() throws Exception {
        open();
        View main = eraser.findViewById(R.id.main_rel), screen = eraser.findViewById(R.id.main_rel_parent);
        tool(R.id.zoom_btn);
        // Fingers 40 and then 80 apart double the scale; the one-finger drag then shifts the
        // picture 20 to the right.
        TestSupport.pinch(screen, 160, 150, 20, 40);
        assertEquals(2f, main.getScaleX(), 0.01f);
        drag(screen, 160, 150, 180, 170);
        assertEquals(20f, main.getTranslationX(), 0.5f);

        // At twice the size the 200 pixel offset is 100 of the picture's.
        tool(R.id.erase_btn);
        drag(dv(), 100, 250);
        assertEquals(0, alpha(100, 150));
        assertEquals(255, alpha(100, 50));
    }

    @Test
    public void saveWritesATransparentPngThenOffersTheNextScreens() throws Exception {
        open();
        tool(R.id.erase_btn);
        drag(dv(), 150, 450, 150, 460);
        // Saving runs on the worker, and the wait lets the file be written and the dialog be
        // shown.
        eraser.findViewById(R.id.save_image_btn).performClick();
        TestSupport.waitForWorker();

        // The PNG keeps transparency: (150, 255) was erased and (300, 10) is the photo's white;
        // EraserActivity.bitmap holds the same result.
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Superimpose");
        Bitmap saved = BitmapFactory.decodeFile(dir.listFiles()[0].getPath());
        assertTrue(dir.listFiles()[0].getName().endsWith(".png"));
        assertEquals(0, Color.alpha(saved.getPixel(150, 255)));
        assertEquals(Color.WHITE, saved.getPixel(300, 10));
        assertEquals(0, Color.alpha(EraserActivity.bitmap.getPixel(150, 255)));

        // getNextStartedActivity takes started intents in order, so each button's target is read
        // right after its tap.
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btn_superimpase).performClick();
        Intent next = shadowOf(eraser).getNextStartedActivity();
        assertEquals(Activity_Main_Jiya.class.getName(), next.getComponent().getClassName());
        assertEquals("no", next.getStringExtra("main"));
        dialog.findViewById(R.id.btn_add_bg).performClick();
        assertEquals(AddBackgroundActivity.class.getName(),
                shadowOf(eraser).getNextStartedActivity().getComponent().getClassName());
    }

    /** Save where the picture can't be written, then where its folder can't be made: it says so and offers nothing. */
    @Test
    public void saveThatCannotWriteSaysSoAndOffersNothing() throws Exception {
        open();
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Superimpose");
        // A plain file takes the folder's name, so the picture can't be written inside it: the
        // toast is save_failed rather than the folder message, and no dialog shows.
        assertTrue(folder.createNewFile());
        eraser.findViewById(R.id.save_image_btn).performClick();
        TestSupport.waitForWorker();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(eraser.getString(R.string.save_failed), ShadowToast.getTextOfLatestToast());

        // A link to nowhere where the folder should be: mkdirs can't make it.
        folder.delete();
        // The link's target is relative and does not exist, so the link dangles.
        Files.createSymbolicLink(folder.toPath(), Paths.get("nowhere"));
        eraser.findViewById(R.id.save_image_btn).performClick();
        TestSupport.waitForWorker();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("Can't create directory to save image.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aToolTappedBeforeThePictureIsInWarns() {
        // The activity is only created, with no picture in the Intent, so a tool tap finds no
        // loaded image.
        EraserActivity early = Robolectric.buildActivity(EraserActivity.class, new Intent()).create().get();
        early.findViewById(R.id.erase_btn).performClick();
        assertEquals(early.getString(R.string.import_img_warning), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void tutorialLeadsThroughEveryToolOnTheDemoPicture() {
        // No needForTut value is stored, so the tutorial runs with the demo picture.
        eraser = Robolectric.buildActivity(EraserActivity.class, new Intent()).setup().get();
        idle(100);
        int[] tools = {R.id.erase_btn, R.id.auto_btn, R.id.lasso_btn, R.id.restore_btn, R.id.zoom_btn};
        Bitmap demo = BitmapFactory.decodeResource(eraser.getResources(), R.drawable.demo_img);
        Bitmap shown = dv().getFinalBitmap();
        // The demo's pixel (120, 160) must show at the centre of the shown bitmap.
        assertEquals(demo.getPixel(120, 160), shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2));
        eraser.findViewById(R.id.btn_up).performClick();
        idle(400);
        // Each step leaves only the next tool enabled, in the order erase, auto, lasso, restore,
        // zoom.
        assertEnabledOnly(tools[0], tools);
        eraser.findViewById(R.id.erase_btn).performClick();
        drag(dv(), 20, 250, 60, 250);
        assertEnabledOnly(tools[1], tools);
        eraser.findViewById(R.id.auto_btn).performClick();
        drag(dv(), 10, 210);
        assertEnabledOnly(tools[2], tools);
        eraser.findViewById(R.id.lasso_btn).performClick();
        drag(dv(), 100, 300, 200, 300, 200, 350);
        // After the lasso loop the instructions stay up until a cut side is picked.
        assertEquals(View.VISIBLE, eraser.findViewById(R.id.rel_instr).getVisibility());
        eraser.findViewById(R.id.inside_cut_lay).performClick();
        assertEnabledOnly(tools[3], tools);
        eraser.findViewById(R.id.restore_btn).performClick();
        drag(dv(), 150, 300, 150, 320);
        assertEnabledOnly(tools[4], tools);
        eraser.findViewById(R.id.zoom_btn).performClick();
        drag(eraser.findViewById(R.id.main_rel), 100, 100, 120, 110);

        // The zoom step ends the tutorial with a dialog whose ok button finishes the screen and
        // stores needForTut as false.
        ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
        assertTrue(eraser.isFinishing());
        assertFalse(eraser.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE).getBoolean("needForTut", true));
    }

    /**
     * Idles first so posted enable changes land, then requires exactly the given tool to be
     * enabled and all others off.
     */
    void assertEnabledOnly(int enabled, int[] tools) {
        idle(10);
        for (int id : tools) {
            assertEquals(id == enabled, eraser.findViewById(id).isEnabled());
        }
    }

    @Test
    public void backDuringTheTutorialAsksAndSkipEndsIt() {
        eraser = Robolectric.buildActivity(EraserActivity.class, new Intent()).setup().get();
        // Back during the tutorial asks first instead of finishing; the positive button skips the
        // tutorial.
        eraser.onBackPressed();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(ask);
        assertFalse(eraser.isFinishing());
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(10);
        assertTrue(eraser.isFinishing());
        assertFalse(eraser.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE).getBoolean("needForTut", true));
    }
}
