/*
 * Subclasses give a layout id, a presenter and a setup step; onCreateView calls them in order and
 * returns the inflated view, and setListener routes a view's clicks to onClick.
 */
package com.zaldenia.sdk.common.mvp.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

/**
 * Base fragment: inflates getLayoutViewId into rootView, creates the presenter (may be null), runs
 * baseInit, then openNetUpdateData.
 */
public abstract class CommonFragment<P> extends Fragment implements View.OnClickListener {
    public P presenter;
    public View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(getLayoutViewId(), container, false);
        presenter = createPresenter();
        baseInit();
        // Runs after baseInit on every view creation, so it can use the views that baseInit set
        // up; the base version does nothing.
        openNetUpdateData();
        return rootView;
    }

    public void setListener(View view) {
        view.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
    }

    public void openNetUpdateData() {
    }

    public abstract void baseInit();

    public abstract P createPresenter();

    public abstract int getLayoutViewId();
}
