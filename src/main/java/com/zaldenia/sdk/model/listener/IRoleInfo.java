/*
 * Two outcomes of reporting role data, success or failure.
 */
package com.zaldenia.sdk.model.listener;

/** Result of SPGameSdk.reportRoleData. */
public interface IRoleInfo {
    void roleInfoSuccessResult();

    void roleinfoFailResult();
}
