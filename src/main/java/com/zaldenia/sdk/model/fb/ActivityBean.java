package com.zaldenia.sdk.model.fb;

/** An entry of IFBReslut.reslutActivityList. */
public class ActivityBean {
}
