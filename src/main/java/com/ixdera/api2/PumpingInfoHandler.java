/*
 * Reads the reply into an Account holding a description and an integer isPumping flag, and passes
 * it to the listener. Code 0 is parsed by toEntity and sent to onSuccess, and other codes go to
 * onFailure with the reply message. Any exception, including one thrown by onSuccess, becomes
 * onCodeError(10000).
 */
package com.ixdera.api2;

import android.content.Context;
import android.text.TextUtils;

import com.ixdera.api3.ApiResponse;
import com.ixdera.api3.ApiResult;
import com.ixdera.api3.BaseRequest;
import com.ixdera.api2.model.Account;
import com.ixdera.api2.listener.ResponseListener;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Title:抽奖信息
 */
public class PumpingInfoHandler extends BaseRequest {

    private int requestId;
    private ResponseListener listener;

    public PumpingInfoHandler(Context context, int id, ResponseListener l) {
        super(context);
        this.requestId = id;
        this.listener = l;
    }

    @Override
    public void onResponse(ApiResponse response) {
        if (response.getCode() == 0) {
            try {
                ApiResult result = toEntity(response.getData());
                listener.onSuccess(requestId, result);
            } catch (Exception e) {
                e.printStackTrace();
                onCodeError(10000);
            }

        } else {
            listener.onFailure(requestId, response.getCode(), response.getMessage());
        }
    }


    private ApiResult toEntity(String responseStr) throws JSONException {
        ApiResult result = new ApiResult();
        // Empty data yields an ApiResult with no Account. Otherwise both desc and isPumping must
        // be present, and isPumping must be an integer.
        if (!TextUtils.isEmpty(responseStr)) {
            Account account = new Account();
            JSONObject obj = new JSONObject(responseStr);
            account.setDesc(obj.getString("desc"));
            account.setIsPumping(obj.getInt("isPumping"));
            result.setData(account);
        }
        return result;
    }


    @Override
    public void onCodeError(int errorCode) {
        listener.onFailure(requestId, errorCode, getErrorMessage(errorCode));
    }

}
