package com.zaldenia.sdk.model.listener;

/** Result of SPGameSdk.registeredReward when the reward is granted. */
public interface IReslutReward {
    void reslutSuccess();
}
