/*
 * ProgressDialog that, once created, shows the percentage text and hides the count text by
 * reaching the superclass's private TextView fields through reflection.
 */
package fr.obbetec.view.dialogs;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class CustomProgressDialog extends ProgressDialog
{

	final public int GONE = View.GONE; // 8
 	final public int VISIBLE = View.VISIBLE; // 0


	public CustomProgressDialog (Context context)
	{
		super (context);
	}


	@Override
 	protected void onCreate (Bundle savedInstanceState)
 	{
 		// Runs first so the dialog's views exist before their visibility is changed.
 		super.onCreate (savedInstanceState);

		// Show the percentage, hide the number
 		setFieldVisibility ("mProgressPercent", true);
 		setFieldVisibility ("mProgressNumber", false);
 	}


	//! Shows or hides a private TextView of ProgressDialog through reflection
	private void setFieldVisibility (String name, boolean show)
	{
		// Any failure, such as a renamed field or a null view, is swallowed and the default
		// visibility stays.
		try
		{
			int showhide = (show)?VISIBLE:GONE;
			Method method = TextView.class.getMethod("setVisibility", int.class);
			// Fields of the direct superclass are matched by name, ignoring case.
			Field[] fields = this.getClass().getSuperclass().getDeclaredFields();

			for (Field field: fields)
				if (field.getName().equalsIgnoreCase (name))
				{
					field.setAccessible (true);
					TextView t = (TextView) field.get (this);
					method.invoke (t, showhide);
				}
		}
		catch (Exception error)
		{
		}
	}
}
