package com.taldalia.game.view.floatview;

import android.view.View;
import android.widget.PopupWindow;

import com.taldalia.game.ui.activity.AccountCenter;

final class FloatingMagnetView$5 implements View.OnClickListener {
    final FloatingMagnetView this$0;
    final PopupWindow val$window;

    FloatingMagnetView$5(FloatingMagnetView view, PopupWindow window) {
        this$0 = view;
        val$window = window;
    }

    @Override
    public final void onClick(View view) {
        // Passes AccountCenter.class with the "my" key to access$6900. The sibling listeners
        // differ only in this key.
        FloatingMagnetView.access$6900(AccountCenter.class, "my");
    }
}
