// Stand-in for Glide's Transition: the animation into a target; no load here animates, so targets get null.
package com.bumptech.glide.request.transition;

public interface Transition<R> {
}
