/*
 * Payment adapter that hands each pay request to LuZhuSDK and reports any key as an unsupported
 * method.
 */
package com.taldalia.sdk;

public class LuZhuPay implements IPay{

    @Override
    public void pay(PayParams data) {
        LuZhuSDK.getInstance().pay(data);
    }

    @Override
    public boolean isSupportMethod(String key) {
        return false;
    }
}
