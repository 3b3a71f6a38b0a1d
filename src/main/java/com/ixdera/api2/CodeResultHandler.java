/*
 * Reports the outcome of a call whose reply carries only a status code. The inherited request path
 * delivers the reply to onResponse or an error code to onCodeError, and each path ends in exactly
 * one listener callback tagged with requestId.
 */
package com.ixdera.api2;

import android.content.Context;

import com.ixdera.api3.ApiResponse;
import com.ixdera.api3.BaseRequest;
import com.ixdera.api2.listener.ResponseListener;

public class CodeResultHandler extends BaseRequest {

    private int requestId;
    private ResponseListener listener;

    public CodeResultHandler(Context context, int id, ResponseListener l) {
        super(context);
        this.requestId = id;
        this.listener = l;
    }

    @Override
    public void onResponse(ApiResponse response) {
        // Code 0 counts as success with a null payload, and no data is read.
        if (response.getCode() == 0) {
            listener.onSuccess(requestId, null);
        } else if (response.getCode() == 1009) {
            // 1009 时错误信息取自数据字段
            listener.onFailure(requestId, response.getCode(), response.getData().toString());
        } else {
            listener.onFailure(requestId, response.getCode(), response.getMessage());
        }
    }


    @Override
    public void onCodeError(int errorCode) {
        listener.onFailure(requestId, errorCode, getErrorMessage(errorCode));
    }

}
