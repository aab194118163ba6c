// Stand-in for Glide's RequestOptions: only the placeholder shown while an image loads.
package com.bumptech.glide.request;

public class RequestOptions {
    private int placeholderId;

    public RequestOptions placeholder(int resourceId) {
        placeholderId = resourceId;
        return this;
    }

    public int getPlaceholderId() {
        return placeholderId;
    }
}
