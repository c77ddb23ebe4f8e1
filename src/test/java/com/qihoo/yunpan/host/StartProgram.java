/*
 * Runs the app under Robolectric as a program rather than a check. It picks an activity, from the
 * activity property or else the package's launch intent, builds it and lets three seconds of
 * main-looper time pass. It then prints the screen's visible texts and saves a PNG of its window.
 * It follows the chain by taking the intent that screen started and repeating, for at most eight
 * screens. The walk stops when no activity was started or the started intent has no component.
 */
package com.qihoo.yunpan.host;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command: runs the program under Robolectric, its host. Robolectric creates the manifest's
 * Application; this starts the launcher activity (or -Dactivity=class), follows each activity the shown one
 * starts, as the system would, and for each screen writes target/screens/&lt;Activity&gt;.png and prints its texts.
 * The stand-in server runs in-process unless -Dyunpan.server=host:port names a running one.
 *   mvn -q test -Dtest=StartProgram -Dsurefire.failIfNoSpecifiedTests=false [-Dactivity=...]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(application = HostApplication.class)
public class StartProgram {
    @Test
    public void start() throws Exception {
        Intent intent;
        String name = System.getProperty("activity");
        // An empty property counts as unset.
        if (name != null && !name.isEmpty()) {
            intent = new Intent().setClassName(RuntimeEnvironment.getApplication(), name);
        } else {
            PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
            intent = pm.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        }
        // The screens property can move the output directory.
        File dir = new File(System.getProperty("screens", "target/screens"));
        dir.mkdirs();
        // Eight steps bound a chain of screens that keep starting one another.
        for (int step = 0; step < 8 && intent != null; step++) {
            ComponentName cn = intent.getComponent();
            @SuppressWarnings("unchecked")
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(cn.getClassName());
            Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
            // Three seconds of looper time let posted and delayed work run, so the screen settles
            // and may start its successor before it is captured.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            show(activity, new File(dir, cls.getSimpleName() + ".png"));
            // Null when the screen started nothing, which ends the loop.
            intent = shadowOf(activity).getNextStartedActivity();
            // An intent without a component is implicit and names no class of the app, so the walk
            // ends there.
            if (intent != null && intent.getComponent() == null) {
                System.out.println("-> leaves the app: " + intent);
                break;
            }
        }
    }

    private static void show(Activity activity, File png) throws Exception {
        View root = activity.getWindow().getDecorView();
        System.out.println("== " + activity.getClass().getName());
        printTexts(root);
        // Each size is at least 1, because createBitmap rejects zero sizes for a window that has
        // not been laid out.
        int w = Math.max(root.getWidth(), 1), h = Math.max(root.getHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality argument has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("   screen: " + png.getPath());
    }

    private static void printTexts(View v) {
        // A view that is not VISIBLE skips its whole subtree, so texts under hidden parents are
        // not printed.
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts are left out.
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            System.out.println("   " + ((TextView) v).getText());
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                printTexts(g.getChildAt(i));
            }
        }
    }
}
