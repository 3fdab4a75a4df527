/*
 * Runs one app launch inside Robolectric with native graphics, so drawing produces real pixels. It
 * builds either the package's launch intent or an ACTION_SEND intent carrying a file Uri, and
 * resolves which activity handles it. It then starts that activity through its lifecycle and lets
 * the main looper run for a second of fake time. Finally it renders the decor view into a bitmap
 * and saves it as a PNG.
 */
package jiya.photo.blender;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * Starts the app on Robolectric, its Android host here, and writes what its window shows to
 * target/screen.png. With -Dpicture=FILE it shares that picture to the app, as the system share
 * sheet does, instead of launching it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Without the property the launch path is taken.
        String picture = System.getProperty("picture", "");
        Intent intent;
        if (picture.isEmpty()) {
            intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        } else {
            intent = new Intent(Intent.ACTION_SEND).setType("image/*")
                    .putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(picture).getAbsoluteFile()));
            // The app must declare an activity that matches this send intent, since
            // resolveActivity returns null when nothing does.
            ResolveInfo target = context.getPackageManager().resolveActivity(intent, 0);
            intent.setClassName(target.activityInfo.packageName, target.activityInfo.name);
        }
        // Robolectric builds from a class, so the class named by the intent's component is loaded
        // by name; setup runs create, start, resume and visible.
        Activity activity = Robolectric.buildActivity(
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
                .setup().get();
        // Idling the paused main looper runs posted and delayed work, so the screen has settled
        // before it is captured.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        View window = activity.getWindow().getDecorView();
        // The decor view was laid out by setup, so its size is the window's; a zero size would
        // make createBitmap throw.
        Bitmap screen = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(screen));
        // The relative path resolves against the working directory, and the target directory must
        // already exist or FileOutputStream throws.
        File out = new File("target/screen.png");
        FileOutputStream stream = new FileOutputStream(out);
        screen.compress(Bitmap.CompressFormat.PNG, 100, stream);
        stream.close();
        System.out.println("Wrote " + out.getAbsolutePath() + " (" + activity.getClass().getSimpleName() + ")");
    }
}
