package com.taldalia.game.view.floatview;

import android.widget.PopupWindow;

/**
 * Hides the menu before calling access$6300 on the same view.
 */
final class FloatingMagnetView$1 implements PopupWindow.OnDismissListener {
    final FloatingMagnetView this$0;

    FloatingMagnetView$1(FloatingMagnetView view) {
        this$0 = view;
    }

    @Override
    public final void onDismiss() {
        this$0.hideMenu();
        FloatingMagnetView.access$6300(this$0);
    }
}
