package com.melmerix.clientapp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.melmerix.clientapp.screens.SplashScreen;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileOutputStream;

import backend.BackendStandIn;

/**
 * The README's start command (not part of the test run): does the host's part. Starts the backend
 * stand-in with its sample seed, launches SplashScreen, lets it open its first screen, prints that
 * screen's name and writes a PNG of it to target/start-screen.png.
 */
public class StartExample extends AppTestBase {

    @Test
    public void start() throws Exception {
        backend = BackendStandIn.start(Integer.getInteger("backend.port"), new File("stubs/backend/seed.json"));
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        waitUntil(() -> shadowOf(splash).peekNextStartedActivity() != null);
        Intent intent = shadowOf(splash).getNextStartedActivity();
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity first = Robolectric.buildActivity(type, intent).setup().get();
        waitUntil(() -> true);
        System.out.println("First screen: " + type.getSimpleName());

        View root = first.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/start-screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + png.getPath());
    }
}
