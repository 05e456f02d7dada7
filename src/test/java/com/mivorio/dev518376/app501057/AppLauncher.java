/*
 * Runs as a Robolectric test with native graphics, so drawing the window produces real pixels. It
 * resolves the activity name, builds the activity through setup and visible, and waits up to five
 * seconds for every ImageView to get a drawable. It then reports grid item counts and the last
 * loaded web URLs. The view list is rebuilt on each waiting pass because loaded content can add or
 * replace views.
 */
package com.mivorio.dev518376.app501057;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The host's part: starts the manifest's launcher activity, or the one named by -Dlaunch, prints
 * what it shows and saves a picture of its window under target/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {

    @Test
    public void launch() throws Exception {
        String name = System.getProperty("launch");
        // Without the property, the first activity answering MAIN and LAUNCHER in this package is
        // used; get(0) throws if there is none.
        if (name == null || name.isEmpty()) {
            Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setPackage(RuntimeEnvironment.getApplication().getPackageName());
            name = RuntimeEnvironment.getApplication().getPackageManager()
                    .queryIntentActivities(main, 0).get(0).activityInfo.name;
        } else if (!name.contains(".")) {
            name = AppLauncher.class.getPackage().getName() + "." + name;
        }
        AppCompatActivity activity = (AppCompatActivity) Robolectric
                .buildActivity(Class.forName(name).asSubclass(Activity.class)).setup().visible().get();
        View root = activity.getWindow().getDecorView();
        List<View> views = new ArrayList<>();
        collect(root, views);
        // images decode off the main thread: wait a little for them
        for (long deadline = System.currentTimeMillis() + 5000; System.currentTimeMillis() < deadline; Thread.sleep(20)) {
            // Idling the main looper runs the posts from ImageCache's worker thread, so decoded
            // images get applied.
            shadowOf(Looper.getMainLooper()).idle();
            views.clear();
            collect(root, views);
            // The wait stops early once no ImageView is empty; after the deadline it goes on with
            // whatever is shown.
            if (views.stream().noneMatch(v -> v instanceof ImageView && ((ImageView) v).getDrawable() == null)) break;
        }

        System.out.println("Started " + name);
        System.out.println("Title: " + activity.getSupportActionBar().getTitle());
        for (View view : views) {
            if (view instanceof RecyclerView) {
                System.out.println("Grid cells: " + ((RecyclerView) view).getAdapter().getItemCount());
            } else if (view instanceof WebView) {
                System.out.println("Web page: " + shadowOf((WebView) view).getLastLoadedUrl());
            }
        }
        Bitmap picture = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(picture));
        // The target folder must already exist, since FileOutputStream does not create folders.
        String file = "target/" + activity.getClass().getSimpleName() + ".png";
        try (OutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Picture: " + file);
    }

    /**
     * The walk is depth-first with each parent before its children, so the list always starts with
     * the root.
     */
    private static void collect(View view, List<View> views) {
        views.add(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), views);
            }
        }
    }
}
