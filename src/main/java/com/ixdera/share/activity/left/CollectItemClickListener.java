/*
 * Opens the screen for a tapped collected item by mapping the item's type to an implicit intent
 * action, and passes the item's target id under an extra key that depends on that type. Items
 * whose client type is not 3 only get a short toast and open nothing.
 */
package com.ixdera.share.activity.left;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.ixdera.api2.model.ActivityItem;
import com.ixdera.util.ToastUtils;

class CollectItemClickListener implements OnItemClickListener {
	final CollectActivity activity;
	
	CollectItemClickListener(CollectActivity activity){
		this.activity=activity;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The list position is one ahead of the items index, so a tap at position 1 reads items
		// index 0.
		ActivityItem item = (ActivityItem) activity.items.get(position-1);
		Intent intent = new Intent();
		if(item.getClientType()==3){
			switch (item.getType()) {
			case 6:
				intent.setAction("activity.vobao.appdetailactivity");
				intent.putExtra("appId", item.getTargetId());
				break;
				
			case 7:
				intent.setAction("activity.vobao.orderflowactivity");
				intent.putExtra("id", item.getTargetId());
				break;
				
			case 5:
				intent.setAction("activity.vobao.giftdrawactivity");
				intent.putExtra("giftId", item.getTargetId());
				break;
			
			case 9:
				intent.setAction("activity.vobao.goodsdetailactivity");
				intent.putExtra("goodsId", item.getTargetId());
				break;
			
			case 8:
				intent.setAction("activity.vobao.flowexchangeactivity");
				intent.putExtra("id", item.getTargetId());
				break;
	
			default:
				break;
			}
			// A type with no case leaves the action null, so the tap starts nothing.
			if(intent.getAction()!=null){
				activity.startActivity(intent);
			}
		}else{
			ToastUtils.showShortToast(activity.context, "无法在Android客户端打开");
		}
	}

}
