/*
 * Shows a slideshow read from DatabaseNdbDetails.diaporama: a full-size image that changes on
 * swipe, a thumbnail list that fades out, and a portrait-only panel with the slide's title,
 * subtitle and an action button. onCreate takes the requested slide code from the ACTION extra,
 * and buildScreen builds the views and picks the start slide. onResume and onPause then restart
 * and stop the swipe listener, the fade timer and the quick action. currentIndex, messageCount and
 * actionindex are shared by changeImage, the thumbnail click handler and onDiapoAction, and each
 * slide routine returns early when messageCount is 0. Button, menu-key and slide actions all pass
 * through actionHandling, which can return a map request to the caller.
 */
package fr.obbetec.app.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import fr.obbetec.app.language.Lang;
import fr.obbetec.app.routines.MobApp;
import fr.obbetec.helper.routines.KeyValObject;
import fr.obbetec.helper.routines.Strings;
import fr.obbetec.listadapter.diaporama.ImageListAdapter;
import fr.obbetec.mod.actionstrings.ActionStrings;
import fr.obbetec.mod.database.DatabaseNdbDetails;
import fr.obbetec.mod.database.NdbDiapo;
import fr.obbetec.mod.database.NdbViewObject;
import fr.obbetec.view.dialogs.QuickAction;
import fr.obbetec.view.draw.EnumIconIds;
import fr.obbetec.view.draw.ResizeOnScreen;
import fr.obbetec.view.draw.SizeObject;
import fr.obbetec.view.layout.AlphaListView;
import fr.obbetec.view.layout.DiapoScreenElements;
import fr.obbetec.view.layout.EnumScreenElementIds;
import fr.obbetec.view.layout.OnSwipeTouchListener;
import fr.obbetec.view.layout.Screen;
import fr.obbetec.view.layout.ScreenObjects;
import fr.obbetec.view.layout.Text;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class DiaporamaActivity extends Activity implements View.OnClickListener {
	/**
	 * Resolved through Lang once, at class initialization, and stored in final fields.
	 */
	private static final String SCREEN_LABEL = Lang.str(Lang.DIAPO_SCREEN_LABEL); // this is the central test label
	private static final String SCREEN_ID = Lang.str(Lang.DIAPO_SCREEN_ID);
	private static final String ACTION_STRING = Lang.str(Lang.DIAPO_SCREEN_ACTIONBUTTONSTRING);
	/**
	 * Default id for the action button; the icon always uses this value, even when the database
	 * supplies another tag id.
	 */
	private static final int ACTION_UID = 88;
	
 private Screen view;
 public static QuickAction quickAction;
 public List<KeyValObject> actions ; 
 private ImageButton actionButton;
 
 /**
  * Given to the image view in buildScreen so that stop, setSwipes and changeImage can fetch it
  * again with findViewById after the field is nulled.
  */
 private int backgroundImageViewId = 9001;
 private ImageView backgroundImageView;
 private TextView titleTextView;
 private TextView textView;
 private LinearLayout textAndIcon;

 private String diapo;
 private List<NdbDiapo> diapos;
 private AlphaListView listview;
 private Timer timer;
 /**
  * messageCount 0 means no slides; currentIndex starts at -1 so the first forward step lands on 0;
  * actionindex above -1 marks a start slide that changeImage has not yet applied.
  */
 private int messageCount = 0;
 private int currentIndex = -1;
 private int actionindex = -1;
 
 @Override
 protected void onResume() {
  super.onResume();
  // stop() in onPause nulls the static quick action, so it is rebuilt here from fresh display
  // metrics.
  if (quickAction == null) {
   DisplayMetrics metrics = new DisplayMetrics();
   getWindowManager().getDefaultDisplay().getMetrics(metrics);
   quickAction = view.quickaction(Screen.layout(metrics), quickAction);
  }
  if (messageCount == 0) {
   return;
  }
  setSwipes();
  
  reset();
  
  // Because onResume runs after onCreate, this steps one past the slide buildScreen showed, which
  // lands on the requested slide; each later resume also moves one slide forward.
  changeImage();
 }

 @Override
 protected void onPause() {
  super.onPause();
  stop();
 }

 
 @Override
 protected void onDestroy () {
  super.onDestroy();
  actions=null; 
 } 
 
 
 /**
  * Detaches the swipe listener, cancels the fade timer, and hides and clears the static quick
  * action, so no timer task fires while paused; onResume rebuilds each of these.
  */
 private void stop() {
  backgroundImageView = (ImageView) findViewById(backgroundImageViewId) ;
  if (backgroundImageView != null) {
   backgroundImageView.setOnTouchListener(null);
   backgroundImageView = null;
  }
  if (timer != null) {
   timer.cancel();
   timer = null ;
  }
  if (quickAction != null)  {
   quickAction.visible=false;
   quickAction=null; 
  }  
 }
 
 @Override 
 protected void onCreate(Bundle savedInstanceState) { 
  super.onCreate(savedInstanceState);

  Intent in = getIntent();
  Bundle extras = in.getExtras();
  String action = null ;
  if (extras != null) { 
   action = (String)extras.get("ACTION"); 
   if ( Strings.stringOk(action) ) {
    // The decomposed value is kept in diapo and compared with each slide's idCode in buildScreen
    // to choose the start slide.
    action = ActionStrings.decomposeSimpleAction("$DP|U[", action , false ); 
    diapo = action ;
   }
  }
  
  if (buildScreen()) {
   MobApp.setScreen(SCREEN_LABEL);
  }
 }

 /**
  * Right and bottom swipes move forward, left and top move back, and a tap calls reset to bring
  * the thumbnail list back or restart its hide timer.
  */
 private void setSwipes() {
  if (backgroundImageView == null) {
   backgroundImageView = (ImageView) findViewById(backgroundImageViewId) ;
  }
  
  backgroundImageView.setOnTouchListener(new OnSwipeTouchListener(this) {
   
   @Override
   public void onSwipeRight(){
    changeImage(true);
   }
   @Override
   public void onSwipeLeft(){
    changeImage(false);
   }
   @Override
   public void onSwipeTop(){
    changeImage(false);
   }
   @Override
   public void onSwipeBottom(){
    changeImage(true);
   }
   
   @Override
   public void onTap(){
    reset();
   } 
   
  });  
  
 }

 
 private void changeImage() {
  changeImage(true);
 }
 
 /**
  * Steps currentIndex with wrap-around: with 3 slides, forward from 2 gives 0 and backward from 0
  * gives 2.
  */
 private void changeImage(boolean ascending) {
  if (messageCount == 0) {
   return;
  }
  if (ascending) {
    currentIndex++;
    if (currentIndex == messageCount) {
    currentIndex = 0; 
   }
  } else {
   if ( currentIndex == 0) {
    currentIndex = messageCount; 
   }
   currentIndex--;

  }

  if (backgroundImageView == null) {
   backgroundImageView = (ImageView) findViewById(backgroundImageViewId) ;
  }

  // start just before the diapo requested by the intent
  if (actionindex > -1) {
   // With actionindex 2 the index becomes 1; with actionindex 0 it wraps to messageCount - 1.
   // Resetting actionindex to -1 makes this run only once.
   currentIndex = actionindex;
   if ( currentIndex == 0) {
    currentIndex = messageCount; 
   }
   currentIndex--;
   actionindex = -1;
  }
  
  // This local diapo is the slide object and shadows the field that holds the requested code.
  NdbDiapo diapo = diapos.get(currentIndex);
  titleTextView.setText(diapo.cellTitle);
  textView.setText(diapo.cellSubtitle);
  backgroundImageView.setImageBitmap(diapo.rawImage(this));  
 }
 
 /**
  * An alpha below 255 means the list is hidden or fading, so the running animation is cleared and
  * a fade-in starts from that alpha; a fully shown list only restarts the hide timer.
  */
 private void reset() {
  int alpha = listview.getCurrentAlpha();
  if (alpha < 255) {
   listview.clearAnimation(); // we start anew
   fadeInList(alpha);
  } else {
   hourglassTimer();
  }
 } 
 
 /**
  * Cancelling the old timer keeps one countdown live. The TimerTask runs on the Timer's own
  * thread, so fadeOutList is posted with runOnUiThread, because Android views may only be changed
  * on the UI thread; the delay is 4000 ms.
  */
 private void hourglassTimer() {
  if (timer != null) {
   timer.cancel();
  }
  timer = new Timer();
  timer.schedule(new TimerTask() {
   @Override
   public void run() {
    runOnUiThread(new Runnable() {
     @Override
     public void run() {
      fadeOutList();
     }});
   }},3000+1000);
 }
 
 private void fadeOutList() {
  // Goes from opaque to transparent over 3000 ms, speeding up toward the end, and sets the list
  // alpha to 0 when done.
  Animation fadeOut = new AlphaAnimation(1, 0);
  fadeOut.setInterpolator(new AccelerateInterpolator());
  fadeOut.setDuration(3000);
  fadeOut.setAnimationListener(new Animation.AnimationListener() {
   @Override public void onAnimationStart(Animation animation) { }
   @Override public void onAnimationRepeat(Animation animation) { }

   @Override
   public void onAnimationEnd(Animation animation) {
    listview.setAlpha(0);
   }
  }); 
  listview.doFadeOut();
  listview.startAnimation(fadeOut);
 }

 private void fadeInList(int alpha) {
  listview.setAlpha(alpha);
  // Duration scales with what remains: alpha 128 gives ra of about 0.502 and about 498 ms, while
  // alpha 0 gives the full 1000 ms. On end the hide timer restarts, so the list fades again after
  // 4 seconds without a touch.
  float ra = alpha/255f;
  Animation fadeIn = new AlphaAnimation(ra,1);
  fadeIn.setInterpolator(new DecelerateInterpolator());
  fadeIn.setDuration((int) (1000*(1-ra)) );
  fadeIn.setAnimationListener(new Animation.AnimationListener() {
   @Override public void onAnimationStart(Animation animation) { }
   @Override public void onAnimationRepeat(Animation animation) { }

   @Override
   public void onAnimationEnd(Animation animation) {
    hourglassTimer();
    listview.setAlpha(255);
   }
  }); 
  listview.startAnimation(fadeIn);
 }

 @Override public boolean onKeyDown(int keycode, KeyEvent e) {
  boolean result = false ; 
  switch (keycode) {
  case KeyEvent.KEYCODE_MENU:
   // When activateActionMenu returns false no break is reached, so the key falls into default and
   // goes to the superclass.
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

 @Override public void onBackPressed(){
  // name is null here, and callback only reads it when r is true; the caller gets RESULT_CANCELED
  // with ACTION BACK.
  if (this.callback("BACK",null,false)) { // cancel my call back to the parent
   goBack();
  }
 }

 @Override 
 public void onClick(View b) {
  String action = ActionStrings.fromInt(b.getId(  ), actions ) ;  
  // NOACTION becomes null so that stringOk rejects it and the click is neither logged nor handled.
  if (action.equalsIgnoreCase("NOACTION")) {
   action = null;
  }
  if (Strings.stringOk(action)) {
   MobApp.hitAction("button", action + " => " + b.getContentDescription());
   actionHandling(action);
  } 
 } 

 /**
  * Runs the action string stored on the currently shown slide through the same actionHandling used
  * for buttons.
  */
 private void onDiapoAction() {
  if (messageCount == 0) {
   return;
  }
  String action = diapos.get(currentIndex).action;
  if (Strings.stringOk(action)) {
   actionHandling(action);
  }
 }

 private void actionHandling(String action) {
  if ( action.equalsIgnoreCase("BACK") ) {  
   onBackPressed();
  } else if ( action.equalsIgnoreCase("NOACTION") ) {  
   // do nothing!
  } else { 
   // DIAPOACTION runs the current slide's own action; PLUS calls changeImage(false) for the
   // previous slide and MINUS calls changeImage(true) for the next.
   if ( action.equalsIgnoreCase("DIAPOACTION") ) {
    onDiapoAction();
   } else
    if ( ActionStrings.actionMenu(action) ) {
    actionMenu(action);
   } else if ( action.equalsIgnoreCase("PLUS")  ) {  
    changeImage(false);
   } else if ( action.equalsIgnoreCase("MINUS")  ) {  
    changeImage(true);
   } else { 
    // Only a MappingActivity target is acted on: the action goes back to the caller with RESULT_OK
    // and this screen finishes, while other activities and unknown actions are ignored.
    Class<?> act =  ActionStrings.activityToOpen(action) ;  
    if (act != null) {      
     String name = act.toString();
     if (act.equals(MappingActivity.class)) {
      if (callback(action,name,true)) {
       goBack();
      }
     }
    }
   } 
  }
 }

 private void actionMenu(String action) {
  ImageButton button ;
  ArrayList<View> views =  view.actionbar.getTouchables();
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
  * For RESULT_OK the intent also carries DEFLECTFROM with this class's toString and, when name is
  * the MappingActivity or ListActivity class string, DEFLECTTOMAP with that name; the return is
  * always true.
  */
 private boolean callback(String action,String name, boolean r) {
  Intent i = new Intent();
  boolean result = true ;
  if (r) {       
   i.putExtra("ACTION",action);
   i.putExtra("DEFLECTFROM",DiaporamaActivity.class.toString());
   if ( name.equals(MappingActivity.class.toString() ) ) {
    i.putExtra("DEFLECTTOMAP", name);
   } else if (name.equals(ListActivity.class.toString() ) ) {
    i.putExtra("DEFLECTTOMAP", name);
   }
   setResult(RESULT_OK, i);
  } else { // cancel my call back to the parent
   i.putExtra("ACTION",action);
   setResult(RESULT_CANCELED, i);
  }
  return result;  
 }    

 /**
  * The quick action is dismissed only if shown; then MobApp drops the screen and the activity
  * finishes.
  */
 private void goBack() {
  if ( quickAction != null  ) {
   if (quickAction.visible) {
    quickAction.dismiss();
   }
  }
  MobApp.clearScreen();
  finish();  
 }

 @Override
 public void onConfigurationChanged(Configuration newConfig) { 
  super.onConfigurationChanged(newConfig);

  resizeScreen();
 }

 private boolean buildScreen() { 
  List<NdbViewObject> vo;

  Bitmap bitmaps[];
  NdbViewObject  ndbViewObject;
  DisplayMetrics metrics = new DisplayMetrics();
  getWindowManager().getDefaultDisplay().getMetrics(metrics);
  SizeObject sizeObject = Screen.layout(metrics);
  view = new Screen(this,sizeObject.ratio,SCREEN_ID);

  // The image view and thumbnail list are created only when the database returns slides; the
  // action bar, quick action and bottom panel are built either way.
  diapos = DatabaseNdbDetails.diaporama(this);
  if (diapos != null && diapos.size() > 0) {
   messageCount = diapos.size();
   backgroundImageView = ScreenObjects.diaporama(this, EnumScreenElementIds.SE_DIAPO, sizeObject);
   backgroundImageView.setId(backgroundImageViewId);
   view.addView(backgroundImageView);
   bitmaps = new Bitmap[messageCount];
   // The start slide defaults to 0; if several slides share the requested idCode, the loop keeps
   // the last match.
   actionindex = 0;
   for (int i = 0 ; i < messageCount ; i++) {
    bitmaps[i] = diapos.get(i).rawThumbnail(this,sizeObject.ratio);
    if (diapo != null && diapo.equals(diapos.get(i).idCode)) {
     actionindex = i;
    }
   }    
   listview = ScreenObjects.alphalistview(this, EnumScreenElementIds.SE_DIAPOSCROLLMENU, sizeObject);
   listview.setBackgroundColor(0);
   listview.setCacheColorHint(0);
   listview.setHorizontalScrollBarEnabled(false);
   listview.setVerticalScrollBarEnabled(false);
   listview.setDivider(null); // remove dividing lines
   ImageListAdapter adapter = new ImageListAdapter(this,bitmaps,EnumScreenElementIds.SE_DIAPOTHUMBNAIL,sizeObject); 
   listview.setAdapter(adapter); 
   listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
    @Override
    public void onItemClick(AdapterView<?> parent, View v, int index,
      long id) {
     // Set one before the tapped row so that changeImage(true) advances exactly onto it: tapping
     // row 0 sets -1 and shows slide 0.
     currentIndex = index-1;
     changeImage(true);
    }});

   view.addView(listview);
  } 

  actions = view.buildScreen(sizeObject);


  quickAction = view.quickaction(sizeObject,quickAction);  

   String str = ACTION_STRING;
   int objId = ACTION_UID;

  // A view object registered for this screen under actionbutton overrides the default id and
  // label; only the first entry is used.
  vo = DatabaseNdbDetails.hasviewObjects(SCREEN_ID,"actionbutton");
  if (vo != null && vo.size() > 0) {
   ndbViewObject = vo.get(0) ;
   if (ndbViewObject!=null) {
    objId = ndbViewObject.getTagId();
    str = ndbViewObject.title;
   }
  }

  actionButton = new ImageButton(this);
  actionButton.setOnClickListener(this); 
  actionButton = ScreenObjects.buttonBaseLayout(actionButton,objId,str);
  actionButton = ResizeOnScreen.setIconImage(EnumIconIds.fromInt(ACTION_UID), null, EnumScreenElementIds.SE_DIAPOBOTTOMTEXTICON,actionButton,sizeObject);
        
  titleTextView = new TextView(this);
  titleTextView = Text.setColors(titleTextView, MobApp.colors.getColor("diapotext"), 0x0);
  titleTextView = Text.setPosition(titleTextView, 7, 6*sizeObject.ratio) ;
  titleTextView = Text.textType(titleTextView,  "SANS", Typeface.BOLD, 32, sizeObject.ratio);
        
  textView = new TextView(this);
  textView = Text.setColors(textView, Color.DKGRAY, 0x0);
  textView = Text.setPosition(textView, 1, 6*sizeObject.ratio) ;
  textView = Text.textType(textView,  "SANS", Typeface.NORMAL, 24, sizeObject.ratio);
        
  textAndIcon = DiapoScreenElements.textAndIcon(this, titleTextView, textView, actionButton, sizeObject ); 
  
  textAndIcon.setBackgroundColor(MobApp.colors.getColor("diapobackground"));
  view.addView(textAndIcon);
  // The bottom panel shows only in portrait; INVISIBLE keeps its layout space in landscape, unlike
  // GONE.
  if (sizeObject.h > sizeObject.w) { // portrait
   textAndIcon.setVisibility(View.VISIBLE);
  } else {
   textAndIcon.setVisibility(View.INVISIBLE);
  } 

  setContentView(view); 
  
  // With no slides the list and image view do not exist, so reset, setSwipes and changeImage are
  // skipped.
  if (messageCount > 0) {
   reset(); 
   setSwipes();
   changeImage();
  }
  return true;     
 }

 /**
  * Recomputes the layout after a configuration change, applies the same portrait-only rule to the
  * panel, dismisses an open quick action and resizes each view that exists; the null checks skip
  * views that were never built because there were no slides.
  */
 private void resizeScreen() {
  DisplayMetrics metrics = new DisplayMetrics();
  getWindowManager().getDefaultDisplay().getMetrics(metrics);
  SizeObject sizeObject = Screen.layout(metrics);
  if (sizeObject.h > sizeObject.w) { // portrait 
   textAndIcon.setVisibility(View.VISIBLE);
  } else {
   textAndIcon.setVisibility(View.INVISIBLE);
  }

  if (backgroundImageView != null) {
   backgroundImageView = ResizeOnScreen.diaporama(backgroundImageView, EnumScreenElementIds.SE_DIAPO, sizeObject);
  }  
  
  if (quickAction!=null && quickAction.visible==true) {
   quickAction.dismiss();
  }

  if (listview != null) {
   listview = ResizeOnScreen.alphalistview(listview, EnumScreenElementIds.SE_DIAPOSCROLLMENU, sizeObject);
  }

  if (titleTextView!=null)titleTextView =ResizeOnScreen.resizeTextView(titleTextView,EnumScreenElementIds.SE_DIAPOBOTTOMTEXTTITLE,sizeObject);        
  if (textView!=null)textView =ResizeOnScreen.resizeTextView(textView,EnumScreenElementIds.SE_DIAPOBOTTOMTEXTTEXT,sizeObject);
 }

}
