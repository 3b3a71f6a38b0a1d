/*
 * Parses one page of the friend list into paging numbers and Friend items on an ApiResult.
 * onResponse runs toEntity for code-0 replies and calls onSuccess, forwards other codes to
 * onFailure, and maps a JSONException to onCodeError(10000). Unlike several sibling handlers, it
 * catches only JSONException.
 */
package com.ixdera.api2;

import android.content.Context;
import android.text.TextUtils;

import com.ixdera.api3.ApiResponse;
import com.ixdera.api3.ApiResult;
import com.ixdera.api3.BaseRequest;
import com.ixdera.api2.model.Friend;
import com.ixdera.api2.listener.ResponseListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Title:分页好友列表
 */
public class PagedFriendHandler extends BaseRequest {

    private int requestId;
    private ResponseListener listener;

    public PagedFriendHandler(Context context, int id, ResponseListener l) {
        super(context);
        this.requestId = id;
        this.listener = l;
    }

    @Override
    public void onResponse(ApiResponse response) {
        if (response.getCode() == 0) {
            // Only JSONException is caught, so a runtime exception from parsing or from the
            // listener's onSuccess propagates to the caller of onResponse.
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


    private ApiResult toEntity(String data) throws JSONException {
        ApiResult result = new ApiResult();
        if (!TextUtils.isEmpty(data)) {
            JSONObject obj = new JSONObject(data);
            // All four paging values must be present as integers. For example, pageNo 2, pageSize
            // 20 and totalCount 45 arrive with totalPages 3 exactly as sent, and nothing is
            // computed here.
            result.setPageNo(obj.getInt("pageNo"));
            result.setPageSize(obj.getInt("pageSize"));
            result.setTotalCount(obj.getInt("totalCount"));
            result.setTotalPages(obj.getInt("totalPages"));
            // elements must be a real JSON array, not a string holding one, and an empty array
            // leaves the list unset.
            JSONArray elementsArray = obj.getJSONArray("elements");
            if (elementsArray != null && elementsArray.length() > 0) {
                List<Friend> items = new ArrayList<Friend>();
                for (int i = 0, size = elementsArray.length(); i < size; i++) {
                    Friend friend = new Friend();
                    // getJSONObject throws JSONException for a non-object element, which fails the
                    // whole page.
                    JSONObject friendObj = elementsArray.getJSONObject(i);
                    friend.setIconPath(friendObj.getString("iconPath"));
                    friend.setMobile(friendObj.getString("mobile"));
                    friend.setNickName(friendObj.getString("nickName"));
                    friend.setScore(friendObj.getInt("score"));
                    friend.setUserId(friendObj.getInt("userId"));
                    items.add(friend);
                }
                result.setList(items);
            }
        }
        return result;
    }


    @Override
    public void onCodeError(int errorCode) {
        listener.onFailure(requestId, errorCode, getErrorMessage(errorCode));
    }

}
