/*
 * Prints the categories the start screen shows and saves its pixels, reusing BrowseTest's helpers
 * to launch the app and read the grid. The HTTPS server from ContentHost.start() stays up while
 * the main looper runs for three seconds and is stopped before the screen is read. NATIVE graphics
 * mode makes draw render real pixels into the bitmap.
 */
package com.solverex.chocolatecakerecipe;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.solverex.chocolatecakerecipe.myactivities.MainActivity;
import com.sun.net.httpserver.HttpsServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.util.List;

/**
 * The start (not part of the test run): starts the content host's stand-in, launches MainActivity
 * as the launcher does, prints what it shows and saves the screen to target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        HttpsServer host = ContentHost.start();
        MainActivity main = BrowseTest.launch();
        BrowseTest.settle(3000);
        host.stop(0);

        System.out.println("Title: " + BrowseTest.title(main));
        List<String> names = BrowseTest.cells(main, R.id.title_text_view);
        List<String> counts = BrowseTest.cells(main, R.id.totalRecipesTextView);
        // names and counts are read from the same cells in the same order, so index i pairs a
        // category with its count.
        for (int i = 0; i < names.size(); i++) {
            System.out.println("Category: " + names.get(i) + ", " + counts.get(i) + " recipes");
        }

        View screen = main.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size, in ARGB_8888.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The target directory must already exist, since FileOutputStream does not create it.
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen saved to target/start.png");
    }
}
