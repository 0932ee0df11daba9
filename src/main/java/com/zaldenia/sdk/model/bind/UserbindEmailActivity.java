/*
 * Lets the signed-in user bind an email. The bind button sends the trimmed email and the MD5 of
 * the raw password through CommonPresenter.bindEmail. The answer is turned into a JSON object with
 * code and email for any waiting EmailBindHandler, then handled as success or failure. The email
 * is held in a field between the click and the answer, so that it can be stored and reported.
 */
package com.zaldenia.sdk.model.bind;

import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.zaldenia.sdk.CodeType;
import com.zaldenia.sdk.R;
import com.zaldenia.sdk.SPGameSdk;
import com.zaldenia.sdk.common.mvp.activity.CommonActivity;
import com.zaldenia.sdk.model.CommonPresenter;

import java.util.HashMap;
import java.util.Map;

import util.ActivityStack;
import util.Md5Util;
import util.ToastUtil;
import web.bridge.EmailBindHandler;

/**
 * Binds an email and password to the signed-in account. Every answer goes to the waiting page
 * handler and the login listener; a bound email is stored and the screen closes.
 */
public class UserbindEmailActivity extends CommonActivity<CommonPresenter> {
    EditText emailEdit;
    EditText passwordEdit;
    /**
     * Set on each bind click and read when the answer arrives, so a second click before the answer
     * changes the email that gets stored.
     */
    String email;

    @Override
    public void baseInit() {
        emailEdit = findViewById(R.id.et_email);
        passwordEdit = findViewById(R.id.et_password);
        setListener(findViewById(R.id.fl_back));
        setListener(findViewById(R.id.bt_bind));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.fl_back) {
            ActivityStack.getInstance().finishActivity(this);
        } else if (v.getId() == R.id.bt_bind) {
            email = emailEdit.getText().toString().trim();
            Map<String, Object> params = new HashMap<>();
            params.put("email", email);
            // Unlike the email, the password is hashed without trimming.
            params.put("password", Md5Util.getMD5Str(passwordEdit.getText().toString()));
            presenter.bindEmail(params);
        }
    }

    @Override
    public void onSuccueesData(int code, String msg, Object data, String typeData) {
        // Answers to other presenter calls are ignored here.
        if (!"bindEmail".equals(typeData)) {
            return;
        }
        SPGameSdk sdk = SPGameSdk.GAME_SDK;
        JsonObject result = new JsonObject();
        result.addProperty("code", code);
        // The email is filled only on success. A failure sends the code with an empty email.
        result.addProperty("email", code == CodeType.SUCCESS ? email : "");
        EmailBindHandler handler = sdk.getEmailBindHandler();
        if (handler != null) {
            handler.complete(result.toString());
        }
        if (code == CodeType.SUCCESS) {
            sdk.getTokenLogic().setBindEmail(this, email);
            // The page handler is cleared only on success, so after a failure it still receives
            // the result of the next attempt.
            sdk.setEmailBindHandler(null);
            if (sdk.getiLoginListener() != null) {
                sdk.getiLoginListener().resultBindEmailSuccess();
            }
            ActivityStack.getInstance().finishActivity(this);
        } else {
            ToastUtil.showToast(this, code);
            if (sdk.getiLoginListener() != null) {
                sdk.getiLoginListener().resultBindEmailFail();
            }
        }
    }

    @Override
    public void failData(int code, String msg, String typeData) {
        // An answer that could not be parsed only shows a toast. Neither the page handler nor the
        // login listener hears of it.
        ToastUtil.showToast(this, msg);
    }

    @Override
    public CommonPresenter createPresenter() {
        return new CommonPresenter(this, this);
    }

    @Override
    public void subscribeEvent(Object object) {
    }

    @Override
    public Object getLayoutViewId() {
        return R.layout.sp_activity_bindemail;
    }
}
