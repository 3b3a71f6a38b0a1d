/*
 * Parses a paged list reply into an ApiResult holding page number, page size, totals and
 * AttentionItem entries, then reports it to a ResponseListener with the caller's request code. A
 * zero reply code goes through toEntity to onSuccess. Other codes go to onFailure with the server
 * message. Exceptions caught in onResponse go to onFailure with code 10000 and the text from
 * getErrorMessage.
 */
package com.ixdera.api2;

import android.content.Context;
import android.text.TextUtils;

import com.ixdera.api3.ApiResponse;
import com.ixdera.api3.ApiResult;
import com.ixdera.api3.BaseRequest;
import com.ixdera.api2.listener.ResponseListener;
import com.ixdera.api2.model.AttentionItem;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AppListRequest extends BaseRequest {

	private ResponseListener listener;
	private int requestCode;

	public AppListRequest(Context context, int requestCode,ResponseListener listener) {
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
		if (!TextUtils.isEmpty(json)){
			JSONObject jo = new JSONObject(json);
			// All four paging keys are required. If any one is missing, parsing throws before the
			// elements are read, so no partial page is reported.
			rs.setPageNo(jo.getInt("pageNo"));
			rs.setPageSize(jo.getInt("pageSize"));
			rs.setTotalCount(jo.getInt("totalCount"));
			rs.setTotalPages(jo.getInt("totalPages"));
			String elements = jo.getString("elements");
			if (!TextUtils.isEmpty(elements)) {
				JSONArray array = new JSONArray(elements);
				// With an empty elements string or an empty array, setList is never called here.
				// The result then carries paging data but no list.
				if (array != null && array.length() > 0) {
					AttentionItem app = null;
					List<AttentionItem> list = new ArrayList<AttentionItem>();
					for (int i=0; i<array.length(); i++) {
						app = new AttentionItem();
						// The element is cast without a check. A non-object element throws
						// ClassCastException, which the catch in onResponse turns into a 10000
						// failure.
						JSONObject o = (JSONObject) array.opt(i);
						app.setId(o.getInt("id"));
						app.setIconPath(o.getString("iconPath"));
						app.setName(o.getString("name"));
						app.setStatus(o.getInt("status"));
						app.setType(o.getInt("type"));
						app.setScore(o.getInt("score"));
						
						list.add(app);
					}
					rs.setList(list);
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
