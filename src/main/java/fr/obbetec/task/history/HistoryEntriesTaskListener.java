package fr.obbetec.task.history;

/**
 *
 * The listener interface required for the
 * onHistoryEntriesProcessed event handling
 * 
 */
public interface HistoryEntriesTaskListener {

    /**
     * normal is true only when the task response equals HISTORYENTRIES_OK.
     */
    public abstract void onHistoryEntriesProcessed(String task, boolean normal,
            String uid, int identity);
}
