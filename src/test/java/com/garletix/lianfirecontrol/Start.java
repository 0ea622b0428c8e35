/*
 * Starts the app the way the launcher would, lets it run for three seconds against the local
 * backend, then reports what is on screen: the activity and dialog classes, every visible text,
 * and a PNG snapshot. The activity class is read from the manifest's launch intent, so changing
 * the launcher activity in the manifest changes what this starts without editing the test.
 */
package com.garletix.lianfirecontrol;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the program: the backend stand-in (AppRunner), then the app as Android does, the
 * Application and the launcher activity of the manifest. Prints the screen and writes
 * target/start.png. Run with: mvn -q test -Dtest=Start
 */
@RunWith(AppRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Start {

    @Test
    @SuppressWarnings("unchecked")
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // If the manifest declares no launcher activity, launch is null and this line fails with a
        // NullPointerException.
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
        // setup() creates, starts, resumes and shows the activity, so its window is laid out and
        // has a size by the time it is drawn below.
        Activity activity = Robolectric.buildActivity(cls, launch).setup().get();
        // Three seconds of main looper let delayed work and backend replies land before the screen
        // is read; Host.run keeps going past that while a request is still open.
        Host.run(3000);
        Dialog dialog = Host.dialog();
        // url.post holds the port that AppRunner's static block took from BackendServer.start().
        System.out.println("backend stand-in: http://127.0.0.1:" + System.getProperty("url.post"));
        System.out.println("activity: " + activity.getClass().getName());
        System.out.println("dialog: " + (dialog == null ? "none" : dialog.getClass().getName()));
        System.out.println("texts:\n" + Host.text(activity));

        View decor = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        decor.draw(canvas);
        if (dialog != null) {
            View top = dialog.getWindow().getDecorView();
            // Centres the dialog's window over the activity: for example, a 300×200 dialog over a
            // 720×1280 decor is shifted by (210, 540) before it is drawn.
            canvas.translate((decor.getWidth() - top.getWidth()) / 2f, (decor.getHeight() - top.getHeight()) / 2f);
            top.draw(canvas);
        }
        // The relative path resolves against the working directory; if no target folder exists
        // there, FileOutputStream throws FileNotFoundException.
        File png = new File("target/start.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // The quality of 100 has no effect for PNG, which is lossless.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("picture: " + png.getAbsolutePath());
    }
}
