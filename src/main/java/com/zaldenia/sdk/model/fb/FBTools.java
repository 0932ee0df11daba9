package com.zaldenia.sdk.model.fb;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.zaldenia.sdk.CodeType;
import com.zaldenia.sdk.common.http.HttpConfig;

import java.util.List;
import java.util.Map;

/**
 * Facebook activities of the signed-in account's role: the list and the rewards come from the channel
 * server; share, like, invite and home open their URL for the app that handles it.
 */
public enum FBTools {
    FB_TOOLS;

    private RoleBean roleBean;
    private IFBReslut ifbReslut;

    public void setRoleBean(RoleBean roleBean) {
        this.roleBean = roleBean;
    }

    public void setIfbReslut(IFBReslut ifbReslut) {
        this.ifbReslut = ifbReslut;
    }

    /** Nothing to forward without Facebook's SDK. */
    public void onRestart() {
    }

    /** Nothing to forward without Facebook's SDK. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /** Asks the server for the activities of that type for the stored role; answers reslutFBData. */
    public void getActivityList(String activityType, Context context) {
        Map<String, Object> params = HttpConfig.HttpConfig.toParams(roleBean);
        params.put("type", activityType);
        HttpConfig.HttpConfig.post("fb/activities", params, body -> {
            JsonObject answer = HttpConfig.parse(body);
            if (HttpConfig.code(answer) != CodeType.SUCCESS || ifbReslut == null) return;
            List<FBToolsBean> list = HttpConfig.HttpConfig.getGson().fromJson(answer.get("data"),
                    new TypeToken<List<FBToolsBean>>() { }.getType());
            ifbReslut.reslutFBData(list);
        });
    }

    /** Claims the activity's reward for the stored role; reslutAwardFail when the server refuses. */
    public void getAward(int activityId, Context context) {
        Map<String, Object> params = HttpConfig.HttpConfig.toParams(roleBean);
        params.put("activity_id", activityId);
        HttpConfig.HttpConfig.post("fb/award", params, body -> {
            if (HttpConfig.code(HttpConfig.parse(body)) != CodeType.SUCCESS && ifbReslut != null) ifbReslut.reslutAwardFail();
        });
    }

    public void shareContent(String shareUrl, Activity activity, int activityId) {
        if (!open(activity, shareUrl) && ifbReslut != null) ifbReslut.reslutFacebookShareFail();
    }

    public void openLike(Activity activity, String page, String shareUrl, int activityId) {
        if (!open(activity, TextUtils.isEmpty(page) ? shareUrl : page) && ifbReslut != null) ifbReslut.relutFacebookLikeFail();
    }

    public void openInvitableFriends(Activity activity, String shareUrl, int activityId) {
        if (!open(activity, shareUrl) && ifbReslut != null) ifbReslut.reslutFacebookInviteFail();
    }

    public void openHome(Activity activity, String page, String shareUrl) {
        open(activity, TextUtils.isEmpty(page) ? shareUrl : page);
    }

    private static boolean open(Activity activity, String url) {
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }
}
