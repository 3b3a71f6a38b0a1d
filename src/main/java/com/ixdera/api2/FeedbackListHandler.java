/*
 * Parses a paged list of records, each with an id, a reason, a creation time and a score, and
 * passes it to the listener with the requestCode stored at construction. onResponse parses only
 * code 0 bodies and forwards any other code with the server's message. Any exception during
 * parsing or inside onSuccess is caught and reported as code 10000 through onCodeError, which
 * looks up the text with getErrorMessage.
 */
package com.ixdera.api2;

import android.content.Context;
import android.text.TextUtils;

import com.ixdera.api3.ApiResponse;
import com.ixdera.api3.ApiResult;
import com.ixdera.api3.BaseRequest;
import com.ixdera.api2.listener.ResponseListener;
import com.ixdera.api2.model.FeedbackItem;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 分页记录列表请求，每条记录含原因、时间与积分
 */
public class FeedbackListHandler extends BaseRequest {

    private int requestCode;
    private ResponseListener listener;

    public FeedbackListHandler(Context context, int requestCode, ResponseListener listener) {
        super(context);
        this.requestCode = requestCode;
        this.listener = listener;
    }

    @Override
    public void onResponse(ApiResponse response) {
        if (response.getCode() == 0) {
            try {
                ApiResult entity = toEntity(response.getBody());
                listener.onSuccess(requestCode, entity);
            } catch (Exception e) {
                e.printStackTrace();
                onCodeError(10000);
            }
        } else {
            listener.onFailure(requestCode, response.getCode(), response.getMessage());
        }
    }

    @Override
    public void onCodeError(int code) {
        listener.onFailure(requestCode, code, getErrorMessage(code));
    }

    private ApiResult toEntity(String s) throws JSONException {
        ApiResult apiResult = new ApiResult();
        if (TextUtils.isEmpty(s)) {
            return apiResult;
        }
        JSONObject jsonObj = new JSONObject(s);
        apiResult.setPageNo(jsonObj.getInt("pageNo"));
        apiResult.setPageSize(jsonObj.getInt("pageSize"));
        apiResult.setTotalCount(jsonObj.getInt("totalCount"));
        apiResult.setTotalPages(jsonObj.getInt("totalPages"));
        // For example, elements "[]" returns the counters with no list, while a missing elements
        // key throws JSONException and becomes 10000.
        String arrayListStr = jsonObj.getString("elements");
        if (TextUtils.isEmpty(arrayListStr)) {
            return apiResult;
        }
        JSONArray jsonArray = new JSONArray(arrayListStr);
        if (jsonArray == null || jsonArray.length() <= 0) {
            return apiResult;
        }
        List<FeedbackItem> list = new ArrayList<>();
        for (int i = 0; i < jsonArray.length(); i++) {
            FeedbackItem item = new FeedbackItem();
            // An element that is not an object throws ClassCastException here, which
            // onResponse reports as 10000.
            JSONObject obj = (JSONObject) jsonArray.opt(i);
            item.setId(obj.getInt("id"));
            // The reason is read from the key resion exactly as spelled, so a record that carries
            // only reason throws JSONException.
            item.setReason(obj.getString("resion"));
            item.setCreateTime(obj.getString("createTime"));
            // score must convert to an int. getInt truncates a fractional number such as 3.7 to 3
            // and throws on text such as "abc".
            item.setScore(obj.getInt("score"));
            list.add(item);
        }
        apiResult.setList(list);
        return apiResult;
    }
}
