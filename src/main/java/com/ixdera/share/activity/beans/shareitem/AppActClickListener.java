/*
 * Activation button for one app row. If the package is installed, it launches the app and then
 * starts AppActService with the app's id, reward, times, name, key and fixed operation markers. If
 * the package is absent, it shows a toast asking to install the app and opens the app detail
 * screen.
 */
package com.ixdera.share.activity.beans.shareitem;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.ixdera.data.entity.AppItem;
import com.ixdera.util.DensityUtil;
import com.ixdera.util.ToastUtils;
import com.ixdera.share.service.AppActService;

class AppActClickListener implements View.OnClickListener {

	final AppActAdapter adapter;
	private final AppItem item;

	AppActClickListener(AppActAdapter adapter, AppItem item) {
		this.adapter = adapter;
		this.item = item;
	}

	@Override
	public void onClick(View arg0) {
		Intent it = null;
		String pkg = item.getPackageName();
		// 已安装，可激活
		if (DensityUtil.isAppInstalled(adapter.context, pkg)) {
			it = adapter.context.getPackageManager()
					.getLaunchIntentForPackage(pkg);
			// An installed package without a launchable activity yields a null intent, so only a
			// toast appears and no activation service starts.
			if (it == null) {
				Toast.makeText(adapter.context, "该应用无法运行", Toast.LENGTH_SHORT)
						.show();
			} else {
				adapter.context.startActivity(it);
				// 激活
				it = new Intent(adapter.context, AppActService.class);
				it.putExtra("pkg", pkg);
				it.putExtra("appId", item.getAppId());
				it.putExtra("score", item.getScore());
				it.putExtra("times", item.getTimes());
				it.putExtra("appName", item.getName());
				it.putExtra("optName", "激活");
				// groomType and processType are both fixed at 1 for every activation started from
				// this list.
				it.putExtra("groomType", 1);
				// 激活
				it.putExtra("processType", 1);
				it.putExtra("key",item.getKey());
				adapter.context.startService(it);
			}
		} else {
			ToastUtils.showShortToast(adapter.context, "请先下载安装\"" + item.getName()
					+ "\"");
			it = new Intent("activity.vobao.appdetailactivity");
			it.putExtra("appId", item.getAppId());
			adapter.context.startActivity(it);
		}
	}
}
