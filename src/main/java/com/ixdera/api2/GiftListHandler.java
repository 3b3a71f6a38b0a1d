/*
 * Turns a gift list reply into GiftInfo items on an ApiResult list. onResponse parses code-0 data
 * through toEntity and calls onSuccess, and other codes go to onFailure with the reply message.
 * Any parse exception becomes onCodeError(10000), so each reply gives one callback tagged with
 * requestId.
 */
package com.ixdera.api2;

import android.content.Context;
import android.text.TextUtils;

import com.ixdera.api3.ApiResponse;
import com.ixdera.api3.ApiResult;
import com.ixdera.api3.BaseRequest;
import com.ixdera.api2.model.GiftInfo;
import com.ixdera.api2.listener.ResponseListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Title:奖品列表
 */
public class GiftListHandler extends BaseRequest {

    private int requestId;
    private ResponseListener listener;

    public GiftListHandler(Context context, int id, ResponseListener l) {
        super(context);
        this.requestId = id;
        this.listener = l;
    }

    @Override
    public void onResponse(ApiResponse response) {
        if (response.getCode() == 0) {
            try {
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
        // Null or empty data returns an ApiResult with no list.
        if (!TextUtils.isEmpty(responseStr)) {
            JSONObject obj = new JSONObject(responseStr);
            // giftList must be present, otherwise JSONException is thrown. Its text is parsed
            // again as an array, and an empty string returns early without a list.
            String giftListStr = obj.getString("giftList");
            if (TextUtils.isEmpty(giftListStr)) {
                return result;
            }
            JSONArray giftListArr = new JSONArray(giftListStr);
            // An empty array also leaves the list unset, so callers see no list rather than an
            // empty one.
            if (giftListArr != null && giftListArr.length() > 0) {
                List<GiftInfo> items = new ArrayList<GiftInfo>();
                for (int i = 0, size = giftListArr.length(); i < size; i++) {
                    GiftInfo giftInfo = new GiftInfo();
                    // Each element must be an object with id, giftName, iconPath and score; any
                    // missing key aborts the whole list.
                    JSONObject itemObj = (JSONObject) giftListArr.opt(i);
                    giftInfo.setId(itemObj.getInt("id"));
                    giftInfo.setGiftName(itemObj.getString("giftName"));
                    giftInfo.setIconPath(itemObj.getString("iconPath"));
                    giftInfo.setScore(itemObj.getInt("score"));
                    items.add(giftInfo);
                }
                result.setList(items);
            }
        }
        return result;
    }


    @Override
    public void onCodeError(int errorCode) {
        listener.onFailure(requestId, errorCode, getErrorMessage(errorCode));
    }

}
