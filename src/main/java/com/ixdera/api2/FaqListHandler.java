/*
 * Parses a paged list of question and answer pairs and reports it to the listener, tagged with the
 * requestCode given at construction. onResponse sends code 0 bodies through toEntity, which fills
 * the paging counters and a list of FaqItem, and routes other codes to onFailure. Because the
 * catch takes any Exception, a parse error, a bad element or an exception thrown from onSuccess
 * all end in onCodeError(10000).
 */
package com.ixdera.api2;

import android.content.Context;
import android.text.TextUtils;

import com.ixdera.api3.ApiResponse;
import com.ixdera.api3.ApiResult;
import com.ixdera.api3.BaseRequest;
import com.ixdera.api2.listener.ResponseListener;
import com.ixdera.api2.model.FaqItem;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Q&A列表请求
 */
public class FaqListHandler extends BaseRequest {
    private int requestCode;
    private ResponseListener listener;

    public FaqListHandler(Context context, int requestCode, ResponseListener listener) {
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
                // If onSuccess itself throws, the listener also receives onFailure with 10000 for
                // the same response.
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

    /**
     * 解析返回实体
     */
    private ApiResult toEntity(String s) throws JSONException {
        ApiResult apiResult = new ApiResult();
        if (TextUtils.isEmpty(s)) {
            return apiResult;
        }
        JSONObject jsonObj = new JSONObject(s);
        // All four paging fields are required integers. A missing key or a non-numeric value
        // throws JSONException before the list is read.
        apiResult.setPageNo(jsonObj.getInt("pageNo"));
        apiResult.setPageSize(jsonObj.getInt("pageSize"));
        apiResult.setTotalCount(jsonObj.getInt("totalCount"));
        apiResult.setTotalPages(jsonObj.getInt("totalPages"));
        // elements is read as text and parsed again, so it must be JSON array text. For an empty
        // array the result keeps its counters but has no list set.
        String arrayListStr = jsonObj.getString("elements");
        if (TextUtils.isEmpty(arrayListStr)) {
            return apiResult;
        }
        JSONArray jsonArray = new JSONArray(arrayListStr);
        if (jsonArray == null || jsonArray.length() <= 0) {
            return apiResult;
        }
        List<FaqItem> list = new ArrayList<>();
        for (int i = 0; i < jsonArray.length(); i++) {
            FaqItem item = new FaqItem();
            // A non-object element throws ClassCastException, which onResponse turns into
            // 10000.
            JSONObject obj = (JSONObject) jsonArray.opt(i);
            item.setFaqContent(obj.getString("faqContent"));
            item.setAnswerContent(obj.getString("answerContent"));
            list.add(item);
        }
        apiResult.setList(list);
        return apiResult;
    }

}
