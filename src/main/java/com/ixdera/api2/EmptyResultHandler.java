/*
 * Reports the outcome of a request whose body is not needed. Code 0 calls onSuccess with a null
 * result and the stored requestCode, and any other code calls onFailure with the server's code and
 * message. A null listener makes every callback do nothing.
 */
package com.ixdera.api2;

import android.content.Context;

import com.ixdera.api3.ApiResponse;
import com.ixdera.api3.BaseRequest;
import com.ixdera.api2.listener.ResponseListener;

/**
 * 无特殊返回，通用的BaseRequest请求
 */
public class EmptyResultHandler extends BaseRequest {

    private int requestCode;
    private ResponseListener listener;

    public EmptyResultHandler(Context context, int requestCode, ResponseListener listener) {
        super(context);
        this.requestCode = requestCode;
        this.listener = listener;
    }

    @Override
    public void onResponse(ApiResponse response) {
        if (listener != null) {
            if (response.getCode() == 0) {
                // The body is ignored, so the result argument here is always null.
                listener.onSuccess(requestCode, null);
            } else {
                listener.onFailure(requestCode, response.getCode(), response.getMessage());
            }
        }
    }

    @Override
    public void onCodeError(int code) {
        // The same null guard applies to error codes raised outside onResponse.
        if (listener != null) {
            listener.onFailure(requestCode, code, getErrorMessage(code));
        }
    }
}
