/*
 * Shows a titled strip of ad images, two to a page, in a ViewFlipper; the user can swipe between
 * pages, and tapping an image opens that item. bindData fills the flipper from a list of AdItem
 * objects and keeps the list, which the gesture callbacks then read. onFling pages only when there
 * are more than two items. onSingleTapUp works out a list index from which half of the view was
 * tapped and which page is showing. Touches reach these callbacks through the GestureDetector
 * built in init, and startAction turns an item's open type into an Intent.
 */
package com.ixdera.share.activity.index.view;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.ixdera.api2.model.AdItem;
import com.ixdera.util.ImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.unicom.vobao.R;

import java.util.List;

public class TemplateFlipper extends RelativeLayout implements GestureDetector.OnGestureListener {

    private Context context = null;
    /**
     * Raw list of AdItem entries kept from bindData; it stays null until a non-empty list is
     * bound, and every gesture callback checks it before use.
     */
    private List items = null;
    private TextView titleView;
    private TextView rightTipView;
    private ViewFlipper flipper;
    private GestureDetector gestureDetector;
    /**
     * Pixels a fling must travel horizontally before it pages; with minFlingVelocity at 0, any
     * fling with nonzero horizontal speed passes the speed test.
     */
    private int minFlingDistance = 20;
    private int minFlingVelocity = 0;

