/*
 * Parses one page of goods from a server reply for a ResponseListener. On result code 0 the data
 * JSON supplies paging figures (page number, page size, total count, total pages) that are stored
 * on the ApiResult itself. Its "elements" array is turned into a list of GoodsItem set as the
 * result data. Other codes go to onFailure unchanged, and a JSONException becomes code 10000 via
 * onCodeError.
 */
package com.ixdera.api2;

import android.content.Context;
import android.text.TextUtils;

import com.ixdera.api2.listener.ResponseListener;
import com.ixdera.api2.model.GoodsItem;
import com.ixdera.api3.ApiResponse;
import com.ixdera.api3.ApiResult;
import com.ixdera.api3.BaseRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商品分页列表
 */
public class GoodsPageHandler extends BaseRequest {

    /**
     * 请求编号
     */
    private int requestId;
    /**
     * 回调接口
     */
    private ResponseListener listener;

    public GoodsPageHandler(Context context, int requestId, ResponseListener listener) {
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
                // Only JSONException is handled; any other exception from parsing or from
                // onSuccess propagates to the caller of onResponse.
                onCodeError(10000);
            }
        } else {
            listener.onFailure(requestId, response.getCode(), response.getMessage());
        }
    }

    private ApiResult toEntity(String dataJson) throws JSONException {
        ApiResult result = new ApiResult();
        if (!TextUtils.isEmpty(dataJson)) {
            JSONObject dataObj = new JSONObject(dataJson);
            // The four paging values are set before the list is parsed, and all four keys are
            // required; a missing one aborts the parse with a JSONException.
            result.setPageNo(dataObj.getInt("pageNo"));
            result.setPageSize(dataObj.getInt("pageSize"));
            result.setTotalCount(dataObj.getInt("totalCount"));
            result.setTotalPages(dataObj.getInt("totalPages"));
            // elements is fetched as text and parsed again as a JSONArray; an empty array leaves
            // the data unset while the paging values stay filled in, for example totalCount 0 with
            // no list.
            String elements = dataObj.getString("elements");
            if (!TextUtils.isEmpty(elements)) {
                JSONArray data = new JSONArray(elements);
                if (data != null) {
                    int len = data.length();
                    if (len > 0) {
                        List<GoodsItem> items = new ArrayList<GoodsItem>();
                        GoodsItem item;
                        for (int i = 0; i < len; i++) {
                            item = new GoodsItem();
                            JSONObject obj = data.getJSONObject(i);
                            // Only seven fields are read per entry; imgPath, usedNumber and
                            // goodsPresent, which the detail reply carries, stay unset here.
                            item.setDiscountPrice(obj.getInt("discountPrice"));
                            item.setGoodsName(obj.getString("goodsName"));
                            item.setGoodsTip(obj.getString("goodsTip"));
                            item.setIconPath(obj.getString("iconPath"));
                            item.setId(obj.getInt("id"));
                            item.setPrice(obj.getInt("price"));
                            item.setScore(obj.getInt("score"));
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
