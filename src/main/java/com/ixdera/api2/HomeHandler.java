/*
 * Builds the home screen's data from one response: a recommended-goods list plus top and bottom ad
 * lists, all held in a single GoodsRecommendResult set as the ApiResult's data. onResponse parses
 * only when the response code is zero and passes the result to the listener with the
 * construction-time request code. A JSONException becomes onCodeError(10000), and other response
 * codes go to onFailure with the server's code and message. Both ad blocks share parseAdList,
 * which returns null rather than an empty list when there are no ads.
 */
package com.ixdera.api2;

import android.content.Context;
import android.text.TextUtils;

import com.ixdera.api2.listener.ResponseListener;
import com.ixdera.api2.model.AdItem;
import com.ixdera.api2.model.GoodsItem;
import com.ixdera.api2.model.GoodsRecommendResult;
import com.ixdera.api3.ApiResponse;
import com.ixdera.api3.ApiResult;
import com.ixdera.api3.BaseRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Comment (首页商品与广告信息的获取)
 * 
 */

public class HomeHandler extends BaseRequest
{
    private int             requestCode;

    private ResponseListener listener;

    public HomeHandler(Context context, int requestCode, ResponseListener listener)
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
     * The keys recommendList, adInfoTop and adInfoBottom must all be present, though any of them
     * may hold an empty string, which leaves that part of the result unset. No paging numbers are
     * read.
     */
    private ApiResult toEntity(String jsonData) throws JSONException
    {
        ApiResult apiResult = new ApiResult();
        if (TextUtils.isEmpty(jsonData))
        {
            return apiResult;
        }
        GoodsRecommendResult recommendResult = new GoodsRecommendResult();

        JSONObject jsonObject = new JSONObject(jsonData);
        // Each section is read as text and parsed again, so an empty string is a valid way for the
        // server to leave it out.
        String recommendGoods = jsonObject.getString("recommendList");
        if (!TextUtils.isEmpty(recommendGoods))
        {
            JSONArray recommendList = new JSONArray(recommendGoods);
            if (recommendList != null)
            {
                int length = recommendList.length();
                if (length > 0)
                {
                    List<GoodsItem> goodsList = new ArrayList<GoodsItem>();
                    for (int i = 0; i < length; i++)
                    {
                        GoodsItem goods = new GoodsItem();
                        // Only name, icon and id are taken from each goods entry, and a missing
                        // one fails the whole response.
                        JSONObject goodsJson = recommendList.getJSONObject(i);
                        goods.setGoodsName(goodsJson.getString("goodsName"));
                        goods.setIconPath(goodsJson.getString("iconPath"));
                        goods.setGoodsId(goodsJson.getInt("goodsId"));
                        goodsList.add(goods);
                    }
                    recommendResult.setGoodsList(goodsList);
                }
            }
        }

        // Inside each ad block only adInfoList is read, and other keys in the block are ignored.
        String adInfoTop = jsonObject.getString("adInfoTop");
        if (!TextUtils.isEmpty(adInfoTop))
        {
            JSONObject topJson = new JSONObject(adInfoTop);
            String topList = topJson.getString("adInfoList");
            if (!TextUtils.isEmpty(topList))
            {
                // This may store null when the array is empty, because parseAdList returns null in
                // that case.
                recommendResult.setTopAdList(parseAdList(topList));
            }
        }

        String adInfoBottom = jsonObject.getString("adInfoBottom");
        if (!TextUtils.isEmpty(adInfoBottom))
        {
            JSONObject bottomJson = new JSONObject(adInfoBottom);
            String bottomList = bottomJson.getString("adInfoList");
            if (!TextUtils.isEmpty(bottomList))
            {
                recommendResult.setBottomAdList(parseAdList(bottomList));
            }
        }

        apiResult.setData(recommendResult);
        return apiResult;
    }

    /**
     * Turns the JSON text of an ad array into AdItems, with all seven fields required for each ad.
     * For example, "[]" returns null, while an array of two ads returns a list of two in server
     * order. Text that is not an array throws JSONException.
     */
    private List<AdItem> parseAdList(String infoList) throws JSONException
    {
        JSONArray imageArray = new JSONArray(infoList);
        if (imageArray != null)
        {
            int length = imageArray.length();
            if (length > 0)
            {
                List<AdItem> adList = new ArrayList<AdItem>();
                for (int i = 0; i < length; i++)
                {
                    JSONObject imageJson = imageArray.getJSONObject(i);
                    AdItem ad = new AdItem();
                    ad.setClientRedirect(imageJson.getInt("clientRedirect"));
                    ad.setId(imageJson.getInt("id"));
                    ad.setImage(imageJson.getString("image"));
                    ad.setObjId(imageJson.getInt("objId"));
                    ad.setOpenType(imageJson.getInt("openType"));
                    ad.setTitle(imageJson.getString("title"));
                    ad.setUrl(imageJson.getString("url"));
                    adList.add(ad);
                }

                return adList;
            }
        }
        return null;
    }

    @Override
    public void onCodeError(int errorCode)
    {
        // Parse failures reach the listener here with code 10000 and the message getErrorMessage
        // gives for it.
        this.listener.onFailure(this.requestCode, errorCode, getErrorMessage(errorCode));
    }
}
