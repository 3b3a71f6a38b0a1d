/*
 * Builds one GoodsItem from a successful server reply and hands it to a ResponseListener. Result
 * code 0 leads to toEntity, which reads ten fields from the data JSON object; other codes go to
 * onFailure with the server's code and message. A JSONException while parsing is reported as code
 * 10000 through onCodeError, which adds text from getErrorMessage.
 */
package com.ixdera.api2;

import android.content.Context;
import android.text.TextUtils;

import com.ixdera.api2.listener.ResponseListener;
import com.ixdera.api2.model.GoodsItem;
import com.ixdera.api3.ApiResponse;
import com.ixdera.api3.ApiResult;
import com.ixdera.api3.BaseRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取商品详情
 */
public class GoodsDetailHandler extends BaseRequest {

    /**
     * 请求编号
     */
    private int requestId;
    /**
     * 回调接口
     */
    private ResponseListener listener;

    public GoodsDetailHandler(Context context, int requestId, ResponseListener listener) {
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
            } catch (JSONException e) {
                e.printStackTrace();
                onCodeError(10000);
            }
        } else {
            listener.onFailure(requestId, response.getCode(), response.getMessage());
        }
    }

    private ApiResult toEntity(String dataJson) throws JSONException {
        ApiResult result = new ApiResult();
        // Empty or null data gives an ApiResult without data; otherwise all ten keys must be
        // present, since each getter throws on a missing key.
        if (!TextUtils.isEmpty(dataJson)) {
            JSONObject dataObj = new JSONObject(dataJson);
            GoodsItem data = new GoodsItem();
            data.setDiscountPrice(dataObj.getInt("discountPrice"));
            data.setGoodsName(dataObj.getString("goodsName"));
            data.setGoodsTip(dataObj.getString("goodsTip"));
            data.setIconPath(dataObj.getString("iconPath"));
            data.setId(dataObj.getInt("id"));
            data.setPrice(dataObj.getInt("price"));
            data.setScore(dataObj.getInt("score"));
            data.setImgPath(dataObj.getString("imgPath"));
            data.setUsedNumber(dataObj.getInt("usedNumber"));
            data.setGoodsPresent(dataObj.getString("goodsPresent"));
            result.setData(data);
        }
        return result;
    }

    @Override
    public void onCodeError(int code) {
        listener.onFailure(requestId, code, getErrorMessage(code));
    }
}
