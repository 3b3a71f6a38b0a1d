/*
 * Turns the date chosen in a birthday picker into a zero-padded "yyyy-MM-dd" string and shows it.
 * It also parses the string into birthDate and derives the star and zodiac ids from resource
 * arrays, writing every result onto the activity.
 */
package com.ixdera.share.activity.left;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import com.ixdera.util.PhoneUtil;
import com.unicom.vobao.R;

class BirthdayDateSetListener  implements DatePickerDialog.OnDateSetListener {

	final PersonInfoListActivity activity;

	BirthdayDateSetListener(PersonInfoListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDateSet(DatePicker datePicker, int year, int month, int day) {
		// The picker's month counts from 0, so March arrives as 2; with day 5 in 1990 the text
		// becomes "1990-03-05".
		int monthNumber = month + 1;
		String monthText = monthNumber+"";
		String dayText = day+"";
		if (monthNumber<10){
			monthText = "0"+monthNumber;
		}
		if (day<10){
			dayText = "0"+day;
		}
		String date = new StringBuilder().append(year).append("-")
				.append(monthText).append("-").append(dayText)
				.toString();
		activity.birthdayView.setText(date);
		activity.birthDate = PhoneUtil.parseDate(date);
		activity.starId = activity.getResources().getIntArray(R.array.starIds)[PhoneUtil.getStarIndex(monthNumber, day)];
		int[] zodIds = activity.getResources().getIntArray(R.array.zodIds);
		// The zodiac slot is the year modulo 12, so 1990 % 12 = 10 selects zodIds[10]; the array
		// needs at least 12 entries.
		activity.zodiacId = zodIds[year%12];
	}
}
