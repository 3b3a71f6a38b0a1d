/*
 * Parses an app detail reply into an AppInfo with its list of recommended FlowPackage items, and
 * reports it to a ResponseListener with the caller's request code. A zero reply code leads through
 * toEntity to onSuccess. A non-zero code is passed on with the server message. Any exception while
 * parsing, or thrown by onSuccess, is reported through onCodeError(10000).
 */
package com.ixdera.api2;

import android.content.Context;
import android.text.TextUtils;

import com.ixdera.api3.ApiResponse;
import com.ixdera.api3.ApiResult;
import com.ixdera.api3.BaseRequest;
import com.ixdera.api2.listener.ResponseListener;
import com.ixdera.api2.model.AppInfo;
import com.ixdera.api2.model.FlowPackage;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AppInfoRequest extends BaseRequest {


    private ResponseListener listener;
    private int requestCode;

    public AppInfoRequest(Context context, int requestCode,ResponseListener listener) {
        super(context);
        this.requestCode = requestCode;
        this.listener = listener;
    }

    @Override
    public void onResponse(ApiResponse rs) {
        if (rs.getCode() == 0) {
            try {
                ApiResult entity = toEntity(rs.getData());
                listener.onSuccess(requestCode, entity);
            } catch (Exception e) {
                e.printStackTrace();
                onCodeError(10000);
            }
        } else {
            listener.onFailure(requestCode, rs.getCode(), rs.getMessage());
        }
    }

    private ApiResult toEntity(String json) throws JSONException {
        ApiResult rs = new ApiResult();
        if (!TextUtils.isEmpty(json)) {
            JSONObject jo = new JSONObject(json);
            AppInfo app = new AppInfo();
            app.setId(jo.getInt("id"));
            app.setName(jo.getString("name"));
            app.setPresent(jo.getString("present"));
            app.setPrice(jo.getString("price"));
            app.setSize(jo.getInt("size"));
            app.setIconPath(jo.getString("iconPath"));
            app.setScore(jo.getInt("score"));
            // getString returns the value's JSON text even when recommendList holds a real array,
            // which is why it is parsed again below. A missing key throws, and the whole reply
            // fails.
            String recommendList = jo.getString("recommendList");
            // The list is created before the check, so an empty recommendList still gives the
            // AppInfo an empty, non-null list.
            ArrayList<FlowPackage> list = new ArrayList<FlowPackage>();
            if (!TextUtils.isEmpty(recommendList)) {
                JSONArray array = new JSONArray(recommendList);
                if (array != null && array.length() > 0) {
                    FlowPackage f = null;
                    for (int i = 0; i < array.length(); i++) {
                        // A null or non-object element makes this cast throw, and onResponse turns
                        // that into code 10000.
                        JSONObject item = (JSONObject) array.opt(i);
                        f = new FlowPackage();
                        f.setId(item.getInt("id"));
                        f.setChange(item.getInt("isChange"));
                        f.setScore(item.getInt("score"));
                        f.setFlowName(item.getString("flowName"));
                        f.setFlowTypeId(item.getInt("flowTypeId"));
                        f.setIconPath(item.getString("iconPath"));
                        list.add(f);
                    }
                }
            }
            app.setRecommendList(list);
            rs.setAppInfo(app);
        }
        return rs;
    }

    @Override
    public void onCodeError(int code) {
        listener.onFailure(requestCode,code,getErrorMessage(code));
    }
}
