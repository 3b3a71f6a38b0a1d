/*
 * Turns a server reply into a description text for a ResponseListener. A zero result code leads to
 * parsing the data JSON, and its "desc" string becomes the ApiResult data passed to onSuccess. Any
 * other code, or a failure while parsing, ends in onFailure tagged with the same requestId.
 */
package com.ixdera.api2;

import android.content.Context;
import android.text.TextUtils;

import com.ixdera.api2.listener.ResponseListener;
import com.ixdera.api3.ApiResponse;
import com.ixdera.api3.ApiResult;
import com.ixdera.api3.BaseRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取描述说明
 */
public class DescriptionHandler extends BaseRequest {

    /**
     * 请求编号
     */
    private int requestId;
    /**
     * 回调接口
     */
    private ResponseListener listener;

    public DescriptionHandler(Context context, int requestId, ResponseListener listener) {
        super(context);
        this.requestId = requestId;
        this.listener = listener;
    }

    @Override
    public void onResponse(ApiResponse response) {
        // Only code 0 counts as success; for other codes the server's own code and message are
        // forwarded unchanged.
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

    private ApiResult toEntity(String json) throws JSONException {
        ApiResult result = new ApiResult();
        // Null or empty data yields an ApiResult with no data set, which still goes to onSuccess.
        if (!TextUtils.isEmpty(json)) {
            JSONObject jsonObj = new JSONObject(json);
            result.setData(jsonObj.getString("desc"));
        }
        return result;
    }

    @Override
    public void onCodeError(int code) {
        listener.onFailure(requestId, code, getErrorMessage(code));
    }
}
