/*
 * Static helpers that show short messages and simple dialogs; each does nothing when the context
 * is null or a required text fails Strings.stringOk. popup shows a toast, either centered or built
 * by layout, while popupOK, listDialog and yesNoDialog build AlertDialogs. listDialog reports a
 * tap back to the context, which must implement ListDialogListener, and yesNoDialog sends both
 * buttons to one handler.
 */
package fr.obbetec.view.dialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import fr.obbetec.app.routines.MobApp;
import fr.obbetec.helper.routines.Strings;

public class Dialogs
{
	/**
	 * popup types: DEFAULTCENTER centers the standard toast, and VIEW swaps in the styled toast
	 * from layout; any other value keeps the system position.
	 */
	public static final int DEFAULTCENTER = 0;
	public static final int VIEW = 2;


	public static void popup (Context context, String text, boolean longTime, int type)
	{
		if (context != null)
			if (Strings.stringOk (text))
			{
				int duration = Toast.LENGTH_SHORT;
				if (longTime)
					duration = Toast.LENGTH_LONG;
				Toast toast = Toast.makeText (context, text, duration);

				switch (type)
				{
				case DEFAULTCENTER:
					toast.setGravity (Gravity.CENTER, 0, 0);
					break;

				case VIEW:
					// The replacement toast always lasts long, whatever longTime says.
					toast = layout (context, text, type);
					break;
				}

				toast.show();
			}
	}


	//! Similar to popup, standard alert button only
	public static void popupOK (String title, String message, Context context)
	{
		if (context != null)
			if (Strings.stringOk (title) && (Strings.stringOk (message)))
			{
				AlertDialog alertDialog = new AlertDialog.Builder (context).create();
				alertDialog.setTitle (title);
				alertDialog.setMessage (message);
				// The button only dismisses the dialog; nothing is reported back.
				alertDialog.setButton ("OK", new DialogInterface.OnClickListener()
				{
					public void onClick (DialogInterface dialog, int which)
					{
						dialog.dismiss();
					}
				});
				alertDialog.show();
			}
	}


	public static Toast layout (Context context, String text, int type)
	{
		float ratio = MobApp.getRatio();
		int color = MobApp.colors.getColor ("dialogtext");
		int background = MobApp.colors.getColor ("dialogbase");
		// 204 of 255, so the background is about 80% opaque.
		int alpha = (int)Math.ceil (204.0);
		// Values are scaled by the screen ratio and rounded up: a ratio of 1.5 gives padding 24
		// and text size 36.
		int offset = (int)Math.ceil (16.0F * ratio);
		RelativeLayout popup = new RelativeLayout (context);
		RelativeLayout.LayoutParams popupParam = new RelativeLayout.LayoutParams (RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		popup.setLayoutParams (popupParam);
		TextView view = new TextView (context);
		view.setText (text);
		view.setTextSize (24.0F * ratio);
		view.setPadding (offset, offset, offset, offset);
		view.setGravity (Gravity.CENTER_HORIZONTAL );
		view.setTextColor (color);
		view.setBackgroundColor (background);
		view.getBackground().setAlpha (alpha);
		popup.addView (view);
		Toast toast = new Toast (context);
		toast.setGravity (Gravity.CENTER, 0, 0);
		toast.setDuration (Toast.LENGTH_LONG);
		toast.setView (popup);
		return toast;
	}


	//! Dialog showing a list of options to select from
	public static void listDialog (final CharSequence items[], String title, final Context context)
	{
		if (context != null)
			if (Strings.stringOk (title) && (items != null))
			{
				AlertDialog.Builder builder = new AlertDialog.Builder (context);
				builder.setTitle (title);
				builder.setItems (items,
					new DialogInterface.OnClickListener()
					{
						public void onClick (DialogInterface dialog, int item)
						{
							// Appending "" turns the CharSequence into a String; the index and
							// text go to the context, and the cast throws ClassCastException if
							// the context is not a ListDialogListener.
							String selection = items[item] + "";
							((ListDialogListener)context).onListDialogItemSelected (item, selection);
						}
					});
				AlertDialog alert = builder.create();
				alert.show();
			}
	}


	public static void yesNoDialog (Context context, String title, String message, String yes, String no, DialogInterface.OnClickListener clickHandler)
	{
		if (context != null)
			if (clickHandler != null)
				if (Strings.stringOk (title) && (Strings.stringOk (yes)) && (Strings.stringOk (no)) && (Strings.stringOk (message)))
				{
					AlertDialog.Builder builder = new AlertDialog.Builder (context);
					builder.setTitle (title);
					builder.setMessage (message);
					// Both buttons share the handler, which tells them apart by the which
					// argument, DialogInterface.BUTTON_POSITIVE or BUTTON_NEGATIVE.
					builder.setPositiveButton (yes, clickHandler);
					builder.setNegativeButton (no, clickHandler);
					AlertDialog alert = builder.create();
					alert.show();
				}
	}
}