    public TemplateFlipper(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TemplateFlipper(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        // Inflates with attachToRoot true, so the title, tip and flipper views already exist as
        // children when the lookups below run.
        LayoutInflater.from(context).inflate(R.layout.template_9999_layout, this, true);
        titleView = (TextView) findViewById(R.id.title_view);
        rightTipView = (TextView) findViewById(R.id.right_tip_view);
        flipper = (ViewFlipper) findViewById(R.id.template_flipper);
        gestureDetector = new GestureDetector(this);
    }

    /**
     * Pairs items into pages: an even index i goes in the first image slot and i+1 in the second,
     * so 5 items make 3 pages and the last page holds one image. A null or empty list returns
     * early and leaves the previous pages and list in place.
     */
    public void bindData(List items, String title, int defaultImageId) {
        if (items == null || items.size() <= 0) {
            return;
        }
        this.items = items;
        // Clears the background and the old pages, so rebinding replaces the content instead of
        // appending to it.
        setBackgroundResource(0);
        flipper.removeAllViews();
        int size = items.size();
        titleView.setText(title);
        // More than two items means at least two pages, which is when the right-hand tip is shown.
        if (size > 2) {
            rightTipView.setVisibility(View.VISIBLE);
        }
        for (int i = 0; i < size; i++) {
            if (i % 2 == 0) {
                // Only even indices build a page; each odd index was already loaded as the second
                // image of the page before it.
                View view = LayoutInflater.from(context).inflate(R.layout.template_flipper_layout, null);
                ImageView firstImgView = (ImageView) view.findViewById(R.id.first_img_view);
                AdItem item = (AdItem) items.get(i);
                ImageLoader.getInstance().displayImage(item.getImageUrl(), firstImgView, ImageOptions.getOptions(defaultImageId));
                if (i + 1 < size) {
                    ImageView secondImgView = (ImageView) view.findViewById(R.id.sec_img_view);
                    item = (AdItem) items.get(i + 1);
                    ImageLoader.getInstance().displayImage(item.getImageUrl(), secondImgView, ImageOptions.getOptions(defaultImageId));
                }
                flipper.addView(view, LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        // All touches go through the detector. Because onDown returns true, the rest of the
        // gesture keeps coming to this view.
        return gestureDetector.onTouchEvent(e);
    }

    @Override
    public boolean onDown(MotionEvent e) {
        // Stops parents from intercepting the gesture until onScroll decides which direction the
        // drag goes.
        requestDisallowInterceptTouchEvent(true);
        return true;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // Two or fewer items fit on one page, so there is nothing to flip to and the fling is not
        // consumed.
        if (items == null || items.size() <= 2) {
            return false;
        }
        boolean result = false;
        // If the finger moved left by more than 20 px, the next page slides in from the right. A
        // rightward move of the same size goes back a page.
        if (e1.getX() - e2.getX() > minFlingDistance
                && Math.abs(velocityX) > minFlingVelocity) {
            showNext();
            result = true;
        } else if (e2.getX() - e1.getX() > minFlingDistance
                && Math.abs(velocityX) > minFlingVelocity) {
            showPrevious();
            result = true;
        }
        return result;
    }

    private void showPrevious() {
        flipper.setInAnimation(AnimationUtils.loadAnimation(context, R.anim.push_right_in));
        flipper.setOutAnimation(AnimationUtils.loadAnimation(context, R.anim.push_right_out));
        flipper.showPrevious();
    }

    private void showNext() {
        flipper.setInAnimation(AnimationUtils.loadAnimation(context, R.anim.push_left_in));
        flipper.setOutAnimation(AnimationUtils.loadAnimation(context, R.anim.push_left_out));
        flipper.showNext();
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2,
                            float distanceX, float distanceY) {
        boolean result;
        // A mostly vertical drag hands the gesture back to the parent so it can scroll; a
        // horizontal drag stays here for flinging.
        if (Math.abs(distanceY) > Math.abs(distanceX)) {
            requestDisallowInterceptTouchEvent(false);
            result = false;
        } else {
            requestDisallowInterceptTouchEvent(true);
            result = true;
        }
        return result;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        if (items != null && items.size() > 0) {
            // 根据点击位置计算图片下标
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) flipper.getLayoutParams();
            // The left half of the view picks the page's first image (index page*2) and the right
            // half picks its second (page*2+1). For example, on a 720 px wide view with a 20 px
            // margin, a tap at x 500 on page 1 gives index 3.
            int leftEdge = params.leftMargin;
            int rightEdge = getWidth() - params.leftMargin;
            int centerX = getWidth() / 2;
            float currentX = e.getX();
            int position = flipper.getDisplayedChild();
            if (currentX >= leftEdge && currentX <= centerX) { // 第一张
                position *= 2;
            } else if (currentX >= centerX && currentX <= rightEdge) { // 第二张
                position = position * 2 + 1;
            } else { // a margin, outside both items
                return false;
            }
            // With an odd-sized list, the last page's second slot is empty, so its index is past
            // the end and the tap is ignored.
            if (position < items.size()) {
                // 事件响应
                AdItem item = (AdItem) items.get(position);
                // Open type 0 means the item has no action.
                if (item != null && item.getOpenType() != 0) {
                    startAction(context, item);
                }
            }
        }
        return false;
    }

    /**
     * 事件分发
     */
    public static void startAction(Context context, AdItem item) {
        // Builds the Intent from the open type. Type 1 picks an in-app screen by the client
        // redirect code and passes the object id under a key that depends on that screen. Type 2
        // opens a screen with the item's URL, image and title. Type 3 hands the URL to any app
        // that can view it.
        Intent intent = new Intent();
        switch (item.getOpenType()) {
            case 1:
                int subType = item.getClientRedirect();
                int id = item.getObjId();
                switch (subType) {
                    case 2100:
                        // 立刻尝鲜
                        intent.setAction("activity.vobao.havetryactivity");
                        break;
                    case 2000:
                        // 好友邀请
                        intent.setAction("activity.vobao.friendinviteactivity");
                        break;
                    case 202:
                        // 应用详情
                        intent.setAction("activity.vobao.appdetailactivity");
                        intent.putExtra("appId", id);
                        break;
                    case 205:
                        // 流量订购
                        intent.setAction("activity.vobao.orderflowactivity");
                        intent.putExtra("id", id);
                        break;
                    case 206:
                        // 流量兑换
                        intent.setAction("activity.vobao.flowexchangeactivity");
                        intent.putExtra("id", id);
                        break;
                    case 204:
                        // 礼品抽奖
                        intent.setAction("activity.vobao.giftdrawactivity");
                        intent.putExtra("giftId", id);
                        break;
                    case 1300:
                        // 商品详情
                        intent.setAction("activity.vobao.goodsdetailactivity");
                        intent.putExtra("goodsId", id);
                        break;
                }
                break;
            case 2:
                intent.setAction("activity.vobao.buyviewactivity");
                intent.putExtra("url", item.getUrl());
                intent.putExtra("imgPath", item.getImageUrl());
                intent.putExtra("titleDes", item.getTitle());
                break;
            case 3:
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(item.getUrl()));
                break;
        }
        // An unknown open type or redirect code leaves the action unset, so nothing is started.
        if (intent.getAction() != null) {
            context.startActivity(intent);
        }
    }

    @Override
    public void onLongPress(MotionEvent e) {

    }

    @Override
    public void onShowPress(MotionEvent e) {
    }
}
