/*
 * Parses a product detail response into a ProductDetail that holds its own fields plus two lists,
 * conditions and recommended packages, and passes it to the listener under the stored requestCode.
 * onResponse sends code 0 bodies through toEntity and other codes to onFailure with the server
 * message. Because the catch takes any Exception, JSON errors, non-object list entries and
 * exceptions thrown by onSuccess all end in onCodeError(10000).
 */
package com.ixdera.api2;

import android.content.Context;
import android.text.TextUtils;

import com.ixdera.api3.ApiResponse;
import com.ixdera.api3.ApiResult;
import com.ixdera.api3.BaseRequest;
import com.ixdera.api2.listener.ResponseListener;
import com.ixdera.api2.model.FlowPackage;
import com.ixdera.api2.model.GiftCondition;
import com.ixdera.api2.model.ProductDetail;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 产品详情请求
 */
public class ProductDetailHandler extends BaseRequest {

    private int requestCode;
    private ResponseListener listener;

    public ProductDetailHandler(Context context, int requestCode, ResponseListener listener) {
        super(context);
        this.requestCode = requestCode;
        this.listener = listener;
    }

    @Override
    public void onResponse(ApiResponse response) {
        if (response.getCode() == 0) {
            try {
                ApiResult entity = toEntity(response.getBody());
                // If onSuccess throws, the same response is also reported as a failure with code
                // 10000.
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
        ProductDetail productDetail = new ProductDetail();
        JSONObject jsonObj = new JSONObject(s);
        // All scalar fields are required. A missing key, or an int field holding non-numeric text,
        // throws JSONException.
        productDetail.setId(jsonObj.getInt("id"));
        productDetail.setIconPath(jsonObj.getString("iconPath"));
        productDetail.setName(jsonObj.getString("name"));
        productDetail.setNum(jsonObj.getInt("num"));
        productDetail.setSummary(jsonObj.getString("summary"));
        productDetail.setScore(jsonObj.getInt("score"));
        productDetail.setLeftNum(jsonObj.getInt("num"));
        productDetail.setIsChange(jsonObj.getInt("isChange"));
        // Both list keys are required and read as text, so a missing key throws before either list
        // is built.
        String recommendListStr = jsonObj.getString("recommendList");
        String conditionListStr = jsonObj.getString("conditionList");
        // Both lists start empty and are set on productDetail even when nothing is parsed, so a
        // non-empty body always gives callers two lists.
        List<GiftCondition> conditionList = new ArrayList<>(); // 条件列表
        List<FlowPackage> recommendList = new ArrayList<>(); // 推荐列表
        // An empty string skips parsing, and anything else must be JSON array text, otherwise new
        // JSONArray throws JSONException.
        if (!TextUtils.isEmpty(recommendListStr)) {
            JSONArray recommendArray = new JSONArray(recommendListStr);
            if (recommendArray != null) {
                for (int i = 0; i < recommendArray.length(); i++) {
                    FlowPackage item = new FlowPackage();
                    // A non-object element throws ClassCastException, which onResponse reports
                    // as 10000. Items keep the server's order.
                    JSONObject obj = (JSONObject) recommendArray.opt(i);
                    item.setId(obj.getInt("id"));
                    item.setIsChange(obj.getInt("isChange"));
                    item.setScore(obj.getInt("score"));
                    item.setFlowName(obj.getString("flowName"));
                    item.setFlowTypeId(obj.getInt("flowTypeId"));
                    item.setIconPath(obj.getString("iconPath"));
                    recommendList.add(item);
                }
            }
        }
        if (!TextUtils.isEmpty(conditionListStr)) {
            JSONArray conditionArray = new JSONArray(conditionListStr);
            if (conditionArray != null) {
                for (int i = 0; i < conditionArray.length(); i++) {
                    GiftCondition item = new GiftCondition();
                    // Condition entries follow the same rule as recommendations: each element must
                    // be an object with objId and objName, and the server's order is kept.
                    JSONObject obj = (JSONObject) conditionArray.opt(i);
                    item.setObjId(obj.getInt("objId"));
                    item.setObjName(obj.getString("objName"));
                    conditionList.add(item);
                }
            }
        }
        // For example, a body with recommendList "[]" and one condition gives an empty
        // recommendList and a conditionList with one item.
        productDetail.setConditionList(conditionList);
        productDetail.setRecommendList(recommendList);
        apiResult.setData(productDetail);
        return apiResult;
    }
}
