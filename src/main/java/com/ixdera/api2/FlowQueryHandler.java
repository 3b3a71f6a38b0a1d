/*
 * Parses a list of flow entries, each holding names plus leave, total and used amounts kept as
 * strings, and hands it to the listener under the stored requestCode. Unlike the other list
 * handlers, toEntity always sets a list on the result, and that list is empty when the body is
 * empty or queryFlowList has no entries. Non-zero codes go to onFailure with the server message,
 * and any exception in parsing or in onSuccess becomes code 10000.
 */
package com.ixdera.api2;

import android.content.Context;
import android.text.TextUtils;

import com.ixdera.api3.ApiResponse;
import com.ixdera.api3.ApiResult;
import com.ixdera.api3.BaseRequest;
import com.ixdera.api2.listener.ResponseListener;
import com.ixdera.api2.model.FlowItem;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 产品流量查询
 */
public class FlowQueryHandler extends BaseRequest {

    private int requestCode;
    private ResponseListener listener;

    public FlowQueryHandler(Context context, int requestCode, ResponseListener listener) {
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
        List<FlowItem> queryFlowList = new ArrayList<>();
        if (!TextUtils.isEmpty(s)) {
            JSONObject jsonObj = new JSONObject(s);
            // getJSONArray throws JSONException when queryFlowList is missing or is not an array,
            // and onResponse reports that as 10000.
            JSONArray jsonArray = jsonObj.getJSONArray("queryFlowList");
            if (jsonArray != null) {
                int length = jsonArray.length();
                if (length > 0) {
                    for (int i = 0; i < length; i++) {
                        FlowItem queryFlowItem = new FlowItem();
                        // getJSONObject throws JSONException for an element that is not an object,
                        // so one bad entry fails the whole response instead of being skipped.
                        JSONObject tempObj = jsonArray.getJSONObject(i);
                        queryFlowItem.setFlowName(tempObj.getString("flowName"));
                        queryFlowItem.setFlowTypeName(tempObj.getString("flowTypeName"));
                        queryFlowItem.setLeave(tempObj.getString("leave"));
                        queryFlowItem.setTotal(tempObj.getString("total"));
                        queryFlowItem.setUsed(tempObj.getString("used"));
                        queryFlowList.add(queryFlowItem);
                    }
                }
            }
        }
        apiResult.setList(queryFlowList);
        return apiResult;
    }

}
