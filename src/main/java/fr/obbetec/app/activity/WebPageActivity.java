/*
 * Shows one web page in a full-centre WebView inside the app's Screen layout, and turns action-bar
 * buttons and the page's own "action:" links into named actions. onCreate takes the start URL from
 * the "ACTION" extra, and buildScreen must run before initWebView because initWebView uses the
 * WebView and the informer that buildScreen creates. The navigation actions (reload, previous and
 * next) stay inside the activity. BACK finishes with result code 0, and any other action finishes
 * with RESULT_OK and the action in the "ACTION" extra, so the calling screen can act on it. After
 * each load or error, concordActionBar shows the back and forward icons only when the WebView
 * history allows that step.
 */
package fr.obbetec.app.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;

import fr.obbetec.app.language.Lang;
import fr.obbetec.app.routines.MobApp;
import fr.obbetec.helper.routines.KeyValObject;
import fr.obbetec.helper.routines.Strings;
import fr.obbetec.mod.actionstrings.ActionStrings;
import fr.obbetec.mod.actionstrings.IntentActions;
import fr.obbetec.view.dialogs.Dialogs;
import fr.obbetec.view.dialogs.QuickAction;
import fr.obbetec.view.draw.EnumIconIds;
import fr.obbetec.view.draw.ResizeOnScreen;
import fr.obbetec.view.draw.SizeObject;
import fr.obbetec.view.layout.EnumScreenElementIds;
import fr.obbetec.view.layout.Screen;
import fr.obbetec.view.layout.ScreenObjects;
import fr.obbetec.view.layout.Views;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("SetJavaScriptEnabled")
public class WebPageActivity extends Activity implements View.OnClickListener
{

    /**
     * Fixed view id that buildScreen gives to the WebView.
     */
    private static final int pageWebViewId = 10000;

    /**
     * Held by the class rather than by an instance; buildScreen passes the current one to
     * view.quickaction and stores what comes back.
     */
    public static QuickAction quickAction;

    private Screen view;

    /**
     * Maps action-bar view ids to action strings; filled by view.buildScreen and read in onClick
     * through ActionStrings.fromInt.
     */
    public List<KeyValObject> actions;

    /**
     * Start URL decoded from the launch intent; sameOrigin compares the page of every "action:"
     * link against it.
     */
    private String url;
    private final String SCREEN_LABEL = Lang.str(Lang.SCREEN_LABEL_WEB);
    private static final String SCREEN_ID = Lang.str(Lang.WEBPGE_SCREEN_ID);

    WebView pageWebView;

    @Override
    protected void onStop(){
    	super.onStop();
    	// Stops a page that is still loading once the activity is no longer visible.
    	clearThreadCallbacks();
    }
    
