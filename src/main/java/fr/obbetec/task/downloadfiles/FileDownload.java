package fr.obbetec.task.downloadfiles;

import fr.obbetec.helper.routines.Strings;

import java.util.ArrayList;
import java.util.List;

/**
 * File de téléchargements, exécutés un par un.
 */
public class FileDownload implements FileDownloadTaskListener {
	/**
	 * Events from any other activity are dropped. "none" holds until an activity is set.
	 */
	public String activeActivity = "none";

	private List<FileDownloadTask> tasks;

	FileDownloadTask currentTask;
	
	/**
	 * Destinataire des évènements de téléchargement.
	 */
	private FileDownloadListener fileDownloadListener;

	/**
	 * Leaves tasks and the listener null, so addTask and nextTask need the two-argument
	 * constructor.
	 */
	public FileDownload() {

	}

	/**
	 * @param activity origine de la requête
	 * @param fileDownloadListener l'interface d'appel du service, à travers
	 * {@link fr.obbetec.task.downloadfiles.FileDownloadListener}.
	 */
	public FileDownload(String activity, FileDownloadListener fileDownloadListener) {
		activeActivity = activity;
		this.fileDownloadListener = fileDownloadListener;

		this.tasks = new ArrayList<FileDownloadTask>();
	}

	/**
	 * Active l'écoute (appelle this.fileDownloadListener). Stoppe la requête en
	 * cours.
	 * 
	 * @param activity
	 *            origine de la requête
	 * @param fileDownloadListener
	 *            l'interface d'appel du service, {@link FileDownloadListener}.
	 */
	public void activeListener(String activity, FileDownloadListener fileDownloadListener) {
		// activity must not be null. For the same activity nothing changes. For a new one, the
		// running task is flagged, pending tasks are discarded and the listener is replaced.
		// cancel always returns true.
		if (activity.equals(activeActivity) == false) {
			if (this.cancel()) {
				this.tasks = null;
				this.tasks = new ArrayList<FileDownloadTask>();
				activeActivity = activity;
				this.fileDownloadListener = fileDownloadListener;
			}
		}
	}

	/**
	 * @param activity
	 * @param uid
	 * @param filePathString
	 * @param urlString
	 */
	public void addTask(String activity, String uid, String filePathString, String urlString) {
		if (Strings.stringOk(activity) && Strings.stringOk(uid) && Strings.stringOk(filePathString)
				&& Strings.stringOk(urlString)) {

			FileDownloadTask task = new FileDownloadTask(this, activity, uid, filePathString, urlString);

			// evite les doublons :
			if (addOk(this.tasks, task)) {
				this.tasks.add(task);
			}

			// Starts a download only if none is running. Otherwise the task waits in the queue.
			doTask();
		}
	}

	/**
	 * Vérifie si la task a déjà été enregistrée
	 * 
	 * @param mTasks
	 * @param task
	 * @return true si la task n'est pas déjà dans la liste
	 */
	private boolean addOk(List<FileDownloadTask> mTasks, FileDownloadTask task) {

		boolean bo = true;

		for (FileDownloadTask task2 : mTasks) {
			if (task2.equals(task)) {
				bo = false;
				break;
			}
		}
		return bo;
	}

	/**
	 * Lance la tâche.
	 */
	private void doTask() {
		int size = this.tasks.size();
		if (size > 0 && this.currentTask == null) {
			// Takes the most recently added task, so pending tasks run last-in, first-out.
			this.currentTask = this.tasks.get(size - 1);
			this.tasks.remove(size - 1);
			this.currentTask.execute();
		}
	}


	/**
	 * Stoppe la requête en cours.
	 * 
	 * @return boolean.
	 */
	public boolean cancel() {
		// This only sets the flag. The task stops after its next buffer read, deletes its file and
		// reports nothing, so it never calls nextTask. Clearing currentTask lets doTask start
		// another one at once.
		if (this.currentTask != null && this.currentTask.cancel == false) {
			this.currentTask.cancel = true;
			this.currentTask = null;
		}
		return true;
	}

	/**
	 * Enchaine sur la tâche suivante.
	 */
	public void nextTask() {
		this.currentTask = null;
		int size = this.tasks.size();
		if (size > 0) {
			doTask();
		}
	}

	/**
	 * Relaie la progression si l'activité est celle active.
	 * 
	 * @param activity_
	 * @param uid_
	 * @param filePathString_
	 * @param progress_
	 */
	@Override
	public void onFileDownloadProgressUpdate(String activity_, String uid_, String filePathString_,
			int progress_) {
		if (activity_.equals(this.activeActivity) && this.fileDownloadListener != null) {
			this.fileDownloadListener.onFileDownloadProgressUpdate(activity_, uid_, filePathString_,
					progress_);
		}
	}

	/**
	 * Relaie la fin du téléchargement si l'activité est celle active, puis
	 * enchaine sur la tâche suivante.
	 * 
	 * @param activity_
	 * @param uid_
	 * @param filePathString_
	 */
	@Override
	public void onFileDownloadProcessed(String activity_, String uid_, String filePathString_) {
		if (activity_.equals(this.activeActivity) && this.fileDownloadListener != null) {
			this.fileDownloadListener.onFileDownloadProcessed(activity_, uid_, filePathString_);
		}
		// Moves to the next task even when the event came from an activity that is no longer
		// active.
		nextTask();
	}

	/**
	 * Relaie l'erreur si l'activité est celle active, puis enchaine sur la
	 * tâche suivante.
	 * 
	 * @param activity_
	 * @param uid_
	 * @param filePathString_
	 */
	@Override
	public void onFileDownloadError(String activity_, String uid_, String filePathString_) {
		if (activity_.equals(this.activeActivity) && this.fileDownloadListener != null) {
			this.fileDownloadListener.onFileDownloadError(activity_, uid_, filePathString_);
		}
		nextTask();
	}
}
