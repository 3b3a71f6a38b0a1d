/*
 * Lists orders with optional multi-select editing. getView recycles rows through an OrderHolder
 * and fills in the order number, goods, prices, creation time and a status button; in edit mode it
 * also shows a checkbox that mirrors each order's checked flag. Taps on the content area or the
 * status button go to OrderDetailClickListener, which opens that order's status screen. Taps on
 * the checkbox go to CheckClickListener, which flips the flag in orders and redraws. Both listener
 * classes read the package-private context and orders fields.
 */
package com.ixdera.share.activity.goods.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixdera.api2.model.OrderItem;
import com.ixdera.util.ImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.unicom.vobao.R;

import java.util.List;

public class OrderListAdapter extends BaseAdapter {
    Context context;
    /**
     * Held by reference and shared with CheckClickListener, which changes items in place; the
     * elements are OrderItem.
     */
    List orders;

    private LayoutInflater inflater;

    /**
     * When true, each row shows its checkbox; it starts out false.
     */
    private boolean editMode = false;

    public boolean isEditMode() {
        return editMode;
    }

    /**
     * Only sets the flag. Rows already drawn change only on their next getView, for example after
     * notifyDataSetChanged.
     */
    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
    }

    public OrderListAdapter(Context context, List orders) {
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
        this.orders = orders;
    }

    @Override
    public int getCount() {
        return this.orders.size();
    }

    @Override
    public Object getItem(int position) {
        return this.orders.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        OrderHolder holder;
        // Only a null convertView gets a new row; otherwise the holder made earlier is taken from
        // its tag.
        if(convertView == null){
            convertView = this.inflater.inflate(R.layout.orderlist_item, null);
            holder = new OrderHolder();

            holder.checkBox = (CheckBox) convertView.findViewById(R.id.del_chk);

            holder.icon= (ImageView) convertView.findViewById(R.id.goods_icon_view);
            holder.orderNo = (TextView) convertView.findViewById(R.id.order_nums);
            holder.goodsName = (TextView) convertView.findViewById(R.id.goods_name_view);
            holder.newPrice = (TextView) convertView.findViewById(R.id.new_price_view);
            holder.oldPrice = (TextView) convertView.findViewById(R.id.old_price_view);
            holder.createTime = (TextView) convertView.findViewById(R.id.create_time_view);
            holder.score = (TextView) convertView.findViewById(R.id.score_view);
            holder.contentLayout = (LinearLayout) convertView.findViewById(R.id.order_content_layout);
            holder.statusBtn = (Button) convertView.findViewById(R.id.order_status_btn);
            holder.priceLayout = (RelativeLayout) convertView.findViewById(R.id.price_layout);
            convertView.setTag(holder);
        }else{
            holder = (OrderHolder) convertView.getTag();
        }

        OrderItem order = (OrderItem)orders.get(position);

        ImageLoader.getInstance().displayImage(order.getIconUrl(),
                holder.icon, ImageOptions.getOptions(R.drawable.agio_list_def));
        holder.orderNo.setText("订单编号:" + order.getOrderNo());
        holder.goodsName.setText(order.getGoodsName());
        holder.newPrice.setText("预订价￥" + order.getDiscountPrice());
        // The market price block shows only when the price exceeds the discount price. For
        // example, a price of 80 with a discount of 80 hides it, and its text is then left unset.
        if (order.getPrice() > order.getDiscountPrice()) {
            holder.priceLayout.setVisibility(View.VISIBLE);
            holder.oldPrice.setText("市场价:￥" + order.getPrice());
        } else {
            holder.priceLayout.setVisibility(View.GONE);
        }
        holder.createTime.setText("下单时间:" + order.getCreateTime());
        // status 2 means the order is completed
        if (order.getStatus() == 2) {
            // Completed orders show the earned score and the white completed button. Every other
            // status hides the score and uses the orange unfinished style. Both branches set text,
            // visibility, background and color, so a recycled row keeps nothing of the other look.
            holder.score.setText("获得" + order.getScore());
            holder.score.setVisibility(View.VISIBLE);
            holder.statusBtn.setText("已完成");
            holder.statusBtn.setTextColor(context.getResources().getColor(R.color.white));
            holder.statusBtn.setBackgroundResource(R.drawable.order_complete);
        } else {
            holder.score.setVisibility(View.GONE);
            holder.statusBtn.setText("未完成");
            holder.statusBtn.setBackgroundResource(R.drawable.order_status_btn_anim);
            holder.statusBtn.setTextColor(Color.parseColor("#ff8b00"));
        }
        // The checkbox state is taken from the model on every bind, which lets
        // CheckClickListener's redraw correct a box the user toggled.
        if (editMode) {
            holder.checkBox.setVisibility(View.VISIBLE);
            holder.checkBox.setChecked(order.isChecked());
        } else {
            holder.checkBox.setVisibility(View.GONE);
        }

        // Listeners are rebound on each call so that a recycled row acts on its current order and
        // position. The content area and the status button both open the same detail screen.
        bindDetailClick(holder.contentLayout, order.getId());
        bindDetailClick(holder.statusBtn, order.getId());
        bindCheckClick(holder.checkBox, position);
        return convertView;
    }

    private void bindDetailClick(View view, int orderId) {
        view.setOnClickListener(new OrderDetailClickListener(this, orderId));
    }

    private void bindCheckClick(View view, int position) {
        view.setOnClickListener(new CheckClickListener(this, position));
    }

    /**
     * Caches the row's views, which are created once per inflated row.
     */
    static class OrderHolder{
        CheckBox checkBox;
        ImageView icon;
        TextView orderNo;
        TextView goodsName;
        TextView newPrice;
        TextView oldPrice;
        TextView createTime;
        TextView score;
        LinearLayout contentLayout;
        Button statusBtn;
        RelativeLayout priceLayout;
    }
}
