/*
 * Subclasses supply the layout, the presenter and the setup step; onCreate calls them in a fixed
 * order, so baseInit can use both the views and the presenter. The IView and click callbacks are
 * empty defaults that subclasses override as needed.
 */
package com.zaldenia.sdk.common.mvp.activity;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.zaldenia.sdk.common.mvp.view.IView;

import util.ActivityStack;

/**
 * Base screen: sets the content from getLayoutViewId (a layout id or a View), creates the
 * presenter, then runs baseInit. Registered with ActivityStack while it lives.
 */
public abstract class CommonActivity<P> extends FragmentActivity implements IView, View.OnClickListener {
    public P presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getLayoutViewId must return a View or an Integer layout id; any other type fails on the
        // cast, and null fails on unboxing.
        Object layout = getLayoutViewId();
        if (layout instanceof View) {
            setContentView((View) layout);
        } else {
            setContentView((Integer) layout);
        }
        // Registered after the content is set and before the presenter exists.
        ActivityStack.getInstance().addActivity(this);
        // Created before baseInit, which may rely on it.
        presenter = createPresenter();
        baseInit();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the addActivity call in onCreate.
        ActivityStack.getInstance().finishActivity(this);
    }

    public void setListener(View view) {
        // Routes the view's clicks to this screen's onClick.
        view.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onSuccueesData(int code, String msg, Object data, String typeData) {
    }

    @Override
    public void failData(int code, String msg, String typeData) {
    }

    @Override
    public void onCompleted(String typeData) {
    }

    @Override
    public void dismissDialog() {
    }

    @Override
    public void noNetwork(String type) {
    }

    public abstract void baseInit();

    public abstract P createPresenter();

    public abstract void subscribeEvent(Object object);

    public abstract Object getLayoutViewId();
}
