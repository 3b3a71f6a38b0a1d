/*
 * Parses one work order's details from a successful response into an OrderDetail, sets it as the
 * ApiResult's data, and delivers it through the listener with the request code given at
 * construction. Non-zero response codes go to onFailure unchanged, and a JSONException from
 * parsing becomes onCodeError(10000).
 */
package com.ixdera.api2;

import android.content.Context;
import android.text.TextUtils;

import com.ixdera.api2.listener.ResponseListener;
import com.ixdera.api2.entity.OrderDetail;
import com.ixdera.api3.ApiResponse;
import com.ixdera.api3.ApiResult;
import com.ixdera.api3.BaseRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Comment (工单详情的获取)
 * 
 */

public class OrderDetailHandler extends BaseRequest
{
    private int             requestCode;

    private ResponseListener listener;

    public OrderDetailHandler(Context context, int requestCode, ResponseListener listener)
    {
        super(context);
        this.requestCode = requestCode;
        this.listener = listener;
    }

    @Override
    public void onResponse(ApiResponse response)
    {
        if (response.getCode() == 0)
        {
            try
            {
                ApiResult apiResult = toEntity(response.getData());
                this.listener.onSuccess(this.requestCode, apiResult);

            } catch (JSONException e)
            {
                e.printStackTrace();
                onCodeError(10000);
            }
        }
        else
        {
            this.listener.onFailure(this.requestCode, response.getCode(), response.getMessage());
        }
    }

    /**
     * Empty or null input gives an ApiResult with no data. Otherwise all eight keys are required
     * at the top level, with times kept as the server's strings and score and status read as ints.
     */
    private ApiResult toEntity(String jsonData) throws JSONException
    {
        ApiResult apiResult = new ApiResult();
        if (TextUtils.isEmpty(jsonData))
        {
            return apiResult;
        }

        JSONObject jsonObject = new JSONObject(jsonData);

        OrderDetail detail = new OrderDetail();
        detail.setId(jsonObject.getInt("id"));
        detail.setScore(jsonObject.getInt("score"));
        detail.setCreateTime(jsonObject.getString("createTime"));
        detail.setOrderCode(jsonObject.getString("orderCode"));
        detail.setReceiveTime(jsonObject.getString("receiveTime"));
        detail.setRealReceiveTime(jsonObject.getString("realReceiveTime"));
        detail.setOutletsName(jsonObject.getString("outletsName"));
        detail.setOrderStatus(jsonObject.getInt("orderStatus"));

        apiResult.setData(detail);
        return apiResult;
    }

    @Override
    public void onCodeError(int errorCode)
    {
        // Reports the code with the message getErrorMessage gives for it.
        this.listener.onFailure(this.requestCode, errorCode, getErrorMessage(errorCode));
    }
}
