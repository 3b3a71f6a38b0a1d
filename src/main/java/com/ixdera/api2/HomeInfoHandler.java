/*
 * Builds a HomeInfo from the home reply: a rate string, an optional ad block, an optional flow
 * usage block and two optional item sections. onResponse parses code-0 data with toEntity and
 * calls onSuccess, sends other codes to onFailure with the reply message, and turns any parse
 * exception into onCodeError(10000). toEntity parses the top level and the ad block inline. It
 * hands both sections to toSection, which builds the same AdItem fields as the ad loop.
 */
package com.ixdera.api2;

import android.content.Context;
import android.text.TextUtils;

import com.ixdera.api3.ApiResponse;
import com.ixdera.api3.ApiResult;
import com.ixdera.api3.BaseRequest;
import com.ixdera.api2.model.AdInfo;
import com.ixdera.api2.model.AdItem;
import com.ixdera.api2.entity.FlowInfo;
import com.ixdera.api2.entity.HomeInfo;
import com.ixdera.api2.listener.ResponseListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeInfoHandler extends BaseRequest {

    private int requestId;
    private ResponseListener listener;

    public HomeInfoHandler(Context context, int id, ResponseListener l) {
        super(context);
        this.requestId = id;
        this.listener = l;
    }

    @Override
    public void onResponse(ApiResponse response) {
        if (response.getCode() == 0) {
            try {
                // An exception thrown by onSuccess is also caught here and reported as failure
                // 10000.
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
        // Null or empty data yields an ApiResult without a HomeInfo.
        if (!TextUtils.isEmpty(responseStr)) {
            HomeInfo homeInfo = new HomeInfo();
            JSONObject obj = new JSONObject(responseStr);
            // adInfo, rate and realFlowInfo must all exist as keys. A missing one throws and fails
            // the whole reply, even when the others parsed.
            String adInfoStr = obj.getString("adInfo");
            homeInfo.setRate(obj.getString("rate"));

            // An empty adInfo string leaves the ad block null on HomeInfo.
            if (!TextUtils.isEmpty(adInfoStr)) {
                JSONObject adInfoObj = new JSONObject(adInfoStr);
                AdInfo adInfo = new AdInfo();
                adInfo.setConfId(adInfoObj.getString("confId"));
                adInfo.setPlaceType(adInfoObj.getInt("placeType"));
                adInfo.setToken(adInfoObj.getString("token"));
                // The ad list is stored as text and parsed again. An empty string or empty array
                // leaves adInfoList unset, while confId, placeType and token stay filled.
                String adInfoList = adInfoObj.getString("adInfoList");
                if (!TextUtils.isEmpty(adInfoList)) {
                    JSONArray infoListArray = new JSONArray(adInfoList);
                    if (infoListArray != null && infoListArray.length() > 0) {
                        List<AdItem> items = new ArrayList<AdItem>();
                        for (int i = 0, size = infoListArray.length(); i < size; i++) {
                            AdItem adItem = new AdItem();
                            // A non-object element throws ClassCastException on this cast, which
                            // the Exception handler in onResponse catches.
                            JSONObject itemObj = (JSONObject) infoListArray.opt(i);
                            adItem.setId(itemObj.getInt("id"));
                            adItem.setClientRedirect(itemObj.getInt("clientRedirect"));
                            adItem.setTitle(itemObj.getString("title"));
                            adItem.setImage(itemObj.getString("image"));
                            adItem.setObjId(itemObj.getInt("objId"));
                            adItem.setOpenType(itemObj.getInt("openType"));
                            adItem.setUrl(itemObj.getString("url"));
                            items.add(adItem);
                        }
                        adInfo.setAdInfoList(items);
                    }
                }
                homeInfo.setAdInfo(adInfo);
            }


            String realFlowStr = obj.getString("realFlowInfo");
            // All eight flow fields are required once the block is non-empty. The four amounts are
            // read as doubles, so an integer value such as 120 becomes 120.0.
            if (!TextUtils.isEmpty(realFlowStr)) {
                FlowInfo flowInfo = new FlowInfo();
                JSONObject realFlowObj = new JSONObject(realFlowStr);
                flowInfo.setUsedFlow(realFlowObj.getDouble("usedFlow"));
                flowInfo.setSurplusFlow(realFlowObj.getDouble("surplusFlow"));
                flowInfo.setExceedFlow(realFlowObj.getDouble("exceedFlow"));
                flowInfo.setTotalFlow(realFlowObj.getDouble("totalFlow"));
                flowInfo.setDown(realFlowObj.getString("down"));
                flowInfo.setFreeTime(realFlowObj.getInt("freeTime"));
                flowInfo.setFlowRemindThreshold(realFlowObj.getInt("flowRemindThreshold"));
                flowInfo.setFlowRemindContent(realFlowObj.getString("flowRemindContent"));
                homeInfo.setFlowInfo(flowInfo);
            }
            // "templateList" and "recommendList" are optional lists of items shaped like the ads.
            homeInfo.setTemplateInfo(toSection(obj.optString("templateList")));
            // Unlike the ad list, an empty array such as [] gives a section with an empty list,
            // not null. A missing key gives null because optString returns an empty string.
            homeInfo.setRecommendInfo(toSection(obj.optString("recommendList")));
            result.setData(homeInfo);
        }
        return result;
    }

    /**
     * Empty text gives null; an item needs the same seven keys as an ad.
     */
    private AdInfo toSection(String listStr) throws JSONException {
        if (TextUtils.isEmpty(listStr)) {
            return null;
        }
        JSONArray array = new JSONArray(listStr);
        List<AdItem> items = new ArrayList<AdItem>();
        for (int i = 0, size = array.length(); i < size; i++) {
            // getJSONObject rejects non-object elements with JSONException, rather than the
            // ClassCastException of the ad loop.
            JSONObject itemObj = array.getJSONObject(i);
            AdItem item = new AdItem();
            item.setId(itemObj.getInt("id"));
            item.setClientRedirect(itemObj.getInt("clientRedirect"));
            item.setTitle(itemObj.getString("title"));
            item.setImage(itemObj.getString("image"));
            item.setObjId(itemObj.getInt("objId"));
            item.setOpenType(itemObj.getInt("openType"));
            item.setUrl(itemObj.getString("url"));
            items.add(item);
        }
        // The section carries only its item list; confId, placeType and token stay unset.
        AdInfo section = new AdInfo();
        section.setAdInfoList(items);
        return section;
    }

    @Override
    public void onCodeError(int errorCode) {
        listener.onFailure(requestId, errorCode, getErrorMessage(errorCode));
    }

}
