/*
 * Checks ImageUtils' resampling. A 3000 x 1500 red PNG resampled to a new file comes back 1024
 * wide and 512 high, the long side cut to 1024 with its 2:1 shape kept (1500 × 1024 / 3000 = 512),
 * and it is still red. A text file given to getResampleImageBitmap must throw IOException instead
 * of returning.
 */
package jiya.suprimpose.photoeditor.eraser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

import jiya.suprimpose.photoeditor.TestSupport;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageUtilsTest {

    @Test
    public void bigPicturesComeDownTo1024KeepingTheirShapeAndOthersAreRefused() throws Exception {
        Uri big = TestSupport.file(TestSupport.picture(3000, 1500, Color.RED, 0, 0, 0, 0), "big.png");
        // The output goes beside the source in external storage.
        String out = new File(big.getPath()).getParent() + "/out.png";
        ImageUtils.resampleImageAndSaveToNewLocation(big.getPath(), out);
        Bitmap saved = BitmapFactory.decodeFile(out);
        assertEquals(1024, saved.getWidth());
        assertEquals(512, saved.getHeight());
        assertEquals(Color.RED, saved.getPixel(500, 250));

        // A non-picture file, named by appending .txt to the PNG's path.
        File text = new File(big.getPath() + ".txt");
        FileWriter writer = new FileWriter(text);
        writer.write("not a picture");
        writer.close();
        assertThrows(IOException.class,
                () -> ImageUtils.getResampleImageBitmap(Uri.fromFile(text), RuntimeEnvironment.getApplication()));
    }
}
