/*
 * Styles an EditText as a single-line, end-ellipsized search field, using the searchtext colour
 * and font sizes taken from ListAdapterHelpers and the app ratio.
 */
package fr.obbetec.view.layout;

import android.text.TextUtils;
import android.widget.EditText;

import fr.obbetec.app.routines.MobApp;

public class EditTextView {

	static public int color() {
		return MobApp.colors.getColor("searchtext");
	}

	static public int backgroundcolor() {
		return 0;
	}

	static public EditText format(EditText text, int color, int backgroundcolor) {

		text.setEllipsize(TextUtils.TruncateAt.END);
		text.setSingleLine(true);
		// The passed background colour is replaced by backgroundcolor(), which returns 0.
		backgroundcolor = backgroundcolor();
		text = Text.setEditTxtColors(text, color, backgroundcolor);
		text = Text.setEditTxtPosition(text, 4 + 0, ListAdapterHelpers.fontSize());
		return Text.edittextType(text, "DEFAULT", 0, ListAdapterHelpers.fontSize() * 0.85f, MobApp.getRatio());
	}
}
