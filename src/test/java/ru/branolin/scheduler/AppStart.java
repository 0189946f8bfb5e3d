/*
 * Launches the app's launcher activity under Robolectric on a 360 by 640 dp xhdpi screen and
 * writes a PNG of the window it shows. There are no assertions, so the run fails only if launching
 * or drawing throws.
 */
package ru.branolin.scheduler;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the app the way its users do: the manifest's launcher activity, here under Robolectric.
 * It saves a picture of the screen it shows and prints the picture's path. Run by the README's
 * start command; the test suite leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {
    @Test
    public void start() throws Exception {
        // The activity is found by resolving a MAIN/LAUNCHER intent limited to the app's package,
        // so the run follows the manifest rather than a fixed class.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(launcher, 0);
        Class<? extends Activity> activityClass = Class.forName(info.activityInfo.name).asSubclass(Activity.class);
        // setup() takes the activity through creation, start and resume and makes it visible, so
        // its views are laid out before drawing.
        Activity activity = Robolectric.buildActivity(activityClass, launcher).setup().get();
        // The output path comes from the screen system property, and a relative path is resolved
        // against the working directory.
        File picture = new File(System.getProperty("screen", "target/screen.png")).getAbsoluteFile();
        System.out.println("Screen saved to " + draw(activity, picture));
    }

    /** Draws the activity's window to a PNG file and returns the file. */
    static File draw(Activity activity, File file) throws Exception {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // Creates the output folders first, because FileOutputStream does not create them.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
