/*
 * Passes a reply's data string through unparsed to a ResponseListener, treating result code 10 as
 * success. Every other code, including 0, goes to onFailure with the server's code and message.
 */
package com.ixdera.api2;

import android.content.Context;
import android.text.TextUtils;

import com.ixdera.api2.listener.ResponseListener;
import com.ixdera.api3.ApiResponse;
import com.ixdera.api3.ApiResult;
import com.ixdera.api3.BaseRequest;

/**
 * 返回String类型数据的请求结果处理
 */
public class StringResultHandler extends BaseRequest {

    /**
     * 请求编号
     */
    private int requestId;
    /**
     * 回调监听
     */
    private ResponseListener listener;

    public StringResultHandler(Context context, int requestId, ResponseListener listener) {
        super(context);
        this.requestId = requestId;
        this.listener = listener;
    }

    @Override
    public void onResponse(ApiResponse response) {
        // 结果码为10时按成功处理
        if (response.getCode() == 10) {
            // toEntity does no parsing, so there is no try block here; the raw data text becomes
            // the result data, and null or empty data leaves it unset.
            ApiResult result = toEntity(response.getData());
            listener.onSuccess(requestId, result);
        } else {
            listener.onFailure(requestId, response.getCode(), response.getMessage());
        }
    }

    private ApiResult toEntity(String json) {
        ApiResult result = new ApiResult();
        if (!TextUtils.isEmpty(json)) {
            result.setData(json);
        }
        return result;
    }

    @Override
    public void onCodeError(int code) {
        // Forwards a code with text from getErrorMessage; nothing in this class calls it.
        listener.onFailure(requestId, code, getErrorMessage(code));
    }
}
