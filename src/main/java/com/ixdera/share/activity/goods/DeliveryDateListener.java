/*
 * Checks a pickup date chosen in a DatePickerDialog against the session's system date, and writes
 * it to the order screen only when it falls inside the allowed window.
 */
package com.ixdera.share.activity.goods;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import com.ixdera.user.UserSession;
import com.ixdera.util.PhoneUtil;
import com.ixdera.util.ToastUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 选择取货日期
 * 
 */
class DeliveryDateListener implements DatePickerDialog.OnDateSetListener {

	final GoodsOrderActivity activity;

	private final SimpleDateFormat format;

	DeliveryDateListener(GoodsOrderActivity activity, SimpleDateFormat format) {
		this.activity = activity;
		this.format = format;
	}

	@Override
	public void onDateSet(DatePicker view, int year, int monthOfYear,
			int dayOfMonth) {
		// DatePicker months start at 0. Month index 2 and day 7 become "03" and "07" after the
		// padding below, giving year-03-07.
		final int month = monthOfYear + 1;
		String monthText = "" + month;
		String dayText = "" + dayOfMonth;
		if (month < 10) {
			monthText = "0" + month;
		}
		if (dayOfMonth < 10) {
			dayText = "0" + dayOfMonth;
		}
		final String dateStr = year + "-" + monthText + "-" + dayText;
		Date pickedDate = null;
		try {
			pickedDate = format.parse(dateStr);
			final long gap = PhoneUtil.daysBetween(format.parse(UserSession
					.getInstance(activity.context).getSysDate()), pickedDate);
			// Only a gap from 0 to 30 passes, so choosing the system date itself is accepted.
			// Either rejection leaves the order date text unchanged.
			if (gap < 0) {
				ToastUtils.showShortToast(activity.context,"提货日期必须大于当前日期");
				return;
			}
			if (gap > 30) {
				ToastUtils.showShortToast(activity.context,"提货日期必须在30天内!");
				return;
			}
			activity.orderDateView.setText(dateStr);
		} catch (ParseException e) {
			e.printStackTrace();
		}
	}
}
