package fr.obbetec.task.favorites;

import java.util.ArrayList;
import java.util.List;

/**
 * Management of Field Notes Database favorites data
 */
public class Favorites implements FavoritesTaskListener {


    public static final String FAVORITES_ADD        = "ADD";
    public static final String FAVORITES_REMOVE     = "REMOVE";
    public static final String FAVORITES_REMOVEALL   = "REMOVE";
    public static final String FAVORITES_UPDATE     = "UPDATE";

    public static final String FAVORITES_OK         = "OK";
    public static final String FAVORITES_NOK        = "NOK";

    /** Instance of FavoritesTask */
    private FavoritesTask favoritesTask;

    /** Instance of FavoritesListener */
    private FavoritesListener favoritesListener;

    /** Todo tasks list */
    private List<String> toDoTaskList;

    /** Is a task being performed ? */
    private boolean performingTask  = false;

    /** Is adding or removing an element to the list in progress ? */
    private boolean updateList      = false;

    /**
     * Instanciation of Favorites
     * @param favoritesListener - FavoritesListener
     */
    public Favorites(FavoritesListener favoritesListener) {

        // Favorites listener
        this.favoritesListener = favoritesListener;
        // todo tasks list
        this.toDoTaskList = new ArrayList<>();
    }


    /**
     * Is passed <b>uid</b> part of local favorites list ?
     * @param list - array - Array of favorites
     * @param uid - String - Uid
     * @return Boolean
     */
    public boolean isFavorite(String[] list, String uid) {

        boolean isFavorite = false;

        for (String item : list) {

            // Matching uses equals, so it is case-sensitive; entries must not be null.
            if ( item.equals(uid) ) {
                isFavorite = true;
                break;
            }
        }

        return isFavorite;
    }
    /**
     * Same check against the list read from the favorites file at call time.
     */
    public boolean isFavorite(String uid) {

        boolean isFavorite = false;

        // Favorites list
        String[] list = this.list();

        // Parse favorites
        for (String item : list) {

            if ( item.equals(uid) ) {
                isFavorite = true;
                break;
            }
        }

        return isFavorite;
    }


    /**
     * Returns the list of favorites in Field Notes Database
     * @return String[]
     */
    public String[] list() {

        return FavoritesActions.favorites();
    }


    /**
     * Add <b>NdbDetails.uid</b> to favorites
     * @param uid - String - NdbDetails.uid
     */
    public void add(String uid) {

        // Queued as "ADD|uid", e.g. "ADD|abc"; FavoritesTask splits this on "|", so a uid
        // containing "|" yields more than two fragments and no change is made.
        this.newTask(FAVORITES_ADD+"|"+uid);
    }


    /**
     * Remove <b>NdbDetails.uid</b> from favorites
     * @param uid - String - NdbDetails.uid
     */
    public void remove( String uid ) {

        // Queued as "REMOVE|uid"; every entry equal to the uid is dropped from the file, not only
        // the first.
        this.newTask(FAVORITES_REMOVE+"|"+uid);
    }


    /**
     * Update list with missing or uid codes no longer valid
     */
    public void update() {

        this.newTask(FAVORITES_UPDATE);
    }


    /**
     * Remove everything from the list
     */
    public void removeAll() {

        // Queued as the bare operation name with no uid, which FavoritesTask handles by deleting
        // the favorites file.
        this.newTask(FAVORITES_REMOVEALL);
    }


    /**
     * A new task is waiting
     * @param task - The new task added
     */
    public void newTask(String task) {

        boolean safeUpdate = false;

        // Spins until doTask is not moving the head of the queue, then appends, so the task is
        // always added exactly once.
        while ( ! safeUpdate ) {

            if ( ! updateList ) {
                safeUpdate = true;
                toDoTaskList.add(task);
            }
        }

        // Only starts work when idle; otherwise onFavoritesProcessed picks this task up after the
        // running one ends.
        if ( ! performingTask ) {
            this.doTask();
        }
    }


    /**
     * Execute next task
     */
    private void doTask() {

        // A task is in progress
        performingTask = true;

        // todo tasks number
        int count = toDoTaskList.size();

        if ( count > 0 ) {

            //
            // Extract the first task and update the todo tasks list
            //
                updateList = true;

                    // First in, first out: tasks run in the order they were queued, one at a time.
                    String task = toDoTaskList.get(0);
                    toDoTaskList.remove(0);

                updateList = false;
            //
            //
            // Perform the task
            //
                this.doFavoritesTask(task);
            //
            //
        } else {

            // No task in progress
            performingTask = false;
        }
    }


    /**
     * Perform action
     */
    private void doFavoritesTask(String task) {

        // Instance of Favorites Task
        favoritesTask = new FavoritesTask(this);

        // Execute the task
        favoritesTask.execute(task);
    }


    /**
     * Execute the next task if any when asynchronous task "list, update, add, remove" done
     * @param task - String - get, add or remove
     * @param success - Boolean - Success or failure
     * @param uid - String - Discovery challenge idCode
     * @param stateImage Add or remove favorite resource image
     */
    @Override
    public void onFavoritesProcessed(String task, boolean success, String uid, int stateImage) {

        // Task is done
        performingTask = false;

        // Notify
        if ( favoritesListener != null ) {

            // A null task means the response could not be parsed, which is reported as an error.
            if ( task != null ) {

                // Listener notification
                if ( success ) {
                    // The listener gets success results only; failures and unparsed responses go
                    // to onFavoritesError.
                    favoritesListener.onFavoritesProcessed(task, success, uid, stateImage);
                }
                else {
                    favoritesListener.onFavoritesError();
                }

            } else {
                // Listener notification
                favoritesListener.onFavoritesError();
            }
        }

        // Execute a new task if some to do
        if ( ! performingTask ) {
            // performingTask was cleared above, so the next queued task always starts here; doTask
            // clears the flag when the queue is empty.
            this.doTask();
        }
    }
}
