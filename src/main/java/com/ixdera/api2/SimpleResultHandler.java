/*
 * Reports a server reply whose payload is its message text. On result code 0 the message becomes
 * the ApiResult data for onSuccess; otherwise the code and message go to onFailure, both tagged
 * with the stored requestId.
 */
package com.ixdera.api2;

import android.content.Context;

import com.ixdera.api2.listener.ResponseListener;
import com.ixdera.api3.ApiResponse;
import com.ixdera.api3.ApiResult;
import com.ixdera.api3.BaseRequest;

/**
 * 返回结果不带data，以message作为成功时的数据
 */
public class SimpleResultHandler extends BaseRequest {

    /**
     * 请求编号
     */
    private int requestId;
    /**
     * 回调监听
     */
    private ResponseListener listener;

    public SimpleResultHandler(Context context, int requestId, ResponseListener listener) {
        super(context);
        this.requestId = requestId;
        this.listener = listener;
    }

    @Override
    public void onResponse(ApiResponse response) {
        if (response.getCode() == 0) {
            try {
                ApiResult result = new ApiResult();
                // The reply's data field is not read at all; for example, code 0 with message "ok"
                // delivers "ok" as the result data.
                result.setData(response.getMessage());
                listener.onSuccess(requestId, result);
            } catch (Exception e) {
                e.printStackTrace();
                onCodeError(10000);
            }
        } else {
            listener.onFailure(requestId, response.getCode(), response.getMessage());
        }
    }

    @Override
    public void onCodeError(int code) {
        listener.onFailure(requestId, code, getErrorMessage(code));
    }
}
