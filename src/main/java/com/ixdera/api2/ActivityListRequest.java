/*
 * Turns a paged activity-list reply into an ApiResult and passes it to the listener, tagged with
 * the requestId given at construction. onResponse sends a reply with code 0 through toEntity and
 * then onSuccess. A non-zero code goes straight to onFailure with the server's code and message.
 * Any exception thrown while parsing is reported through onCodeError as code 10000, which pairs
 * that code with the text from getErrorMessage.
 */
package com.ixdera.api2;

import android.content.Context;
import android.text.TextUtils;

import com.ixdera.api3.ApiResponse;
import com.ixdera.api3.ApiResult;
import com.ixdera.api3.BaseRequest;
import com.ixdera.api2.listener.ResponseListener;
import com.ixdera.api2.model.ActivityItem;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import android.util.Log;

public class ActivityListRequest extends BaseRequest {

	private int requestId;
	private ResponseListener listener;
	
	public ActivityListRequest(Context context, int reqId, 
		ResponseListener respListener) {
		super(context);
		this.requestId = reqId;
		this.listener = respListener;
		
	}

	@Override
	public void onResponse(ApiResponse response) {
		if(response.getCode() == 0)
		{
			try {
				ApiResult apiResult = toEntity(response.getData());
				listener.onSuccess(requestId, apiResult);
			} catch (Exception e) {
				e.printStackTrace();
				onCodeError(10000);
			}
		} else {
			listener.onFailure(requestId, response.getCode(), response.getMessage());
		}
	}
	
	/**
	 * Always returns a non-null ApiResult, and its data stays unset when the body is empty or the
	 * elements array has zero entries. The four paging keys are required, because getInt throws
	 * JSONException when a key is missing or not numeric.
	 */
	private ApiResult toEntity(String jsonString) throws JSONException
	{
		ApiResult result = new ApiResult();
		if(!TextUtils.isEmpty(jsonString))
		{
			JSONObject jsonObject = new JSONObject(jsonString);
			result.setPageNo(jsonObject.getInt("pageNo"));
			result.setPageSize(jsonObject.getInt("pageSize"));
			result.setTotalCount(jsonObject.getInt("totalCount"));
			result.setTotalPages(jsonObject.getInt("totalPages"));
			String itemsString = jsonObject.getString("elements");
			if(!TextUtils.isEmpty(itemsString))
			{
				JSONArray array = new JSONArray(itemsString);
				if(array != null)
				{
					int length = array.length();
					if(length > 0)
					{
						List<ActivityItem> list = new ArrayList<ActivityItem>();
						for(int i = 0; i < length; i++)
						{
							ActivityItem item = new ActivityItem();
							// opt returns null for a JSON null entry, so the getInt below then
							// throws a NullPointerException, which onResponse catches.
							JSONObject json = (JSONObject)array.opt(i);
							item.setId(json.getInt("id"));
							item.setCreateTime(json.getString("createTime"));
							item.setTitle(json.getString("title"));
							item.setType(json.getInt("type"));
							item.setObjId(json.getInt("objId"));
							item.setIconPath(json.getString("iconPath"));
							// clientType is first read inside this log call, so a missing
							// clientType throws here, before setClientType runs.
							Log.d("log", "==title==>>>>"+json.getString("title")+"---clientType->>>"+json.getInt("clientType"));
							item.setClientType(json.getInt("clientType"));
							list.add(item);
						}
						result.setData(list);
						return result;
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
