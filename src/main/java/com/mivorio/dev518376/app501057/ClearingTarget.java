package com.mivorio.dev518376.app501057;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.f.b_2;

/**
 * Glide target that only keeps its request in the RequestHolder. All load and lifecycle callbacks
 * are ignored.
 */
public final class ClearingTarget<Z> implements com.bumptech.glide.f.b.i<Z> {

    private RequestHolder delegate;

    public ClearingTarget(RequestHolder delegate) {
        this.delegate = delegate;
    }

    @Override
    public b_2 a() {
        return delegate.getRequest();
    }

    @Override
    public void a(Drawable placeholder) {

    }

    @Override
    public void a(com.bumptech.glide.f.b.g cb) {
        // Reports Integer.MIN_VALUE for both dimensions to the callback, then throws, so this
        // target must never be used where a size is needed.
        cb.a(Integer.MIN_VALUE, Integer.MIN_VALUE);
        throw new IllegalArgumentException("May need to properly implement getSize() in ClearingTarget. (Didn't expect this to get called!)");
    }

    @Override
    public void a(b_2 request) {
        delegate.setRequest(request);
    }

    @Override
    public void a(Exception e, Drawable errorDrawable) {

    }

    @Override
    public void a(Z resource, com.bumptech.glide.f.a.c<? super Z> glideAnimation) {

    }

    @Override
    public void b(Drawable placeholder) {

    }

    @Override
    public void b() {

    }

    @Override
    public void c() {

    }

    @Override
    public void e_() {

    }

}
