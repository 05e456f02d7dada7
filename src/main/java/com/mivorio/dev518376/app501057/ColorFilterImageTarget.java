/*
 * A Glide ImageView target that tints every drawable it shows with a ColorMatrix and keeps the
 * last loaded drawable so its playback follows the target's start and stop calls. onResourceReady
 * may first wrap a nearly square still image in a SquaringDrawable, then applies the filter,
 * passes the result to the superclass for display, and stores and starts it. setColorMatrix can
 * later swap the filter on that stored drawable and show it again. Placeholder and error drawables
 * pass through setDrawable, which applies the same filter.
 */
package com.mivorio.dev518376.app501057;

import android.graphics.ColorFilter;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.bumptech.glide.request.target.SquaringDrawable;

public class ColorFilterImageTarget extends GlideDrawableImageViewTarget {

    /**
     * The most recent drawable from onResourceReady, or null before the first load; onStart,
     * onStop and setColorMatrix act only once it is set.
     */
    private GlideDrawable gifDrawable;

    private ColorMatrix colorMatrix;

    /**
     * No method in this class changes it, so every drawable handed out loops forever.
     */
    private int loopCount = GlideDrawable.LOOP_FOREVER;

    public ColorFilterImageTarget(ImageView view, ColorMatrix colorMatrix) {
        super(view);
        this.colorMatrix = colorMatrix;
    }

    private void showDrawable(GlideDrawable drawable) {
        view.setImageDrawable(drawable);
    }

    public final void setColorMatrix(ColorMatrix colorMatrix) {
        this.colorMatrix = colorMatrix;
        // A null matrix is still stored, so later loads come out untinted, but the current
        // drawable keeps its old filter and is not shown again.
        if(gifDrawable != null && colorMatrix != null) {
            ColorFilter colorFilter = new ColorMatrixColorFilter(colorMatrix);
            // Mutating first gives this drawable its own state, so the filter does not spread to
            // other drawables that share the same cached state.
            gifDrawable.mutate();
            gifDrawable.setColorFilter(colorFilter);
            gifDrawable.setLoopCount(loopCount);
            showDrawable(gifDrawable);
        }
    }

    @Override
    public void onLoadStarted(Drawable src) {
        super.onLoadStarted(src);
    }

    public void onResourceReady(GlideDrawable resource,
            GlideAnimation<? super GlideDrawable> animation) {
        // Square the drawable when both the view and the image are nearly square
        if (!resource.isAnimated()) {
            float imageWidth = view.getWidth();
            float imageHeight = view.getHeight();
            // A view of 200 by 210 gives 0.952, within 0.05 of 1, so it counts as square; 200 by
            // 220 gives 0.909 and does not. A view with zero height gives an infinite or NaN
            // ratio, and the test below is false.
            float imageRatio =  imageWidth / imageHeight;
            float bitmapRatio = resource.getIntrinsicWidth() / (float) resource.getIntrinsicHeight();
            if (Math.abs(imageRatio - 1) <= 0.05f && Math.abs(bitmapRatio - 1) <= 0.05f) {
                // The view width is used as the side length of the square.
                resource = new SquaringDrawable(resource, view.getWidth());
            }
        }

        if(resource != null && colorMatrix != null) {
            ColorFilter colorFilter = new ColorMatrixColorFilter(colorMatrix);
            resource.mutate();
            resource.setColorFilter(colorFilter);
        }

        // Only the tinted, and possibly squared, drawable is passed on; it is stored afterwards so
        // onStart, onStop and setColorMatrix act on this same object.
        super.onResourceReady(resource, animation);
        gifDrawable = resource;
        gifDrawable.setLoopCount(loopCount);
        gifDrawable.start();
    }

    @Override
    public void onLoadFailed(Exception e, Drawable errorDrawable) {
        super.onLoadFailed(e, errorDrawable);
    }

    @Override
    public final void setResource(GlideDrawable resource) {
        showDrawable(resource);
    }

    @Override
    public final void onStart() {
        if (gifDrawable != null) {
            gifDrawable.start();
        }
    }

    @Override
    public final void onLoadCleared(Drawable placeholder) {
        super.onLoadCleared(placeholder);
    }

    @Override
    public final void onStop() {
        if (gifDrawable != null) {
            gifDrawable.stop();
        }
    }

    @Override
    public final void setDrawable(Drawable errorDrawable) {
        if(errorDrawable != null && colorMatrix != null) {
            ColorFilter colorFilter = new ColorMatrixColorFilter(colorMatrix);
            errorDrawable.mutate();
            errorDrawable.setColorFilter(colorFilter);
        }
        view.setImageDrawable(errorDrawable);
    }

}
