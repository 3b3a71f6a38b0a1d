/*
 * Parses a usage summary for the current package into a FlowUsageInfo and passes it to the
 * listener with the stored requestCode. Code 0 bodies go through toEntity, and other codes go to
 * onFailure with the server's code and message. Any exception, whether from parsing or from
 * onSuccess, is caught and reported as code 10000.
 */
package com.ixdera.api2;

import android.content.Context;
import android.text.TextUtils;

import com.ixdera.api3.ApiResponse;
import com.ixdera.api3.ApiResult;
import com.ixdera.api3.BaseRequest;
import com.ixdera.api2.listener.ResponseListener;
import com.ixdera.api2.model.FlowUsageInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 套餐使用量
 */
public class FlowUsageHandler extends BaseRequest {

    private int requestCode;
    private ResponseListener listener;

    public FlowUsageHandler(Context context, int requestCode, ResponseListener listener) {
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
        // realFlowInfo is read as text and parsed again with no emptiness check, so an empty or
        // missing value throws JSONException and the caller gets 10000 instead of an empty result.
        String arrayListStr = jsonObj.getString("realFlowInfo");
        JSONObject obj = new JSONObject(arrayListStr);
        FlowUsageInfo flowUsageInfo = new FlowUsageInfo();
        flowUsageInfo.setExceedFlow(obj.getString("exceedFlow"));
        flowUsageInfo.setSurplusFlow(obj.getString("surplusFlow"));
        flowUsageInfo.setTotalFlow(obj.getString("totalFlow"));
        // updateCycle is the only numeric field. The amounts stay strings, so a numeric value such
        // as 1.5 comes back as "1.5", and no unit conversion happens here.
        flowUsageInfo.setUpdateCycle(obj.getInt("updateCycle"));
        flowUsageInfo.setUsedFlow(obj.getString("usedFlow"));
        flowUsageInfo.setDesc(obj.getString("desc"));
        flowUsageInfo.setDown(obj.getString("down"));
        apiResult.setData(flowUsageInfo);
        return apiResult;
    }
}
