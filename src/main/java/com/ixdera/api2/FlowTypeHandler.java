/*
 * Parses a package catalogue response into a FlowTypeInfo that holds an optional advert block and
 * a list of package groups, then passes it to the listener with the stored requestCode. onResponse
 * parses only code 0 bodies and sends other codes straight to onFailure. toEntity reads adInfo
 * first, then walks flowTypeList group by group, building each group's packages and keeping only
 * the groups that end up with a package list. Parse failures that raise JSONException are reported
 * as 10000 through onCodeError.
 */
package com.ixdera.api2;

import android.content.Context;
import android.text.TextUtils;

import com.ixdera.api3.ApiResponse;
import com.ixdera.api3.ApiResult;
import com.ixdera.api3.BaseRequest;
import com.ixdera.api2.listener.ResponseListener;
import com.ixdera.api2.model.AdInfo;
import com.ixdera.api2.model.AdItem;
import com.ixdera.api2.model.FlowGroup;
import com.ixdera.api2.model.FlowPackage;
import com.ixdera.api2.model.FlowTypeInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 套餐信息
 */
public class FlowTypeHandler extends BaseRequest {

    private int requestCode;
    private ResponseListener listener;

    public FlowTypeHandler(Context context, int requestCode, ResponseListener listener) {
        super(context);
        this.requestCode = requestCode;
        this.listener = listener;
    }

    @Override
    public void onResponse(ApiResponse response) {
        // Only JSONException is caught. An exception thrown by onSuccess leaves onResponse
        // instead of becoming code 10000.
        if (response.getCode() == 0) {
            try {
                ApiResult result = toEntity(response.getBody());
                // The result is always an ApiResult, even for an empty body, in which case it
                // carries no FlowTypeInfo.
                listener.onSuccess(requestCode, result);
            } catch (JSONException e) {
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
        FlowTypeInfo flowTypeInfo = new FlowTypeInfo();

        // getString returns a nested object as its JSON text, which is parsed again below. The key
        // itself is required, and an empty string skips the advert block so FlowTypeInfo gets no
        // AdInfo.
        String adInfoStr = jsonObj.getString("adInfo");
        if (!TextUtils.isEmpty(adInfoStr)) {
            JSONObject adObj = new JSONObject(adInfoStr);
            AdInfo adInfo = new AdInfo();
            adInfo.setConfId(adObj.getString("confId"));
            adInfo.setPlaceType(adObj.getInt("placeType"));
            adInfo.setToken(adObj.getString("token"));
            // adInfoList is attached only when it holds at least one item, so an empty array
            // leaves AdInfo without a list rather than with an empty one.
            String adInfoListStr = adObj.getString("adInfoList");
            if (!TextUtils.isEmpty(adInfoListStr)) {
                JSONArray jsonArray = new JSONArray(adInfoListStr);
                if (jsonArray != null) {
                    int length = jsonArray.length();
                    if (length > 0) {
                        List<AdItem> adInfoList = new ArrayList<>();
                        for (int i = 0; i < length; i++) {
                            // getJSONObject throws JSONException for a non-object entry, so one
                            // bad advert fails the whole response with 10000.
                            JSONObject adItemObj = jsonArray.getJSONObject(i);
                            AdItem adItem = new AdItem();
                            adItem.setClientRedirect(adItemObj.getInt("clientRedirect"));
                            adItem.setId(adItemObj.getInt("id"));
                            adItem.setImage(adItemObj.getString("image"));
                            adItem.setObjId(adItemObj.getInt("objId"));
                            adItem.setOpenType(adItemObj.getInt("openType"));
                            adItem.setTitle(adItemObj.getString("title"));
                            adItem.setUrl(adItemObj.getString("url"));
                            adInfoList.add(adItem);
                        }
                        adInfo.setAdInfoList(adInfoList);
                    }
                }
            }
            flowTypeInfo.setAdInfo(adInfo);
        }
        // 套餐
        JSONArray flowTypeInfoList = jsonObj.getJSONArray("flowTypeList");
        // flowTypeList is required, because getJSONArray throws JSONException when it is missing
        // or not an array, which becomes 10000. An empty array leaves FlowTypeInfo with no group
        // list at all.
        if (flowTypeInfoList != null) {
            int length = flowTypeInfoList.length();
            if (length > 0) {
                List<FlowGroup> flowTypeList = new ArrayList<>();
                for (int i = 0; i < length; i++) {
                    JSONObject tempObject = flowTypeInfoList.getJSONObject(i);
                    FlowGroup flowGroup = new FlowGroup();
                    flowGroup.setTypeName(tempObject.getString("typeName"));
                    // Each group must carry a flowList array, and a missing one throws rather than
                    // producing an empty group.
                    JSONArray flowArray = tempObject.getJSONArray("flowList");
                    if (flowArray != null) {
                        int len = flowArray.length();
                        if (len > 0) {
                            List<FlowPackage> flowPackageList = new ArrayList<>();
                            for (int j = 0; j < len; j++) {
                                JSONObject flowItemObject = flowArray.getJSONObject(j);
                                // Every package needs all six keys. The numeric ones go through
                                // getInt, which accepts text such as "12" but throws on "abc".
                                FlowPackage flowPackage = new FlowPackage();
                                flowPackage.setFlowName(flowItemObject.getString("flowName"));
                                flowPackage.setFlowTypeId(flowItemObject.getInt("flowTypeId"));
                                flowPackage.setIconPath(flowItemObject.getString("iconPath"));
                                flowPackage.setId(flowItemObject.getInt("id"));
                                flowPackage.setIsChange(flowItemObject.getInt("isChange"));
                                flowPackage.setScore(flowItemObject.getInt("score"));
                                flowPackageList.add(flowPackage);
                            }
                            // setFlowList is reached only for a non-empty flowList, so a group
                            // whose flowList is [] reaches the check below without a list having
                            // been set.
                            flowGroup.setFlowList(flowPackageList);
                        }
                    }
                    // 只保留含有套餐列表的分组
                    if (flowGroup.getFlowList() != null) {
                        flowTypeList.add(flowGroup);
                    }
                }
                // Once flowTypeList has entries, a group list is set even if no group passed the
                // check, so callers can see an empty list.
                flowTypeInfo.setFlowTypeList(flowTypeList);
            }
        }
        apiResult.setData(flowTypeInfo);
        return apiResult;
    }
}
