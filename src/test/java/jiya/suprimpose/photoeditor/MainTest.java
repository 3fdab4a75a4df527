/*
 * Drives the start screens. Picking a photo must open the eraser on it. The superimpose and
 * add-background screens must lay the cut-out in EraserActivity.bitmap over a picked picture or a
 * chosen colour, store the result in Activity_Main_Jiya.resultBitmap and open the photo editor
 * with ACTION_MAIN. Pictures are written as files by TestSupport and handed over by answering the
 * system picker in pick.
 */
package jiya.suprimpose.photoeditor;

import static jiya.suprimpose.photoeditor.TestSupport.picture;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.SeekBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import jiya.photo.blender.R;
import jiya.suprimpose.photoeditor.eraser.AddBackgroundActivity;
import jiya.suprimpose.photoeditor.eraser.EraserActivity;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainTest {

    /** Taps a pick button and answers the system picker with the picture at uri. */
    static void pick(Activity screen, int button, Uri uri) {
        screen.findViewById(button).performClick();
        Intent picker = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        assertEquals("image/*", picker.getType());
        shadowOf(screen).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(uri));
    }

    static Intent editorOpened(Activity screen) {
        // Checks that the next screen started is the photo editor, opened with ACTION_MAIN, and
        // returns its intent.
        Intent opened = shadowOf(screen).getNextStartedActivity();
        assertEquals(Activity_PhotoEditor_Jiya.class.getName(), opened.getComponent().getClassName());
        assertEquals(Intent.ACTION_MAIN, opened.getAction());
        return opened;
    }

    @Test
    public void pickedPhotoOpensTheEraserOnIt() throws Exception {
        Activity_Main_Jiya main = Robolectric.buildActivity(Activity_Main_Jiya.class).setup().get();
        Uri photo = TestSupport.file(picture(10, 10, Color.RED, 0, 0, 0, 0), "photo.png");
        pick(main, R.id.pick, photo);
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(EraserActivity.class.getName(), opened.getComponent().getClassName());
        // The eraser receives the picked uri itself as its data.
        assertEquals(photo, opened.getData());
    }

    @Test
    public void superimposeLaysTheCutOutOverThePickedBackground() throws Exception {
        // The cut-out is a transparent 100 x 100 picture with red near its middle.
        EraserActivity.bitmap = picture(100, 100, Color.TRANSPARENT, 40, 40, 20, Color.RED);
        Activity_Main_Jiya main = Robolectric.buildActivity(Activity_Main_Jiya.class,
                new Intent().putExtra("main", "no")).setup().get();
        // Cleared so that a result left by an earlier test can't satisfy the checks below.
        Activity_Main_Jiya.resultBitmap = null;
        // Done before any background is picked must only toast no_background and open nothing.
        main.findViewById(R.id.done).performClick();
        assertEquals(main.getString(R.string.no_background), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());

        pick(main, R.id.pick_bg, TestSupport.file(picture(200, 100, Color.BLUE, 0, 0, 0, 0), "bg.png"));
        TestSupport.idle(10);
        main.findViewById(R.id.done).performClick();
        editorOpened(main);
        Bitmap result = Activity_Main_Jiya.resultBitmap;
        // The 200 x 100 background is scaled by 1.6 to 320 x 160. The cut-out's red shows at the
        // centre, and the blue background shows 20 pixels to its left.
        assertEquals(320, result.getWidth());
        assertEquals(160, result.getHeight());
        assertEquals(Color.RED, result.getPixel(160, 80));
        assertEquals(Color.BLUE, result.getPixel(140, 80));

        ((SeekBar) main.findViewById(R.id.opacity)).setProgress(0);
        main.findViewById(R.id.done).performClick();
        assertEquals(Color.BLUE, Activity_Main_Jiya.resultBitmap.getPixel(160, 80));
    }

    @Test
    public void addBackgroundShowsItsColourWhereTheCutOutIsTransparent() {
        EraserActivity.bitmap = picture(100, 100, Color.TRANSPARENT, 40, 40, 20, Color.BLUE);
        AddBackgroundActivity add = Robolectric.buildActivity(AddBackgroundActivity.class).setup().get();
        ((ViewGroup) add.findViewById(R.id.colors)).getChildAt(2).performClick();
        add.findViewById(R.id.done).performClick();
        editorOpened(add);
        Bitmap result = Activity_Main_Jiya.resultBitmap;
        assertEquals(Color.rgb(0xE5, 0x39, 0x35), result.getPixel(10, 10));
        assertEquals(Color.BLUE, result.getPixel(50, 50));
    }
}
