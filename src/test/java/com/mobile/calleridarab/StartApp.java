/*
 * Drives the app screen by screen under Robolectric while the StandInServer rule is active. It
 * resolves the launcher activity from the manifest, builds and sets it up, and lets the main
 * looper run for one second. It then prints every shown, non-empty text and saves a PNG of the
 * window's decor view. The next screen is whatever activity that screen started, so control passes
 * from screen to screen only through started intents. The loop stops when a screen started nothing
 * or after the tenth screen.
 */
package com.mobile.calleridarab;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (see README), not a test: starts the app under Robolectric as the phone
 * would, with the stand-in server running: the launcher activity of the manifest, then each
 * activity that a screen starts. For each screen it prints the texts shown and writes a picture
 * of it to target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Rule
    public StandInServer server = new StandInServer();

    @Test
    public void start() throws Exception {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // get(0) takes the first activity that matches the launcher intent, and it throws if no
        // activity matches.
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launcher, 0).get(0);
        // Setting the class name gives the intent an explicit component, so getComponent() in the
        // loop works for the first screen just as it does for the intents later screens start.
        Intent intent = launcher.setClassName(info.activityInfo.packageName, info.activityInfo.name);
        File screens = new File("target/screens");
        screens.mkdirs();
        // The limit of ten screens ends the loop even if screens keep starting one another.
        for (int screen = 1; intent != null && screen <= 10; screen++) {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            // Advancing the paused main looper's clock by one second runs work posted with delays
            // up to then, before the texts are read.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            System.out.println("Screen " + screen + ": " + type.getSimpleName());
            View root = activity.getWindow().getDecorView();
            printTexts(root);
            File png = new File(screens, screen + "-" + type.getSimpleName() + ".png");
            try (FileOutputStream out = new FileOutputStream(png)) {
                // createBitmap rejects a zero size, so a decor view that was never laid out (0 by
                // 0) gives a 1 by 1 picture instead of an exception.
                Bitmap picture = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()),
                        Bitmap.Config.ARGB_8888);
                root.draw(new Canvas(picture));
                picture.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("  picture: " + png);
            // This returns null when the screen started no activity, which ends the loop.
            intent = shadowOf(activity).getNextStartedActivity();
        }
    }

    /**
     * Walks the view tree depth first. isShown() is false when the view or any ancestor is hidden,
     * so returning here skips a whole hidden subtree. EditTexts and Buttons are TextViews too, so
     * their text is printed.
     */
    private static void printTexts(View view) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
