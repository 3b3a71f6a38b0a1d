/*
 * Parses the list of outlets from a successful response into Outlet objects and hands the
 * ApiResult to the listener with the request code given at construction. Non-zero response codes
 * go to onFailure with the server's message, and a JSONException during parsing becomes
 * onCodeError(10000). The list is not paged, so no paging numbers are read.
 */
package com.ixdera.api2;

import android.content.Context;
import android.text.TextUtils;

import com.ixdera.api2.listener.ResponseListener;
import com.ixdera.api2.model.Outlet;
import com.ixdera.api3.ApiResponse;
import com.ixdera.api3.ApiResult;
import com.ixdera.api3.BaseRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Comment (营业厅信息的获取)
 * 
 */

public class OutletPageHandler extends BaseRequest
{
    private int         requestCode;

    private ResponseListener listener;

    public OutletPageHandler(Context context, int requestCode, ResponseListener listener)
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
     * Empty or null input returns a bare ApiResult. The outletsList key must exist, and its value
     * is read as text and reparsed. An empty string or empty array leaves the data list unset.
     */
    private ApiResult toEntity(String jsonData) throws JSONException
    {
        ApiResult apiResult = new ApiResult();
        if (TextUtils.isEmpty(jsonData))
        {
            return apiResult;
        }

        JSONObject jsonObject = new JSONObject(jsonData);
        String outletInfo = jsonObject.getString("outletsList");
        if (!TextUtils.isEmpty(outletInfo))
        {
            JSONArray elements = new JSONArray(outletInfo);
            if (elements != null)
            {
                int length = elements.length();
                if (length > 0)
                {
                    List<Outlet> outletList = new ArrayList<Outlet>();
                    for (int i = 0; i < length; ++i)
                    {
                        JSONObject jsonObj = elements.getJSONObject(i);
                        Outlet outlet = new Outlet();
                        // Id, address, contact and name are all required for each outlet, and one
                        // missing key fails the whole list.
                        outlet.setId(jsonObj.getInt("id"));
                        outlet.setOutletsAddress(jsonObj.getString("outletsAddress"));
                        outlet.setOutletsContact(jsonObj.getString("outletsContact"));
                        outlet.setOutletsName(jsonObj.getString("outletsName"));
                        outletList.add(outlet);
                    }

                    apiResult.setDataList(outletList);
                }
            }
        }

        return apiResult;
    }

    @Override
    public void onCodeError(int errorCode)
    {
        // Failure text comes from getErrorMessage for the given code.
        this.listener.onFailure(this.requestCode, errorCode, getErrorMessage(errorCode));
    }
}
