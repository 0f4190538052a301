/*
 * Shows a searchable list of menu entries for the menu group named in the launching intent's
 * ACTION extra, and sends each chosen entry's action string to a deeper menu level, to another
 * activity started for a result, or back to the caller as this activity's result. The levels form
 * a stack kept in the adapter's menuactionlist: addMenu pushes a level, removeMenu pops one on
 * back, and setlist reloads the entries for the current top level. Loading runs in an AsyncTask
 * that reads the rows filtered by the handicap switch and nearby towns, groups them into sections
 * and flattens them, and only the latest uncancelled task publishes its result on the UI thread.
 * Typing in the free-text field switches to an edit mode that shows a filtered copy of the loaded
 * items. A global layout listener measures the soft keyboard's height so the field, button and
 * list can be laid out above it.
 */
package fr.obbetec.app.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;

import com.google.android.gms.maps.model.LatLng;

import fr.obbetec.app.language.Lang;
import fr.obbetec.app.routines.MobApp;
import fr.obbetec.helper.routines.KeyValObject;
import fr.obbetec.helper.routines.Strings;
import fr.obbetec.listadapter.menu.MenuListAdapter;
import fr.obbetec.mod.actionstrings.ActionStrings;
import fr.obbetec.mod.actionstrings.IntentActions;
import fr.obbetec.mod.actionstrings.ListActions;
import fr.obbetec.mod.menu.DbMenu;
import fr.obbetec.mod.menu.Menu;
import fr.obbetec.mod.menu.MenuAction;
import fr.obbetec.mod.menu.MenuHelper;
import fr.obbetec.mod.menu.MenuSection;
import fr.obbetec.mod.points.DbPoints;
import fr.obbetec.mod.towns.TownHelper;
import fr.obbetec.view.dialogs.QuickAction;
import fr.obbetec.view.draw.EnumIconIds;
import fr.obbetec.view.draw.ResizeOnScreen;
import fr.obbetec.view.draw.SizeObject;
import fr.obbetec.view.layout.EditTextView;
import fr.obbetec.view.layout.EnumScreenElementIds;
import fr.obbetec.view.layout.Screen;
import fr.obbetec.view.layout.ScreenObjects;
import fr.obbetec.xml.settings.Network;

import java.util.ArrayList;
import java.util.List;

public class MenuListActivity extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener {
    
    /**
     * SCREEN_ID is passed to the Screen constructor, and SCREEN_LABEL is the name logged through
     * MobApp.setScreen.
     */
    private final static String SCREEN_ID = "menu";
    private final static String SCREEN_LABEL = "Menu Listing";
    /**
     * Set by the layout listener in buildScreen: keyboardVisible turns true once the root view is
     * more than 50 pixels taller than the screen view, and heightDiff keeps the last such
     * difference for resizeScreen.
     */
    boolean keyboardVisible;
    int heightDiff = 0;
    
    /**
     * Content view of the activity; it holds the action bar, the informer and the list and
     * free-text controls added in buildScreen.
     */
    private Screen view;
    /**
     * Button id to action string pairs returned by view.buildScreen; onClick looks up the pressed
     * button's action here.
     */
    private List<KeyValObject> actions;
    /**
     * List the adapter currently shows, which onItemClick indexes by position: either the full
     * menuItems or, in edit mode, a search result.
     */
    private List<Menu> objects;
    /**
     * Full flat list of the current level, kept so stopEditMode can restore it after a search.
     */
    private List<Menu> menuItems;
    List<MenuSection> sectionSorted;
    /**
     * Static, so one popup is shared by every instance; buildScreen hands the previous one to
     * view.quickaction.
     */
    public static QuickAction quickAction;
    private MenuListAdapter listAdapter;
    private ListView listview;
    private EditText freetext;
    private ImageButton freetextCancel;
    /**
     * Filter snapshot taken by filtersToApply; evaluateOptions compares it with the current
     * options to decide whether the list must be reloaded.
     */
    private boolean handicap;
    private String townId;
    private boolean editMode = false;
    /**
     * Most recently started load; onPostExecute compares itself with this field to ignore results
     * from older tasks.
     */
    OffThreadUpdateList buildlist;
    
    
    
