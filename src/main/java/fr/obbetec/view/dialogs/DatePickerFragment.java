package fr.obbetec.view.dialogs;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.widget.DatePicker;

import java.util.Calendar;

public class DatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener
{
	DatePickerListener datePickerListener;


	public Dialog onCreateDialog (Bundle savedInstanceState)
	{
		final Calendar c = Calendar.getInstance(); // Use the current date as the default date in the picker

		// Create a new instance of DatePickerDialog and return it
		int init_year = c.get (Calendar.YEAR);
		int init_month = c.get (Calendar.MONTH);
		int init_day = c.get (Calendar.DAY_OF_MONTH);

		Calendar minDate = null;			// No minimum date
		Calendar maxDate = null;			// No maximum date
		LimitedDatePickerDialog picker = new LimitedDatePickerDialog (getActivity(), this, init_year, init_month, init_day, minDate, maxDate);

		return picker;
	}


	public void setListener (DatePickerListener dateListener)
	{
		datePickerListener = dateListener;
	}


	public void onDateSet (DatePicker view, int year, int month, int day)
	{
		if (datePickerListener == null && getActivity() instanceof DatePickerListener)
			datePickerListener = (DatePickerListener) getActivity();
		if (datePickerListener != null)
			datePickerListener.onDate (year, month, day);
	}
}
