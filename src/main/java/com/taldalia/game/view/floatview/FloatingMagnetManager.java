package com.taldalia.game.view.floatview;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.core.view.ViewCompat;

import com.taldalia.game.LeLanSDK;
import com.taldalia.game.utils.DensityUtil;
import com.taldalia.game.utils.SystemUtils;

/**
 * Holds at most one EnFloatingView, which goes into a container the caller sets. floatingView is
 * non-null from show() until hide().
 */
public class FloatingMagnetManager {

    /**
     * Volatile so the double-checked locking in getInstance never hands another thread a partly
     * built instance.
     */
    private static volatile FloatingMagnetManager instance = null;

    public EnFloatingView floatingView;
    public FrameLayout container;

    private FloatingMagnetManager() {
    }

    /**
     * Returns the activity's content root as a FrameLayout. Returns null for a null activity, or
     * when the lookup or cast throws.
     */
    public static FrameLayout getContentView(Activity activity) {

        if (activity == null) {
            return null;
        }
        try {
            return (FrameLayout) activity.getWindow().getDecorView().findViewById(android.R.id.content);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static FloatingMagnetManager getInstance() {
        if (instance == null) {
            synchronized (FloatingMagnetManager.class) {
                if (instance == null) {
                    instance = new FloatingMagnetManager();
                }
            }
        }
        return instance;
    }

    private FloatingMagnetManager removeFloatingView() {
        // Removal is posted to the main looper and so runs later. floatingView is cleared at once,
        // so a show() right after hide() adds a new view; the posted removal takes only the old one.
        final EnFloatingView oldView = floatingView;
        floatingView = null;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (ViewCompat.isAttachedToWindow(oldView)) {
                    if (container != null)
                        container.removeView(oldView);
                }
            }
        });
        return this;
    }

    public final void show(Context context) {
        // Locked so concurrent calls cannot both create a view. While one exists, repeat calls do
        // nothing.
        synchronized (this) {
            {
                if (floatingView != null) {
                    return;
                }
                EnFloatingView enFloatingView = new EnFloatingView(context.getApplicationContext());
                this.floatingView = enFloatingView;
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // bottom-left corner, partly off the left edge, raised by half the screen height
                layoutParams.gravity = Gravity.START | Gravity.BOTTOM;
                // With a screen height of 1920 px, the bottom margin is 960 px. The negative left
                // margin pushes 20 dp of the view past the left edge.
                layoutParams.setMargins(-DensityUtil.dip2px(LeLanSDK.getInstance().getContext(), 20f), layoutParams.topMargin, layoutParams.rightMargin, SystemUtils.getInstance().getScreenHeight(LeLanSDK.getInstance().getContext())/2);
                enFloatingView.setLayoutParams(layoutParams);
                // With no container, the view is created but never attached, yet it still counts
                // as shown for later show() calls.
                if (container != null) {
                    container.addView(enFloatingView);
                    enFloatingView.bringToFront();
                }
            }
        }
    }


    /**
     * Releases the view, then schedules its detach. Does nothing when no view is held. Returns
     * this for chaining.
     */
    public final FloatingMagnetManager hide() {
        EnFloatingView enFloatingView = floatingView;
        if (enFloatingView != null) {
            enFloatingView.release();
            removeFloatingView();
        }
        return this;
    }

}
