/*
 * Front end for the history file. add, remove, update and removeAll turn each request into a
 * string, either a kind alone or a kind, SEPARATOR and uid, and pass it to newTask, which queues
 * it and calls doTask while performingTask is false. doTask takes the oldest queued string and
 * hands it to a new HistoryEntriesTask. That task's completion comes back through
 * onHistoryEntriesProcessed, which forwards success or error to the HistoryEntriesListener and
 * then calls doTask for the next string. Reads through historicEntries and isHistoryEntry skip the
 * queue and go straight to HistoryEntriesActions on the calling thread.
 */
package fr.obbetec.task.history;

import fr.obbetec.mod.history.HistoricEntry;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * Queues history entry requests and runs each of them in a background task,
 * reporting the results to the listener
 *
 */
public class HistoryEntries implements HistoryEntriesTaskListener {

    // Constants
    public static final String HISTORYENTRIES_OK = "OK";
    public static final String HISTORYENTRIES_NOK = "NOK";
    public static final String HISTORYENTRIES_ADD = "ADD";
    public static final String HISTORYENTRIES_REMOVE = "REMOVE";
    public static final String HISTORYENTRIES_UPDATE = "UPDATE";
    /**
     * Holds the same text as HISTORYENTRIES_REMOVE, so removeAll() queues a bare REMOVE, which
     * HistoryEntriesTask tells apart from a remove(uid) request only because it has no separator
     * and uid.
     */
    public static final String HISTORYENTRIES_REMOVEALL = "REMOVE";
    public static final String SEPARATOR = "¦";

    private HistoryEntriesTask historyEntriesTask;
    private boolean performingTask = false;

    private HistoryEntriesListener historyEntriesListener;
    private List<String> toDoTaskList;

    public HistoryEntries(HistoryEntriesListener historyEntriesListener) {
        this.historyEntriesListener = historyEntriesListener;
        this.toDoTaskList = new ArrayList<String>();
    }

    public List<HistoricEntry> historicEntries() {
        return HistoryEntriesActions.historicEntries();
    }

    public boolean isHistoryEntry(String uid) {
        return HistoryEntriesActions.isHistoryEntry(uid);
    }

    public void add(String action) {
        this.newTask(HISTORYENTRIES_ADD + SEPARATOR + action);
    }

    public void remove(String action) {
        this.newTask(HISTORYENTRIES_REMOVE + SEPARATOR + action);
    }

    public void update() {
        this.newTask(HISTORYENTRIES_UPDATE);
    }

    public void removeAll() {
        this.newTask(HISTORYENTRIES_REMOVEALL);
    }

    public void newTask(String task) {
        this.toDoTaskList.add(task);
        if (!performingTask) {
            doTask();
        }
    }

    private void doTask() {
        int count = this.toDoTaskList.size();
        if (count > 0) {
            String task = this.toDoTaskList.get(0);
            // Taking from the front keeps queued requests in first-in, first-out order.
            this.toDoTaskList.remove(0);
            doHistoryEntriesTask(task);
        }
    }

    private void doHistoryEntriesTask(String task) {
        this.historyEntriesTask = new HistoryEntriesTask(this);
        this.historyEntriesTask.execute(task);
    }

    @Override
    public void onHistoryEntriesProcessed(String task, boolean success,
            String uid, int identity) {

        // A null task means HistoryEntriesTask could not split the request. Such a request goes to
        // onHistoryEntriesError with the full request string in the uid argument.
        if ((task != null) && success) {
            if (this.historyEntriesListener != null) {
                this.historyEntriesListener.onHistoryEntriesProcessed(task,
                        success, uid, identity);
            }
        } else {
            if (this.historyEntriesListener != null) {
                this.historyEntriesListener.onHistoryEntriesError(task,
                        uid);
            }
        }
        if (this.historyEntriesListener != null) {
            doTask();
        }
    }
}
