package fr.obbetec.view.layout;

import android.content.Context;
import android.webkit.WebView;

/**
 * Web view of the generated pages (PageActivity). Its size and place are set by
 * ResizeOnScreen.drawwebview; it draws as a plain WebView.
 */
public class DrawWebView extends WebView {

	public DrawWebView(Context context) {
		super(context);
	}
}
