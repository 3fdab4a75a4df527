/*
 * Covers the photo editor from entry to sharing. A picture shared in by ACTION_SEND must be fitted
 * and shown, and compare swaps between that picture and the current edBitmap. Done must write the
 * picture with a logo to DCIM/Superimpose on a worker and open the share screen with its path. A
 * file that is no picture must be refused, and a save that fails must close its dialog and toast
 * why. The intent each test builds decides where the editor's picture comes from: EXTRA_STREAM for
 * ACTION_SEND, Activity_Main_Jiya.resultBitmap for ACTION_MAIN.
 */
package jiya.suprimpose.photoeditor;

import static jiya.suprimpose.photoeditor.TestSupport.picture;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

import jiya.photo.blender.R;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoEditorTest {

    /**
     * Throws ClassCastException if the view holds anything but a BitmapDrawable.
     */
    static Bitmap shown(ImageView image) {
        return ((BitmapDrawable) image.getDrawable()).getBitmap();
    }

    @Test
    public void sharedPictureIsFittedAndCompareShowsItAsItCame() throws Exception {
        Uri uri = TestSupport.file(picture(200, 100, Color.RED, 0, 0, 0, 0), "shared.png");
        Intent send = new Intent(Intent.ACTION_SEND).setType("image/*").putExtra(Intent.EXTRA_STREAM, uri);
        Activity_PhotoEditor_Jiya editor = Robolectric.buildActivity(Activity_PhotoEditor_Jiya.class, send).setup().get();
        ImageView image = editor.findViewById(R.id.image);
        Bitmap came = shown(image);
        // 200 x 100 scaled by 1.6 fills the 320 width as 320 x 160.
        assertEquals(320, came.getWidth());
        assertEquals(160, came.getHeight());
        assertEquals(Color.RED, came.getPixel(160, 80));

        Bitmap edited = picture(320, 160, Color.BLUE, 0, 0, 0, 0);
        Activity_PhotoEditor_Jiya.edBitmap = edited;
        // Holding compare must show the same bitmap object that arrived; lifting it must show
        // edBitmap, here the new blue picture.
        TestSupport.touch(editor.findViewById(R.id.compare), MotionEvent.ACTION_DOWN, 5, 5);
        assertSame(came, shown(image));
        TestSupport.touch(editor.findViewById(R.id.compare), MotionEvent.ACTION_UP, 5, 5);
        assertSame(edited, shown(image));
    }

    @Test
    public void doneSavesThePictureWithTheLogoAndTheShareScreenSendsIt() throws Exception {
        Activity_Main_Jiya.resultBitmap = picture(300, 200, Color.BLUE, 0, 0, 0, 0);
        Activity_PhotoEditor_Jiya editor = Robolectric.buildActivity(Activity_PhotoEditor_Jiya.class,
                new Intent(Intent.ACTION_MAIN)).setup().get();
        editor.findViewById(R.id.done).performClick();
        // Saving runs on a worker thread, so the checks wait for it to finish.
        TestSupport.waitForWorker();

        Intent opened = shadowOf(editor).getNextStartedActivity();
        assertEquals(Activity_Share_Jiya.class.getName(), opened.getComponent().getClassName());
        String path = opened.getStringExtra("path");
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Superimpose");
        assertEquals(dir, new File(path).getParentFile());
        Bitmap saved = BitmapFactory.decodeFile(path);
        // The saved file keeps the 300 x 200 size of resultBitmap rather than the screen-fitted
        // size.
        assertEquals(300, saved.getWidth());
        assertEquals(200, saved.getHeight());
        int logo = 0, elsewhere = 0;
        for (int y = 0; y < 200; y++) {
            for (int x = 0; x < 300; x++) {
                // The picture is pure blue with no red, so any pixel whose red channel is over 200
                // is logo. All such pixels must lie in the bottom-right corner (x over 180, y over
                // 160), and there must be more than 20 of them.
                if (Color.red(saved.getPixel(x, y)) > 200) {
                    if (x > 180 && y > 160) logo++; else elsewhere++;
                }
            }
        }
        assertTrue(logo > 20);
        assertEquals(0, elsewhere);
        assertEquals(Color.BLUE, saved.getPixel(10, 10));
        // The saved file must be entered in the media store with its path as DATA.
        assertEquals(path, shadowOf(editor.getContentResolver()).getInsertStatements().get(0)
                .getContentValues().getAsString(MediaStore.Images.Media.DATA));

        Activity_Share_Jiya share = Robolectric.buildActivity(Activity_Share_Jiya.class, opened).setup().get();
        assertEquals(300, shown((ImageView) share.findViewById(R.id.image)).getWidth());
        share.findViewById(R.id.share).performClick();
        Intent chooser = shadowOf(share).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/*", send.getType());
        assertEquals(Uri.fromFile(new File(path)), send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void aSharedFileThatIsNoPictureIsRefused() throws Exception {
        File notes = new File(Environment.getExternalStorageDirectory(), "notes.png");
        // A .png name on a text file: the editor must finish at once and toast no_picture.
        Files.write(notes.toPath(), "not a picture".getBytes());
        Intent send = new Intent(Intent.ACTION_SEND).setType("image/*").putExtra(Intent.EXTRA_STREAM, Uri.fromFile(notes));
        Activity_PhotoEditor_Jiya editor = Robolectric.buildActivity(Activity_PhotoEditor_Jiya.class, send).setup().get();
        assertTrue(editor.isFinishing());
        assertEquals(editor.getString(R.string.no_picture), ShadowToast.getTextOfLatestToast());
    }

    /** Done where the picture can't be written, then where its folder can't be made: it says so and opens nothing. */
    @Test
    public void doneThatCannotSaveSaysSoAndOpensNothing() throws Exception {
        Activity_Main_Jiya.resultBitmap = picture(300, 200, Color.BLUE, 0, 0, 0, 0);
        Activity_PhotoEditor_Jiya editor = Robolectric.buildActivity(Activity_PhotoEditor_Jiya.class,
                new Intent(Intent.ACTION_MAIN)).setup().get();
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Superimpose");
        // A plain file stands where the folder belongs, so the picture can't be written into it.
        assertTrue(folder.createNewFile());
        editor.findViewById(R.id.done).performClick();
        TestSupport.waitForWorker();
        // After the failure the progress dialog must be closed, save_failed toasted, no screen
        // opened and nothing inserted into the media store.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(editor.getString(R.string.save_failed), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(editor).getNextStartedActivity());
        assertTrue(shadowOf(editor.getContentResolver()).getInsertStatements().isEmpty());

        // A link to nowhere where the folder should be: mkdirs can't make it.
        folder.delete();
        Files.createSymbolicLink(folder.toPath(), Paths.get("nowhere"));
        editor.findViewById(R.id.done).performClick();
        TestSupport.waitForWorker();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // This case fails at making the folder and shows its own fixed message instead of
        // save_failed.
        assertEquals("Can't create directory to save image.", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(editor).getNextStartedActivity());
    }
}
