/*
 * Exercises the app's Glide pieces under Robolectric. The first test loads a bundled asset photo
 * as a Bitmap and uses waitFor to pump the main looper until the decode arrives, then checks its
 * pixel config. The second starts a real load, stores the target's Request in a RequestHolder, and
 * clears it through a ClearingTarget wrapping that holder; it expects the holder to be emptied and
 * the request cancelled. The third calls ColorFilterImageTarget's callbacks directly with a
 * RecordingDrawable, so the filter and animation state the target sets can be read back from plain
 * fields.
 */
package com.mivorio.dev518376.app501057;

import static com.mivorio.dev518376.app501057.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.PixelFormat;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.Request;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GlideTargetsTest {

    /**
     * Asset URI shared by the load tests. onLoadFailed is not overridden, so if this asset is
     * missing the bitmap test waits and then fails with "timed out" instead of reporting the load
     * error.
     */
    private static final String PHOTO = "file:///android_asset/Gallery67332/gallery_0/photo_0.jpg";

    private final Context context = RuntimeEnvironment.getApplication();

    /** Records what a target does to the drawable it shows. */
    static final class RecordingDrawable extends GlideDrawable {
        /**
         * The last filter given to setColorFilter, so the test can tell whether the target pushed
         * a new filter object.
         */
        ColorFilter filter;
        /**
         * Set by start and cleared by stop; isRunning reports it back, which is how the lifecycle
         * assertions see the target's calls.
         */
        boolean running;

        @Override
        public boolean isAnimated() {
            // Always true, so the drawable presents itself as animated to the target under test,
            // which the running assertions depend on.
            return true;
        }

        @Override
        public void setLoopCount(int loopCount) {
        }

        @Override
        public void start() {
            running = true;
        }

        @Override
        public void stop() {
            running = false;
        }

        @Override
        public boolean isRunning() {
            return running;
        }

        @Override
        public void draw(Canvas canvas) {
        }

        @Override
        public void setAlpha(int alpha) {
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
            filter = colorFilter;
        }

        @Override
        public int getOpacity() {
            return PixelFormat.OPAQUE;
        }
    }

    @Test
    public void theAppsGlideDecodesArgb8888() throws InterruptedException {
        // A one-element array because the anonymous target can only capture effectively final
        // locals; the callback writes the bitmap and the polling lambda reads it.
        Bitmap[] loaded = {null};
        Glide.with(context).load(PHOTO).asBitmap().into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> animation) {
                loaded[0] = bitmap;
            }
        });
        // Decoding happens off the main thread, so the result is polled; waitFor fails after ten
        // seconds if onResourceReady never runs.
        waitFor(() -> loaded[0] != null);
        assertEquals(Bitmap.Config.ARGB_8888, loaded[0].getConfig());
    }

    @Test
    public void clearingThroughAClearingTargetClearsTheHeldRequest() {
        // The callback does nothing; the test only needs the Request that Glide attaches to this
        // target.
        Target<GlideDrawable> target = Glide.with(context).load(PHOTO).into(new SimpleTarget<GlideDrawable>(10, 10) {
            @Override
            public void onResourceReady(GlideDrawable drawable, GlideAnimation<? super GlideDrawable> animation) {
            }
        });
        Request request = target.getRequest();
        RequestHolder holder = new RequestHolder();
        holder.setRequest(request);
        // Glide.clear is given a new ClearingTarget rather than the original target, so the
        // request can only be reached through the holder; the assertions expect the holder to end
        // up empty and the request cancelled.
        Glide.clear(new ClearingTarget<GlideDrawable>(holder));
        assertNull(holder.getRequest());
        // Checking cancellation as well as the null holder shows the request itself was cleared,
        // not merely dropped from the holder.
        assertTrue(request.isCancelled());
    }

    @Test
    public void colorFilterTargetTintsWhatItShowsAndStartsAndStopsIt() {
        ImageView view = new ImageView(context);
        ColorMatrix grey = new ColorMatrix();
        // Saturation 0 gives a greyscale matrix, which differs from the identity matrix set later,
        // so a change of filter can be observed.
        grey.setSaturation(0);
        ColorFilterImageTarget target = new ColorFilterImageTarget(view, grey);
        RecordingDrawable drawable = new RecordingDrawable();
        // Called directly with a null animation and no Glide load, so only the target's own
        // handling of a ready resource is exercised.
        target.onResourceReady(drawable, null);
        assertSame(drawable, view.getDrawable());
        assertTrue(drawable.filter instanceof ColorMatrixColorFilter);
        assertTrue(drawable.running);

        ColorFilter first = drawable.filter;
        target.setColorMatrix(new ColorMatrix());
        // Compared by reference: setColorMatrix has to give a new filter to the drawable already
        // on screen, not just keep the matrix for the next resource.
        assertTrue(drawable.filter != first);
        // onStop and onStart stand for the host's lifecycle, and the drawable's running flag is
        // expected to follow them.
        target.onStop();
        assertFalse(drawable.running);
        target.onStart();
        assertTrue(drawable.running);
    }
}
