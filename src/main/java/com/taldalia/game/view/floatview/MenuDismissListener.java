package com.taldalia.game.view.floatview;

import android.widget.PopupWindow;

/**
 * Hides the menu before calling onMenuDismissed on the same view.
 */
final class MenuDismissListener implements PopupWindow.OnDismissListener {
    final FloatingMagnetView floatingView;

    MenuDismissListener(FloatingMagnetView view) {
        floatingView = view;
    }

    @Override
    public final void onDismiss() {
        floatingView.hideMenu();
        FloatingMagnetView.onMenuDismissed(floatingView);
    }
}
