package com.taldalia.sdk;

/**
 * The payment side of a channel plug-in, reached by the game through TaldaLiaSDK.getPay().
 */
public interface IPay {
    void pay(PayParams data);
    boolean isSupportMethod(String key);
}
