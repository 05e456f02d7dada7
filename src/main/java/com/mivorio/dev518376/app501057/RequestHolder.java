/*
 * A plain mutable holder for one Glide Request, which is null until set; it does no
 * synchronization.
 */
package com.mivorio.dev518376.app501057;

import com.bumptech.glide.request.Request;

/**
 * Keeps the Glide request of a target.
 */
public class RequestHolder {

    private Request request;

    public Request getRequest() {
        return request;
    }

    public void setRequest(Request request) {
        this.request = request;
    }
}
