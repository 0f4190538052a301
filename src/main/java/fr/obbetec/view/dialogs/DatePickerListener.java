/*
 * Receives the date chosen in DatePickerFragment; the month comes 0-based, as DatePicker gives it.
 */
package fr.obbetec.view.dialogs;

public interface DatePickerListener
{
	public void onDate (int year, int month, int day);
}
