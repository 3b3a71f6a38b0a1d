/*
 * Builds list rows for AppItem objects, each with an icon, title, reward text, download count,
 * size, an optional short message and one action button. getView fills the row, then rewrites the
 * item's status code in place (signed-in states to 7, and uninstalled states back to 1 or 2
 * depending on the APK file). After that, bindButton picks the button label and listener from the
 * final status. The listener classes keep a reference to this adapter and read its package-private
 * context, items, groomType and fromType. Since status changes are stored on the AppItem itself,
 * they persist into later binds of the same item.
 */
package com.ixdera.share.activity.app.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixdera.data.entity.AppItem;
import com.ixdera.download.DownloadManager;
import com.ixdera.util.DensityUtil;
import com.ixdera.util.ImageOptions;
import com.ixdera.util.PhoneUtil;
import com.ixdera.util.StorageUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.unicom.vobao.R;

import java.io.File;
import java.util.List;

/**
 * 应用List Adapter
 * 
 * */
public class AppListAdapter extends BaseAdapter {
    /**
     * Package-private, like context and the two type fields, so the click listeners in this
     * package can read them.
     */
    List items;// 数据集合
    Context context;
    /**
     * When this is 2, the step that rewrites signed-in statuses is skipped. It is also forwarded
     * to AppActService as "from".
     */
    int fromType;
    /**
     * Not used for display; OpenAppClickListener forwards it to AppActService.
     */
    int groomType;
    private LayoutInflater inflater;

