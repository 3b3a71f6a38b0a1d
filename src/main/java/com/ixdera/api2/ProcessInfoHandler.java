/*
 * Parses a single evaluation result into an ApiError carrying process name, process time, score,
 * status and run time, and hands it to the listener. A code-0 reply goes through toEntity to
 * onSuccess, other codes go to onFailure with the reply message, and a JSONException becomes
 * onCodeError(10000).
 */
package com.ixdera.api2;

import android.content.Context;
import android.text.TextUtils;

import com.ixdera.api3.ApiResponse;
import com.ixdera.api3.ApiResult;
import com.ixdera.api3.BaseRequest;
import com.ixdera.api2.model.ApiError;
import com.ixdera.api2.listener.ResponseListener;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description: 评测结果
 */
public class ProcessInfoHandler extends BaseRequest {

    private int requestId;
    private ResponseListener listener;

    public ProcessInfoHandler(Context context, int id, ResponseListener l) {
        super(context);
        this.requestId = id;
        this.listener = l;
    }

    @Override
    public void onResponse(ApiResponse response) {
        if (response.getCode() == 0) {
            try {
                // Only JSONException is caught here, so an exception thrown by onSuccess is not
                // turned into a failure callback.
                ApiResult result = toEntity(response.getData());
                listener.onSuccess(requestId, result);
            } catch (JSONException e) {
                e.printStackTrace();
                onCodeError(10000);
            }

        } else {
            listener.onFailure(requestId, response.getCode(), response.getMessage());
        }
    }


    private ApiResult toEntity(String responseStr) throws JSONException {
        ApiResult result = new ApiResult();
        // Empty data gives an ApiResult without data. Otherwise all five keys are required, and
        // processTime, score, status and runTime must be integers.
        if (!TextUtils.isEmpty(responseStr)) {
            JSONObject obj = new JSONObject(responseStr);
            ApiError error = new ApiError();
            error.setProcessName(obj.getString("processName"));
            error.setProcessTime(obj.getInt("processTime"));
            error.setScore(obj.getInt("score"));
            error.setStatus(obj.getInt("status"));
            error.setRunTime(obj.getInt("runTime"));
            result.setData(error);
        }
        return result;
    }


    @Override
    public void onCodeError(int errorCode) {
        listener.onFailure(requestId, errorCode, getErrorMessage(errorCode));
    }

}
