/*
 * A Glide target that displays nothing: every load and lifecycle callback has an empty body, and
 * only the request getter and setter do work, forwarding to a RequestHolder so the request lives
 * there rather than on this target. getSize reports the original size and then throws, so this
 * target can only serve where Glide never asks it for a size.
 */
package com.mivorio.dev518376.app501057;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.request.Request;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SizeReadyCallback;
import com.bumptech.glide.request.target.Target;

public final class ClearingTarget<Z> implements Target<Z> {

    /**
     * Holds the request on this target's behalf; it is set once in the constructor and used
     * without a null check by both request methods.
     */
    private RequestHolder delegate;

    public ClearingTarget(RequestHolder delegate) {
        this.delegate = delegate;
    }

    @Override
    public Request getRequest() {
        return delegate.getRequest();
    }

    @Override
    public void onLoadStarted(Drawable placeholder) {

    }

    @Override
    public void getSize(SizeReadyCallback cb) {
        // Reports SIZE_ORIGINAL for both dimensions to the callback, then throws, so this
        // target must never be used where a size is needed.
        cb.onSizeReady(SIZE_ORIGINAL, SIZE_ORIGINAL);
        throw new IllegalArgumentException("May need to properly implement getSize() in ClearingTarget. (Didn't expect this to get called!)");
    }

    @Override
    public void setRequest(Request request) {
        delegate.setRequest(request);
    }

    @Override
    public void onLoadFailed(Exception e, Drawable errorDrawable) {

    }

    @Override
    public void onResourceReady(Z resource, GlideAnimation<? super Z> glideAnimation) {

    }

    @Override
    public void onLoadCleared(Drawable placeholder) {

    }

    @Override
    public void onStart() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void onDestroy() {

    }

}
