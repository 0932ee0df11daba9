package com.taldalia.game.view.floatview;

import android.content.Context;

/**
 * The floating button FloatingMagnetManager shows.
 */
public class EnFloatingView extends FloatingMagnetView {

    public EnFloatingView(Context context) {
        super(context);
    }

    /**
     * Closes the menu before the manager takes the button away.
     */
    public void release() {
        hideMenu();
    }
}
