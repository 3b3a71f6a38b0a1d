/*
 * Parses a sign-in response into a SignInInfo and passes it to the listener with the stored
 * requestCode. The SignInInfo holds streak and score counters, rule text, and a nested otherInfo
 * block with app, recommendation and advert data. onResponse parses only code 0 bodies and routes
 * other codes to onFailure with the server message. toEntity reads the top-level fields first,
 * then otherInfo, then the optional recommendation list and advert block, and a JSONException
 * anywhere in that chain becomes code 10000 through onCodeError.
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
import com.ixdera.api2.model.RecommendItem;
import com.ixdera.api2.model.SignInInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 签到请求
 */
public class SignInHandler extends BaseRequest {

    private int requestCode;
    private ResponseListener listener;

    public SignInHandler(Context context, int requestCode, ResponseListener listener) {
        super(context);
        this.requestCode = requestCode;
        this.listener = listener;
    }

    @Override
    public void onResponse(ApiResponse response) {
        // Only JSONException is caught here. A ClassCastException from a non-object list element,
        // or an exception thrown by onSuccess, leaves onResponse instead of becoming code
        // 10000.
        if (response.getCode() == 0) {
            try {
                // An empty body still calls onSuccess, with an ApiResult that carries no
                // SignInInfo.
                ApiResult result = toEntity(response.getBody());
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

    private ApiResult toEntity(String str) throws JSONException {
        ApiResult signInApiResult = new ApiResult();
        if (TextUtils.isEmpty(str)) {
            return signInApiResult;
        }
        JSONObject jsonObject = new JSONObject(str);
        SignInInfo signInInfo = new SignInInfo();
        // All eight top-level fields are required. The six numeric ones go through getInt, which
        // accepts numeric text such as "3" and throws on text like "abc".
        signInInfo.setContinuousTimes(jsonObject.getInt("continuousTimes"));
        signInInfo.setTimesPerMonth(jsonObject.getInt("timesPerMonth"));
        signInInfo.setScore(jsonObject.getInt("score"));
        signInInfo.setSignInDays(jsonObject.getString("signInDays"));
        signInInfo.setSignInRule(jsonObject.getString("signInRule"));
        signInInfo.setTimes(jsonObject.getInt("times"));
        signInInfo.setTotalScore(jsonObject.getInt("totalScore"));
        signInInfo.setSignIndex(jsonObject.getInt("signIndex"));
        // otherInfo is required and is parsed with no emptiness check, so an empty value throws
        // JSONException and the whole sign-in result is lost as 10000.
        String otherInfoStr = jsonObject.getString("otherInfo");
        JSONObject otherInfoObj = new JSONObject(otherInfoStr);
        // 发现应用信息
        signInInfo.setFoundAppTitle(otherInfoObj.getString("foundAppTitle"));
        signInInfo.setFoundAppDesc(otherInfoObj.getString("foundAppDesc"));
        signInInfo.setFoundAppBtnText(otherInfoObj.getString("foundAppBtnText"));
        signInInfo.setFoundAppType(otherInfoObj.getInt("foundAppType"));
        // 推荐标题
        signInInfo.setRecommendTitle(otherInfoObj.getString("recommendTitle"));
        // 推荐列表
        String recommendListStr = otherInfoObj.getString("recommendList");
        // An empty recommendList string skips the block, and a non-empty one must be array text.
        // The list is set only when it has entries, so an empty array leaves SignInInfo without
        // one.
        if (!TextUtils.isEmpty(recommendListStr)) {
            JSONArray recommendListObj = new JSONArray(recommendListStr);
            if (recommendListObj != null && recommendListObj.length() > 0) {
                List<RecommendItem> list = new ArrayList<>();
                for (int i = 0; i < recommendListObj.length(); i++) {
                    RecommendItem recommendItem = new RecommendItem();
                    // A non-object element throws ClassCastException, which the catch in
                    // onResponse does not handle.
                    JSONObject obj = (JSONObject) recommendListObj.opt(i);
                    recommendItem.setObjId(obj.getInt("objId"));
                    recommendItem.setIconPath(obj.getString("iconPath"));
                    recommendItem.setObjName(obj.getString("objName"));
                    recommendItem.setType(obj.getInt("type"));
                    list.add(recommendItem);
                }
                signInInfo.setRecommendList(list);
            }
        }
        // 广告信息
        String adInfoStr = otherInfoObj.getString("adInfo");
        // adInfo is required as a key but may be an empty string, in which case no AdInfo is
        // attached. A nested object arrives as JSON text and is parsed again.
        if (!TextUtils.isEmpty(adInfoStr)) {
            JSONObject adInfoObj = new JSONObject(adInfoStr);
            AdInfo adInfo = new AdInfo();
            adInfo.setConfId(adInfoObj.getString("confId"));
            adInfo.setPlaceType(adInfoObj.getInt("placeType"));
            adInfo.setToken(adInfoObj.getString("token"));
            // adInfoList follows the same rule as recommendList: empty text skips it, and an empty
            // array leaves AdInfo with no list.
            String adInfoListStr = adInfoObj.getString("adInfoList");
            if (!TextUtils.isEmpty(adInfoListStr)) {
                JSONArray adInfoJsonArray = new JSONArray(adInfoListStr);
                if (adInfoJsonArray != null && adInfoJsonArray.length() > 0) {
                    List<AdItem> adInfoList = new ArrayList<>();
                    for (int i = 0; i < adInfoJsonArray.length(); i++) {
                        AdItem items = new AdItem();
                        // As with recommendations, a non-object advert entry throws
                        // ClassCastException, which passes out of onResponse uncaught.
                        JSONObject obj = (JSONObject) adInfoJsonArray.opt(i);
                        items.setId(obj.getInt("id"));
                        items.setClientRedirect(obj.getInt("clientRedirect"));
                        items.setTitle(obj.getString("title"));
                        items.setImage(obj.getString("image"));
                        items.setObjId(obj.getInt("objId"));
                        items.setOpenType(obj.getInt("openType"));
                        items.setUrl(obj.getString("url"));
                        adInfoList.add(items);
                    }
                    adInfo.setAdInfoList(adInfoList);
                }
            }
            signInInfo.setAdInfo(adInfo);
        }
        // For example, a body whose otherInfo has recommendList "" and adInfo "" yields a
        // SignInInfo with its counters and texts filled but no list and no advert block.
        signInApiResult.setData(signInInfo);
        return signInApiResult;
    }

}
