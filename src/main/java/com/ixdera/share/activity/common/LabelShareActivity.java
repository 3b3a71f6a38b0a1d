/*
 * Shows a share page for one LabelShareInfo that arrives as the serializable extra "labelShareVo".
 * onCreate binds one of three layouts by the info's type, then requests the tag list, so the
 * fields set while binding are ready before any request runs. A tag-list reply renders the tags in
 * rows that wrap at the available width, or finishes the page with a toast when no tags come back.
 * postShareRecord posts the share record, and its success broadcasts a close, shows a toast and
 * finishes. Both callbacks return early once isDestroyed is set.
 */
package com.ixdera.share.activity.common;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixdera.api2.EmptyResultHandler;
import com.ixdera.api2.TagListHandler;
import com.ixdera.api2.listener.ResponseListener;
import com.ixdera.api3.ApiResult;
import com.ixdera.api2.model.LabelShareInfo;
import com.ixdera.api2.model.Tag;
import com.ixdera.share.activity.base.BaseNormalActivity;
import com.ixdera.share.reciver.FriendActReceiver;
import com.ixdera.util.DensityUtil;
import com.ixdera.util.DisplayUtils;
import com.ixdera.util.ImageOptions;
import com.ixdera.util.ToastUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.unicom.vobao.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 标签分享页
 *
 */
public class LabelShareActivity extends BaseNormalActivity implements View.OnClickListener, ResponseListener {

