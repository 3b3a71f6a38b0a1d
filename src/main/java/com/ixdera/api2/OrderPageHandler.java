/*
 * Parses a paged list of work orders into OrderItems and hands the ApiResult to the listener with
 * the construction-time request code. onResponse parses only on response code zero and sends other
 * codes to onFailure with the server's message. A JSONException during parsing becomes
 * onCodeError(10000).
 */
package com.ixdera.api2;

import android.content.Context;
import android.text.TextUtils;

import com.ixdera.api2.listener.ResponseListener;
import com.ixdera.api2.model.OrderItem;
import com.ixdera.api3.ApiResponse;
import com.ixdera.api3.ApiResult;
import com.ixdera.api3.BaseRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Comment (工单的信息获取)
 * 
 */

public class OrderPageHandler extends BaseRequest
{
    private int         requestCode;

    private ResponseListener listener;

    public OrderPageHandler(Context context, int requestCode, ResponseListener listener)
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
     * Reads the four paging numbers, then maps each element to an OrderItem in the data list, and
     * an empty array leaves the list unset. Unlike the other page parsers, elements must be a real
     * JSON array, because getJSONArray is used instead of reparsing a string.
     */
    private ApiResult toEntity(String jsonData) throws JSONException
    {
        ApiResult apiResult = new ApiResult();
        if (TextUtils.isEmpty(jsonData))
        {
            return apiResult;
        }

        JSONObject jsonObject = new JSONObject(jsonData);
        apiResult.setPageNo(jsonObject.getInt("pageNo"));
        apiResult.setPageSize(jsonObject.getInt("pageSize"));
        apiResult.setTotalCount(jsonObject.getInt("totalCount"));
        apiResult.setTotalPages(jsonObject.getInt("totalPages"));
        JSONArray elements = jsonObject.getJSONArray("elements");
        if (elements != null && elements.length() > 0)
        {
            List<OrderItem> orderItemList = new ArrayList<OrderItem>();
            for (int i = 0; i < elements.length(); ++i)
            {
                JSONObject jsonObj = (JSONObject) elements.get(i);
                OrderItem orderItem = new OrderItem();
                // Twelve keys are required for each order, with prices and score read as ints and
                // times as strings.
                orderItem.setId(jsonObj.getInt("id"));
                orderItem.setOrderCode(jsonObj.getString("orderCode"));
                orderItem.setOutletsName(jsonObj.getString("outletsName"));
                orderItem.setGoodsId(jsonObj.getInt("goodsId"));
                orderItem.setGoodsName(jsonObj.getString("goodsName"));
                orderItem.setIconPath(jsonObj.getString("iconPath"));
                orderItem.setPrice(jsonObj.getInt("price"));
                orderItem.setDiscountPrice(jsonObj.getInt("discountPrice"));
                orderItem.setScore(jsonObj.getInt("score"));
                orderItem.setReceiveTime(jsonObj.getString("receiveTime"));
                orderItem.setOrderStatus(jsonObj.getInt("orderStatus"));
                orderItem.setCreateTime(jsonObj.getString("createTime"));
                orderItemList.add(orderItem);
            }

            apiResult.setDataList(orderItemList);
        }

        return apiResult;
    }

    @Override
    public void onCodeError(int errorCode)
    {
        this.listener.onFailure(this.requestCode, errorCode, getErrorMessage(errorCode));
    }
}
