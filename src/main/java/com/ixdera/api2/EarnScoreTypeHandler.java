/*
 * Converts a server reply into a list of BeansTask entries for a ResponseListener. On result code
 * 0 the "earnScoreTypeList" value of the data JSON is parsed as an array, and each object becomes
 * one BeansTask; the list goes to onSuccess under the stored requestId. Nonzero codes pass the
 * server's code and message straight to onFailure, and a failure while parsing is reported through
 * onCodeError with code 10000.
 */
package com.ixdera.api2;

import android.content.Context;
import android.text.TextUtils;

import com.ixdera.api2.listener.ResponseListener;
import com.ixdera.api.model.BeansTask;
import com.ixdera.api3.ApiResponse;
import com.ixdera.api3.ApiResult;
import com.ixdera.api3.BaseRequest;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 赚积分类型集合
 */
public class EarnScoreTypeHandler extends BaseRequest {

    /**
     * 请求编号
     */
    private int requestId;
    /**
     * 回调监听
     */
    private ResponseListener listener;

    public EarnScoreTypeHandler(Context context, int requestId, ResponseListener listener) {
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
                // Catching Exception rather than JSONException also sends a failed cast in the
                // element loop below to this fallback code.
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
            // The list is read as a string and parsed again, so it must hold JSON array text; a
            // missing key throws and ends in code 10000.
            String elements = jsonObj.getString("earnScoreTypeList");
            if (!TextUtils.isEmpty(elements)) {
                JSONArray array = new JSONArray(elements);
                if (array != null) {
                    int len = array.length();
                    // With an empty array the result carries no data, so onSuccess receives an
                    // ApiResult whose data was never set.
                    if (len > 0) {
                        ArrayList<BeansTask> items = new ArrayList<BeansTask>();
                        for (int i = 0; i < len; i++) {
                            JSONObject obj = (JSONObject) array.opt(i);
                            BeansTask item = new BeansTask();
                            // All eight keys are required, because getInt and getString throw on a
                            // missing key, so one incomplete entry fails the whole list.
                            item.setId(obj.getInt("id"));
                            item.setIconPath(obj.getString("iconPath"));
                            item.setIsInit(obj.getInt("isInit"));
                            item.setIsNew(obj.getInt("isNew"));
                            item.setLinkUrl(obj.getString("linkUrl"));
                            item.setName(obj.getString("name"));
                            item.setPresent(obj.getString("present"));
                            item.setOtherValue(obj.getInt("otherValue"));
                            items.add(item);
                        }
                        result.setData(items);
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
