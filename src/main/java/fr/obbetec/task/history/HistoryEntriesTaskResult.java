package fr.obbetec.task.history;

/**
 *
 * Result of a history entry request run by HistoryEntriesTask
 *
 */
public class HistoryEntriesTaskResult {

    /**
     * response is OK or NOK. task is the verb. action is the whole queued string.
     */
    public String response;
    public String task;
    public String action;
}
