/*
 * Turns an account reply into an ApiResult for a ResponseListener. A zero reply code has its data
 * parsed into an Account and passed to onSuccess. A non-zero code, or an exception while parsing,
 * goes to onFailure with the same request code.
 */
package com.ixdera.api2;

import android.content.Context;
import android.text.TextUtils;

import com.ixdera.api3.ApiResponse;
import com.ixdera.api3.ApiResult;
import com.ixdera.api3.BaseRequest;
import com.ixdera.api2.listener.ResponseListener;
import com.ixdera.api2.model.Account;

import org.json.JSONException;
import org.json.JSONObject;

public class AccountRequest extends BaseRequest {


	private ResponseListener listener;
	private int requestCode;

	public AccountRequest(Context context, int requestCode,ResponseListener listener) {
		super(context);
		this.requestCode = requestCode;
		this.listener = listener;
	}

	@Override
	public void onResponse(ApiResponse rs) {
		int code = rs.getCode();
		if (code == 0) {
			try {
				// The code passed as status is always 0 here, because only the zero branch parses.
				// Every parsed Account therefore carries status 0.
				ApiResult entity = parseAccount(rs.getData(),code);
				listener.onSuccess(requestCode, entity);
			} catch (Exception e) {
				e.printStackTrace();
				onCodeError(10000);
			}
		} else {
			listener.onFailure(requestCode, rs.getCode(), rs.getMessage());
		}
	}

	private ApiResult parseAccount(String json,int status) throws JSONException {
		ApiResult rs = new ApiResult();
		// Null or empty data gives an ApiResult with no Account, and it is still reported as a
		// success.
		if (!TextUtils.isEmpty(json)){
			Account acc = new Account();
			JSONObject jo = new JSONObject(json);
			acc.setNumber(jo.getString("number"));
			acc.setPassword(jo.getString("password"));
			acc.setDesc(jo.getString("desc"));
			acc.setStatus(status);
			rs.setAccount(acc);
		}
		return rs;
	}

	@Override
	public void onCodeError(int code) {
		listener.onFailure(requestCode,code,getErrorMessage(code));
	}
}
