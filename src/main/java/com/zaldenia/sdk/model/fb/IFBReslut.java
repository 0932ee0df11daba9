/*
 * FBTools reports through these: share, like and invite failures when no app opens the link, the
 * server's activity list, and a refused reward.
 */
package com.zaldenia.sdk.model.fb;

import java.util.List;

/** Results of FBTools calls. */
public interface IFBReslut {
    void reslutFacebookShareFail();

    void relutFacebookLikeFail();

    void reslutFacebookInviteFail();

    void reslutActivityList(List<ActivityBean> activityBeanList);

    void reslutFBData(List<FBToolsBean> fbToolsBeanList);

    void reslutAwardFail();
}
