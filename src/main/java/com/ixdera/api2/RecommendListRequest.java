/*
 * Parses an unpaged list of recommended objects from the "recommendList" key and delivers it in an
 * ApiResult to the listener under the stored requestId. Non-zero reply codes go to onFailure. Any
 * exception during parsing becomes code 10000 through onCodeError.
 */
package com.ixdera.api2;

import android.content.Context;
import android.text.TextUtils;

import com.ixdera.api3.ApiResponse;
import com.ixdera.api3.ApiResult;
import com.ixdera.api3.BaseRequest;
import com.ixdera.api2.listener.ResponseListener;
import com.ixdera.api2.model.RecommendItem;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RecommendListRequest extends BaseRequest {

	private int requestId;
	private ResponseListener listener;
	
	public RecommendListRequest(Context context, int reqId,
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
	
	/**
	 * Always returns a non-null ApiResult, and no paging fields are set. data is left unset when
	 * the body or recommendList is empty or the array has no entries. Each item requires objId,
	 * iconPath, type and objName.
	 */
	private ApiResult toEntity(String jsonString) throws JSONException
	{
		ApiResult result = new ApiResult();
		if(!TextUtils.isEmpty(jsonString))
		{
			JSONObject jsonObj = new JSONObject(jsonString);
			String recommendList = jsonObj.getString("recommendList");
			if(!TextUtils.isEmpty(recommendList))
			{
				JSONArray jsonArray = new JSONArray(recommendList);
				if(jsonArray != null && jsonArray.length() > 0)
				{
					List<RecommendItem> list = new ArrayList<RecommendItem>();
					for(int i = 0; i < jsonArray.length(); i++)
					{
						RecommendItem item = new RecommendItem();
						// opt yields null for a JSON null entry, and the getInt that follows then
						// throws a NullPointerException, which onResponse catches.
						JSONObject json = (JSONObject)jsonArray.opt(i);
						item.setObjId(json.getInt("objId"));
						item.setIconPath(json.getString("iconPath"));
						item.setType(json.getInt("type"));
						item.setObjName(json.getString("objName"));
						list.add(item);
					}
					result.setData(list);
					return result;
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
