/*
 * Parses a paged list of dynamic entries nested inside a "dynamicData" object and passes it to the
 * listener under the stored requestId. A non-zero reply code goes to onFailure, and a
 * JSONException while parsing becomes code 10000 through onCodeError. Unlike toEntity in the
 * sibling requests, this one can return null, so onSuccess may receive null data.
 */
package com.ixdera.api2;

import android.content.Context;
import android.text.TextUtils;

import com.ixdera.api3.ApiResponse;
import com.ixdera.api3.ApiResult;
import com.ixdera.api3.BaseRequest;
import com.ixdera.api2.listener.ResponseListener;
import com.ixdera.api2.model.DynamicItem;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DynamicListRequest extends BaseRequest {

	private int requestId;
	private ResponseListener listener;
	
	public DynamicListRequest(Context context, int requestId,
			ResponseListener respListener) {
		super(context);
		this.requestId = requestId;
		this.listener = respListener;
	}

	@Override
	public void onResponse(ApiResponse response) {
		if(response.getCode() == 0)
		{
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
	
	/**
	 * Returns null for an empty body, an empty dynamicData string, an empty elements string or a
	 * zero-length array. In the last case the paging values already set are discarded. For
	 * example,
	 * {"dynamicData":{"pageNo":1,"pageSize":10,"totalCount":0,"totalPages":0,"elements":[]}} gives
	 * null.
	 */
	private ApiResult toEntity(String jsonString) throws JSONException
	{
		ApiResult result = null;
        if(!TextUtils.isEmpty(jsonString))
		{
			result = new ApiResult();
			JSONObject jsonObj = new JSONObject(jsonString);
			// On Android's org.json, getString on a nested object returns its JSON text, which is
			// then parsed again as a JSONObject.
			String dynamicInfoStr = jsonObj.getString("dynamicData");
			if(!TextUtils.isEmpty(dynamicInfoStr))
			{
				JSONObject dynamicInfo = new JSONObject(dynamicInfoStr);
				// elements is read before the paging fields, so a missing elements key throws
				// before any paging value is stored.
				String itemListStr = dynamicInfo.getString("elements");
				result.setPageNo(dynamicInfo.getInt("pageNo"));
				result.setPageSize(dynamicInfo.getInt("pageSize"));
				result.setTotalCount(dynamicInfo.getInt("totalCount"));
				result.setTotalPages(dynamicInfo.getInt("totalPages"));
				if(!TextUtils.isEmpty(itemListStr))
				{
					JSONArray itemList = new JSONArray(itemListStr);
					if(itemList != null && itemList.length() > 0)
					{
						List<DynamicItem> list = new ArrayList<DynamicItem>();
						for(int i = 0; i < itemList.length(); i++)
						{
							DynamicItem item = new DynamicItem();
							// get(i) throws JSONException for a null entry. The cast throws
							// ClassCastException for a non-object entry, and the JSONException
							// catch in onResponse does not handle that.
							JSONObject json = (JSONObject)itemList.get(i);
							item.setId(json.getInt("id"));
							item.setUserId(json.getInt("userId"));
							item.setMobile(json.getString("mobile"));
							item.setNickName(json.getString("nickName"));
							item.setHeadImg(json.getString("headImg"));
							item.setObjType(json.getInt("objType"));
							item.setObjId(json.getInt("objId"));
							item.setObjName(json.getString("objName"));
							item.setObjIcon(json.getString("objIcon"));
							item.setObjPresent(json.getString("objPresent"));
							item.setActPresent(json.getString("actPresent"));
							item.setCreateTime(json.getString("createTime"));
							item.setCreateTimeDiff(json.getString("createTimeDiff"));
							try
							{
								item.setJumpUrl(json.getString("jumpUrl"));
							} catch (JSONException exp)
							{
								// jumpUrl is optional
							}
							list.add(item);
						}
						result.setData(list);
						return result;
					}
				}
			}
		}
		return null;
	}
	
	@Override
	public void onCodeError(int code) {
		listener.onFailure(requestId, code, getErrorMessage(code));
	}

}
