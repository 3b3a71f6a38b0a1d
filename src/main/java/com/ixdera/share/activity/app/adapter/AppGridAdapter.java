/*
 * Supplies grid cells for a list of RecommendItem objects, each cell showing an icon and a name.
 * getView inflates app_grid_item only when no recycled view is given, keeps its two child views in
 * a GridViewHolder stored as the view's tag, and rebinds them for every position. Styling depends
 * on position alone: the first three cells load an icon through ImageLoader, and later cells hide
 * it and get a tinted name instead.
 */
package com.ixdera.share.activity.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixdera.api2.model.RecommendItem;
import com.ixdera.util.ImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.unicom.vobao.R;

import java.util.List;

/**
 * 应用Grid Adapter
 * */
public class AppGridAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    /**
     * Must hold RecommendItem objects, because getView casts each entry to that type.
     */
    private List items;// 数据集合
    // 颜色资源id
    private int[] colorResIds = new int[] {
        R.color.app_ser_first,
        R.color.app_ser_secend, R.color.app_ser_third,
        R.color.app_ser_fouth
    };

    public AppGridAdapter(Context context, List items) {
        this.context = context;
        this.items = items;
        // The inflater is fetched once here and reused for every cell.
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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
        // The position doubles as the id, so ids follow list order rather than item identity.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A null or empty list returns no view at all rather than a blank cell.
        if (items == null || items.size() == 0) {
            return null;
        }
        GridViewHolder viewHolder = null;
        // Without a recycled view, the layout is inflated and its children are looked up once. A
        // recycled view gives back that holder from its tag, so findViewById is not repeated.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.app_grid_item, null);
            viewHolder = new GridViewHolder();
            viewHolder.icon = (ImageView)convertView
                    .findViewById(R.id.itemImage);
            viewHolder.name = (TextView)convertView
                    .findViewById(R.id.appNameView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (GridViewHolder)convertView.getTag();
        }
        RecommendItem item = (RecommendItem)items.get(position);

        // A null entry leaves a recycled cell showing whatever it displayed last.
        if (item != null) {
            viewHolder.name.setText(item.getName());
            // Only the first three positions show a loaded icon. Later positions hide it and color
            // the name from colorResIds at position % 3, so position 4 uses index 1; the first three
            // take back the layout's color a recycled view may have lost.
            if (position == 0 || position == 1 || position == 2) {
                viewHolder.name.setTextColor(0xFF333333);
                viewHolder.icon.setVisibility(View.VISIBLE);
                // The shared ImageLoader fetches the icon from the item's URL, with options built
                // around the icon_default drawable.
                ImageLoader.getInstance().displayImage(item.getIconUrl(), viewHolder.icon,
                        ImageOptions.getOptions(R.drawable.icon_default));
            } else {
                viewHolder.name.setTextColor(context.getResources().getColor(
                        colorResIds[position % 3]));
                // GONE means the hidden icon takes no space, and it also resets a recycled
                // first-row cell that had the icon visible.
                viewHolder.icon.setVisibility(View.GONE);
            }
        }
        return convertView;
    }

    private class GridViewHolder {
        ImageView icon;
        TextView name;
    }

}
