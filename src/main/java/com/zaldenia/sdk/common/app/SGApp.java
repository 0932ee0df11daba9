package com.zaldenia.sdk.common.app;

import android.app.Application;

/** Keeps the host application for the channel SDK. */
public enum SGApp {
    SG_APPLICATION;

    private Application application;

    public void onCreate(Application application) {
        this.application = application;
    }

    public Application getApplication() {
        return application;
    }
}
