package com.fenvonix.videopopup;

/**
 * Interface to be notified when the home button is pressed.
 */
public interface OnHomePressedListener {

    /**
     * Invoked when the user presses the home button.
     */
    void onHomePressed();

    /**
     * Invoked when the user presses home button and holds it.
     */
    void onHomeLongPressed();
}
