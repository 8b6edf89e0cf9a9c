package com.welsarix.myui.wheel;

/**
 * Wheel scrolled listener interface.
 * <p>The onScrollingStarted() method is called when Wheel View has started scrolling and onScrollingFinished()
 * method is called when scrolling Wheel is finished.
 */
public interface OnWheelScrollListener {
    /**
     * Callback method to be invoked when Wheel View scrolling started.
     * @param wheel the wheel view.
     */
    void onScrollingStarted(WheelView wheel);

    /**
     * Callback method to be invoked when Wheel View scrolling ended.
     * @param wheel the wheel view.
     */
    void onScrollingFinished(WheelView wheel);
}
