/*
 * Turns a successful server reply into a Receipt for a ResponseListener: the reply's data becomes
 * the number, and a suffix is cut from the message text. Nonzero codes go to onFailure unchanged.
 */
package com.ixdera.api2;

import android.content.Context;

import com.ixdera.api2.listener.ResponseListener;
import com.ixdera.api2.model.Receipt;
import com.ixdera.api3.ApiResponse;
import com.ixdera.api3.ApiResult;
import com.ixdera.api3.BaseRequest;

/**
 * 返回编号及后缀的请求结果处理
 */
public class TicketHandler extends BaseRequest {

    /**
     * 请求编号
     */
    private int requestId;
    /**
     * 回调监听
     */
    private ResponseListener listener;

    public TicketHandler(Context context, int requestId, ResponseListener listener) {
        super(context);
        this.requestId = requestId;
        this.listener = listener;
    }

    @Override
    public void onResponse(ApiResponse response) {
        if (response.getCode() == 0) {
            try {
                ApiResult result = new ApiResult();
                // message含冒号时取末尾6位作为后缀
                String suffix = "";
                if(response.getMessage().contains(":")) {
                    // For example, message "no:123456" (length 9) gives substring(3, 9), which is
                    // "123456". A message with a colon but fewer than six characters, such as
                    // "a:b", makes substring throw, and the catch below reports code 10000.
                    suffix = response.getMessage().substring(response.getMessage().length() - 6, response.getMessage().length());
                }
                Receipt data = new Receipt();
                // The data string is stored as given, without parsing.
                data.setNumber(response.getData());
                data.setSuffix(suffix);
                result.setData(data);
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
