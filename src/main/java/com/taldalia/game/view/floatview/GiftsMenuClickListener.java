package com.taldalia.game.view.floatview;

import android.view.View;
import android.widget.PopupWindow;

import com.taldalia.game.ui.activity.AccountCenter;

final class GiftsMenuClickListener implements View.OnClickListener {
    final FloatingMagnetView floatingView;
    final PopupWindow window;

    GiftsMenuClickListener(FloatingMagnetView view, PopupWindow window) {
        floatingView = view;
        this.window = window;
    }

    @Override
    public final void onClick(View view) {
        // Passes AccountCenter.class with the "gifts" key to openPage. The sibling listeners
        // differ only in this key.
        FloatingMagnetView.openPage(AccountCenter.class, "gifts");
    }
}
