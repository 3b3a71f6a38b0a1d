/*
 * Parses the tag list reply into Tag items, each an id and a name, on an ApiResult list.
 * onResponse runs toEntity for code 0 and calls onSuccess, and forwards other codes to onFailure
 * with the reply message. A JSONException becomes onCodeError(10000), and other exceptions are not
 * caught.
 */
package com.ixdera.api2;

import android.content.Context;
import android.text.TextUtils;

import com.ixdera.api3.ApiResponse;
import com.ixdera.api3.ApiResult;
import com.ixdera.api3.BaseRequest;
import com.ixdera.api2.model.Tag;
import com.ixdera.api2.listener.ResponseListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Title:标签列表
 */
public class TagListHandler extends BaseRequest {

    private int requestId;
    private ResponseListener listener;

    public TagListHandler(Context context, int id, ResponseListener l) {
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
            } catch (JSONException e) {
                e.printStackTrace();
                onCodeError(10000);
            }

        } else {
            listener.onFailure(requestId, response.getCode(), response.getMessage());
        }
    }


    private ApiResult toEntity(String responseStr) throws JSONException {
        ApiResult result = new ApiResult();
        // The list is created up front and always set, so null or empty data and an empty tagList
        // array all give an empty list rather than none.
        List<Tag> items = new ArrayList<Tag>();
        if (!TextUtils.isEmpty(responseStr)) {
            JSONObject obj = new JSONObject(responseStr);
            // tagList must be a real JSON array; a missing key or a non-array value throws
            // JSONException.
            JSONArray itemsArray = obj.getJSONArray("tagList");
            if (itemsArray == null) {
                result.setList(items);
                return result;
            }
            for (int i = 0, size = itemsArray.length(); i < size; i++) {
                Tag tag = new Tag();
                // Each element must be an object with an integer id and a tagName.
                JSONObject itemObj = itemsArray.getJSONObject(i);
                tag.setId(itemObj.getInt("id"));
                tag.setTagName(itemObj.getString("tagName"));
                items.add(tag);
            }
        }
        result.setList(items);
        return result;
    }


    @Override
    public void onCodeError(int errorCode) {
        listener.onFailure(requestId, errorCode, getErrorMessage(errorCode));
    }

}
