/*
 * Parses a task-progress record — whether score was added, the overall progress and one integer
 * per profile item — and passes it to the listener. Only a request with requestId 0 parses the
 * body. Other ids succeed with null data. A non-zero reply code goes to onFailure, and a
 * JSONException while parsing becomes code 10000.
 */
package com.ixdera.api2;

import android.content.Context;
import android.text.TextUtils;

import com.ixdera.api3.ApiResponse;
import com.ixdera.api3.ApiResult;
import com.ixdera.api3.BaseRequest;
import com.ixdera.api2.listener.ResponseListener;
import com.ixdera.api2.model.TaskProgress;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取用户任务进度返回结果
 */
public class UserScoreRequest extends BaseRequest {

	private int requestId;
	private ResponseListener listener;
	
	public UserScoreRequest(Context context, int reqId,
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
		    	ApiResult result = null;
		    	// For any requestId other than 0, the reply body is ignored and onSuccess receives
		    	// null.
		    	if(requestId == 0)
		    	{
		    		result = toEntity(response.getData());
		    	}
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
	 * Returns a non-null ApiResult, with no data set for an empty body. isAddScore, progress and
	 * all ten map keys are required and must be numeric, since getInt throws JSONException
	 * otherwise. For example, {"headImg":1,...} stores headImg→1. The map keys are the same names
	 * as the JSON keys.
	 */
	private ApiResult toEntity(String jsonString) throws JSONException
	{
		ApiResult result = new ApiResult();
		if(!TextUtils.isEmpty(jsonString))
		{
			JSONObject jsonObject = new JSONObject(jsonString);
			TaskProgress progress = new TaskProgress();
			progress.setIsAddScore(jsonObject.getInt("isAddScore"));
			progress.setProgress(jsonObject.getInt("progress"));
			// A HashMap keeps no order, so callers must look entries up by name and not rely on
			// the insertion order below.
			Map<String, Integer> maps = new HashMap<String, Integer>();
			maps.put("headImg", jsonObject.getInt("headImg"));
			maps.put("nickName", jsonObject.getInt("nickName"));
			maps.put("sex", jsonObject.getInt("sex"));
			maps.put("birthday", jsonObject.getInt("birthday"));
			maps.put("email", jsonObject.getInt("email"));
			maps.put("jobTypeId", jsonObject.getInt("jobTypeId"));
			maps.put("qq", jsonObject.getInt("qq"));
			maps.put("cityId", jsonObject.getInt("cityId"));
			maps.put("userTag", jsonObject.getInt("userTag"));
			maps.put("bandAccount", jsonObject.getInt("bandAccount"));
			progress.setProgressMap(maps);
			result.setData(progress);
		}
		return result;
	}

	@Override
	public void onCodeError(int code) {
		listener.onFailure(requestId, code, getErrorMessage(code));
	}

}
