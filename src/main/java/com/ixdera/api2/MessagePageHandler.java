/*
 * Parses one page of messages from a server reply for a ResponseListener. With result code 0,
 * toEntity stores the paging figures on the ApiResult and reads isDisplay and msgWarning into a
 * MessagePage. It then fills that page's list with one MessageItem per entry of the "elements"
 * array, and the MessagePage becomes the result data. Other codes go to onFailure with the
 * server's code and message. Any exception in parsing or in onSuccess is reported as code 10000
 * through onCodeError.
 */
package com.ixdera.api2;

import android.content.Context;
import android.text.TextUtils;

import com.ixdera.api2.listener.ResponseListener;
import com.ixdera.api2.model.MessageItem;
import com.ixdera.api2.model.MessagePage;
import com.ixdera.api3.ApiResponse;
import com.ixdera.api3.ApiResult;
import com.ixdera.api3.BaseRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 消息分页列表
 */
public class MessagePageHandler extends BaseRequest {

    /**
     * 请求编号
     */
    private int requestId;
    /**
     * 回调监听
     */
    private ResponseListener listener;

    public MessagePageHandler(Context context, int requestId, ResponseListener listener) {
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
        // The MessagePage is created up front but attached to the result only after at least one
        // message is parsed.
        MessagePage data = new MessagePage();
        if (!TextUtils.isEmpty(json)) {
            JSONObject jsonObj = new JSONObject(json);

            // Paging values go on the ApiResult, not on the MessagePage, and all four keys are
            // required.
            result.setPageNo(jsonObj.getInt("pageNo"));
            result.setPageSize(jsonObj.getInt("pageSize"));
            result.setTotalCount(jsonObj.getInt("totalCount"));
            result.setTotalPages(jsonObj.getInt("totalPages"));

            data.setIsDisplay(jsonObj.getInt("isDisplay"));
            data.setMsgWarning(jsonObj.getString("msgWarning"));

            // elements is read as text and parsed again, so it must hold JSON array text.
            String elements = jsonObj.getString("elements");
            if (!TextUtils.isEmpty(elements)) {
                JSONArray array = new JSONArray(elements);
                if (array != null) {
                    int len = array.length();
                    if (len > 0) {
                        List<MessageItem> items = new ArrayList<MessageItem>();
                        for (int i = 0; i < len; i++) {
                            MessageItem item = new MessageItem();
                            // opt returns the element as stored; an element that is not an object
                            // fails the cast, which the catch of Exception above turns into code
                            // 10000.
                            JSONObject obj = (JSONObject) array.opt(i);
                            item.setId(obj.getInt("id"));
                            item.setTitle(obj.getString("title"));
                            item.setContent(obj.getString("content"));
                            item.setCreateTime(obj.getString("createTime"));
                            item.setMsgType(obj.getInt("msgType"));
                            item.setObjId(obj.getInt("objId"));
                            item.setSendMobile(obj.getString("sendMobile"));
                            item.setRedirectType(obj.getInt("redirectType"));
                            item.setUrl(obj.getString("url"));
                            int status = obj.getInt("status");
                            // Same bit split as in a message detail: status 3 yields readFlag 1
                            // and deleteFlag 2, and status 1 yields readFlag 1 and deleteFlag 0.
                            item.setReadFlag(status & 1);
                            item.setDeleteFlag(status & 2);
                            item.setSendType(obj.getInt("sendType"));
                            item.setMsg(obj.getString("msg"));
                            item.setScore(obj.getInt("score"));
                            items.add(item);
                        }
                        data.setList(items);
                        // When elements is empty this line is skipped, so the listener gets no
                        // data, and the isDisplay and msgWarning values parsed above are dropped.
                        result.setData(data);
                    }
                }
            }
        }
        return result;
    }

    @Override
    public void onCodeError(int code) {
        listener.onFailure(requestId, code, getErrorMessage(code));
    }
}
