/*
 * Parses a single message from a successful server reply into a MessageItem for a
 * ResponseListener. Code 0 runs toEntity on the data JSON, and the item goes to onSuccess; other
 * codes pass the server's code and message to onFailure. Any exception during parsing or inside
 * onSuccess is caught and reported as code 10000 through onCodeError.
 */
package com.ixdera.api2;

import android.content.Context;
import android.text.TextUtils;

import com.ixdera.api2.listener.ResponseListener;
import com.ixdera.api2.model.MessageItem;
import com.ixdera.api3.ApiResponse;
import com.ixdera.api3.ApiResult;
import com.ixdera.api3.BaseRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 消息详情
 */
public class MessageDetailHandler extends BaseRequest {

    /**
     * 请求编号
     */
    private int requestId;
    /**
     * 回调监听
     */
    private ResponseListener listener;

    public MessageDetailHandler(Context context, int requestId, ResponseListener listener) {
        super(context);
        this.requestId = requestId;
        this.listener = listener;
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

    private ApiResult toEntity(String json) throws JSONException {
        ApiResult result = new ApiResult();
        if (!TextUtils.isEmpty(json)) {
            JSONObject jsonObj = new JSONObject(json);
            MessageItem item = new MessageItem();
            // Every key read below is required; getInt and getString throw JSONException when one
            // is missing, which ends in code 10000.
            item.setId(jsonObj.getInt("id"));
            item.setTitle(jsonObj.getString("title"));
            item.setContent(jsonObj.getString("content"));
            item.setCreateTime(jsonObj.getString("createTime"));
            item.setMsgType(jsonObj.getInt("msgType"));
            item.setObjId(jsonObj.getInt("objId"));
            item.setSendMobile(jsonObj.getString("sendMobile"));
            item.setRedirectType(jsonObj.getInt("redirectType"));
            item.setUrl(jsonObj.getString("url"));
            int status = jsonObj.getInt("status");
            // status packs two flags into bits: readFlag keeps bit 0 and deleteFlag keeps bit 1
            // without shifting. So status 3 gives readFlag 1 and deleteFlag 2, and status 2 gives
            // readFlag 0 and deleteFlag 2.
            item.setReadFlag(status & 1);
            item.setDeleteFlag(status & 2);
            item.setSendType(jsonObj.getInt("sendType"));
            item.setScore(jsonObj.getInt("score"));
            item.setMsg(jsonObj.getString("msg"));
            result.setData(item);
        }
        return result;
    }

    @Override
    public void onCodeError(int code) {
        listener.onFailure(requestId, code, getErrorMessage(code));
    }
}
