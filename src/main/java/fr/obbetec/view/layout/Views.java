package fr.obbetec.view.layout;

import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

public class Views {

	/**
	 * Every descendant of v, children first then their own children, depth first. The view itself
	 * is not in the list; a view that is not a ViewGroup, or null, gives an empty list.
	 */
	public static ArrayList<View> getAllChildren(View v) {
		ArrayList<View> result = new ArrayList<View>();
		if (v instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) v;
			for (int i = 0; i < group.getChildCount(); i++) {
				View child = group.getChildAt(i);
				result.add(child);
				result.addAll(getAllChildren(child));
			}
		}
		return result;
	}
}
