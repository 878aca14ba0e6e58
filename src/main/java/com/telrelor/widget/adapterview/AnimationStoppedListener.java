/*
 * Callback with a single hook for when an animation stops.
 */
package com.telrelor.widget.adapterview;

public interface AnimationStoppedListener {
    
    public void onAnimationStopped();
    
}
