/*
 * Receives SwipeButton's new state each time toggleState flips it.
 */
package com.obvato.swipebutton;

public interface OnStateChangeListener {
    void onStateChange(boolean active);
}
