/*
 * Connects the framework's IUser calls to the LuZhuSDK singleton and to SPGameSdk and FBTools. The
 * constructor initialises LuZhuSDK with the channel info held by TaldaLiaSDK. Login, logout, exit,
 * account switching and extEventFunc pass straight through to LuZhuSDK. extendedFunctionInterface
 * first offers each request to TaldaLiaPlugins and handles it here only if no plugin takes it: a
 * numeric code picks the action, and msg is read as a JSON object for most codes. Results go back
 * through TaldaLiaSDK.onExtendedFunctionInterfaceResult only for codes 1003 and 4006. Many other
 * interface methods do nothing or return null, false or an empty string.
 */
package com.taldalia.sdk;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.taldalia.sdk.extension.plugin.TaldaLiaPlugins;
import com.taldalia.sdk.log.TaldaLiaLog;
import com.taldalia.sdk.utils.Arrays;
import com.zaldenia.sdk.SPGameSdk;
import com.zaldenia.sdk.common.util.SystemUtil;
import com.zaldenia.sdk.model.fb.ActivityBean;
import com.zaldenia.sdk.model.fb.FBTools;
import com.zaldenia.sdk.model.fb.FBToolsBean;
import com.zaldenia.sdk.model.fb.IFBReslut;
import com.zaldenia.sdk.model.fb.RoleBean;
import com.zaldenia.sdk.model.listener.IPlayReviews;
import com.zaldenia.sdk.model.listener.IReslutReward;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LuZhuUser implements IUser {
    /**
     * isSupportMethod answers only from this list through Arrays.contain, so a method implemented
     * below but left out of this array is not reported as supported.
     */
    private final String[] supportedMethods = {"login", "switchLogin", "logout", "exit", "getCurrChannel", "getSubChannel"};
    private final String TAG = "TaldaLiaSDK--";
    /**
     * Any exception from LuZhuSDK initialisation is printed and swallowed, so the object is always
     * constructed even when initialisation fails.
     */
    public LuZhuUser(Activity activity) {
        try {
            LuZhuSDK.getInstance().initLuZhu(TaldaLiaSDK.getInstance().getChannelInfo());
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public boolean isSupportMethod(String methodName) {
        return Arrays.contain(supportedMethods, methodName);
    }

    @Override
    public void exit() {
        Log.d(TAG,"M9377RHUser.exit()");
        // exit and logout only log and delegate; LuZhuSDK decides what happens next.
        LuZhuSDK.getInstance().exit();
    }

    @Override
    public void login() {
        LuZhuSDK.getInstance().login();
    }

    /**
     * loginCustom does nothing; strJson is ignored.
     */
    @Override
    public void loginCustom(String strJson) {

    }

    @Override
    public void logout() {
        Log.d(TAG,"M9377RHUser.logout()");
        LuZhuSDK.getInstance().logout();
    }


    @Override
    public void postGiftCode(String giftCode) {

    }

    @Override
    public void queryAntiAddiction() {

    }

    @Override
    public void queryProducts() {

    }

    @Override
    public void realNameRegister() {

    }

    @Override
    public boolean showAccountCenter() {
        // Always reports that no account center was shown.
        return false;
    }

    @Override
    public void submitExtraData(UserExtraData userExtraData) {

    }

    @Override
    public void extEventFunc(String paramString) {
        TaldaLiaLog.e(TAG+": 融合extEventFunc接口调用成功");

        // The raw parameter string is forwarded unchanged; any parsing happens inside LuZhuSDK.
        LuZhuSDK.getInstance().extEventFunc(paramString);
    }

    @Override
    public void switchLogin() {
        TaldaLiaLog.d("调用切换账号");
        LuZhuSDK.getInstance().switchLgoin();
    }

    @Override
    public void SpecialPrivilegeDetection(int code) {

    }

    @Override
    public String getCurrChannel(Context context) {
        TaldaLiaLog.d("currChannel="+TaldaLiaSDK.getInstance().getCurrChannelId());
        // Concatenating with "" turns the id into its text form, so an id of 12 is returned as
        // "12".
        return TaldaLiaSDK.getInstance().getCurrChannelId()+"";
    }

    @Override
    public String getSubChannel(Context context) {
        TaldaLiaLog.d("subChannel="+TaldaLiaSDK.getInstance().getSubChannelId());
        return TaldaLiaSDK.getInstance().getSubChannelId()+"";
    }

    @Override
    public void queryBindPhone(int i) {

    }

    @Override
    public void userExtraMethodEntrance(int i) {

    }

    @Override
    public String querySwitchStatus(JSONObject jsonObject) {
        // Always null, whatever the JSON holds.
        return null;
    }

    @Override
    public void realName() {

    }

    @Override
    public void queryAge(int i) {

    }

    @Override
    public void scanningFunction(Context context, String s) {
        // Only logs the string; no scan is started.
        TaldaLiaLog.d("scanningFunction "+s);
    }

    @Override
    public String parameterObtainInterface(Context context, int i, String s) {
        // Always null for any code and string.
        return null;
    }

    @Override
    public void extendedFunctionInterface(final Context context, int code, String msg) {
        TaldaLiaLog.d("LeLanUser.extendedFunctionInterface() code="+code+" msg="+msg);
        //试图处理扩展接口，如果处理成功则返回，否则继续处理
        if(TaldaLiaPlugins.getInstance().handleExtendedFunction(context, code, msg)){
            return;
        }
        // Built on every call but handed to FBTools only for code 4006. Of its methods only
        // reslutFBData reports a result back, under code 4006.
        IFBReslut ifbReslut = new IFBReslut() {
            @Override
            public void reslutFacebookShareFail() {
                TaldaLiaLog.d("分享失败");
            }

            @Override
            public void relutFacebookLikeFail() {
                TaldaLiaLog.d("点赞失败");
            }

            @Override
            public void reslutFacebookInviteFail() {
                TaldaLiaLog.d("邀请失败");
            }

            @Override
            public void reslutActivityList(List<ActivityBean> activityBeanList) {
                TaldaLiaLog.d("活动列表获取");
            }

            @Override
            public void reslutFBData(List<FBToolsBean> fbToolsBeanList) {
                TaldaLiaLog.d("活动数据");
                JSONArray array_datas = new JSONArray();
                for (FBToolsBean fbToolsBean : fbToolsBeanList) {
                    JSONObject obj_data = new JSONObject();
                    // If a put throws, the object is still appended with whatever keys were set
                    // before the failure.
                    try {
                        obj_data.put("id", fbToolsBean.getId());
                        obj_data.put("type", fbToolsBean.getType());
                        obj_data.put("status", fbToolsBean.getStatus());
                        obj_data.put("pageId", fbToolsBean.getPageId());
                        obj_data.put("url", fbToolsBean.getUrl());


                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    array_datas.put(obj_data);


                }
                String result_json = array_datas.toString();
                TaldaLiaLog.d("回调活动数据内容："+result_json);

                // The result is always flagged as successful, even when the array is empty.
                TaldaLiaSDK.getInstance().onExtendedFunctionInterfaceResult(4006,true, result_json);
            }

            @Override
            public void reslutAwardFail() {
                TaldaLiaLog.d("领取奖励失败");
            }
        };

        // A code with no matching case does nothing and reports no result.
        switch (code){
            case 1003:
                // Concatenating with "" means that a null country code is sent as the text "null"
                // rather than as null.
                TaldaLiaSDK.getInstance().onExtendedFunctionInterfaceResult(1003,true,SystemUtil.getCountryZipCode(context)+"");
                break;
            // Codes 1016 and 1029 run the same call. The context must be an Activity; a failed
            // cast is caught and printed like any other exception.
            case 1016:
                try {
                    SPGameSdk.GAME_SDK.openUser((Activity) context);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 1029:
                try {
                    SPGameSdk.GAME_SDK.openUser((Activity) context);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 3001:
                try {
                    //评价
                    SPGameSdk.GAME_SDK.playReviews((Activity) context, new IPlayReviews() {
                        @Override
                        public void reviewSuccess() {
                            TaldaLiaLog.d("评分成功");
                        }

                        @Override
                        public void reviewFail() {
                            TaldaLiaLog.d("评分失败");
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;
            case 1028:
                //账号中心
                try {
                    SPGameSdk.GAME_SDK.openMemberCenter((Activity) context);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 3004:
                // This case has no try block, so an exception here propagates to the caller,
                // unlike most other cases. Only success is logged and nothing is reported back to
                // TaldaLiaSDK.
                SPGameSdk.GAME_SDK.registeredReward(new IReslutReward() {
                    @Override
                    public void reslutSuccess() {
                        TaldaLiaLog.d("获取奖励成功");
                    }
                });
                break;
            case 4001:
                TaldaLiaLog.d("Facebook活动页面");
                // Unlike its neighbours, this case has no try block and passes context without
                // casting it to Activity.
                SPGameSdk.GAME_SDK.openFacebookActivity(context);
                break;
            case 4002://分享

                try {
                    TaldaLiaLog.d("Facebook分享");
                    // msg must be a JSON object string, or the JSONException is caught and nothing
                    // is shared. A missing share_url becomes "" and a missing activityId becomes
                    // 0.
                    JSONObject json_share = new JSONObject(msg);
                    String share_url = json_share.optString("share_url");
                    int activityId = json_share.optInt("activityId");
                    FBTools.FB_TOOLS.shareContent(share_url, (Activity) context,activityId);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 4006://获取活动数据

                try {
                    TaldaLiaLog.d("Facebook获取活动数据");
                    // This case reads roleID, roleName, serverID and activityType from msg.
                    // Missing keys become empty strings rather than errors.
                    JSONObject json_get_activity = new JSONObject(msg);
                    String roleID = json_get_activity.optString("roleID");
                    String roleName = json_get_activity.optString("roleName");
                    String serverID = json_get_activity.optString("serverID");
                    // activityType goes straight to getActivityList and is not stored in the
                    // RoleBean.
                    String activityType = json_get_activity.optString("activityType");

                    RoleBean roleBean = new RoleBean();
                    roleBean.setRole_id(roleID);
                    roleBean.setRole_name(roleName);
                    roleBean.setServer_id(serverID);

                    // The role and the callback are set on the shared FBTools instance before
                    // getActivityList is called, so both are in place when the request starts.
                    FBTools.FB_TOOLS.setRoleBean(roleBean);
                    FBTools.FB_TOOLS.setIfbReslut(ifbReslut);
                    FBTools.FB_TOOLS.getActivityList(activityType, context);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;
            case 4007://点赞
                try {
                    TaldaLiaLog.d("Fackbook点赞");
                    // This case reads share_url, page and activityId, with the same defaults as
                    // the share case ("" and 0).
                    JSONObject json_like = new JSONObject(msg);
                    String share_url = json_like.optString("share_url");
                    String page = json_like.optString("page");
                    int activityId = json_like.optInt("activityId");
                    FBTools.FB_TOOLS.openLike((Activity) context, page, share_url,activityId);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;
            case 4008://邀请好友
                try {
                    TaldaLiaLog.d("Facebook邀请好友");
                    // This case reads the invite URL and activityId. A malformed msg is caught and
                    // no invite is opened.
                    JSONObject json_invite = new JSONObject(msg);
                    String share_url = json_invite.optString("share_url");
                    int activityId = json_invite.optInt("activityId");
                    FBTools.FB_TOOLS.openInvitableFriends((Activity) context, share_url,activityId);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;
            case 4009:
                try {

                    TaldaLiaLog.d("Facebook领取奖励");
                    JSONObject json_award = new JSONObject(msg);

                    // If activityId is missing, 0 is passed. getAward gets the plain context
                    // without a cast.
                    int activityId = json_award.optInt("activityId");
                    FBTools.FB_TOOLS.getAward(activityId, context);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 4010:
                try {
                    TaldaLiaLog.d("Facebook打开粉丝界面");
                    // This case reads only page and share_url; activityId is not used for this
                    // code.
                    JSONObject json_home = new JSONObject(msg);
                    String share_url = json_home.optString("share_url");
                    String page = json_home.optString("page");
                    FBTools.FB_TOOLS.openHome((Activity) context, page, share_url);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

        }
    }

    @Override
    public String getChannelDealer(Context context) {
        // Returns a fixed dealer string for every context.
        return "ninefun";
    }

    @Override
    public String getADParams(Context context) {
        // Always an empty string; no ad parameters are supplied.
        return "";
    }
}
