package de.melnolin.dbcasino;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * README's start command: runs the app in its host, Robolectric. Serves the sample content
 * (stubs/content) from the stand-in server, installs Google Play services on the online device,
 * launches StartActivity, lets the update run, follows the activities it starts to
 * MainActivity (through the tour on a first launch) and saves the screen as
 * target/main-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {

    @Test
    public void start() throws Exception {
        AppHost.serveSampleContent(Files.createDirectories(Paths.get("target/start-content")));
        AppHost.setClockToNow();
        AppHost.goOnline();
        AppHost.installPlayServices();
        Activity activity = Robolectric.buildActivity(StartActivity.class).setup().get();
        while (!(activity instanceof MainActivity)) {
            Intent next = AppHost.nextStartedActivity(activity, 30);
            if (next == null) throw new IllegalStateException(activity + " started nothing");
            activity = AppHost.launch(next);
            if (activity instanceof TourActivity) ((TourActivity) activity).goBack(null);
        }
        View screen = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        File png = new File("target/main-screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("main screen saved as " + png.getAbsolutePath());
    }
}
