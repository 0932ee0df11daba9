package com.zaldenia.sdk;

import android.app.Application;

/** The channel server's answer codes and their texts (res/values/strings_code.xml). */
public enum CodeType {
    COMMON_TYPE;

    public static final int SUCCESS = 200;
    public static final int FORBIDDEN = 70004;

    private static final int[] CODES = {-1, 200, 70001, 70002, 70003, 70004, 70005, 70006, 70007, 70025};
    private static final int[] TEXTS = {R.string.code_network, R.string.code_200, R.string.code_70001,
            R.string.code_70002, R.string.code_70003, R.string.code_70004, R.string.code_70005,
            R.string.code_70006, R.string.code_70007, R.string.code_70025};

    /** The code with its text, for logs. */
    public String getCodeType(int code) {
        Application app = SPGameSdk.GAME_SDK.getApplication();
        return code + " " + (app == null ? "" : app.getString(getStringId(code)));
    }

    /** The R.string id of the code's text. */
    public int getStringId(int code) {
        for (int i = 0; i < CODES.length; i++) if (CODES[i] == code) return TEXTS[i];
        return R.string.code_unknown;
    }
}
