/*
 * Builds the home-screen payload: a top ad list, a bottom ad list and an activity list, all
 * gathered into one FoundResult inside an ApiResult. toEntity reads the three sections in that
 * order and hands both ad sections to parseAdList. A non-zero reply code goes to onFailure. A
 * JSONException while parsing becomes code 10000 through onCodeError.
 */
package com.ixdera.api2;

import android.content.Context;
import android.text.TextUtils;

import com.ixdera.api3.ApiResponse;
import com.ixdera.api3.ApiResult;
import com.ixdera.api3.BaseRequest;
import com.ixdera.api2.listener.ResponseListener;
import com.ixdera.api2.model.AdItem;
import com.ixdera.api2.model.DiscoveryInfo;
import com.ixdera.api2.model.FoundResult;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeDataRequest extends BaseRequest {

	private int requestId;
	private ResponseListener listener;
	
	public HomeDataRequest(Context context, int reqId,
			ResponseListener respListener) {
		super(context);
		this.requestId = reqId;
		this.listener = respListener;
	}

	@Override
	public void onResponse(ApiResponse response) {
		// Only JSONException is caught, so a ClassCastException from a non-object activity entry
		// propagates out of onResponse.
		if(response.getCode() == 0){
			try {
				ApiResult apiResult = toEntity(response.getData());
				listener.onSuccess(requestId, apiResult);
			} catch (JSONException e) {
				e.printStackTrace();
				onCodeError(10000);
			}
		} else {
			listener.onFailure(requestId, response.getCode(), response.getMessage());
		}
	}

	@Override
	public void onCodeError(int code) {
		listener.onFailure(requestId, code, getErrorMessage(code));
	}

	/**
	 * Returns null only for an empty body. Otherwise it returns an ApiResult holding a FoundResult
	 * with only the sections that parsed set. The keys adInfoTop, adInfoBottom and
	 * foundActivityList are all required, because getString throws when one is absent. A section
	 * whose value is an empty string is skipped.
	 */
	private ApiResult toEntity(String jsonString) throws JSONException
	{
		ApiResult apiResult = null;
		if(!TextUtils.isEmpty(jsonString))
		{
			apiResult = new ApiResult();
			FoundResult found = new FoundResult();
			JSONObject jsonObject = new JSONObject(jsonString);
			// Each ad section is an object whose "adInfoList" holds the array, and both levels are
			// parsed again from their JSON text.
			String adInfoTop = jsonObject.getString("adInfoTop");
			if(!TextUtils.isEmpty(adInfoTop))
			{
				JSONObject jsonTop = new JSONObject(adInfoTop);
				String topList = jsonTop.getString("adInfoList");
				if(!TextUtils.isEmpty(topList))
				{
					// parseAdList returns null for a zero-length array, so the top list is then
					// set to null rather than to an empty list.
					List<AdItem> topAdList = parseAdList(topList);
					found.setTopAdList(topAdList);
				}
			}
			String adInfoBottom = jsonObject.getString("adInfoBottom");
			if(!TextUtils.isEmpty(adInfoBottom))
			{
				JSONObject jsonBottom = new JSONObject(adInfoBottom);
				String bottomList = jsonBottom.getString("adInfoList");
				if(!TextUtils.isEmpty(bottomList))
				{
					List<AdItem> bottomAdList = parseAdList(bottomList);
					found.setBottomAdList(bottomAdList);
				}
			}
			String foundActivityList = jsonObject.getString("foundActivityList");
			if(!TextUtils.isEmpty(foundActivityList))
			{
				JSONArray jsonArray = new JSONArray(foundActivityList);
				// Unlike the ad lists, an empty activity array still yields an empty, non-null
				// list, which is set on the FoundResult.
				List<DiscoveryInfo> discoverList = new ArrayList<DiscoveryInfo>();
				if(jsonArray != null && jsonArray.length() > 0)
				{
					for(int i = 0; i < jsonArray.length(); i++)
					{
						DiscoveryInfo discovery = new DiscoveryInfo();
						JSONObject json = (JSONObject)jsonArray.get(i);
						discovery.setId(json.getInt("id"));
						discovery.setTitle(json.getString("title"));
						discovery.setType(json.getInt("type"));
						discovery.setIconPath(json.getString("iconPath"));
						discoverList.add(discovery);
					}
				}
				found.setActivityList(discoverList);
			}
			apiResult.setData(found);
		}
		return apiResult;
	}
	
	/**
	 * Returns one AdItem per element, in array order, or null when the array has no entries.
	 * getJSONObject throws JSONException for a non-object entry, and onResponse reports that as
	 * code 10000.
	 */
	private List<AdItem> parseAdList(String jsonArrayImages) throws JSONException
	{
        JSONArray jsonArray = new JSONArray(jsonArrayImages);
		if(jsonArray != null)
		{
			int length = jsonArray.length();
			if(length > 0)
			{
				List<AdItem> list = new ArrayList<AdItem>();
				for(int i = 0; i < length; i++)
				{
					JSONObject json = jsonArray.getJSONObject(i);
					AdItem item = new AdItem();
					item.setClientRedirect(json.getInt("clientRedirect"));
					item.setId(json.getInt("id"));
					item.setImage(json.getString("image"));
					item.setObjId(json.getInt("objId"));
					item.setOpenType(json.getInt("openType"));
					item.setTitle(json.getString("title"));
					item.setUrl(json.getString("url"));
					list.add(item);
				}
				return list;
			}
		}
		return null;
	}
	
}
