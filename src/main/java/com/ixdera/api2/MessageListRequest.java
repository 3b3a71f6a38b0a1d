/*
 * Parses a paged list of GiftItem entries from a successful reply and passes it, inside an
 * ApiResult, to the listener under the stored requestId. A non-zero reply code goes to onFailure
 * with the server's message. Any exception during parsing is reported through onCodeError as code
 * 10000.
 */
package com.ixdera.api2;

import android.content.Context;
import android.text.TextUtils;

import com.ixdera.api3.ApiResponse;
import com.ixdera.api3.ApiResult;
import com.ixdera.api3.BaseRequest;
import com.ixdera.api2.listener.ResponseListener;
import com.ixdera.api2.model.GiftItem;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MessageListRequest extends BaseRequest {

	private int requestId;
	private ResponseListener listener;
	
	public MessageListRequest(Context context, int reqId,
		ResponseListener respListener) {
		super(context);
		this.requestId = reqId;
		this.listener = respListener;
	}

	@Override
	public void onResponse(ApiResponse response) {
		if(response.getCode() == 0)
		{
			try
			{
				ApiResult result = toEntity(response.getData());
				listener.onSuccess(requestId, result);
			} 
			catch (Exception e)
			{
				e.printStackTrace();
				onCodeError(10000);
			}
		} else {
			listener.onFailure(requestId, response.getCode(), response.getMessage());
		}
		
	}

	/**
	 * Always returns a non-null ApiResult. Its list data is set only when elements holds at least
	 * one entry. The four paging keys and each item's id, createTime, iconPath and title are
	 * required.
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
			String elements = jsonObject.getString("elements");
			if(!TextUtils.isEmpty(elements))
			{
				JSONArray array = new JSONArray(elements);
				if(array != null)
				{
					int length = array.length();
					if(length > 0)
					{
						List<GiftItem> itemList = new ArrayList<GiftItem>();
						for(int i = 0; i < length; i++)
						{
							GiftItem item = new GiftItem();
							JSONObject json = (JSONObject)array.opt(i);
							item.setId(json.getInt("id"));
							item.setCreateTime(json.getString("createTime"));
							item.setIconPath(json.getString("iconPath"));
							item.setTitle(json.getString("title"));
							itemList.add(item);
						}
						result.setData(itemList);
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
