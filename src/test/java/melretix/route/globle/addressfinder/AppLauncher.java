/*
 * main runs the nested Start test through JUnitCore, prints the trace of each failure and turns
 * the outcome into the exit status: 0 on success, 1 otherwise. Start does the launching itself,
 * under the runner and screen configuration declared on it.
 */
package melretix.route.globle.addressfinder;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app under Robolectric, its host here: opens HTapToStartActivity as the launcher would,
 * prints the texts that it shows and writes a picture of it to target/start-screen.png.
 */
public class AppLauncher {

    public static void main(String[] args) {
        // Set before JUnitCore starts the runner, because Robolectric reads this property while it
        // prepares the Android classes.
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        Result result = JUnitCore.runClasses(Start.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /**
     * Native graphics give the picture real rendering. The qualifiers fix a 360 by 640 dp screen
     * at xhdpi, two pixels per dp, so the window lays out at up to 720 by 1280 pixels whatever the
     * host machine is.
     */
    @RunWith(RobolectricTestRunner.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public static class Start {

        @Test
        public void start() throws Exception {
            // setup runs create, start, post-create, resume and visible, so the decor view is
            // measured and laid out before its width and height are read for the bitmap.
            View screen = Robolectric.buildActivity(HTapToStartActivity.class).setup().get().getWindow().getDecorView();
            printTexts(screen);
            Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
            screen.draw(new Canvas(picture));
            try (FileOutputStream out = new FileOutputStream("target/start-screen.png")) {
                picture.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("picture: target/start-screen.png");
        }

        private static void printTexts(View view) {
            // A TextView is printed and not searched further. Buttons are TextViews, so the
            // category buttons' texts are printed too.
            if (view instanceof TextView) {
                System.out.println(((TextView) view).getText());
            } else if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    printTexts(((ViewGroup) view).getChildAt(i));
                }
            }
        }
    }
}
