/*
 * Runs the app's launch once against the local server and keeps what the screen showed, as text
 * and as a picture.
 */
package com.sybera.dl;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The app's start here (README): the replacement API server starts on this machine and the app is pointed at
 * it; Robolectric launches the manifest's MAIN/LAUNCHER activity, prints the texts that the screen shows and
 * writes it to target/app-start.png. Not a test: run with -Dtest=AppStart.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        // The server and host are set before launch, so the first screen's requests go to that
        // server.
        App.useServer();
        Activity activity = App.launch();
        System.out.println("Screen: " + activity.getClass().getName());
        System.out.print(App.texts(activity));
        View root = activity.getWindow().getDecorView();
        // The bitmap takes the size that setup gave the decor view; NATIVE graphics mode makes
        // draw produce real pixels.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and FileOutputStream fails if target does
        // not exist.
        try (FileOutputStream out = new FileOutputStream("target/app-start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Picture: target/app-start.png");
    }
}
