/*
 * Parses one page of newcomers into paging numbers and NewUser items on an ApiResult. onResponse
 * feeds code-0 data to toEntity and calls onSuccess, and passes other codes to onFailure with the
 * reply message. Any exception from parsing or from onSuccess becomes onCodeError(10000).
 */
package com.ixdera.api2;

import android.content.Context;
import android.text.TextUtils;

import com.ixdera.api3.ApiResponse;
import com.ixdera.api3.ApiResult;
import com.ixdera.api3.BaseRequest;
import com.ixdera.api2.model.NewUser;
import com.ixdera.api2.listener.ResponseListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description:分页新人列表
 */
public class PagedNewUserHandler extends BaseRequest {

    private int requestId;
    private ResponseListener listener;

    public PagedNewUserHandler(Context context, int id, ResponseListener l) {
        super(context);
        this.requestId = id;
        this.listener = l;
    }

    @Override
    public void onResponse(ApiResponse response) {
        if (response.getCode() == 0) {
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


    private ApiResult toEntity(String data) throws JSONException {
        ApiResult result = new ApiResult();
        // Null or empty data returns an ApiResult with no paging values and no list.
        if (!TextUtils.isEmpty(data)) {
            JSONObject obj = new JSONObject(data);
            result.setPageNo(obj.getInt("pageNo"));
            result.setPageSize(obj.getInt("pageSize"));
            result.setTotalCount(obj.getInt("totalCount"));
            result.setTotalPages(obj.getInt("totalPages"));
            // elements is read as text, so it may be a JSON array or a string containing one. An
            // empty string returns early with only the paging values set.
            String elementsValue = obj.getString("elements");
            if (TextUtils.isEmpty(elementsValue)) {
                return result;
            }
            JSONArray elementsArray = new JSONArray(elementsValue);
            int size = elementsArray.length();
            // Zero elements leave the list unset instead of setting an empty list.
            if (elementsArray != null && size > 0) {
                List<NewUser> items = new ArrayList<NewUser>();
                for (int i = 0; i < size; i++) {
                    NewUser newUser = new NewUser();
                    // Each element must be an object. A non-object fails the cast, and the
                    // Exception catch reports failure 10000.
                    JSONObject newUserObj = (JSONObject) elementsArray.opt(i);
                    newUser.setNewMobile(newUserObj.getString("newMobile"));
                    newUser.setCreateTime(newUserObj.getString("createTime"));
                    newUser.setNewUserIcon(newUserObj.getString("newUserIcon"));
                    newUser.setNewNick(newUserObj.getString("newNick"));
                    // newUserId must be an integer, while createTime is kept as whatever text the
                    // server sends.
                    newUser.setNewUserId(newUserObj.getInt("newUserId"));
                    items.add(newUser);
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
