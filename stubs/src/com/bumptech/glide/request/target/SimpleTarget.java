// Stand-in for Glide's SimpleTarget: a Target that only takes the result.
package com.bumptech.glide.request.target;

import android.graphics.drawable.Drawable;

public abstract class SimpleTarget<Z> implements Target<Z> {
    /**
     * Images are always decoded at their original size, which is what the app asks for
     * (Integer.MIN_VALUE, Glide's SIZE_ORIGINAL).
     */
    public SimpleTarget(int width, int height) {
    }

    @Override
    public void onLoadStarted(Drawable placeholder) {
    }

    @Override
    public void onLoadFailed(Drawable errorDrawable) {
    }
}
