/*
 * Queues DownloadFromUrl tasks and runs them one at a time, newest first. download adds a task and
 * starts it when nothing is running. Each finished task calls removeTask, which drops it and
 * starts the next. The execution flag enforces one task at a time, and after cancelTasks the
 * cancelled flag stays set, so no later task starts.
 */
package fr.obbetec.task.imagedownload;

import android.os.AsyncTask;

import fr.obbetec.helper.routines.Strings;

import java.util.ArrayList;
import java.util.List;

public class DownloadFile  {

	List<DownloadFromUrl> tasks;
	boolean cancelled;
	boolean execution;

	public DownloadFile () {
		this.tasks = initateTasks();
	}

	public void download(String fileUrl, String destinationPath) {
		if (this.tasks == null) {
			this.tasks = initateTasks();
		}
		DownloadFromUrl newTask = new DownloadFromUrl(destinationPath, fileUrl, this);
		this.tasks.add(newTask);
		if (!this.execution) {
			execute();
		}
	}

	// Starts the most recently queued task.
	public void execute() {
		if (!this.cancelled) {
			if (this.tasks.size() > 0) {
				// Takes the last entry, so with three queued tasks the one at index 2 runs first.
				int index = this.tasks.size() - 1;
				DownloadFromUrl task = this.tasks.get(index);
				if (Strings.stringOk(task.url)) {
					AsyncTask.Status status = task.getStatus();
					if (status == AsyncTask.Status.PENDING) {

						this.execution = true;
						task.execute(task.url);

					} else {
						// A task that already ran or finished can't be executed again, so it is
						// dropped and the next newest is tried.
						this.tasks.remove(task);
						execute();
					}
				} else {
					this.tasks.remove(task);
					execute();
				}
			}
		}
	}

	public boolean cancelTasks() {
		this.cancelled = true;
		if (this.tasks != null) {
			int count = this.tasks.size();
			if (count > 0) {
				for (int i = count; i > 0; i--) {
					if (this.tasks != null) {
						DownloadFromUrl task = this.tasks.get(i-1);
						if (task != null) {
							task.cancel(true);
						}
					}
				}
			}
			this.tasks = null;
		}
		return true;
	}

	public boolean removeTask(String destinationPath, boolean doNotification) {
		for (DownloadFromUrl downloadTask : this.tasks) {
			if (downloadTask.destinationPath.equals(destinationPath)) {
				this.execution = false;
				// Breaking right after the removal stops iteration over the changed list.
				this.tasks.remove(downloadTask);
				if (!this.cancelled) {
					execute();
				}
				break;
			}
		}
		return true;
	}

	private List<DownloadFromUrl> initateTasks() {
		this.execution = false;
		return new ArrayList<DownloadFromUrl>();
	}

}
