/*
 * Builds a screen from the shared Screen layout with an action bar, a quick-action popup and a
 * center list filled with four fixed strings, then routes button clicks and the menu key through
 * ActionStrings. onCreate reads the ACTION and PARENT extras only to show a popup, then
 * buildScreen creates the views and registers the screen with MobApp. Clicks are turned from a
 * view id into an action string through the actions list that Screen.buildScreen returns.
 * actionHandling then goes back, shows the quick action or opens another activity. resizeScreen
 * has an empty body, so a configuration change only runs the superclass handling.
 */
package fr.obbetec.app.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Point;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;

import fr.obbetec.app.routines.MobApp;
import fr.obbetec.helper.routines.KeyValObject;
import fr.obbetec.mod.actionstrings.ActionStrings;
import fr.obbetec.mod.actionstrings.IntentActions;
import fr.obbetec.view.dialogs.Dialogs;
import fr.obbetec.view.dialogs.QuickAction;
import fr.obbetec.view.draw.SizeObject;
import fr.obbetec.view.layout.EnumScreenElementIds;
import fr.obbetec.view.layout.Screen;
import fr.obbetec.view.layout.ScreenObjects;

import java.util.ArrayList;
import java.util.List;

public class AffineActivity extends Activity implements View.OnClickListener {
 private static final String SCREEN_ID = "affine"; 
 private static final String SCREEN_LABEL = "AffineFilter"; // this is the central test label

 /**
  * Static, so the popup built by one instance is handed back to Screen.quickaction on the next
  * build; goBack and onDestroy only hide it.
  */
 public static QuickAction quickAction;
 boolean keyboardVisible;
 int heightDiff = 0;
 private Screen view; // this is the main screen 
 private boolean editMode = false;
 private String parent;
 
 private EditText freetext;
 private ImageButton freetextCancel;
 private ImageButton sort;
 private ImageButton affine;
 private LinearLayout  quickIndex;

 List<Point> sectionSorted ; 
 String letterIndexes[];
 
 public List<KeyValObject> actions ; 
 
 @Override
 protected void onDestroy() {
  super.onDestroy();
  if (quickAction != null) {
   quickAction.visible=false; 
  }
  // actionMenu reads view.actionbar, so it must not run after this point.
  view.actionbar = null;
  actions = null; 

 }

 @Override protected void onCreate(Bundle savedInstanceState) { 
  super.onCreate(savedInstanceState);

  Intent in = getIntent();
  Bundle extras = in.getExtras();
  if (extras != null) { 
   String action = (String)extras.get("ACTION");
   parent = (String)extras.get("PARENT");
   Dialogs.popup(this,"from: " + parent + " => " + action + " => " + SCREEN_LABEL,true,0);
  }
  if (AffineActivity.this.buildScreen()) {
   MobApp.setScreen(SCREEN_LABEL);
  }
 }

 @Override  public void onConfigurationChanged(Configuration newConfig) { 
  super.onConfigurationChanged(newConfig);
   resizeScreen();
 }

 @Override 
 public boolean onKeyDown(int keycode, KeyEvent e) {
  boolean result = false ; 
  switch (keycode) {
   case KeyEvent.KEYCODE_MENU:
    // When activateActionMenu returns false no break is reached, so control falls into default and
    // the key goes to the superclass.
    if ( ActionStrings.activateActionMenu ( view.actionMenuCount ) ) {  
     actionMenu ( "$AM|U[EXT]" ) ;
     result = true;
     break;
    }            
   default: 
    result = super.onKeyDown(keycode, e);  
  } 
  return result;
 }  

 @Override
 public void onBackPressed(){
  // isOk stays false, so the caller gets RESULT_CANCELED with ACTION BACK, and since callback
  // always returns true, goBack always runs.
  boolean isOk = false;
  if (callback ( "BACK",isOk )) { // cancel my call back to the parent
   goBack();
  }
 }

 private void goBack() {
  if ( quickAction != null )  {
   quickAction.visible=false;
  }

  MobApp.clearScreen();
  finish();
 }

 /**
  * Stores the action in the result intent with RESULT_OK when r is true, otherwise
  * RESULT_CANCELED; result is never changed, so the return is always true.
  */
 private boolean callback(String action ,boolean r) {
  Intent i = new Intent();
  boolean result = true ; 
  if (r) {
   i.putExtra("ACTION",action);
   setResult(RESULT_OK, i);
  } else { // cancel my call back to the parent
   i.putExtra("ACTION",action);
   setResult(RESULT_CANCELED, i);
  }
  return result;  
 }

 @Override 
 public void onClick(View b) {
  // fromInt looks the clicked view's id up in the actions list built by buildScreen; an empty
  // string means the id has no action and the click is ignored.
  String action = ActionStrings.fromInt(b.getId(  ), actions ) ;     
  if (action.length() > 0) {
   MobApp.hitAction("button", action + " => " + b.getContentDescription());
   actionHandling(action);
  }  
 } 


 private void actionHandling(String action) {
  if ( action.equalsIgnoreCase("BACK") ) {  
   onBackPressed();
  } else if ( action.equalsIgnoreCase("NOACTION") ) {  
   // do nothing!
  } else { 
   if (  ActionStrings.actionMenu(action) ) {
    actionMenu(action);
   } else if ( action.equalsIgnoreCase("OK") ) {
    // do nothing

   } else { // open some activity
    // A null class means the action names no activity and it goes to contactActions; a
    // HomeActivity target goes through openTopLevelActivity, and a MappingActivity target opens
    // nothing.
    Class< ? > act =  ActionStrings.activityToOpen(action) ;  
    if (act != null) { 
     if (act.equals(HomeActivity.class)) {
      IntentActions.openTopLevelActivity(act, action, this) ;
     } else if (!act.equals(MappingActivity.class)) {
      IntentActions.openActivity(act, action, this) ;
     }
    } else {
     ActionStrings.contactActions( action,this );
    }
   } 
  }
 }

 /**
  * Scans the action bar's touchable views and shows the quick action anchored to the image button
  * with id 390; it needs both view.actionbar and quickAction set, as buildScreen leaves them.
  */
 private void actionMenu(String action) {
  ImageButton button ;
  ArrayList<View> views =  view.actionbar.getTouchables();
  // ActionBar case
  for (View vx: views) {
   if (vx instanceof ImageButton) {
    button = (ImageButton) vx ;

    switch (button.getId()) {
     case 390: // action bar menu button
      quickAction.show(vx);
      break;

    }
   }
  }
 }

 /**
  * The action list and quick action are built from the same SizeObject before the center list is
  * added and the Screen becomes the content view; it always returns true.
  */
 private boolean buildScreen() {
	    DisplayMetrics metrics = new DisplayMetrics();
	    getWindowManager().getDefaultDisplay().getMetrics(metrics);
	    SizeObject sizeObject = Screen.layout(metrics);
	    view = new Screen(this,sizeObject.ratio,SCREEN_ID);
	    actions = view.buildScreen(sizeObject);
	    
		// build quick action ...
	    quickAction = view.quickaction(sizeObject,quickAction);
	    
     
	    ListView listActionView = ScreenObjects.listview( this , EnumScreenElementIds.SE_CENTER , sizeObject ); 
	    
	    String[] values = new String[] { "Android", "iPhone", "BlackBerry",
	        "AndroidPeople" };

	    ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
	        android.R.layout.simple_list_item_1, values);
	    listActionView.setAdapter(adapter);
	    
	    view.addView(listActionView);
	    setContentView(view);

	    return true;
 }
 
 private void resizeScreen() {
 }
 
}
