/*
 * Parses a paged list of FeedItem question-and-answer pairs (ask and answer content, each with a
 * time) and passes it to the listener under the stored requestId. onResponse parses only code 0
 * replies, forwards other codes to onFailure, and maps any parsing exception to code 10000 through
 * onCodeError.
 */
package com.ixdera.api2;

import android.content.Context;
import android.text.TextUtils;

import com.ixdera.api3.ApiResponse;
import com.ixdera.api3.ApiResult;
import com.ixdera.api3.BaseRequest;
import com.ixdera.api2.listener.ResponseListener;
import com.ixdera.api2.model.FeedItem;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QuestionListRequest extends BaseRequest {

	private int requestId;
	private ResponseListener listener;
	
	public QuestionListRequest(Context context, int reqId,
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
	 * Always returns a non-null ApiResult, with paging set whenever the body is non-empty. The
	 * list data is set only for a non-empty elements array. Every item needs all four string keys,
	 * or getString throws JSONException.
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
						List<FeedItem> list = new ArrayList<FeedItem>();
						for(int i = 0; i < length; i++)
						{
							FeedItem item = new FeedItem();
							JSONObject json = (JSONObject)array.opt(i);
							item.setAnswerContent(json.getString("answerContent"));
							item.setAnswerTime(json.getString("answerTime"));
							item.setAskContent(json.getString("askContent"));
							item.setAskTime(json.getString("askTime"));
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
