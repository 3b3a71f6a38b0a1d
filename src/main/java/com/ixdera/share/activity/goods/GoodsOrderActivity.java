/*
 * Collects a pickup outlet and date for one product and posts the order. onCreate fills a city
 * list from CityDataLoader and builds the form. loadOutlets takes a region id, and its response
 * fills the outlets list and a fresh OutletAdapter, while list taps record the chosen row in that
 * adapter. submitOrder reads the chosen outlet and the date text and posts "WoOrderPost"; on
 * success it opens the confirmation screen with the date and closes this one. The outlets list is
 * shared by the request, the response and onDestroy, which clears it and sets it to null.
 */
package com.ixdera.share.activity.goods;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import com.ixdera.api2.EmptyResultHandler;
import com.ixdera.api2.OutletPageHandler;
import com.ixdera.api2.listener.ResponseListener;
import com.ixdera.api2.model.Outlet;
import com.ixdera.api3.ApiResult;
import com.ixdera.share.activity.base.BaseFragmentActivity;
import com.ixdera.share.activity.goods.adapter.CitySpinnerAdapter;
import com.ixdera.share.activity.goods.adapter.OutletAdapter;
import com.ixdera.share.view.InnerListView;
import com.ixdera.user.CityDataLoader;
import com.ixdera.user.UserSession;
import com.ixdera.util.PhoneUtil;
import com.ixdera.util.ToastUtils;
import com.unicom.vobao.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GoodsOrderActivity extends BaseFragmentActivity implements View.OnClickListener, AdapterView.OnItemClickListener, ResponseListener {

    Spinner countySpinner;
    CityDataLoader cityCache;
    OutletAdapter outletAdapter;
    TextView orderDateView;
    /**
     * Cleared at each load, appended to by the outlet response, and set to null in onDestroy.
     */
    List outlets = new ArrayList();
    private Spinner citySpinner;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_order);
        this.cityCache = CityDataLoader.getInstance(this.context);
        // The city list is built before initViews, which reads the city names for the first
        // spinner.
        this.cityCache.buildCityList();
        try {
            initViews();
        }
        catch (ParseException e) {
            // A date that fails to parse leaves only the back, order and date listeners in place;
            // the date text, phone number and spinners stay unset.
            e.printStackTrace();
        }
    }

    @SuppressLint("SimpleDateFormat")
    private void initViews() throws ParseException {
        ((TextView) findViewById(R.id.the_title_bar_text_id)).setText("预定商品");
        this.orderDateView = (TextView) findViewById(R.id.order_date_view);
        findViewById(R.id.title_bar_back_btn_id).setOnClickListener(this);
        findViewById(R.id.goods_order_btn).setOnClickListener(this);
        this.orderDateView.setOnClickListener(this);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        // The default date comes from the session's server date string, not the device clock, and
        // must be in yyyy-MM-dd form.
        Date sysDate = sdf.parse(UserSession.getInstance(this.context).getSysDate());
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(sysDate);
        // default pickup date is the day after the server date
        calendar.add(Calendar.DAY_OF_MONTH, 1);
        this.orderDateView = (TextView) findViewById(R.id.order_date_view);
        this.orderDateView.setText(sdf.format(calendar.getTime()));
        ((TextView) findViewById(R.id.mobile_view)).setText(PhoneUtil.formatMobile(UserSession.getInstance(this.context).getPhoneNumber()));
        this.citySpinner = ((Spinner) findViewById(R.id.city_view));
        this.countySpinner = ((Spinner) findViewById(R.id.county_view));
        this.countySpinner.setClickable(false);
        CitySpinnerAdapter adapter = new CitySpinnerAdapter(this, android.R.layout.simple_spinner_item, this.cityCache.getCityNames());
        this.citySpinner.setAdapter(adapter);
        this.citySpinner.setOnItemSelectedListener(new RegionSelectListener(this));
        this.countySpinner.setOnItemSelectedListener(new OptionSelectListener(this));
    }

    void loadOutlets(int regionId) {
        // Old outlets are cleared before each request because onSuccess appends to the list.
        // Without this, results from different regions would mix.
        if (outlets != null) {
            outlets.clear();
        }
        // Request code 1 marks the outlet list. onSuccess treats any other code as an order
        // success.
        OutletPageHandler handler = new OutletPageHandler(this.context, 1, this);
        Map params = new HashMap();
        params.put("resgionId", regionId);
        handler.request("WoOutletsList", R.string.load_default, params);
    }

    private void submitOrder() {
        int goodsId = getIntent().getIntExtra("goodsId", 0);
        // Zero is the default for a missing goodsId extra, so the order is refused before any
        // check of the outlets.
        if (goodsId == 0) {
            ToastUtils.showShortToast(this.context, "提交失败");
            return;
        }
        // An outlet must be listed and chosen; selectIndex -1 means no row is chosen.
        if (outlets != null && outlets.size() != 0 && outletAdapter != null) {
            int selectIndex = outletAdapter.getSelectedIndex();
            if (selectIndex == -1) {
                ToastUtils.showShortToast(this.context, "未选择营业厅");
                return;
            }
            // Request code 33 is not 1, so its success takes the confirmation branch of onSuccess.
            EmptyResultHandler handler = new EmptyResultHandler(this.context, 33, this);
            Map params = new HashMap();
            params.put("outletsId", ((Outlet) outlets.get(selectIndex)).getId());
            params.put("outletsName", ((Outlet) outlets.get(selectIndex)).getName());
            params.put("goodsId", goodsId);
            // The date is sent exactly as shown, in the yyyy-MM-dd form used when the screen fills
            // it in.
            params.put("receiveTime", this.orderDateView.getText().toString());
            handler.request("WoOrderPost", R.string.in_sub_message, params);
            return;
        }
        ToastUtils.showShortToast(this.context, "请选择提货营业厅");
    }

    @Override
    public void onSuccess(int requestCode, ApiResult result) {
        if (this.isDestroyed) {
            return;
        }
        if (requestCode == 1) {
            if (result != null) {
                List dataList = (List) result.getData();
                if (this.outlets != null) {
                    // The handler gives no list when the region has no outlets.
                    if (dataList != null) {
                        this.outlets.addAll(dataList);
                    }
                    // An empty result hides the outlet section and shows a notice instead of an
                    // empty list.
                    if (this.outlets.size() > 0) {
                        // A new adapter is made for each load, so any earlier selection is dropped
                        // along with the old adapter.
                        this.outletAdapter = new OutletAdapter(this.context, this.outlets);
                        InnerListView outletListView = (InnerListView) findViewById(R.id.outlets_list);
                        outletListView.setParentScrollView((ScrollView) findViewById(R.id.scroll_view));
                        outletListView.setOnItemClickListener(this);
                        outletListView.setAdapter(this.outletAdapter);
                        findViewById(R.id.outlets_layout).setVisibility(View.VISIBLE);
                    } else {
                        ToastUtils.showShortToast(this.context, "该地区还没有运营商哦~");
                        findViewById(R.id.outlets_layout).setVisibility(View.GONE);
                    }
                }
            }
        } else {
            // Order success: the confirmation screen receives the chosen date, and this form is
            // closed so that back does not return to it.
            Intent intent = new Intent("activity.vobao.goodsordersuccactivity");
            intent.putExtra("receiveTime", this.orderDateView.getText().toString());
            startActivity(intent);
            finish();
        }
    }

    @Override
    public void onFailure(int requestCode, int errorCode, String errorMessage) {
        if (this.isDestroyed) {
            return;
        }
        // Failures of both the outlet load and the order post only show the server message; the
        // form stays open for another try.
        ToastUtils.showShortToast(this.context, errorMessage);
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        if (this.outletAdapter != null) {
            // The chosen row is stored in the adapter, which submitOrder later reads, and the list
            // is redrawn to show it.
            this.outletAdapter.setSelectedIndex(position);
            this.outletAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.title_bar_back_btn_id:
                finish();
                break;
            case R.id.order_date_view:
                showDatePicker();
                break;
            case R.id.goods_order_btn:
                submitOrder();
                break;
        }
    }

    @SuppressLint("SimpleDateFormat")
    private void showDatePicker() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        DeliveryDateListener listener = new DeliveryDateListener(this, sdf);
        String dateText = this.orderDateView.getText().toString();
        Calendar calendar = Calendar.getInstance();
        // An empty or unparsable date leaves the calendar at the current time, so the picker opens
        // on today.
        if (!TextUtils.isEmpty(dateText)) {
            try {
                calendar.setTime(sdf.parse(dateText));
            }
            catch (ParseException e) {
                e.printStackTrace();
            }
        }
        // Calendar.MONTH is zero-based, which is what DatePickerDialog expects, so the month
        // passes through unchanged; the chosen date goes to DeliveryDateListener with the same
        // format.
        new DatePickerDialog(this, listener, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // outlets is nulled here, which is why loadOutlets and onSuccess check it for null.
        if (outlets != null) {
            outlets.clear();
            outlets = null;
        }
        // Pairs with the CityDataLoader.getInstance and buildCityList calls in onCreate.
        CityDataLoader.reset();
        this.cityCache = null;
        this.outletAdapter = null;
    }
}