    public AppListAdapter(Context context, List items, int groomType, int fromType) {
        this.items = items;
        this.context = context;
        this.groomType = groomType;
        this.fromType = fromType;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ListViewHolder viewHolder;
        // 如果缓存convertView为空, 则需要创建View
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.app_list_item, null);
            viewHolder = new ListViewHolder();
            viewHolder.title = (TextView)convertView.findViewById(R.id.order_beans_title_id);
            viewHolder.content = (TextView)convertView.findViewById(R.id.order_beans_content_id);
            viewHolder.downloadCount = (TextView)convertView.findViewById(R.id.download_count_id);
            viewHolder.sizeView = (TextView)convertView.findViewById(R.id.app_size_id);
            viewHolder.iconView = (ImageView)convertView.findViewById(R.id.icon_view);
            viewHolder.itemView = (LinearLayout)convertView.findViewById(R.id.item_view);
            viewHolder.bottomView = (LinearLayout)convertView.findViewById(R.id.app_item_bottom);
            viewHolder.optButton = (Button)convertView.findViewById(R.id.app_opt_btn);
            viewHolder.shortMsgView = (TextView)convertView.findViewById(R.id.short_msg_view);
            viewHolder.govIcon = (ImageView)convertView.findViewById(R.id.gov_icon);
            // 缓存viewHolder
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ListViewHolder)convertView.getTag();
        }
        // Entries must be AppItem objects, since each one is cast to that type.
        AppItem info = (AppItem)items.get(position);
        ImageLoader.getInstance().displayImage(info.getIconUrl(), viewHolder.iconView,
                ImageOptions.getOptions(R.drawable.icon_default));
        viewHolder.title.setText(info.getAppName());
        if (info.getGovFlag() == 1) {
            //政务
            viewHolder.govIcon.setBackgroundResource(R.drawable.gov);
        } else {
            // Resource 0 clears the background, so a recycled row that showed the gov badge does
            // not keep it.
            viewHolder.govIcon.setBackgroundResource(0);
        }
        //安装激活可得
        viewHolder.content.setText("安装激活可得"
                + info.getScore());
        // 下载量
        viewHolder.downloadCount.setText(PhoneUtil.formatCount(Integer.valueOf(info.getDownloadCount())));
        // 文件大小
        viewHolder.sizeView.setText(new StringBuilder().append(PhoneUtil.formatSize(info.getSize()))
                .append("M").toString());
        // Reset to visible on every bind, since a recycled row may have been hidden by the
        // empty-message branch below.
        viewHolder.bottomView.setVisibility(View.VISIBLE);
        String shortMsg = info.getShortMsg();
        if (!TextUtils.isEmpty(shortMsg)) {
            // 设置描述信息
            viewHolder.shortMsgView.setText(shortMsg);
        } else {
            viewHolder.bottomView.setVisibility(View.GONE);
        }
        setItemClick(viewHolder.itemView, position);
        int status = info.getStatus();

        //更新列表中的进度
        if (status == 8 || status == 9
                || status == 1) {
            // Rows in status 1, 8 or 9 ask DownloadManager to refresh progress for this item's key
            // at this row position.
            DownloadManager.getInstance(context).updateProgress(info.getKey(), position);
        }

        // 签到状态按已激活显示
        if (fromType != 2) {
            // Outside fromType 2, statuses 5 and 6 become 7 on the item itself. As a result,
            // bindButton's cases 5 and 6 are reached only when fromType is 2.
            if (status == 5
                    || status == 6) {
                info.setStatus(7);
                status = 7;
            }
            if (status == 7
                    || info.getActiveStatus() == 7) {
                viewHolder.content.setText("已激活");
                viewHolder.content.setCompoundDrawables(null, null, null, null);
            } else {
                Drawable drawable = context.getResources().getDrawable(
                        R.drawable.sb_2);
                // setCompoundDrawables draws nothing useful without bounds, so the drawable is
                // sized to its minimum width and height first.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                        drawable.getMinimumHeight());
                viewHolder.content.setCompoundDrawables(null, null, drawable, null);
            }
        }

        // 应用未安装时, 按安装包是否完整重置下载状态
        if (status == 3
                || status == 7) {
            if (!DensityUtil.isAppInstalled(
                    context, info.getPackageName())) {
                info.setPreviousStatus(status);
                String appPath = new StringBuilder(String.valueOf(StorageUtils.getStoragePath(context)))
                        .append("LLFB/apk/").append(info.getAppName()).append(".apk")
                        .toString();
                File file = new File(appPath);
                if (file.exists() && file.length() == info.getSize()) {
                    info.setStatus(2);
                } else {
                    info.setStatus(1);
                }
            }
        }
        // bindButton reads the status from the item again, so it sees every rewrite made above.
        bindButton(info, viewHolder.optButton, viewHolder.content, position);
        return convertView;
    }

    private void setItemClick(View v, final int position) {
        // A new listener is set on every bind, replacing the one a recycled row carried.
        v.setOnClickListener(new AppDetailClickListener(this, position));
    }

    /**
     * Statuses not listed here, such as 9, get the blank, inert button of a new row, so nothing of
     * a recycled row stays.
     */
    private void bindButton(final AppItem info, Button optButton, TextView content, final int position) {
        int status = info.getStatus();
        switch (status) {
            case 1:
                // Status 1 shows 继续 or 下载, depending on the APK file on disk.
                bindDownloadButton(optButton, info, position);
                break;
            case 2:
                optButton.setText("安装");
                optButton.setOnClickListener(new InstallClickListener(this, info));
                break;
            case 3:
                // Status 3 is the activate step, sent with process type 1. Case 6 is the sign-in
                // step, with type 2.
                bindTaskButton(optButton, info, position, "激活", 1);
                break;
            case 5:
                // Overwrites the reward text set in getView, using the item's own action name.
                content.setText(info.getOptName() + "可得" + info.getScore());
                optButton.setText("待签到");
                optButton.setOnClickListener(new SignInClickListener(this, info));
                break;
            case 6:
                content.setText(info.getOptName() + "可得" + info.getScore());
                bindTaskButton(optButton, info, position, "签到", 2);
                break;
            case 7:
                optButton.setText("分享");
                optButton.setOnClickListener(new ShareClickListener(this, info));
                break;
            case 8:
                optButton.setText("等待");
                // Status 8 shows 等待 with no listener, so a stale handler from a recycled row
                // cannot fire.
                optButton.setOnClickListener(null);
                break;
            default:
                optButton.setText("");
                optButton.setOnClickListener(null);
                break;
        }
    }

    private void bindDownloadButton(Button optButton, final AppItem info, final int position) {
        //判断文件是否存在
        String appPath = new StringBuilder(String.valueOf(StorageUtils.getStoragePath(context)))
                .append("LLFB/apk/").append(info.getAppName()).append(".apk")
                .toString();
        File file = new File(appPath);
        // The row counts as partly downloaded only if the file exists and is shorter than the
        // expected size. Example: size 100 and file length 40 gives 继续, while a missing file or
        // length 100 gives 下载. Both labels start the same task.
        if (file.exists() && file.length() < info.getSize()) {
            optButton.setText("继续");
        } else {
            optButton.setText("下载");
        }
        optButton.setOnClickListener(new StartTaskClickListener(this, info, position));
    }


    /**
     * The label and process type are passed through to OpenAppClickListener. The label is used as
     * the fallback action name when the item has none.
     */
    private void bindTaskButton(Button optButton, final AppItem info,
            final int position, final String optName, final int processType) {
        optButton.setText(optName);
        optButton.setOnClickListener(new OpenAppClickListener(this, info, optName, processType));
    }


    /**
     * Cached as the row view's tag, so each child view is found once per inflated row.
     */
    static class ListViewHolder {
        TextView title;// 标题
        TextView content;// 内容
        TextView downloadCount;// 下载量
        TextView sizeView;// 文件大小
        TextView shortMsgView;
        ImageView iconView;
        ImageView govIcon;
        LinearLayout bottomView;
        LinearLayout itemView;
        Button optButton;// 操作
    }
}
