/*
 * Binds the list of saved favorites, one row per ActivityItem with its image, title and delete
 * button. The adapter also serves as the listener for the confirm dialog and for the delete
 * response. A confirmed dialog of type 0 sends a FavoriteDelete request for the item at
 * selectedPosition. On success that same position is removed, pulling is disabled once the list is
 * empty, and the rows are refreshed. selectedPosition must therefore stay unchanged from the
 * confirm click until the response arrives.
 */
package com.ixdera.share.activity.left.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixdera.api2.EmptyResultHandler;
import com.ixdera.api2.listener.ResponseListener;
import com.ixdera.api2.model.ActivityItem;
import com.ixdera.api3.ApiResult;
import com.ixdera.share.view.ExitDialog;
import com.ixdera.util.ImageOptions;
import com.ixdera.util.ToastUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.unicom.vobao.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CollectListAdapter extends BaseAdapter implements ResponseListener, ExitDialog.OnExitClickListener {

	Context context;
	
	/**
	 * The caller's list is kept by reference, so removals in onSuccess also change the caller's
	 * list.
	 */
	private List items;

	private LayoutInflater inflater;

	int selectedPosition;
	
	/**
	 * Overwritten by each getView call, so it holds the item of the row bound last.
	 */
	ActivityItem selectedItem = null;
	
	private PullToRefreshListView listView;

	public CollectListAdapter(Context context, List items, PullToRefreshListView listView){
		this.context = context;
		this.items = items;
		this.listView = listView;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int i) {
		return items.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(final int i, View view, ViewGroup viewGroup) {
		CollectViewHolder collectViewHolder;
		if (null != view) {
			collectViewHolder = (CollectViewHolder) view.getTag();
		} else {
			view = inflater.inflate(R.layout.collect_list_item, null);
			collectViewHolder = new CollectViewHolder();
			collectViewHolder.giftImage = (ImageView) view
					.findViewById(R.id.gift_img_view);
			collectViewHolder.titleText = (TextView) view
					.findViewById(R.id.title_view);
			collectViewHolder.deleteButton = (ImageView) view
					.findViewById(R.id.del_view);
			view.setTag(collectViewHolder);
		}

		selectedItem = (ActivityItem) items.get(i);

		ImageLoader.getInstance().displayImage(selectedItem.getImageUrl(),
				collectViewHolder.giftImage, ImageOptions.getOptions(R.drawable.icon_default));
		
		collectViewHolder.titleText.setText(selectedItem.getTitle());

		// A new listener carrying this row's position is set on every bind, so a recycled row
		// never keeps the position of the row it showed before.
		collectViewHolder.deleteButton.setOnClickListener(new CollectDeleteClickListener(this,i));

		return view;
	}

	private void deleteFavorite(int favoriteId) {
		EmptyResultHandler handler = new EmptyResultHandler(context, 13, this);

		Map<String, Object> params = new HashMap<String, Object>();
		params.put("favoriteId", favoriteId);

		handler.request("FavoriteDelete", R.string.in_del_message, params);
	}

	@Override
	public void onSuccess(int apiTag, ApiResult results) {
		items.remove(selectedPosition);
		// Once the last favorite is gone, pull-to-refresh is disabled on the empty list.
		if (items.size() == 0) {
			listView.setMode(PullToRefreshBase.Mode.DISABLED);
		}
		notifyDataSetChanged();
		ToastUtils.showShortToast(context, "成功删除");
	}

	@Override
	public void onFailure(int apiTag, int localTag, String errorMsg) {
		// On failure the list is left untouched, so the item stays visible and can be deleted
		// again.
		ToastUtils.showShortToast(context, "删除失败，请重试");
	}

	@Override
	public void onSureClick(int type) {
		// Only type 0 triggers a deletion; other types are ignored, as is a cancel.
		if (type == 0) {
			deleteFavorite(((ActivityItem) items.get(selectedPosition)).getId());
		}
	}

	@Override
	public void onCancelClick(int type) {

	}

	static class CollectViewHolder {
		ImageView giftImage;
		TextView titleText;
		ImageView deleteButton;
	}
}
