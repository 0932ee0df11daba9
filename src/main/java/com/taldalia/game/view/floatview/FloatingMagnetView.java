/*
 * A draggable button whose onTouchEvent moves it by the finger's raw offset since ACTION_DOWN. On
 * ACTION_UP, a move under the touch slop on both axes counts as a tap and performClick opens the
 * popup menu in onClick; anything larger snaps the button to the nearer side. The open PopupWindow
 * is held in menu, which hideMenu clears. On dismiss the listener restores the closed background
 * through onMenuDismissed. Inflating and openPage both use the activity LeLanSDK holds, so
 * LeLanSDK.setContext must have run before a tap.
 */
package com.taldalia.game.view.floatview;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import com.taldalia.game.LeLanSDK;
import com.taldalia.game.ui.activity.AccountCenter;
import com.zaldenia.sdk.R;

/**
 * A button the player drags; on release it snaps to the nearer side, a tap opens the menu.
 * Its menu listeners are the classes MenuDismissListener and the four *MenuClickListener ones.
 */
public class FloatingMagnetView extends FrameLayout implements View.OnClickListener {

    /**
     * Distance in pixels, scaled for the device, under which a press and release counts as a tap.
     */
    private final int touchSlop;
    private float downRawX;
    private float downRawY;
    private float downX;
    private float downY;
    private PopupWindow menu;

    public FloatingMagnetView(Context context) {
        super(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        setBackgroundResource(R.drawable.lelan_float_button);
        setOnClickListener(this);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downRawX = event.getRawX();
                downRawY = event.getRawY();
                downX = getX();
                downY = getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Raw screen coordinates against the position saved at ACTION_DOWN keep the offset
                // right while the view moves under the finger: down at raw x 300 with view x 100,
                // finger at 340 gives x 140.
                setX(downX + event.getRawX() - downRawX);
                setY(downY + event.getRawY() - downRawY);
                break;
            case MotionEvent.ACTION_UP:
                // Both axes must stay under the slop: with slop 8, ending 5 px right and 3 px down
                // is a tap, but 5 right and 9 down is a drag.
                if (Math.abs(event.getRawX() - downRawX) < touchSlop && Math.abs(event.getRawY() - downRawY) < touchSlop) {
                    performClick();
                } else {
                    moveToEdge();
                }
                break;
        }
        // Consumes every event so the whole gesture keeps arriving here; clicks come only from the
        // performClick above.
        return true;
    }

    private boolean onLeftHalf() {
        // Compares the button's centre with the parent's centre: in a parent 1080 wide, a button
        // 100 wide at x 480 has its centre at 530, under 540, so it is on the left half.
        return getX() + getWidth() / 2f < ((View) getParent()).getWidth() / 2f;
    }

    private void moveToEdge() {
        ViewGroup parent = (ViewGroup) getParent();
        if (parent == null) {
            return;
        }
        setX(onLeftHalf() ? 0 : parent.getWidth() - getWidth());
        // Clamps y into 0 to parentHeight − height: in a parent 1920 high with a 100 px button, y
        // 1900 becomes 1820 and y −30 becomes 0.
        setY(Math.max(0, Math.min(getY(), parent.getHeight() - getHeight())));
    }

    /**
     * Opens the menu beside the button, on the side facing the screen.
     */
    @Override
    public void onClick(View v) {
        View content = LayoutInflater.from(LeLanSDK.getInstance().getContext()).inflate(R.layout.lelan_float_menu, null);
        // The true argument makes the popup focusable, so it takes the back key and touches while
        // it is shown.
        PopupWindow window = new PopupWindow(content, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);
        // A transparent background together with outside touch enabled lets a touch outside the
        // menu close it.
        window.setBackgroundDrawable(new ColorDrawable(0));
        window.setOutsideTouchable(true);
        content.findViewById(R.id.lelan_menu_server).setOnClickListener(new ServerMenuClickListener(this, window));
        content.findViewById(R.id.lelan_menu_news).setOnClickListener(new NewsMenuClickListener(this, window));
        content.findViewById(R.id.lelan_menu_gifts).setOnClickListener(new GiftsMenuClickListener(this, window));
        content.findViewById(R.id.lelan_menu_my).setOnClickListener(new MyMenuClickListener(this, window));
        window.setOnDismissListener(new MenuDismissListener(this));
        // Measured before showing so its width is known for the offset when it opens to the left.
        content.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
        menu = window;
        setBackgroundResource(R.drawable.lelan_float_button_open);
        // On the left half the menu starts at the button's right edge, otherwise it ends at its
        // left edge; −height lifts it level with the button's top, so a 100 px button with a 300
        // px menu on the right half gives offsets −300, −100.
        window.showAsDropDown(this, onLeftHalf() ? getWidth() : -content.getMeasuredWidth(), -getHeight());
    }

    /**
     * Closes the menu if it is open.
     */
    public void hideMenu() {
        // menu is cleared before dismiss, so the dismiss listener's own hideMenu call finds null
        // and does not dismiss again.
        PopupWindow window = menu;
        menu = null;
        if (window != null) {
            window.dismiss();
        }
    }

    /**
     * Called when the menu is dismissed: gives the button back its closed look.
     */
    static void onMenuDismissed(FloatingMagnetView view) {
        view.setBackgroundResource(R.drawable.lelan_float_button);
    }

    /**
     * Starts that activity from the game's activity with the page key.
     */
    static void openPage(Class<?> cls, String key) {
        Context context = LeLanSDK.getInstance().getContext();
        // The key travels as the AccountCenter.KEY extra, which the started class reads.
        context.startActivity(new Intent(context, cls).putExtra(AccountCenter.KEY, key));
    }
}
