/*
 * Boots the app as a launcher would and records what the first stable screen shows. TestServer.get
 * starts the shared server and sets recruit.baseUrl. The test then resolves this package's
 * MAIN/LAUNCHER activity and follows each activity that finishes after starting another. Once the
 * main looper is idle, it prints every shown text depth-first and draws the window into a PNG
 * under target, which gets real pixels because of native graphics mode.
 */
package com.pelvino.recruit;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: the manifest's Application, then its MAIN/LAUNCHER activity (and the screen it hands
 * on to), with the server stand-in on loopback. Prints the visible texts and writes
 * target/start-screen.png. Run with: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        TestServer.get();
        System.out.println("server stand-in: " + System.getProperty("recruit.baseUrl"));
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> launchers = RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(main, 0);
        // launchers.get(0) throws when the manifest declares no launcher activity. setClassName
        // gives the intent an explicit component, which launch reads.
        Activity activity = launch(main.setClassName(RuntimeEnvironment.getApplication(),
                launchers.get(0).activityInfo.name));
        // getNextStartedActivity consumes the intent it returns, so each hand-on is launched once.
        // The loop stops at a screen that stays open or at one that finished without starting
        // another.
        while (activity.isFinishing()) {
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next == null) {
                break;
            }
            activity = launch(next);
        }
        // Runs work still posted to the main looper, such as delivered responses, so the printed
        // texts and the layout are current.
        ShadowLooper.idleMainLooper();
        View decor = activity.getWindow().getDecorView();
        System.out.println("screen: " + activity.getClass().getSimpleName());
        printTexts(decor);
        // createBitmap throws on a zero width or height, so this relies on setup() having made the
        // window visible and laid out.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File png = new File("target/start-screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + png.getAbsolutePath());
    }

    @SuppressWarnings("unchecked")
    private Activity launch(Intent intent) throws ClassNotFoundException {
        // getComponent is null for an implicit intent, so only explicit intents can be launched
        // here. setup() drives create, start, postCreate, resume and visible.
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    private void printTexts(View view) {
        // isShown is false when this view or any ancestor is not VISIBLE, so a hidden subtree is
        // skipped whole.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            TextView tv = (TextView) view;
            // An empty field falls back to its hint. When both text and hint are empty, nothing is
            // printed.
            CharSequence text = tv.getText().length() > 0 ? tv.getText() : tv.getHint();
            if (text != null && text.length() > 0) {
                System.out.println("  " + text);
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
