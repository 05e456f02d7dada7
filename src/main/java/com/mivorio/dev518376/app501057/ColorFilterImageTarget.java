package com.mivorio.dev518376.app501057;

import android.graphics.ColorFilter;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

/**
 * ImageView target that tints each shown drawable with the current color matrix. It keeps the last
 * resource so it can start, stop and re-tint it.
 */
public class ColorFilterImageTarget extends com.bumptech.glide.f.b.c {

    private com.bumptech.glide.load.resource.a.b gifDrawable;

    private ColorMatrix colorMatrix;

    private int loopCount = -1;

    public ColorFilterImageTarget(ImageView view, ColorMatrix colorMatrix) {
        super(view);
        this.colorMatrix = colorMatrix;
    }

    private void showDrawable(com.bumptech.glide.load.resource.a.b drawable) {
        ((ImageView) h).setImageDrawable(drawable);
    }

    /**
     * A new matrix re-tints and re-shows the kept resource immediately. A null matrix leaves the
     * current tint until the next resource arrives.
     */
    public final void setColorMatrix(ColorMatrix colorMatrix) {
        this.colorMatrix = colorMatrix;
        if(gifDrawable != null && colorMatrix != null) {
            ColorFilter colorFilter = new ColorMatrixColorFilter(colorMatrix);
            gifDrawable.mutate();
            gifDrawable.setColorFilter(colorFilter);
            gifDrawable.a(loopCount);
            showDrawable(gifDrawable);
        }
    }

    @Override
    public void a(Drawable src) {
        super.a(src);
    }

    public void a(com.bumptech.glide.load.resource.a.b resource,
            com.bumptech.glide.f.a.c<? super com.bumptech.glide.load.resource.a.b> animation) {
        // Square the drawable when both the view and the image are nearly square
        if (!resource.a()) {
            float imageWidth = ((ImageView) h).getWidth();
            float imageHeight = ((ImageView) h).getHeight();
            float imageRatio =  imageWidth / imageHeight;
            float bitmapRatio = resource.getIntrinsicWidth() / (float) resource.getIntrinsicHeight();
            // Both ratios must be within 5% of square, e.g. a 100x104 view (0.96) and a 200x195
            // image (1.03). A view not yet laid out has height 0, so its ratio is infinite or NaN
            // and the test fails.
            if (Math.abs(imageRatio - 1) <= 0.05f && Math.abs(bitmapRatio - 1) <= 0.05f) {
                com.bumptech.glide.f.b.h drawable = new com.bumptech.glide.f.b.h(resource, ((ImageView) h).getWidth());
                resource = drawable;
            }
        }

        if(resource != null && colorMatrix != null) {
            ColorFilter colorFilter = new ColorMatrixColorFilter(colorMatrix);
            // Mutated first so the filter does not spread to other drawables sharing the same
            // state.
            resource.mutate();
            resource.setColorFilter(colorFilter);
        }

        super.a(resource, animation);
        // Kept after display so start, stop and later matrix changes act on what is on screen.
        gifDrawable = resource;
        gifDrawable.a(loopCount);
        gifDrawable.start();
    }

    @Override
    public void a(Exception e, Drawable errorDrawable) {
        super.a(e, errorDrawable);
    }

    @Override
    public final void a(Object resource) {
        showDrawable((com.bumptech.glide.load.resource.a.b) resource);
    }

    @Override
    public void a(Object resource, com.bumptech.glide.f.a.c animation) {
        a((com.bumptech.glide.load.resource.a.b) resource, animation);
    }

    @Override
    public final void b() {
        if (gifDrawable != null) {
            gifDrawable.start();
        }
    }

    @Override
    public final void b(Drawable placeholder) {
        super.b(placeholder);
    }

    @Override
    public final void c() {
        if (gifDrawable != null) {
            gifDrawable.stop();
        }
    }

    @Override
    public final void c(Drawable errorDrawable) {
        // The error drawable gets the same tint as loaded images.
        if(errorDrawable != null && colorMatrix != null) {
            ColorFilter colorFilter = new ColorMatrixColorFilter(colorMatrix);
            errorDrawable.mutate();
            errorDrawable.setColorFilter(colorFilter);
        }
        ((ImageView) h).setImageDrawable(errorDrawable);
    }

}
