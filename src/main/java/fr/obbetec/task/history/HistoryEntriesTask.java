/*
 * Carries out one queued request off the main thread. doInBackground decodes the request string,
 * calls the matching HistoryEntriesActions method and records OK or NOK in a
 * HistoryEntriesTaskResult. onPostExecute then runs on the main thread and turns that result into
 * a success flag and an identity code for the listener. An exception on the update, add or remove
 * path is caught and reported as NOK instead of ending the task.
 */
package fr.obbetec.task.history;

import android.os.AsyncTask;

import fr.obbetec.helper.routines.Strings;

/**
 *
 * Runs a single history entry request in the background and reports
 * the result to the listener
 *
 */
public class HistoryEntriesTask extends
        AsyncTask<String, Void, HistoryEntriesTaskResult> {

    private HistoryEntriesTaskListener historyEntriesTaskListener;

    public HistoryEntriesTask(HistoryEntriesTaskListener historyEntriesTaskListener) {
        this.historyEntriesTaskListener = historyEntriesTaskListener;
    }

    @Override
    protected HistoryEntriesTaskResult doInBackground(String... params) {
        boolean done;
        HistoryEntriesTaskResult result = new HistoryEntriesTaskResult();

        String action = params[0];
        // The full request string is stored before action is reassigned below, so the listener
        // receives the whole string, such as ADD¦abc, not just the uid.
        result.action = action;

        result.response = HistoryEntries.HISTORYENTRIES_OK;
        // The bare string queued by removeAll() matches here, while remove(uid) requests carry a
        // separator and uid and so fall through to the split branch.
        if (action.equals(HistoryEntries.HISTORYENTRIES_REMOVEALL)) {
            result.task = HistoryEntries.HISTORYENTRIES_REMOVE;
            done = HistoryEntriesActions.killFile();
            if (!done) {
                result.response = HistoryEntries.HISTORYENTRIES_NOK;
            }
        } else {
            try {
                if (action.equals(HistoryEntries.HISTORYENTRIES_UPDATE)) {
                    result.task = HistoryEntries.HISTORYENTRIES_UPDATE;
                    done = HistoryEntriesActions.update();
                    if (!done) {
                        result.response = HistoryEntries.HISTORYENTRIES_NOK;
                    }
                } else {
                    String[] fragments = Strings.split(action, HistoryEntries.SEPARATOR);
                    // Any piece count other than two leaves result.task null, and HistoryEntries
                    // reports that as an error.
                    if (fragments.length != 2) {
                        result.response = HistoryEntries.HISTORYENTRIES_NOK;
                    } else {
                        result.task = fragments[0].trim();
                        action = fragments[1].trim();
                        // A two-piece request whose kind is neither ADD nor REMOVE does nothing
                        // and stays OK.
                        if (result.task.equals(HistoryEntries.HISTORYENTRIES_ADD)) {
                            done = HistoryEntriesActions.add(action);
                            if (!done) {
                                result.response = HistoryEntries.HISTORYENTRIES_NOK;
                            }
                        } else if (result.task.equals(HistoryEntries.HISTORYENTRIES_REMOVE)) {
                            done = HistoryEntriesActions.remove(action);
                            if (!done) {
                                result.response = HistoryEntries.HISTORYENTRIES_NOK;
                            }
                        }
                    }
                }
            } catch (Exception e) {
                result.response = HistoryEntries.HISTORYENTRIES_NOK;
            }
        }
        return result;
    }

    @Override
    protected void onPostExecute(HistoryEntriesTaskResult result) {
        int state_image = -1;
        String response = result.response;
        String task = result.task;
        String action = result.action;
        boolean success = false;
        if (Strings.stringOk(response) && response.equals(HistoryEntries.HISTORYENTRIES_OK)) {
            success = true;
        }
        // identity is 1 for ADD, 0 for both REMOVE and removeAll, and -1 for UPDATE or an unset
        // task.
        if (HistoryEntries.HISTORYENTRIES_ADD.equals(task)) {
            state_image = 1;
        } else if (HistoryEntries.HISTORYENTRIES_REMOVE.equals(task)) {
            state_image = 0;
        }
        if (historyEntriesTaskListener != null) {
            historyEntriesTaskListener.onHistoryEntriesProcessed(task, success,
                    action, state_image);
        }
    }

}
