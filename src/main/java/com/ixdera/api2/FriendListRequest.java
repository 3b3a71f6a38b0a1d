/*
 * Parses a friend list reply into an ApiResult holding Friend entries with icon path, mobile,
 * nickname and user id. It reports the result to a ResponseListener under the caller's request
 * code, sending non-zero codes and JSON parse errors to onFailure.
 */
package com.ixdera.api2;

import android.content.Context;
import android.text.TextUtils;

import com.ixdera.api3.ApiResponse;
import com.ixdera.api3.ApiResult;
import com.ixdera.api3.BaseRequest;
import com.ixdera.api2.listener.ResponseListener;
import com.ixdera.api2.model.Friend;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FriendListRequest extends BaseRequest {

	private ResponseListener listener;
	private int requestCode;

	public FriendListRequest(Context context, int requestCode,ResponseListener listener) {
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
			} catch (JSONException e) {
				e.printStackTrace();
				onCodeError(10000);
			}
		} else {
			listener.onFailure(requestCode, rs.getCode(), rs.getMessage());
		}
	}

	private ApiResult toEntity(String json) throws JSONException {
		ApiResult rs = new ApiResult();
		if (!TextUtils.isEmpty(json)){
			JSONObject jo = new JSONObject(json);
			String friendStr = jo.getString("friendList");
			if (!TextUtils.isEmpty(friendStr)) {
				JSONArray array = new JSONArray(friendStr);
				if (array != null) {
					// The length is read once and reused for the empty check and the loop bound. A
					// friendList of "[]" gives size 0, and no list is set.
					int size = array.length();
					if (size > 0) {
						List<Friend> list = new ArrayList<Friend>();
						for (int i = 0; i < size; i++) {
							// getJSONObject throws JSONException for a non-object element, so such
							// a reply ends in onCodeError(10000) rather than a partial list.
							JSONObject o = array.getJSONObject(i);
							Friend f = new Friend();
							f.setIconPath(o.getString("iconPath"));
							f.setMobile(o.getString("mobile"));
							f.setNickName(o.getString("nickName"));
							f.setUserId(o.getInt("userId"));
							list.add(f);
						}
						rs.setList(list);
					}
				}
			}
		}
		return rs;
	}

	@Override
	public void onCodeError(int code) {
		listener.onFailure(requestCode,code,getErrorMessage(code));
	}
}
