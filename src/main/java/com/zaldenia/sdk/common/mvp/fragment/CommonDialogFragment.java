package com.zaldenia.sdk.common.mvp.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;

/**
 * Base dialog: inflates getContentView into rootView, creates the presenter, then runs init once
 * the dialog and its view exist.
 */
public abstract class CommonDialogFragment<P> extends DialogFragment {
    public P presenter;
    public View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(getContentView(), container, false);
        presenter = createPresenter();
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        init();
    }

    public abstract int getContentView();

    public abstract void init();

    public abstract P createPresenter();
}
