/*
 * Turns a gift detail reply into a GiftDetail with its condition list and hands it to the
 * listener. onResponse parses the data of a code-0 reply with toEntity and passes other codes
 * straight to onFailure. Any parse exception goes through onCodeError with code 10000, so every
 * reply ends in one callback tagged with requestId.
 */
package com.ixdera.api2;

import android.content.Context;
import android.text.TextUtils;

import com.ixdera.api3.ApiResponse;
import com.ixdera.api3.ApiResult;
import com.ixdera.api3.BaseRequest;
import com.ixdera.api2.model.GiftCondition;
import com.ixdera.api2.model.GiftDetail;
import com.ixdera.api2.listener.ResponseListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Title:奖品详情
 */
public class GiftDetailHandler extends BaseRequest {

    private int requestId;
    private ResponseListener listener;

    public GiftDetailHandler(Context context, int id, ResponseListener l) {
        super(context);
        this.requestId = id;
        this.listener = l;
    }

    @Override
    public void onResponse(ApiResponse response) {
        if (response.getCode() == 0) {
            try {
                // Because onSuccess runs inside the try, an exception thrown by the listener
                // itself is also caught and reported as failure 10000.
                ApiResult result = toEntity(response.getData());
                listener.onSuccess(requestId, result);
            } catch (Exception e) {
                e.printStackTrace();
                onCodeError(10000);
            }

        } else {
            listener.onFailure(requestId, response.getCode(), response.getMessage());
        }
    }


    private ApiResult toEntity(String responseStr) throws JSONException {
        ApiResult result = new ApiResult();
        // Null or empty data yields an ApiResult with no data set, which still reaches onSuccess.
        if (!TextUtils.isEmpty(responseStr)) {
            JSONObject obj = new JSONObject(responseStr);
            GiftDetail giftDetail = new GiftDetail();
            giftDetail.setId(obj.getInt("id"));
            giftDetail.setGiftCount(obj.getInt("giftCount"));
            giftDetail.setGiftName(obj.getString("giftName"));
            giftDetail.setGiftPresent(obj.getString("giftPresent"));
            giftDetail.setIconPath(obj.getString("iconPath"));
            giftDetail.setImgPath(obj.getString("imgPath"));
            giftDetail.setScore(obj.getInt("score"));
            // The condition list is read as text and parsed again, so an empty string gives an
            // empty list while a missing key throws JSONException.
            String conditionalList = obj.getString("conditionList");
            List<GiftCondition> conditions = new ArrayList<GiftCondition>();
            if (!TextUtils.isEmpty(conditionalList)) {
                JSONArray conditionalArray = new JSONArray(conditionalList);
                if (conditionalArray != null && conditionalArray.length() > 0) {
                    for (int i = 0, size = conditionalArray.length(); i < size; i++) {
                        // A non-object element fails the cast with ClassCastException, which the
                        // Exception catch in onResponse also turns into failure 10000.
                        JSONObject conditionObj = (JSONObject) conditionalArray.opt(i);
                        GiftCondition condition = new GiftCondition();
                        condition.setObjId(conditionObj.getInt("objId"));
                        condition.setObjName(conditionObj.getString("objName"));
                        conditions.add(condition);
                    }
                }
            }
            // The list is always set, and it is empty when there are no conditions.
            giftDetail.setConditionList(conditions);
            result.setData(giftDetail);
        }
        return result;
    }


    @Override
    public void onCodeError(int errorCode) {
        listener.onFailure(requestId, errorCode, getErrorMessage(errorCode));
    }

}