    @Override
    protected void onStop() {
        super.onStop();
        // A running load is cancelled when the activity stops; with cancel(true) the task gets
        // onCancelled instead of onPostExecute, so its result is never applied.
        if (buildlist != null && buildlist.getStatus() != AsyncTask.Status.FINISHED) {
            buildlist.cancel(true);
        }
    }
    
    
    @Override
    protected void onRestart() {
        super.onRestart();
        // A load cancelled in onStop is started again.
        if (buildlist != null && buildlist.isCancelled()) {
            setlist();
        }
    }
    
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the button-action pairs built for this screen.
        actions = null;
    }
    
    
    // **************** CREATION DE L'ACTIVITE ****************
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            // The ACTION extra carries an action string; ActionStrings.menuGroupCode extracts the
            // group to show first.
            String action = (String) bundle.get("ACTION");
            String menuGroupCode = ActionStrings.menuGroupCode(action);
            if (Strings.stringOk(menuGroupCode)) {
                // The adapter must exist before buildScreen, which calls setupAdapter on it; the
                // level stack starts with the requested group as its only level.
                listAdapter = new MenuListAdapter(this);
                listAdapter.menuactionlist = MenuAction.addMenu(menuGroupCode, listAdapter.menuactionlist);
                if (filtersToApply()) {
                    // An empty list gives the adapter something to show until the background load
                    // ends.
                    objects = new ArrayList<Menu>();
                    if (buildScreen()) {
                        // The load starts only after the screen exists, because offThreadUpdate
                        // writes to view.informer.
                        setlist();
                        
                        // log
                        MobApp.setScreen(SCREEN_LABEL);
                    }
                }
            } else {
                // No usable group code: with listAdapter still null, onBackPressed goes straight
                // to goBack and the activity finishes.
                onBackPressed();
            }
        }
    }
    
    
    /**
     * Copies the handicap switch and selected town id from the shared options; when no town is
     * selected, the options' selection index is set to "PROXIMITY". It always returns true.
     */
    private boolean filtersToApply() {
        handicap = MobApp.options.switchHandicap;
        townId = MobApp.options.selectionTownId();
        if (townId == null) {
            MobApp.options.selectionIndex = "PROXIMITY";
        }
        
        return true;
    }
    
    
    // **************** SETUP DE LA LISTE ****************    
    
    private void setlist() {
        
        // The list is emptied at once through updateItems, which also disables the free-text
        // controls until the new entries arrive; if the top level has no usable uid, the list
        // stays empty.
        menuItems = new ArrayList<Menu>();
        updateItems(menuItems);
        
        String menuGroupCode = MenuAction.currentMenuUid(listAdapter.menuactionlist);
        if (Strings.stringOk(menuGroupCode)) {
            offThreadUpdate(menuGroupCode);
        }
    }
    
    
    // ********************** MISE EN LAYOUT & AFFICHAGE DE L'ECRAN **************************************************
    
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        
        // Lays the screen out again for the new configuration, keeping the last measured keyboard
        // height.
        resizeScreen(heightDiff);
    }
    
    
    // ********************** GESTION DES TOUCHES PHYSIQUES **************************************************    
      
    @Override
	public boolean onKeyDown(int keycode, KeyEvent event) {
	    
	    /*
	     * Triggered by : clavier de l'utilisateur
	     */
	    
	    
	    boolean handled = false;
	    // The menu key leaves edit mode first, then shows the action menu when ActionStrings
	    // allows it for view.actionMenuCount; otherwise control falls into the default case and
	    // the platform handles the key.
	    switch (keycode) {
	    case KeyEvent.KEYCODE_MENU:
                    
	            if (editMode) {
	                keyboardHide();
	                
	                stopEditMode();
	            }
	            
	            if (ActionStrings.activateActionMenu(view.actionMenuCount)) {
                        
	                actionMenu("$AM|U[EXT]"); // action menu USER EXTENDED
	                handled = true;
	                break;
	            }
	            
	            // Action menu not allowed: fall through to the default handling
	            
	    default: {
	    	handled = super.onKeyDown(keycode, event);
	    }    
	    }
	    
	    
	    return handled;
	}
    
    
    
    // **************** GESTION DE L'ACTION MENU ****************

    private void actionMenu(String action) {
        
        // Shows the shared popup anchored to each action-bar ImageButton whose id is the ICO_390
        // icon id; if no button matches, nothing is shown.
        ArrayList<View> touchables = view.actionbar.getTouchables();
        for (View v : touchables) {
            if (v instanceof ImageButton) {
                if (v.getId() == EnumIconIds.ICO_390.getIconId()) {
                    quickAction.show(v);
                }
            }
        }
        
        return;
    }
    
    
    // **************** GESTION DE L'ACTION BOUTON RETOUR DE L'ACTIVITE ****************    
     
    private boolean callback(String action, boolean isOk) {
        
        // Stores the action in the ACTION extra with RESULT_OK or RESULT_CANCELED and always
        // returns true, so each caller's if always goes on to goBack; finish then hands the result
        // to the caller.
        Intent intent = new Intent();
        
        
        if (isOk) {
        	
            intent.putExtra("ACTION", action);
            setResult(RESULT_OK, intent);
            
        } else {
        	
            intent.putExtra("ACTION", action);
            setResult(RESULT_CANCELED, intent);
        }
        
        return (true);
    }
    
    
    
    @Override
	public void onBackPressed() {
    
        // Back leaves edit mode, then pops one menu level while more than one is stacked: with
        // three levels it pops to two and reloads, and with one level the activity finishes.
        if (editMode) {
            keyboardHide();
            stopEditMode();
        }
        
        if (listAdapter != null && listAdapter.menuactionlist.size() > 1) {
            listAdapter.menuactionlist = MenuAction.removeMenu(listAdapter.menuactionlist);
            setlist();
        } else goBack();
    }
    
    private void goBack() {
        // The static popup is dismissed before finishing because it outlives this activity.
        if (quickAction != null) {
            quickAction.visible = true;
            quickAction.dismiss();
        }
    	
        // log
    	MobApp.clearScreen();
    	
        finish();
        return;
    }
    
    
    
    // **************** GESTION DES BOUTONS DE L'ECRAN ****************        
    
    @Override
    public void onClick(View view) {
        
        // Any open popup is closed before the click is handled.
        if (quickAction != null) {
            if (quickAction.visible) {
                quickAction.dismiss();
            }
        }
        
        // In edit mode a click only hides the keyboard and leaves edit mode, so the pressed
        // button's own action is not run.
        if (editMode) {
            
            keyboardHide();
            
            stopEditMode();
        } else {
            
            
            // The pressed view's id is mapped to its action through the pairs built by
            // buildScreen.
            String action = ActionStrings.fromInt(view.getId(), actions);
            
            // log
    	    MobApp.hitAction("button", action + " => "+view.getContentDescription());
    	    
            actionHandling(action);
        }
    }
    
    
    
    // **************** GESTION DE L'ACTION LISTE ****************

        
    @Override
    public void onItemClick(AdapterView<?> adapter, View view, int position, long id) {
        
        // attibution de la couleur de selection
        view.setBackgroundColor(this.listAdapter.colorBaseSelected);
        // Position indexes objects, so during a search the tap selects the entry from the filtered
        // list, not from the full level.
        Menu menuItem = objects.get(position);
        
        keyboardHide();
        
        if (menuItem != null) {
            
            // The chosen uid is recorded on the current level so the adapter can highlight it;
            // notifyDataSetChanged redraws the rows.
            listAdapter.menuactionlist = MenuAction.setCurrentSelectedUid(listAdapter.menuactionlist, menuItem.uid);
            listAdapter.notifyDataSetChanged();
            listview.invalidate();
            
            String action = menuItem.action;
            
            // An entry without a usable action is only highlighted.
            if (Strings.stringOk(action)) {
            	
            	// log
        	    MobApp.hitAction("list", action + " => "+menuItem.title);
        	    
                actionHandling(action);
            }
        }
    }
    
    
    
    // **************** GESTION DE L'ACTION ****************
    private void actionHandling(String action)
    {
        // SEARCH is rewritten to the "$OP|U[]" action string, so it goes through the generic
        // dispatch below.
        if (action.equalsIgnoreCase("SEARCH")) {
            action = "$OP|U[]";
        }
        
        // Dispatch order: BACK, then NOACTION (ignored), CANCEL (keyboard only), REINSTALL,
        // DOUPDATE and DOVERSION (returned to the caller with RESULT_OK before finishing), action
        // menus, activity targets, and finally contactActions.
        if (action.equalsIgnoreCase("BACK")) {
            
            onBackPressed();
            
        } else if (!action.equalsIgnoreCase("NOACTION")) {
            
            
            if (action.equalsIgnoreCase("CANCEL")) {
                
                keyboardHide();
                
            } else if (action.equalsIgnoreCase("REINSTALL")) {
                
                if (callback("REINSTALL", true)){
                    goBack();
                }
            } else if (action.equalsIgnoreCase("DOUPDATE")) {
                
                if (callback("DOUPDATE", true)) {
                    goBack();
                }
            } else if (action.equalsIgnoreCase("DOVERSION")) {
                
                if (callback("DOVERSION", true)) {
                    goBack();
                }
            } else if (ActionStrings.actionMenu(action)) {
                
                actionMenu(action);
            } else {
                Class<?> classRef = ActionStrings.activityToOpen(action);
                if (classRef != null) {
                    // A target of this same class opens no new activity: the group is pushed as a
                    // new level and reloaded in place, and back later pops it.
                    if (classRef.equals(MenuListActivity.class)) {
                        
                        String menuGroupCode = ActionStrings.menuGroupCode(action);
                        if (Strings.stringOk(menuGroupCode)) {
                            listAdapter.menuactionlist = MenuAction.addMenu(menuGroupCode, listAdapter.menuactionlist);
                            setlist();
                        }
                        
                    } else {
                        // Home, main and mapping targets are returned to the caller as the result,
                        // and this activity finishes.
                        if (classRef.equals(HomeActivity.class) || classRef.equals(MainActivity.class) || classRef.equals(MappingActivity.class)) {
                            if (callback(action, true)) {
                                goBack();
                            }
                        }
                        
                        // The remaining targets are started for a result, each with its own
                        // request code, so onActivityResult can tell which child returned.
                        if (classRef.equals(DiaporamaActivity.class)) {
                            openActivityForResult(classRef, action, ActionStrings.ACTIVITYRESULT_DIAPO);
                        } else if (classRef.equals(HistoryActivity.class)) {
                            openActivityForResult(classRef, action, ActionStrings.ACTIVITYRESULT_HISTORY);
                        } else if (classRef.equals(OptionsActivity.class)) {
                            openActivityForResult(classRef, action, ActionStrings.ACTIVITYRESULT_OPTIONS);
                        } else if (classRef.equals(PageActivity.class)) {
                            openActivityForResult(classRef, action, ActionStrings.ACTIVITYRESULT_PAGE);
                        } else if (classRef.equals(WebPageActivity.class)) {
                            boolean alert = true;
                            // The web page is opened only when Network.checkNetworkOk returns
                            // true.
                            if (Network.checkNetworkOk(this, alert)) {
                                openActivityForResult(classRef, action, ActionStrings.ACTIVITYRESULT_WEBPAGE);
                            }
                        } else if (classRef.equals(ListActivity.class)) {
                            openActivityForResult(classRef, action, ActionStrings.ACTIVITYRESULT_LIST);
                        }
                    }
                } else {
                    // An action that maps to no activity is handed to ActionStrings.contactActions
                    // with this activity as context.
                    ActionStrings.contactActions(action, this);
                }
            }
        }
    }
    
    
    public void openActivityForResult(Class<?> activityClass, String action, int result) {
        
        // The intent comes from IntentActions; PARENT marks this screen as the origin, and the
        // HANDICAP and PROXIMITY extras are added only when the handicap switch is on or a town id
        // is set.
        Intent intent = IntentActions.openActivityForResult(activityClass, action, this);
        intent.putExtra("PARENT", "MENULIST");
        if (handicap) {
            intent.putExtra("HANDICAP", "HANDICAP");
        }
        if (Strings.stringOk(townId)) {
            intent.putExtra("PROXIMITY", "PROXIMITY");
        }
        
        startActivityForResult(intent, result);
        return;
    }
    
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        
        // A popup left open is closed when a child returns.
        if (quickAction != null) {
            if (quickAction.visible) {
                quickAction.dismiss();
            }
        }
        
        // The child reports its follow-up action in the ACTION extra.
        String action = data.getStringExtra("ACTION");
        
        // 103: OptionsActivity
        if (requestCode == ActionStrings.ACTIVITYRESULT_OPTIONS && resultCode == RESULT_OK) {
                // After the options screen returns OK, the highlight is cleared, the filters are
                // checked again and the returned action is dropped; a BACK action from any child
                // is dropped too, so this screen stays as it is.
                listAdapter.menuactionlist = MenuAction.unsetCurrentSelectedUid(listAdapter.menuactionlist);
                evaluateOptions();
                action = null;
            } else if (action.equalsIgnoreCase("BACK")) {
                action = null;
            }
            
            
            Class<?> classRef = ActionStrings.activityToOpen(action);
            // An agenda or promo list action is returned to this activity's caller, and this
            // activity finishes.
            if (classRef != null && classRef.equals(ListActivity.class)) {
                
                boolean goback = false;
                if (ListActions.isAgenda(action)) {
                    goback = true;
                }
                else if (ListActions.isPromo(action)) {
                    goback = true;
                }
                
                if (goback) {
                    if (callback(action, true)) {
                        goBack();
                    }
                }
            }
            
            // Actions de l'activite fille
            if (Strings.stringOk(action)) {
                // Any action still set is handled as if chosen here; a returned menu group action,
                // for example, pushes that level.
                actionHandling(action);
            }
        }
        
        
        public void evaluateOptions() {
            
            // The local parameter is set to "true" if a REFRESH should be
            // triggered
            boolean newdata = false;
            
            // A change of the handicap switch alone is enough to force a reload.
            if (handicap != MobApp.options.switchHandicap) {
                newdata = true;
            }
            
            
            String townNew = MobApp.options.selectionTownId();
            
            // The town counts as changed when it goes from unset to set, from set to unset, or to
            // another id: "12" then "15" reloads, while unset in both snapshots does not.
            if (Strings.stringOk(townNew)) {
                if (townId == null) {
                    newdata = true;
                } else if (!townNew.equals(townId)) {
                    newdata = true;
                }
            } else if (Strings.stringOk(townId)) {
                newdata = true;
            }
            
            
            // filtersToApply runs only after the comparison, because it overwrites handicap and
            // townId with the new values.
            if (filtersToApply()) {
                if (newdata) {
                    
                    // Changed filters reload the list; otherwise only the search indicator is
                    // refreshed.
                    setlist();
                } else {
                    
                    concordSearch();
                }
            }
            
            return;
        }
        
        private void concordSearch() {
            
            // The search indicator is marked selected when either filter is active: handicap on or
            // a town id set.
            boolean selected = false;
            
            if (handicap) {
                selected = true;
            }
            if (Strings.stringOk(townId)) {
                selected = true;
            }
            
            view.concordSearch(selected);
            
            return;
        }
        
        
        
        private void offThreadUpdate(String menuGroupCode) {
            // The loading message stays up until onPostExecute of the latest task clears it.
            view.informer.userInform(Lang.str(Lang.INFO_TXT_LOADINGDATA));
            String towns = null;
            // With a town selected, the towns filter is built from at most 15 top towns inside the
            // map bounds around the selected coordinates; with no town or no ids found, towns
            // stays null.
            if (townId != null) {
            	int listlimit = 15;
            	LatLng point = MobApp.options.selectionCoordinates();
            	String[] townIds = TownHelper.toptowns(DbPoints.mapBounds(point), listlimit);
            	if (townIds != null) {
            		towns = DbPoints.townfilter(townIds);
            	}            	
            }
            
            // The new task replaces buildlist without cancelling an older one; an older task that
            // finishes later fails the this == buildlist check and is ignored.
            buildlist = new OffThreadUpdateList(menuGroupCode, towns);
            buildlist.execute();
        }
        
        
        private class OffThreadUpdateList extends AsyncTask<Void, Void, Void> {
            
            /**
             * Set by onCancelled so that onPostExecute skips a cancelled load.
             */
            private boolean cancel = false;
            private String menuGroupCode;
            private String towns;
            private List<Menu> items;
            private List<MenuSection> sections;
            
            public OffThreadUpdateList(String menuGroupCode, String towns) {
                this.menuGroupCode = menuGroupCode;
                this.towns = towns;
            } 
            
            @Override
            public Void doInBackground(Void... unused) {
                // Built in locals; menuItems and sectionSorted are only set on the UI thread.
                // Liste propre 
                List<Menu> list = DbMenu.menuList(menuGroupCode, towns, handicap);
                // A null from DbMenu becomes an empty list, so the section and flat builders
                // always get a list.
                if (list == null) {
                    list = new ArrayList<Menu>();
                }
                // Construction de la liste par sections
                sections = MenuHelper.sectionSortedList(list);
                //Construction de la liste plate
                items = MenuHelper.flatList(sections);
                return null;
            }
            
            @Override
            protected void onCancelled() {
                cancel = true;
            }
            
            /**
             * Runs on the UI thread after the load. The loading message is cleared only for the
             * latest load, when it was not cancelled.
             */
            @Override
            public void onPostExecute(Void unused) {
                
                
                if (!cancel && this == buildlist) {
                    // The background results go into the activity fields here, on the UI thread,
                    // before updateItems passes them to the adapter.
                    menuItems = items;
                    sectionSorted = sections;
                    updateItems(menuItems);
                    
                    view.informer.userInformCancel();
                }
            }
            
        }
        
        
        /**
         * Any popup is closed, the shown list is replaced, and the adapter and list view are
         * refreshed before the free-text controls are set.
         */
        private void updateItems(List<Menu> items) {
            if (quickAction != null) {
                if (quickAction.visible) {
                    quickAction.dismiss();
                }
            }
            
            objects = items;
            
            if (listAdapter != null) {
                listAdapter.updateObjects(items);
                listAdapter.notifyDataSetChanged();
            }
            
            
            if (listview != null) {
                listview.invalidate();
            }
            
            // A null or empty level disables the search field and its cancel button, since there
            // is nothing to search.
            if (objects == null || objects.size() < 1) {
                freetextCancel.setEnabled(false);
                freetext.setEnabled(false);
            } else {
                freetextCancel.setEnabled(true);
                freetext.setEnabled(true);
            }
            
            concordSearch();
        }
        
        /**
         * Does nothing outside edit mode; otherwise the full level list is shown again and the
         * layout is computed with a keyboard height of 0.
         */
        private void stopEditMode() {
            if (editMode) {
                editMode = false;
                objects = menuItems;
                listAdapter.updateObjects(objects);
                resizeScreen(0);
            }
            
        }
        
        private void setToEditMode(String fragment) {
            
            if (Strings.stringOk(fragment)) {
                editMode = true;
                // Each fragment is searched in the full menuItems, not in the current result, so
                // deleting characters widens the result again; a null search result becomes an
                // empty list.
                objects = MenuHelper.searchOnFlatList(menuItems, fragment);
                if (objects == null) {
                    objects = new ArrayList<Menu>();
                }
                listAdapter.updateObjects(objects);
                resizeScreen(heightDiff);
                
            }
        }
        
        /**
         * Clearing the text makes the TextWatcher end edit mode, and the keyboard is hidden only
         * when some view has focus.
         */
        private void keyboardHide() {
            
            // any time from any view
            
            freetext.setText("");
            InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            View v = getCurrentFocus();
            if (v != null) {
                inputManager.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                freetext.clearFocus();
            }
        }
        
        
        private boolean buildScreen() {
            
            DisplayMetrics displayMetrics = new DisplayMetrics();
            // The layout is computed from the display metrics; its ratio and width size every
            // element below.
            getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            SizeObject layout = Screen.layout(displayMetrics);
            
            // Generation des elements de l'ecran et stockage des pointeurs            
            view = new Screen(this, layout.ratio, SCREEN_ID);
            
            
            ViewTreeObserver viewVisibility = view.getViewTreeObserver();
            viewVisibility.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                public void onGlobalLayout() {
                    
                    // If the root view is 1920 pixels high and the screen view 1100, the
                    // difference of 820 is over 50, so the keyboard is taken as shown and the
                    // screen is resized for 820; once the difference falls under 50, heightDiff
                    // returns to 0 and the screen is resized without the keyboard.
                    int diffHeight = view.getRootView().getHeight() - view.getHeight();
                     if (keyboardVisible && diffHeight < 50) {
                        keyboardVisible = false;
                        if (diffHeight != heightDiff) {
                            heightDiff = 0;
                            resizeScreen(0);
                        }
                    }
                    if (diffHeight > 50) {
                        keyboardVisible = true;
                        if (diffHeight != heightDiff) {
                            heightDiff = diffHeight;
                            resizeScreen(heightDiff);
                        }
                        
                    }
                }
            });
            
            
            // buildScreen returns the button-action pairs used by onClick, and quickaction reuses
            // the shared popup.
            actions = view.buildScreen(layout);
            quickAction = view.quickaction(layout, quickAction);
            
            // ************************************* DISPLAY ************
            
            // FULL CENTER - LISTVIEW
            listview = ScreenObjects.listview(this, EnumScreenElementIds.SE_FULLCENTER_MINUSBAR, layout);
            listview.setOnItemClickListener(this);
            
            // The background and the cache color hint share one color, so scrolling does not draw
            // the rows over a different color.
            final int color = MobApp.colors.getColor("screenbackground");
            listview.setBackgroundColor(color);
            listview.setCacheColorHint(color);
            // A white divider one pixel high separates the rows.
            final ColorDrawable invisibleDivider = new ColorDrawable(Color.WHITE);
            listview.setDivider(invisibleDivider);
            listview.setDividerHeight(1);
            listview.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
            listview.setFastScrollEnabled(true);
            
            // Set up the adapter to show the objects as views
            listAdapter.setupAdapter(objects, layout.ratio, layout.w);
            // The adapter starts with the empty objects list and the layout's ratio and width.
            listview.setAdapter(listAdapter);
            view.addView(listview);
            
            // FULL CENTER [SE_FULLCENTER_FREETEXTCANCEL - 373]
            
            int uid = 373;
            String text = Lang.str(Lang.FREECANCEL_ANNULER);
            EnumScreenElementIds elementId = EnumScreenElementIds.SE_FULLCENTER_FREETEXTCANCEL;
            
            freetextCancel = new ImageButton(this);
            // The value 373 serves both as the button id and, through EnumIconIds.fromInt, as its
            // icon.
            freetextCancel = ScreenObjects.buttonBaseLayout(freetextCancel, uid, text);
            freetextCancel = ResizeOnScreen.setActiveIconImage(EnumIconIds.fromInt(uid), null, elementId, freetextCancel, layout);
            // Clicks on this button reach onClick, which in edit mode hides the keyboard and
            // leaves edit mode.
            freetextCancel.setOnClickListener(this);
            freetextCancel = ResizeOnScreen.resizeNormalImageButton(elementId, freetextCancel, layout);
            view.addView(freetextCancel);
            
            // FULL CENTER FREETEXT [SE_FULLCENTER_FREETEXT]
            elementId = EnumScreenElementIds.SE_FULLCENTER_FREETEXT;
            
            freetext = ScreenObjects.freetextView(this, elementId, layout);
            freetext.setHint(Lang.str(Lang.FREETEXT_TYPETITLE));
            
            freetext = EditTextView.format(freetext, EditTextView.color(), EditTextView.backgroundcolor());
            freetext = ScreenObjects.resizeFreetextView(freetext, elementId, layout);
            freetext.addTextChangedListener(new TextWatcher() {
                
                // Non-empty text enters edit mode with the whole text as the search fragment;
                // empty or null text leaves it.
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    
                    boolean stopEditMode = true;
                    
                    if (s != null) {
                        if (s.length() > 0) {
                            setToEditMode(s.toString());
                            stopEditMode = false;
                        }
                    }
                    if (stopEditMode) {
                        stopEditMode();
                    }
                }
                
                // Repeats the empty-text check after each change, so clearing the field always
                // leaves edit mode.
                public void afterTextChanged(Editable s) {
                    
                    boolean stopEditMode = true;
                    
                    if (s != null) {
                        if (s.length() > 0) {
                            stopEditMode = false;
                        }
                    }
                    if (stopEditMode) {
                        stopEditMode();
                    }
                }
                
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                
                }
            });
            view.addView(freetext);
            
            // ************************************* 
            
            // Default messages
            view.informer(this, layout, false);
            // The loading message is shown before the first load starts.
            view.informer.userInform(Lang.str(Lang.INFO_TXT_LOADINGDATA));
            
            // ********** DISPLAY - PARTIE II - DISPLAY TO SCREEN *******
            
            // Display screen
            setContentView(view);
            
            // Sets the search indicator from the filters copied by filtersToApply before the
            // screen was built.
            concordSearch();
            
            return (true);
        }
        
        
        private void resizeScreen(int keyboard) {
            
            DisplayMetrics displayMetrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            SizeObject layout = Screen.layout(displayMetrics);
            
            // The keyboard height is taken off only while the keyboard is visible: 1920 with a
            // keyboard of 820 leaves 1100 for the field, button and list.
            if (keyboardVisible) {
                layout.h = layout.h-keyboard;
            }
            EnumScreenElementIds elementId = EnumScreenElementIds.SE_FULLCENTER_FREETEXT;
            freetext = ScreenObjects.resizeFreetextView(freetext, elementId, layout);
            
            if (freetextCancel != null) {
                elementId = EnumScreenElementIds.SE_FULLCENTER_FREETEXTCANCEL;
                freetextCancel = ResizeOnScreen.resizeNormalImageButton(elementId, freetextCancel, layout);
            }
            
            // The adapter gets the new width so the rows match the resized list.
            listAdapter.updateWidth(layout.w);
            
            listview = ResizeOnScreen.listview(listview, EnumScreenElementIds.SE_FULLCENTER_MINUSBAR, layout);
            listview.invalidate();
        }
        
        
    }
