package fr.obbetec.task.history;

/**
 *
 * The listener interface required for the
 * onHistoryEntriesProcessed and onHistoryEntriesError event handling
 * 
 */
public interface HistoryEntriesListener {

    /**
     * Called from onPostExecute on the main thread. normal is true on success.
     */
    public abstract void onHistoryEntriesProcessed(String task, boolean normal,
            String uid, int identity);

    /**
     * Called when the task is null or the request failed.
     */
    public abstract void onHistoryEntriesError(String task, String uid);
}
