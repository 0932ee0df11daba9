/*
 * Declares the calls a channel plug-in answers for the game's account side: login, logout and
 * switching, real-name and age checks, gift codes, extra data and numbered extended functions. The
 * game reaches it through TaldaLiaSDK.getUser(). Most methods return nothing, and their results
 * come back through the TaldaLiaSDK listener callbacks.
 */
package com.taldalia.sdk;

import android.content.Context;

import org.json.JSONObject;

/**
 * The account side of a channel plug-in, reached by the game through TaldaLiaSDK.getUser().
 */
public interface IUser {
    boolean isSupportMethod(String methodName);
    void exit();
    void login();
    void loginCustom(String strJson);
    void logout();
    void postGiftCode(String giftCode);
    void queryAntiAddiction();
    void queryProducts();
    void realNameRegister();
    boolean showAccountCenter();
    void submitExtraData(UserExtraData userExtraData);
    void extEventFunc(String paramString);
    void switchLogin();
    void SpecialPrivilegeDetection(int code);
    String getCurrChannel(Context context);
    String getSubChannel(Context context);
    void queryBindPhone(int i);
    void userExtraMethodEntrance(int i);
    String querySwitchStatus(JSONObject jsonObject);
    void realName();
    void queryAge(int i);
    void scanningFunction(Context context, String s);
    String parameterObtainInterface(Context context, int i, String s);
    void extendedFunctionInterface(Context context, int code, String msg);
    String getChannelDealer(Context context);
    String getADParams(Context context);
}