    /**
     * Info type, copied in initLabelView; it is the sourceId of the tag request and of the share
     * record for every type except 205.
     */
    private int labelType;
    private int objId;
    /**
     * Cycles 0, 1, 2 across createTagView calls to pick the tag style; it is not reset between
     * renders, so a later render continues the cycle.
     */
    private int colorIndex = 0;
    /**
     * Used only by postShareRecord when the type is 205.
     */
    private int sourceId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.label_share_layout);
        initTitleBar();
        initLabelView();
        requestTagList();
    }

    private void initTitleBar() {
        findViewById(R.id.title_bar_back_btn_id).setOnClickListener(this);
        TextView titleTextView = (TextView) findViewById(R.id.the_title_bar_text_id);
        titleTextView.setText("分享");
    }

    /**
     * 填充标签视图
     *
     */
    private void initLabelView() {
        // The extra must be present; onCreate has no branch for a missing info.
        LabelShareInfo info = (LabelShareInfo) this.getIntent().getSerializableExtra("labelShareVo");
        labelType = info.getType();
        objId = info.getObjId();
        sourceId = info.getSourceId();
        // Types 202, 204 and 205 share one layout; a type with no case shows none of the three
        // layouts but still requests tags.
        switch (info.getType()) {

            case 202:
            case 204:
            case 205: {
                findViewById(R.id.flow_app_gift_layout).setVisibility(
                        View.VISIBLE);
                bindFlowAppView(info);
                break;
            }
            case 207: {
                findViewById(R.id.activity_layout).setVisibility(View.VISIBLE);
                bindActivityView(info);
                break;
            }
            case 210: {
                findViewById(R.id.good_layout).setVisibility(View.VISIBLE);
                bindGoodsView(info);
                break;
            }
            default:
                break;
        }
    }

    private void bindFlowAppView(LabelShareInfo info) {
        ImageView iconView = (ImageView) findViewById(R.id.icon_view);
        TextView titleView = (TextView) findViewById(R.id.title_view);
        TextView scoreTwoView = (TextView) findViewById(R.id.scoretwo_view);
        ImageLoader.getInstance().displayImage(info.getImageUrl(), iconView,
                ImageOptions.getOptions(R.drawable.icon_default));
        titleView.setText(info.getName());
        String text = "";
        // Only 202, 204 and 205 reach here, so text always gets a value; for another type it would
        // stay empty.
        switch (info.getType()) {
            case 202:
                text = "安装激活送" + info.getScore() + "闪币";
                break;
            case 204:
                text = "需" + info.getScore() + "闪币";
                break;
            case 205:
                text = "订购送" + info.getScore() + "闪币";
        }
        scoreTwoView.setText(text);
    }

    private void bindActivityView(LabelShareInfo info) {
        ImageView activityView = (ImageView) findViewById(R.id.activity_view);
        activityView.setScaleType(ImageView.ScaleType.FIT_XY);
        ImageLoader.getInstance().displayImage(info.getImageUrl(), activityView,
                ImageOptions.getOptions(R.drawable.ad_default));
    }

    private void bindGoodsView(LabelShareInfo info) {
        ImageView goodsIconView = (ImageView) findViewById(R.id.goods_icon_view);
        TextView goodsTagView = (TextView) findViewById(R.id.goods_tag_view);
        TextView goodsNameView = (TextView) findViewById(R.id.goods_name_view);
        TextView newPriceView = (TextView) findViewById(R.id.new_price_view);
        TextView oldPriceView = (TextView) findViewById(R.id.old_price_view);
        TextView scoreView = (TextView) findViewById(R.id.score_view);
        RelativeLayout discountLayout = (RelativeLayout) findViewById(R.id.discount_layout);
        // Each "##" in the tag text becomes a line break before the HTML is parsed, e.g. "a##b"
        // shows on two lines.
        goodsTagView.setText(Html.fromHtml(info.getTagText().replaceAll("##", "<br />")));
        goodsNameView.setText(info.getName());
        newPriceView.setText("￥" + info.getNewPrice());
        // The discount block is hidden only when the old price is lower than the new one; equal
        // prices keep it visible.
        if (info.getOldPrice() < info.getNewPrice()) {
            discountLayout.setVisibility(View.GONE);
        }
        oldPriceView.setText("￥" + info.getOldPrice());
        scoreView.setText("预定送" + info.getScore() + "闪币");
        // DescImageLoadListener gets the tag view as well as the icon view, so the load result can
        // reach both.
        ImageLoader.getInstance().displayImage(info.getImageUrl(), goodsIconView,
                ImageOptions.getOptions(R.drawable.icon_default),
                new DescImageLoadListener(this, info, goodsTagView));
    }

    /**
     * 请求标签
     *
     */
    private void requestTagList() {
        // Action id 0 routes the reply to the tag-list branch of onSuccess.
        TagListHandler handler = new TagListHandler(context, 0, this);
        Map<String, Object> params = new HashMap<String, Object>();
        // The request sends the info type as sourceId, not the sourceId field.
        params.put("sourceId", labelType);
        handler.request("WoShareTagList", R.string.load_default, params);
    }

    @Override
    public void onSuccess(int actionId, ApiResult response) {
        if (isDestroyed) {
            return;
        }
        switch (actionId) {
            case 0:
                if (response != null) {
                    // The reply data is taken to be a list of Tag objects; renderTags casts each
                    // element.
                    List<?> tags = (List<?>) response.getData();
                    if (tags != null && tags.size() > 0) {
                        renderTags(tags);
                        findViewById(R.id.view_layout).setVisibility(View.VISIBLE);
                    } else {
                        finishWithNoTags();
                    }
                } else {
                    finishWithNoTags();
                }
                break;
            // Reached only by the reply to postShareRecord, which uses action id 36.
            case 36:
                FriendActReceiver.sendClose(context, new Intent());
                ToastUtils.showShortToast(context, "分享成功");
                finish();
                break;
            default:
                break;
        }
    }

    private void finishWithNoTags() {
        ToastUtils.showShortToast(context, "暂无标签!");
        finish();
    }

    @Override
    public void onFailure(int actionId, int statusCode, String message) {
        if (isDestroyed) {
            return;
        }
        // Failures of both requests are reported the same way, with the server message as a toast,
        // and the page stays open.
        ToastUtils.showShortToast(context, message);
    }

    /**
     * 渲染标签数据，按可用宽度自动换行
     */
    private void renderTags(List<?> tags) {
        // A fresh TextView's paint measures tag text at the default text size.
        Paint paint = new TextView(context).getPaint();
        LinearLayout tagListLayout = (LinearLayout) findViewById(R.id.tag_list_layout);
        // Clearing first means a repeated render replaces the rows rather than appending to them.
        tagListLayout.removeAllViews();
        int screenWidth = DisplayUtils.getScreenWidthPixels(context);
        // Rows may fill the screen width less 40dp.
        int totalWidth = screenWidth - DensityUtil.dip2px(context, 40.0F);
        int tagMargin = DensityUtil.dip2px(context, 10.0F);
        int tagPadding = DensityUtil.dip2px(context, 3.0F);
        // No tag is laid out narrower than the user_tag1 image plus its margin and both paddings.
        int minWidth = BitmapFactory.decodeResource(getResources(), R.drawable.user_tag1).getWidth() + tagMargin + tagPadding * 2;
        List<TextView> tagRowList = new ArrayList<TextView>();
        int widthSum = 0;
        // Greedy row packing: widthSum is the width already used in the current row. A tag that
        // fits is appended; otherwise the row is flushed and the tag starts a new one. E.g. with
        // 600px available and widths 200, 250 and 180: 200 fits (600 > 200, sum 200), 250 fits
        // (400 > 250, sum 450), 180 does not (150 is not > 180), so [200, 250] becomes a row and
        // 180 opens the next one.
        for (int i = 0; i < tags.size(); i++) {
            Tag tag = (Tag) tags.get(i);
            int currentWidth = 0;
            TextView tagView = null;
            // A tag whose id is zero or less becomes the edit button instead of a named tag.
            if (tag.getId() > 0) {
                tagView = createTagView(tag.getId(), tag.getName(), tagMargin, tagPadding);
                // Width is the margin plus padding on both sides plus text width, e.g. 30px of text
                // with a 10px margin and 3px padding gives 46px.
                currentWidth = (int) (tagMargin + (tagPadding * 2) + paint.measureText(tagView.getText().toString()));
            } else {
                tagView = createEditTagView(tagMargin);
                currentWidth = 0;
                // minWidth is reassigned here and keeps this value for every tag after the edit
                // button; the button's width counts in the row although createEditTagView hides
                // it.
                minWidth = BitmapFactory.decodeResource(getResources(), R.drawable.edit_tag_btn).getWidth() + tagMargin;
            }
            if (currentWidth < minWidth) {
                currentWidth = minWidth;
            }

            // The test is strict, so a tag that exactly fills the remaining width goes to the next
            // row.
            if (totalWidth - widthSum > currentWidth) {
                widthSum += currentWidth;
                tagRowList.add(tagView);
            } else {
                widthSum = currentWidth;
                addTagRow(tagRowList, tagListLayout);
                tagRowList = new ArrayList<TextView>();
                tagRowList.add(tagView);
            }
        }
        // The last row is never flushed inside the loop, so this call adds it.
        addTagRow(tagRowList, tagListLayout);
    }

    /**
     * 向标签列表中添加一行标签
     *
     * @param tagRowList     标签行中的标签TextView集合
     * @param tagListLayout  标签列表布局
     */
    private void addTagRow(List<TextView> tagRowList, LinearLayout tagListLayout) {
        // Each call adds one horizontal row that spans the full width, holding the views in list
        // order.
        if (tagRowList != null) {
            LinearLayout rowLayout = new LinearLayout(context);
            rowLayout.setOrientation(LinearLayout.HORIZONTAL);
            rowLayout.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));
            for (TextView tagView : tagRowList) {
                rowLayout.addView(tagView);
            }
            tagListLayout.addView(rowLayout);
        }
    }

    /**
     * 创建一个标签TextView
     *
     * @param tagId      标签id
     * @param tagName    标签名称
     * @param tagMargin  标签margin
     * @param tagPadding 文本padding
     * @return 一个已经设置好属性的标签TextView
     */
    private TextView createTagView(int tagId, String tagName, int tagMargin, int tagPadding) {
        TextView tagView = new TextView(context);
        // The three branches give successive tags the user_tag1, user_tag2 and user_tag3 styles,
        // then start over.
        if (colorIndex == 0) {
            tagView.setBackgroundResource(R.drawable.user_tag1);
            tagView.setTextColor(Color.parseColor("#8F6D47"));
            colorIndex++;
        } else if (colorIndex == 1) {
            tagView.setBackgroundResource(R.drawable.user_tag2);
            tagView.setTextColor(Color.parseColor("#6F984D"));
            colorIndex++;
        } else {
            tagView.setBackgroundResource(R.drawable.user_tag3);
            tagView.setTextColor(Color.parseColor("#6380A8"));
            colorIndex = 0;
        }
        tagView.setTextSize(13.0f);
        tagView.setText(tagName);
        // The view id becomes the tag id, while the click listener gets the tag name.
        tagView.setId(tagId);
        tagView.setPadding(tagPadding, tagPadding, tagPadding, tagPadding);
        tagView.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // Only the left margin adds horizontal space, which is why renderTags counts tagMargin
        // once in a tag's width.
        params.setMargins(tagMargin, tagMargin, 0, 1); // 四周加上间隙
        tagView.setLayoutParams(params);
        tagView.setOnClickListener(new TagClickListener(this, tagName));
        return tagView;
    }

    /**
     * 创建编辑按钮
     */
    private TextView createEditTagView(int tagMargin) {
        TextView tagView = new TextView(context);
        // The edit button starts hidden; nothing in this class makes it visible.
        tagView.setVisibility(View.GONE);
        tagView.setBackgroundResource(R.drawable.edit_tag_btn_anim);
        tagView.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(tagMargin, tagMargin, 0, 1); // 四周加上间隙
        tagView.setLayoutParams(params);
        tagView.setOnClickListener(new EditTagClickListener(this));
        return tagView;
    }

    @Override
    public void onClick(View v) {
        // Only the title bar back button is handled here; tag views have their own listeners.
        switch (v.getId()) {
            case R.id.title_bar_back_btn_id:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Action id 36 makes the reply reach the close branch of onSuccess; type 205 records the
     * info's sourceId, every other type sends labelType.
     */
    void postShareRecord(String actPresent) {
        EmptyResultHandler postScoreHandler = new EmptyResultHandler(context,
                36, this);
        Map<String, Object> params = new HashMap<String, Object>();
        if (labelType == 205) {
            params.put("sourceId", sourceId);
        } else {
            params.put("sourceId", labelType);
        }
        // objId comes from the info read in initLabelView, and actPresent is sent exactly as
        // given.
        params.put("objId", objId);
        params.put("actPresent", actPresent);
        postScoreHandler.request("WoShareRecordPost",
                R.string.load_default, params);
    }

}
