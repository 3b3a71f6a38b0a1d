/*
 * Parses a paged list of friend entries from a successful response and hands it to the listener
 * under the request code given at construction. onResponse forwards non-zero response codes to
 * onFailure unchanged, runs toEntity for code zero, and turns any JSONException into
 * onCodeError(10000). toEntity copies the four paging numbers from the top level and maps each
 * element of the elements array to a FriendItem in the result's data list.
 */
package com.ixdera.api2;

import android.content.Context;
import android.text.TextUtils;

import com.ixdera.api2.listener.ResponseListener;
import com.ixdera.api2.model.FriendItem;
import com.ixdera.api3.ApiResponse;
import com.ixdera.api3.ApiResult;
import com.ixdera.api3.BaseRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Comment (好友返利信息的获取)
 * 
 */

public class FriendPageHandler extends BaseRequest
{
    private int         requestCode;

    private ResponseListener listener;

    public FriendPageHandler(Context context, int requestCode, ResponseListener listener)
    {
        super(context);
        this.requestCode = requestCode;
        this.listener = listener;
    }

    @Override
    public void onResponse(ApiResponse response)
    {
        if (response.getCode() == 0)
        {
            try
            {
                ApiResult apiResult = toEntity(response.getData());
                this.listener.onSuccess(this.requestCode, apiResult);

            } catch (JSONException e)
            {
                e.printStackTrace();
                onCodeError(10000);
            }
        }
        else
        {
            this.listener.onFailure(this.requestCode, response.getCode(), response.getMessage());
        }
    }

    /**
     * Empty or null input returns a bare ApiResult. The paging keys are required even when there
     * are no elements, and an empty elements string or array leaves the data list unset.
     */
    private ApiResult toEntity(String jsonData) throws JSONException
    {
        ApiResult apiResult = new ApiResult();
        if (TextUtils.isEmpty(jsonData))
        {
            return apiResult;
        }

        JSONObject jsonObject = new JSONObject(jsonData);
        apiResult.setPageNo(jsonObject.getInt("pageNo"));
        apiResult.setPageSize(jsonObject.getInt("pageSize"));
        apiResult.setTotalCount(jsonObject.getInt("totalCount"));
        apiResult.setTotalPages(jsonObject.getInt("totalPages"));
        // The value is read as a string and parsed again, so it may hold an array or that array's
        // JSON text.
        String elementsInfo = jsonObject.getString("elements");
        if (!TextUtils.isEmpty(elementsInfo))
        {
            JSONArray elements = new JSONArray(elementsInfo);
            if (elements != null)
            {
                int length = elements.length();
                if (length > 0)
                {
                    List<FriendItem> friendItemList = new ArrayList<FriendItem>();
                    for (int i = 0; i < length; ++i)
                    {
                        FriendItem friendItem = new FriendItem();
                        JSONObject jsonObj = elements.getJSONObject(i);
                        // All eight keys are required for each element, and one missing key fails
                        // the whole page through the JSONException path.
                        friendItem.setFId(jsonObj.getInt("fId"));
                        friendItem.setFofIconPath(jsonObj.getString("fofIconPath"));
                        friendItem.setFofId(jsonObj.getInt("fofId"));
                        friendItem.setFofMobile(jsonObj.getString("fofMobile"));
                        friendItem.setFofNickName(jsonObj.getString("fofNickName"));
                        friendItem.setScore(jsonObj.getInt("score"));
                        friendItem.setStatus(jsonObj.getInt("status"));
                        friendItem.setUserId(jsonObj.getInt("userId"));
                        friendItemList.add(friendItem);
                    }

                    apiResult.setDataList(friendItemList);
                }
            }
        }

        return apiResult;
    }

    @Override
    public void onCodeError(int errorCode)
    {
        // Parse failures arrive here with code 10000 and reach the listener with the text
        // getErrorMessage supplies.
        this.listener.onFailure(this.requestCode, errorCode, getErrorMessage(errorCode));
    }
}
