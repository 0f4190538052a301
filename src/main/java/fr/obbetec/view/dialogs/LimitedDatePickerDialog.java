package fr.obbetec.view.dialogs;

import android.app.DatePickerDialog;
import android.content.Context;

import java.util.Calendar;

/**
 * Date picker whose dates are kept between minDate and maxDate. A null bound means no limit on
 * that side.
 */
public class LimitedDatePickerDialog extends DatePickerDialog {

	public LimitedDatePickerDialog(Context context, OnDateSetListener callBack, int year,
			int monthOfYear, int dayOfMonth, Calendar minDate, Calendar maxDate) {
		super(context, callBack, year, monthOfYear, dayOfMonth);
		if (minDate != null) getDatePicker().setMinDate(minDate.getTimeInMillis());
		if (maxDate != null) getDatePicker().setMaxDate(maxDate.getTimeInMillis());
	}
}