    public boolean clearThreadCallbacks(){
    	if(pageWebView != null) {
    		pageWebView.stopLoading();
    	} 
    	return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();

        if (bundle != null) {
            // The extra must be longer than six characters and start with one of the two
            // six-character prefixes; decomposeSimpleAction then extracts the URL from it. Any
            // other form leaves url null.
            final String action = (String) bundle.get("ACTION");

            if (Strings.stringOk(action)) {
                if (action.length() > 6) {
                    if (action.substring(0, 6).equals("$EX|U[")) {
                        url = ActionStrings.decomposeSimpleAction("$EX|U[", action, true);
                    } else if (action.substring(0, 6).equals("$CW|U[")) {
                        url = ActionStrings.decomposeSimpleAction("$CW|U[", action, true);
                    }
                }
            }
        }
        
        // With no usable URL, the screen is cleared and the activity finishes without building its
        // views.
        if (!Strings.stringOk(url)) {
            goBack();
        }

        else{
            // buildScreen and initWebView return true on every path, so the screen label is
            // registered whenever a URL was found.
            if (buildScreen() && initWebView(url)){
            	MobApp.setScreen(SCREEN_LABEL);
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
        resizeScreen();
    }

    @Override
    public boolean onKeyDown(int keycode, KeyEvent e)
    {
        switch (keycode)
        {
            case KeyEvent.KEYCODE_MENU:
                // The menu key opens the quick action only when activateActionMenu accepts the
                // screen's action-menu count; otherwise the key goes to the default handling.
                final boolean action = ActionStrings.activateActionMenu(view.actionMenuCount);
                if (action) {
                    actionMenu("$AM|U[EXT]");
                    return true;
                }
        }
        return super.onKeyDown(keycode, e);
    }

    private void actionMenu(String string)
    {
        // Anchors the quick action on the action-bar ImageButton whose id is the ICO_390 icon id;
        // if no such button exists, nothing is shown.
        ArrayList<View> touchables = view.actionbar.getTouchables();
        for (View v : touchables)
        {
            if (v instanceof ImageButton)
            {
                if (v.getId() == EnumIconIds.ICO_390.getIconId())
                {
                    quickAction.show(v);
                }
            }
        }
    }

    @Override
    public void onBackPressed()
    {
        // callback always returns true, so back always records result code 0 (RESULT_CANCELED)
        // with ACTION "BACK" and then leaves.
        final boolean buttonAction = callback("BACK", false);
        if (buttonAction) {
            goBack();
        }
    }

    /**
     * Sets what the starting activity receives: RESULT_OK when an action closes the page and 0
     * otherwise, with the action string in the "ACTION" extra. It runs before goBack calls finish,
     * which is when the result is delivered.
     */
    private boolean callback(String action, boolean closeWebPage)
    {
    	int result;
    	if (closeWebPage){
    		result = RESULT_OK;
    	}
    	else{
    		result = 0;
    	}
        final Intent intent = new Intent();
        intent.putExtra("ACTION", action);
        setResult(result, intent);
        return true;
    }

    public void goBack()
    {
        // Undoes the screen registration made in onCreate before the activity finishes.
        MobApp.clearScreen();
        finish();
    }

    @Override
    public void onClick(View view)
    {
        // The parameter hides the Screen field. Its id is looked up in actions, and an empty
        // string means the view has no action.
        final String action = ActionStrings.fromInt(view.getId(), actions);
        if (action.length() > 0)
        {
            MobApp.hitAction("button", action + " => " + view.getContentDescription());
            actionHandling(action);
        }
    }

    /**
     * Handles an action from a button or an "action:" link, matching names without regard to case.
     * Navigation names act on the WebView, action-menu strings open the quick action, and every
     * other string closes the page and returns it to the caller. For example, "NEXT" calls
     * goForward, while an unlisted string ends the activity with RESULT_OK carrying that string.
     */
    private void actionHandling(String action)
    {
        if (action.equalsIgnoreCase("RELOAD")) {
            reload();
        }
        else if (action.equalsIgnoreCase("NOACTION")) {
            // rien à faire
        }
        else if (action.equalsIgnoreCase("PREVIOUS")) {
            previous();
        }
        else if (action.equalsIgnoreCase("NEXT")) {
            next();
        }
        else if (action.equalsIgnoreCase("BACK")) {
        	// Goes through onBackPressed so that a BACK button gives the same result as the
        	// hardware key.
        	onBackPressed();
        }
        else if (ActionStrings.actionMenu(action))
        {
            actionMenu(action);
        }
        else {
        	final boolean buttonAction = callback(action, true);
        	if (buttonAction) {
        		goBack();
        	}
        }
    }

    public void previous() {
        if (pageWebView != null){
        	pageWebView.goBack();
        }
    }

    public void next() {
        if (pageWebView != null){
        	pageWebView.goForward();
        }
    }

    public void reload() {
        if (pageWebView != null){
        	pageWebView.stopLoading();
        	pageWebView.reload();
        }
    }

    public void cancelInformer()
	{
		// Dismisses the loading informer only while it is visible; both WebViewClient callbacks
		// below call this.
		if (view.informer.isVisible()){
			view.informer.userInformCancel();
		}
	}

    /**
     * Shows the back icon (ICO_091) only when the WebView exists and can go back, and the forward
     * icon (ICO_092) only when it can go forward; other buttons are left as they are. buildScreen
     * calls this before the WebView is created, so both icons start hidden until the first page
     * finishes or fails.
     */
    public void concordActionBar()
    {
        final ArrayList<View> touchables = Views.getAllChildren(view.actionbar);
        for (View v : touchables) {
            if (v instanceof ImageButton) {
                if (v.getId() == EnumIconIds.ICO_091.getIconId()) {
                    v.setVisibility(View.VISIBLE);
                    if (pageWebView != null) {
                        if (!pageWebView.canGoBack()) {
                            v.setVisibility(View.GONE);
                        }
                    }
                    else {
                    	v.setVisibility(View.GONE);
                    }
                }
                else {
                    if (v.getId() == EnumIconIds.ICO_092.getIconId()) {
                        v.setVisibility(View.VISIBLE);
                        if (pageWebView != null) {
                            if (!pageWebView.canGoForward()) {
                                v.setVisibility(View.GONE); 
                            }
                        }
                        else{
                            v.setVisibility(View.GONE);
                        }
                    }
                }
            }
        }
    }
    
    
    /**
     * Needs buildScreen to have run, because it uses pageWebView and view.informer. It enables
     * JavaScript, plugins and built-in zoom, installs the client below, shows the informer with
     * the URL and starts the load. It returns true even when loading throws.
     */
    public boolean initWebView(String url){
    	WebSettings webSettings = pageWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setPluginsEnabled(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        pageWebView.setPadding(0, 0, 0, 0);

        final WebViewClient pageWebClient = new WebViewClient()
        {
            @Override
            public void onPageFinished(WebView view, String url)
            {
                cancelInformer();
                concordActionBar();
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl)
            {
                 cancelInformer();
                 concordActionBar();
                 // Replaces the failed page with an empty HTML page, then reports the error in an
                 // OK popup.
                 final String html = "<html><body style=\"backgroundcolor=#fff;\"/></html>";
                 pageWebView.loadDataWithBaseURL("/android_raw/", html, "text/html", "UTF-8", null);
                 Dialogs.popupOK(Lang.str(Lang.PAGE_HTMLERROR_TITLE), Lang.str(Lang.PAGE_HTMLERROR_MESSAGE), WebPageActivity.this);
            }

           @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
        	    // Returning true keeps the WebView from loading the URL itself; false lets it
        	    // navigate normally.
        	    boolean returnval = false;
                // Lien "action:" : action interne
                if (url.length() > 7 && url.substring(0, 7).equalsIgnoreCase("action:")){
                    // Seules les pages de l'origine chargée au départ peuvent déclencher une action
                    if (sameOrigin(view.getUrl())) {
                        // The text after the seven-character scheme is the action, so
                        // "action:RELOAD" gives "RELOAD". A bare "action:" is not long enough and
                        // falls through to the contact check.
                        final String action = url.substring(7, url.length());
                        MobApp.hitAction("action html", action + " => " + SCREEN_LABEL + " - interne");
                        actionHandling(action);
                    }
                    // An "action:" link is consumed even when the origin check fails, so it is
                    // never loaded as a page.
                    returnval = true;
                } 
                // Sinon, liens de contact (mail / téléphone)
                if (returnval == false){
                    // Mail or phone links go to processContactIntent and are kept out of the
                    // WebView; every other URL loads in place.
                    returnval = IntentActions.webContact(url);
                    if(returnval) processContactIntent(url);
                }
                return returnval;
        	}
        };
        pageWebView.setWebViewClient(pageWebClient);

        try {
            // The informer stays visible until onPageFinished or onReceivedError cancels it.
            view.informer.userInform(url);
            pageWebView.loadUrl(url);
        }
        catch(Exception e) {
        }
    	
    	return true;
    }
    
    
    /**
     * Returns true when the page has the same scheme and host as the start URL, both compared
     * without regard to case; two null hosts also match, and ports and paths are not compared. A
     * null page URL or start URL gives false. For example, a start over https and a page on the
     * same host over http give false.
     */
    private boolean sameOrigin(String pageUrl) {
        if (pageUrl == null || url == null) {
            return false;
        }
        final Uri page = Uri.parse(pageUrl);
        final Uri start = Uri.parse(url);
        final String host = start.getHost();
        return page.getScheme() != null && page.getScheme().equalsIgnoreCase(start.getScheme())
                && (host == null ? page.getHost() == null : host.equalsIgnoreCase(page.getHost()));
    }

    public void processContactIntent(String url) {

        // A URL that webContactMail accepts opens mail and is never tried as a phone link.
        String mailString = IntentActions.webContactMail(url);
        if (mailString != null){
            IntentActions.intentMail("$CM|U[", mailString, this);
            return;
        }
        else {
            String telString = IntentActions.webContactTel(url);
            if (telString != null){
                IntentActions.intentTel("$CT|U[", telString, this);
            }
        }
    }


    /**
     * The steps run in order. Actions are mapped before any click can arrive, concordActionBar
     * runs while pageWebView is still null, and the WebView and informer are added before
     * setContentView shows the tree.
     */
    private boolean buildScreen() {
        final DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        final SizeObject layout = Screen.layout(displayMetrics);
        view = new Screen(this, layout.ratio, SCREEN_ID);
        actions = view.buildScreen(layout);
        quickAction = view.quickaction(layout, quickAction);
        concordActionBar();
        // The WebView fills the full-centre element of the layout and takes the fixed id.
        pageWebView = ScreenObjects.webview(WebPageActivity.this, EnumScreenElementIds.SE_FULLCENTER, layout);
        pageWebView.setId(pageWebViewId);
        pageWebView.setVerticalScrollBarEnabled(true);
        view.addView(pageWebView);
        view.informer(this, layout, false);
        setContentView(view);
        return true;
    }

    /**
     * On a configuration change, only the WebView is sized again from the new display metrics.
     */
    private void resizeScreen()
    {
        final DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        final SizeObject layout = Screen.layout(displayMetrics);
        pageWebView = ResizeOnScreen.webview(pageWebView, EnumScreenElementIds.SE_FULLCENTER, layout);
    }
}
