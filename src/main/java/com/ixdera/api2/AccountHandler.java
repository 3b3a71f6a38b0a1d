/*
 * Turns a finished account request into a listener callback. A response with code 0 has its body
 * parsed into an Account, wrapped in an ApiResult and passed to onSuccess with the stored
 * requestCode. Any other code goes to onFailure with the server's message. Parse errors and
 * exceptions thrown by onSuccess both become error code 10000 through onCodeError.
 */
package com.ixdera.api2;

import android.content.Context;
import android.text.TextUtils;

import com.ixdera.api3.ApiResponse;
import com.ixdera.api3.ApiResult;
import com.ixdera.api3.BaseRequest;
import com.ixdera.api2.listener.ResponseListener;
import com.ixdera.api2.model.Account;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 账号及密码
 */
public class AccountHandler extends BaseRequest {
    private int requestCode;
    private ResponseListener listener;

    public AccountHandler(Context context, int requestCode, ResponseListener listener) {
        super(context);
        this.requestCode = requestCode;
        this.listener = listener;
    }

    @Override
    public void onResponse(ApiResponse response) {
        if (response.getCode() == 0) {
            try {
                ApiResult entity = toEntity(response.getBody());
                listener.onSuccess(requestCode, entity);
            } catch (Exception e) {
                e.printStackTrace();
                onCodeError(10000);
            }
        } else {
            listener.onFailure(requestCode, response.getCode(), response.getMessage());
        }
    }

    @Override
    public void onCodeError(int code) {
        listener.onFailure(requestCode, code, getErrorMessage(code));
    }

    /**
     * An empty or null body yields an ApiResult with no data rather than an error. Otherwise
     * number, password and desc are all required, and a missing key throws JSONException.
     */
    private ApiResult toEntity(String s) throws JSONException {
        ApiResult apiResult = new ApiResult();
        if (TextUtils.isEmpty(s)) {
            return apiResult;
        }
        Account account = new Account();
        JSONObject jsonObj = new JSONObject(s);
        account.setNumber(jsonObj.getString("number"));
        account.setPassword(jsonObj.getString("password"));
        account.setDesc(jsonObj.getString("desc"));
        apiResult.setData(account);
        return apiResult;
    }
}
