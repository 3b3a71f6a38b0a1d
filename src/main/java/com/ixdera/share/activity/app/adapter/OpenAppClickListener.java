/*
 * Button handler for the activate and sign-in steps. If the package is installed, it launches the
 * app and then starts AppActService with the item's task details; otherwise it shows a toast and
 * opens the app detail screen.
 */
package com.ixdera.share.activity.app.adapter;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.ixdera.data.entity.AppItem;
import com.ixdera.share.service.AppActService;
import com.ixdera.util.DensityUtil;
import com.ixdera.util.ToastUtils;

class OpenAppClickListener implements View.OnClickListener{
    private final String optName;
    private final int processType;
    private final AppItem info;

    OpenAppClickListener(AppListAdapter listAdapter, AppItem app, String optName, int processType){
        this.owner = listAdapter;
        this.info = app;
        this.optName = optName;
        this.processType = processType;
    }
    @Override
    public void onClick(View v) {
        String packageName = info.getPackageName();
        // Installation is checked again at click time, because the app may have been removed since
        // the row was bound.
        if (DensityUtil.isAppInstalled(owner.context, packageName)) {
            Intent intent = owner.context.getPackageManager().getLaunchIntentForPackage(
                    packageName);
            // getLaunchIntentForPackage returns null when the package has no launcher activity,
            // and in that case only a toast is shown and no service is started.
            if (intent == null) {
                Toast.makeText(owner.context, "该应用无法运行", Toast.LENGTH_SHORT).show();
            } else {
                owner.context.startActivity(intent);
                // The service is started only after the launch succeeds, carrying the key, the
                // adapter's groomType and fromType, and the process type.
                Intent task = new Intent(owner.context, AppActService.class);
                task.putExtra("pkg", packageName);
                task.putExtra("appId", info.getAppId());
                task.putExtra("score", info.getScore());
                task.putExtra("times", info.getTimes());
                task.putExtra("appName", info.getAppName());
                String name = info.getOptName();
                // The item's own action name wins, and the button label is used only when that
                // name is empty.
                task.putExtra("optName", (TextUtils.isEmpty(name)) ? optName : name);
                task.putExtra("groomType", owner.groomType);
                task.putExtra("processType", processType);
                task.putExtra("key", info.getKey());
                task.putExtra("from", owner.fromType);
                owner.context.startService(task);
            }
        } else {
            ToastUtils.showShortToast(owner.context, "请先下载安装\""
                    + info.getAppName() + "\"");
            // Unlike a row click, this detail intent carries no position extra.
            Intent intent = new Intent("activity.vobao.appdetailactivity");
            intent.putExtra("appId", info.getAppId());
            owner.context.startActivity(intent);
        }
    }
    final AppListAdapter owner;

}
