/*
 * Opens the activity's current app if it is installed and has a launch intent, then starts
 * AppActService with that app's details. If the app is not installed, it shows a message and opens
 * the app detail screen by its action.
 */
package com.ixdera.share.activity.app;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.ixdera.share.service.AppActService;
import com.ixdera.util.DensityUtil;
import com.ixdera.util.ToastUtils;

class OpenAppClickListener implements View.OnClickListener {

    final AppDetailActivity activity;
    private final String defaultOptName;
    private final int processType;

    OpenAppClickListener(AppDetailActivity activity, String defaultOptName, int processType) {
        this.activity = activity;
        this.defaultOptName = defaultOptName;
        this.processType = processType;
    }

    @Override
    public void onClick(View v) {
        String packageName = activity.appInfo.getPackageName();
        // The install check comes first, so the launch-intent lookup only runs for installed
        // packages. An installed app with no launch activity only gets a toast, and the service is
        // not started.
        if (DensityUtil.isAppInstalled(activity.context, packageName)) {
            // 当前应用在已安装应用列表中存在
            Intent intent = activity.context.getPackageManager().getLaunchIntentForPackage(packageName);
            if (null == intent) {
                ToastUtils.showShortToast(activity.context, "该应用无法运行");
            } else {
                activity.context.startActivity(intent);

                // The service starts only after the app was launched, so it never runs for an app
                // that failed to open.
                Intent serviceIntent = new Intent(activity.context, AppActService.class);
                serviceIntent.putExtra("pkg", packageName);
                serviceIntent.putExtra("appId", activity.appInfo.getAppId());
                serviceIntent.putExtra("score", activity.appInfo.getScore());
                serviceIntent.putExtra("times", activity.appInfo.getTimes());
                serviceIntent.putExtra("appName", activity.appInfo.getName());
                String optName = activity.appInfo.getOptName();
                // A null or empty optName from the app info falls back to the name given at
                // construction.
                if (TextUtils.isEmpty(optName)) {
                    optName = defaultOptName;
                }
                serviceIntent.putExtra("optName", optName);
                // groomType 1 and from 3 are fixed here, while processType comes from the
                // constructor.
                serviceIntent.putExtra("groomType", 1);
                serviceIntent.putExtra("processType", processType);
                serviceIntent.putExtra("key", activity.appInfo.getAppKey());
                serviceIntent.putExtra("from", 3);
                activity.context.startService(serviceIntent);
            }
        } else {
            // 不存在
            ToastUtils.showShortToast(activity.context, "请先下载安装\"" + activity.appInfo.getName() + "\"");
            // The detail screen is started with no extras, so this intent does not tell it which
            // app to show.
            Intent intent = new Intent("activity.vobao.appdetailactivity");
            activity.context.startActivity(intent);
        }
    }
}
