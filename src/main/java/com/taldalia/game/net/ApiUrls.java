/*
 * Holds the SDK's endpoint addresses as mutable static strings, plus a table mapping each full URL
 * to an HTTP verb. Every endpoint field starts empty, and only setBaseUrl fills the fields and the
 * table, so it has to run before any of them is read. Most endpoints are paths appended to the
 * given base. The pay, adult-check, monitor, upload, message and notice-visibility endpoints
 * instead come from fixed hosts, chosen by whether the base equals one exact string.
 */
package com.taldalia.game.net;

import java.util.HashMap;
import java.util.Map;

/**
 * @Function All the Apis for requesting.
 */

public final class ApiUrls {

    // 域名
    public static String baseUrl = "https://pay.sdk-platform.example/";
    /**
     * Keyed by the full URL string, so a lookup must use exactly the value setBaseUrl built.
     * Entries are only ever added, so calling setBaseUrl again with another base leaves the older
     * keys in place. Endpoints never put here, such as oneKeyLoginUrl or payQueryUrl, look up as
     * null.
     */
    public static Map<String, String> methodByUrl = new HashMap<>();

    /**
     * Each endpoint field below reads as an empty string until setBaseUrl assigns it.
     */
    public static String initUrl = "";
    public static String createAccountUrl = "";
    public static String deviceActUrl = "";
    public static String loginUrl = "";
    public static String phoneRegUrl = "";
    public static String phoneRegLoginUrl = "";
    public static String bindPhoneUrl = "";
    public static String changeBindUrl = "";
    public static String loginByTokenUrl = "";
    public static String resetPwdUrl = "";
    public static String changePwdByNameUrl = "";
    public static String realNameUrl = "";
    public static String cardInfoUrl = "";
    public static String refreshTokenUrl = "";
    public static String smsSendUrl = "";
    public static String smsSendBarUrl = "";
    public static String verifyTokenUrl = "";
    public static String payInitUrl = "";
    public static String payWapUrl = "";
    public static String noticeIsShowUrl = "";
    public static String noticeGetUrl = "";
    public static String cardAgeUrl = "";
    /**
     * Unlike the fields around it, setBaseUrl never reassigns this value.
     */
    public static String bakInfoKey = "allbakcinfo";
    public static String monitorUrl = "";
    public static String uploadUrl = "";
    public static String zhanmengMessageUrl = "";
    public static String oneKeyLoginUrl = "";
    public static String getDurationUrl = "";
    public static String setDurationUrl = "";
    public static String payQueryUrl = "";
    public static String checkAdultUrl = "";
    public static String captchaCheckUrl = "";

    /**
     * @param baseurl : The url needed.
     * @Function Set base url, then build each api's url and request method.
     */
    public static void setBaseUrl(String baseurl) {
        // The base is not normalised, so it must end with a slash: a base ending "/api/" gives
        // ".../api/sdk/init", but one ending "/api" gives ".../apisdk/init". A null base produces
        // strings starting with "null" and falls into the else branches below.
        baseUrl = baseurl;

        initUrl = baseUrl + "sdk/init";
        createAccountUrl = baseUrl + "account/create";
        deviceActUrl = baseUrl + "device/act";
        loginUrl = baseUrl + "account/login";
        phoneRegUrl = baseUrl + "account/phoneReg";
        phoneRegLoginUrl = baseUrl + "account/phoneRegLogin";
        bindPhoneUrl = baseUrl + "phone/bind";
        changeBindUrl = baseUrl + "account/changeBind";
        loginByTokenUrl = baseUrl + "account/loginByToken";
        resetPwdUrl = baseUrl + "account/resetPwd";
        changePwdByNameUrl = baseUrl + "account/changePwdByName";
        realNameUrl = baseUrl + "card/real";
        cardInfoUrl = baseUrl + "card/info";
        refreshTokenUrl = baseUrl + "token/refreshToken";
        smsSendUrl = baseUrl + "sms/send";
        smsSendBarUrl = baseUrl + "sms/sendBAR";
        verifyTokenUrl = baseUrl + "token/verifyToken";
        cardAgeUrl = baseUrl + "card/getAge";
        oneKeyLoginUrl = baseUrl + "account/OneKeyLogin";
        getDurationUrl = baseUrl + "account/getDuration";
        setDurationUrl = baseUrl + "account/setDuration";
        captchaCheckUrl = baseUrl + "captcha/check";

        // This is an exact, case-sensitive comparison, so any other base selects the http hosts in
        // the else branch, including the same host without its trailing slash.
        if ("https://api.sdk-platform.example/".equals(baseUrl)) {
            payQueryUrl = "https://pay.sdk-platform.example/pay/query";
            payInitUrl = "https://pay.sdk-platform.example/pay/init";
            payWapUrl = "https://pay.sdk-platform.example/pay/wap";
            checkAdultUrl = "https://pay.sdk-platform.example/pay/card/checkAdult";
            monitorUrl = "https://api-monitor.sdk-games.example/index.php/monitor/client";
            uploadUrl = "https://sdk-upload.sdk-games.example/sdk/upload";
            zhanmengMessageUrl = "https://api-zm.sdk-platform.example/zhanmeng/message";
        } else {
            payQueryUrl = "http://test-pay.sdk-platform.example/pay/query";
            payInitUrl = "http://test-pay.sdk-platform.example/pay/init";
            payWapUrl = "http://test-pay.sdk-platform.example/pay/wap";
            checkAdultUrl = "http://test-pay.sdk-platform.example/pay/card/checkAdult";
            monitorUrl = "http://test-api.sdk-games.example/index.php/monitor/client";
            uploadUrl = "http://upload-test.sdk-games.example/sdk/upload";
            zhanmengMessageUrl = "http://test-zm.sdk-platform.example/zhanmeng/message";
        }

        // Same test as above, repeated for the notice visibility endpoint; noticeGetUrl is still
        // built from the base in either case.
        if ("https://api.sdk-platform.example/".equals(baseUrl)) {
            noticeIsShowUrl = "https://api-common.sdk-platform.example/notice/isShow";
        } else {
            noticeIsShowUrl = "http://test-common-api.sdk-platform.example/notice/isShow";
        }
        noticeGetUrl = baseUrl + "notice/get";



        // These puts read the URLs assigned above, so this block has to stay after them. Only
        // loginUrl maps to get; every other entry is post.
        methodByUrl.put(initUrl, "post");
        methodByUrl.put(createAccountUrl, "post");
        methodByUrl.put(deviceActUrl, "post");
        methodByUrl.put(loginUrl, "get");
        methodByUrl.put(phoneRegUrl, "post");
        methodByUrl.put(phoneRegLoginUrl, "post");
        methodByUrl.put(bindPhoneUrl, "post");
        methodByUrl.put(changeBindUrl, "post");
        methodByUrl.put(loginByTokenUrl, "post");
        methodByUrl.put(resetPwdUrl, "post");
        methodByUrl.put(changePwdByNameUrl, "post");
        methodByUrl.put(realNameUrl, "post");
        methodByUrl.put(cardInfoUrl, "post");
        methodByUrl.put(refreshTokenUrl, "post");
        methodByUrl.put(smsSendUrl, "post");
        methodByUrl.put(smsSendBarUrl, "post");
        methodByUrl.put(verifyTokenUrl, "post");
        methodByUrl.put(payInitUrl, "post");
        methodByUrl.put(cardAgeUrl, "post");
        methodByUrl.put(payWapUrl, "post");
        methodByUrl.put(noticeIsShowUrl, "post");
        methodByUrl.put(noticeGetUrl, "post");
    }

}
