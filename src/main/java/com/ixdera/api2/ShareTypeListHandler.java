/*
 * Parses the list of share types from a server reply for a ResponseListener. On result code 0,
 * toEntity reads the "shareTypeList" array and one top-level "score". It builds a ShareType per
 * array object, copies that score into each, and passes the list to onSuccess. Other codes go to
 * onFailure with the server's code and message, and a JSONException is reported as code 10000 via
 * onCodeError.
 */
package com.ixdera.api2;

import android.content.Context;
import android.text.TextUtils;

import com.ixdera.api2.listener.ResponseListener;
import com.ixdera.api2.model.ShareType;
import com.ixdera.api3.ApiResponse;
import com.ixdera.api3.ApiResult;
import com.ixdera.api3.BaseRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取分享类型集合
 */
public class ShareTypeListHandler extends BaseRequest {

    /**
     * 请求编号
     */
    private int requestId;
    /**
     * 回调接口
     */
    private ResponseListener listener;

    public ShareTypeListHandler(Context context, int requestId, ResponseListener listener) {
        super(context);
        this.requestId = requestId;
        this.listener = listener;
    }

    @Override
    public void onResponse(ApiResponse response) {
        if (response.getCode() == 0) {
            try {
                // Parsing runs inside the call's argument, so a JSONException is thrown before
                // onSuccess is invoked, and the listener then gets only onFailure.
                listener.onSuccess(requestId, toEntity(response.getData()));
            } catch (JSONException e) {
                e.printStackTrace();
                onCodeError(10000);
            }
        } else {
            listener.onFailure(requestId, response.getCode(), response.getMessage());
        }
    }

    private ApiResult toEntity(String json) throws JSONException {
        ApiResult result = new ApiResult();
        if (!TextUtils.isEmpty(json)){
            JSONObject jsonObj = new JSONObject(json);
            // shareTypeList must be a real JSON array value. score is read unconditionally, so a
            // reply lacking score fails even when the list is empty.
            JSONArray data = jsonObj.getJSONArray("shareTypeList");
            int score = jsonObj.getInt("score");
            if (data != null) {
                int len = data.length();
                if(len > 0) {
                    List<ShareType> items = new ArrayList<ShareType>();
                    ShareType item;
                    for (int i = 0; i < len; i++) {
                        item = new ShareType();
                        JSONObject obj = data.getJSONObject(i);
                        item.setId(obj.getInt("id"));
                        item.setContent(obj.getString("content"));
                        // Each item receives the same reply-wide score; for example, score 5 with
                        // three types gives three ShareType objects that each report 5.
                        item.setScore(score);
                        item.setShareTypeIcon(obj.getString("shareTypeIcon"));
                        item.setShareTypeName(obj.getString("shareTypeName"));
                        item.setShareTypeId(obj.getInt("shareTypeId"));
                        item.setUrl(obj.getString("url"));
                        item.setTitle(obj.getString("title"));
                        item.setIconPath(obj.getString("iconPath"));
                        items.add(item);
                    }
                    result.setData(items);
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
