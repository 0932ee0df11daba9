/*
 * Turns a JSON event string from the game into calls on SPGameSdk and SPGameEvent, choosing the
 * call by the eventType field. Every field starts as an empty string or 0 and is filled from the
 * JSON with optString or optInt. If the JSON fails to parse, the defaults remain, eventType stays
 * "" and the default branch only logs it. Role creation and role login store a RoleInfo on
 * SPGameSdk, with type 2 and type 1 respectively. Most other event types map to a fixed tracking
 * name or pass one field, roleLevel or eventValue, to a matching SPGameEvent method.
 */
package com.taldalia.sdk;

import com.taldalia.sdk.log.TaldaLiaLog;
import com.zaldenia.sdk.SPGameEvent;
import com.zaldenia.sdk.SPGameSdk;
import com.zaldenia.sdk.bean.RoleInfo;
import com.zaldenia.sdk.model.listener.IRoleInfo;

import org.json.JSONObject;

public class ReportUtils {

    public static void onReport(final String data){
        TaldaLiaLog.d("extEventFunc data: " + data);

        // Starting at "" keeps the string switch below from being given null even when parsing
        // throws.
        String eventType = "";
        String roleID = "";
        String serverID = "";
        String serverName = "";
        String roleName = "";
        String roleLevel = "";
        String roleGender =  "";
        String roleCTime =  "";
        String vip =  "";
        String professionID =  "";
        String professionName =  "";
        String moneyNum =  "";
        String power =  "";
        String partyName =  "";
        String dailyActive =  "";
        String innerVersion =  "";
        String eventValue =  "";
        String thirdEventName =  "";
        String payCurrency =  "";
        String payOrderId =  "";
        String payProductId =  "";
        String payProductName =  "";
        int payAmount = 0;

        String uToken = TaldaLiaSDK.getInstance().getUToken();
        try {
            // One try covers every field, so a malformed string leaves all of them at their
            // defaults. A missing key does not throw: optString gives "" and optInt gives 0.
            JSONObject json = new JSONObject(data);
            eventType = json.optString("eventType");
            serverID = json.optString("serverID");
            serverName = json.optString("serverName");
            roleID = json.optString("roleID");
            roleName = json.optString("roleName");
            roleCTime = json.optString("roleCTime");
            roleLevel = json.optString("roleLevel");
            roleGender = json.optString("roleGender");
            vip = json.optString("vip");
            professionID = json.optString("professionID");
            professionName = json.optString("professionName");
            moneyNum = json.optString("moneyNum");
            power = json.optString("power");
            partyName = json.optString("partyName");
            dailyActive = json.optString("dailyActive");
            innerVersion = json.optString("innerVersion");
            thirdEventName = json.optString("thirdEventName");
            eventValue = json.optString("eventValue");
            // payAmount is read as an int; a missing or non-numeric value becomes 0.
            payAmount = json.optInt("payAmount");
            payCurrency = json.optString("payCurrency");
            payOrderId = json.optString("payOrderId");
            payProductId = json.optString("payProductId");
            payProductName = json.optString("payProductName");

        } catch (Exception e) {
            TaldaLiaLog.d("extEventFunc json error: " + e.getMessage());
        }


        try {
            // The match is an exact, case-sensitive string comparison on eventType.
            switch (eventType) {
                case "roleCreate":

                    // This has its own try, so a failure here is printed as a stack trace instead
                    // of reaching the outer catch.
                    try {
                        TaldaLiaLog.d("创角，角色信息上报......");
                        RoleInfo roleinfo = new RoleInfo();
                        roleinfo.setServer_id(serverID);
                        roleinfo.setServer_name(serverName);
                        roleinfo.setRole_level(roleLevel);
                        roleinfo.setRole_id(roleID);
                        roleinfo.setRole_name(roleName);
                        // Type 2 marks role creation, while roleLogin uses type 1. The role is
                        // stored before afCreaterole and reportRoleData run, and both report
                        // callbacks only log.
                        roleinfo.setType(2);

                        SPGameSdk.GAME_SDK.setRoleInfo(roleinfo);
                        SPGameEvent.SPEVENT.afCreaterole(eventValue);
                        SPGameSdk.GAME_SDK.reportRoleData(new IRoleInfo() {
                            @Override
                            public void roleInfoSuccessResult() {
                                TaldaLiaLog.d("创角信息上报成功......");
                            }

                            @Override
                            public void roleinfoFailResult() {
                                TaldaLiaLog.d("上报失败......");
                            }
                        });

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    break;

                case "roleLogin":
                    TaldaLiaLog.d("数据上报-进服");
                    // roleLogin has no inner try, so an exception is logged by the outer catch
                    // with its message only. It stores the role but does not call reportRoleData.
                    RoleInfo roleinfo = new RoleInfo();
                    roleinfo.setServer_id(serverID);
                    roleinfo.setServer_name(serverName);
                    roleinfo.setRole_level(roleLevel);
                    roleinfo.setRole_id(roleID);
                    roleinfo.setRole_name(roleName);
                    roleinfo.setType(1);

                    SPGameSdk.GAME_SDK.setRoleInfo(roleinfo);

                    break;

                case "roleUp":
                    // roleUp only logs. The two cases that follow are accepted but do nothing.
                    TaldaLiaLog.d("数据上报-角色升级");
                    break;

                case "firebaseReport":
                    break;

                case "adjustReport":
                    break;

                case "reconnect":
                    TaldaLiaLog.d("游戏断线重连.....");
                    // reconnect takes no fields from the event; it only calls loginHistroy.
                    SPGameSdk.GAME_SDK.loginHistroy();
                    break;

                case "af_level_achieved":
                    // af_level_achieved, af_subscribe and af_first_purchase send roleLevel, not eventValue.
                    SPGameEvent.SPEVENT.afLevelAchieved(roleLevel);
                    break;

                case "af_tutorial_complete":
                    SPGameEvent.SPEVENT.afTurorialCompletion(eventValue);
                    break;

                case "af_unlocked_achieved":
                    SPGameEvent.SPEVENT.afAchievementUnlocked(eventValue);
                    break;

                case "af_subscribe":
                    SPGameEvent.SPEVENT.afSubscribe(roleLevel);
                    break;

                case "af_first_purchase":
                    SPGameEvent.SPEVENT.afFirstpay(roleLevel);
                    break;


                case "purchase":
                    TaldaLiaLog.d("到账上报，payAmount=" + payAmount + ", payCurrency=" + payCurrency + ", payOrderId=" + payOrderId + ", payProductId=" + payProductId + ", payProductName=" + payProductName);
                    // payAmount is divided by 100.0 and sent as text, so 1999 becomes "19.99" and
                    // 100 becomes "1.0". The application context comes from TaldaLiaSDK.
                    SPGameEvent.SPEVENT.afPurchase(TaldaLiaSDK.getInstance().getContext(), String.valueOf(payAmount/100.0), payOrderId, payProductName, payProductId, payCurrency);
                    break;

                case "af_2day_retention":
                    SPGameEvent.SPEVENT.afDailycheck(eventValue);
                    break;

                case "af_game_loading_begin":
                    // Each loading stage sends a fixed name: begin maps to "af_loading_start", and
                    // the numbered stages keep their number, so af_game_loading_25 sends
                    // "af_loading_25". Each has its own try, so a failure prints a stack trace.
                    try {
                        SPGameEvent.SPEVENT.gameLoadingEvent(TaldaLiaSDK.getInstance().getContext(), "af_loading_start");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;

                case "af_game_loading_10":
                    try {
                        SPGameEvent.SPEVENT.gameLoadingEvent(TaldaLiaSDK.getInstance().getContext(), "af_loading_10");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;

                case "af_game_loading_25":
                    try {
                        SPGameEvent.SPEVENT.gameLoadingEvent(TaldaLiaSDK.getInstance().getContext(), "af_loading_25");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;

                case "af_game_loading_50":
                    try {
                        SPGameEvent.SPEVENT.gameLoadingEvent(TaldaLiaSDK.getInstance().getContext(), "af_loading_50");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;

                case "af_game_loading_75":
                    try {
                        SPGameEvent.SPEVENT.gameLoadingEvent(TaldaLiaSDK.getInstance().getContext(), "af_loading_75");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;

                case "af_game_loading_99":
                    try {
                        SPGameEvent.SPEVENT.gameLoadingEvent(TaldaLiaSDK.getInstance().getContext(), "af_loading_99");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;

                case "af_game_loading_100":
                    try {
                        SPGameEvent.SPEVENT.gameLoadingEvent(TaldaLiaSDK.getInstance().getContext(), "af_loading_100");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;

                case "af_play_start_game":
                    try {
                        // Sends only the context; no event fields are passed.
                        SPGameEvent.SPEVENT.startPlayGame(TaldaLiaSDK.getInstance().getContext());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;

                case "af_level2":
                    try {
                        // These three cases pass roleLevel with a fixed name: af_level2 sends
                        // "af_arrived_2_level", af_playing_min10 sends "af_play_10_min" and
                        // af_play_30 sends "af_play_30_min".
                        SPGameEvent.SPEVENT.gamePlayingEvent(TaldaLiaSDK.getInstance().getContext(), roleLevel, "af_arrived_2_level");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;

                case "af_playing_min10":
                    try {
                        SPGameEvent.SPEVENT.gamePlayingEvent(TaldaLiaSDK.getInstance().getContext(), roleLevel, "af_play_10_min");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;

                case "af_play_30":
                    try {
                        SPGameEvent.SPEVENT.gamePlayingEvent(TaldaLiaSDK.getInstance().getContext(), roleLevel, "af_play_30_min");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;

                default:
                    // This branch is also taken when the JSON failed to parse, because eventType
                    // is then still "".
                    TaldaLiaLog.d("Unsupported eventType: " + eventType);
                    break;
            }
        } catch (Exception e) {
            // Only the message is logged, so exceptions from a case without its own try leave no
            // stack trace.
            TaldaLiaLog.d("extEventFunc Exception: " + e.getMessage());
        }

    }
}
