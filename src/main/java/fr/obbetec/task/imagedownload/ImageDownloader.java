/*
 * Queues DownloadFileFromURL tasks for an activity and runs one at a time, newest first. download
 * adds a task and starts it when nothing runs. Each finished task calls removeTask, which tells
 * the activity the file is ready, drops the task and starts the next. After cancelTasks the
 * cancelled flag stays set and no further task starts.
 */
package fr.obbetec.task.imagedownload;

import android.app.Activity;
import android.os.AsyncTask;
import android.widget.LinearLayout;

import fr.obbetec.app.activity.ListActivity;
import fr.obbetec.app.activity.PageActivity;
import fr.obbetec.helper.routines.Strings;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ImageDownloader  {
	
	Activity mContext;
	List<DownloadFileFromURL> tasks;
	boolean cancelled;
	boolean execution;

	public ImageDownloader (Activity context) {
		this.mContext = context; 
		this.tasks    = initateTasks();
	}

	private List<DownloadFileFromURL> initateTasks() {
		this.execution = false;
		return new ArrayList<DownloadFileFromURL>();
	}

	public void download(String fileUrl, String destinationPath, LinearLayout view) {
		if (this.tasks == null) {
			this.tasks = initateTasks();
		}
		DownloadFileFromURL newTask = new DownloadFileFromURL(view, destinationPath, this);
		newTask.setUrl(fileUrl);
		this.tasks.add(newTask);
		if (!this.execution) {
			execute();
		}
	}

	// Starts the most recently queued task.
	public void execute() {
		if (!this.cancelled) {
			if (this.tasks.size() > 0) {
				// The last queued task is the one started, so the most recent request is served
				// first.
				int index = this.tasks.size() - 1;
				DownloadFileFromURL task = this.tasks.get(index);
				if (Strings.stringOk(task.getUrl())) {
					AsyncTask.Status status = task.getStatus();
					if (status == AsyncTask.Status.PENDING) {

						this.execution = true;
						task.execute(task.getUrl());

					} else {
						// A task that already ran is dropped without trying another; the next
						// start comes from removeTask or from a download call made while execution
						// is false.
						this.tasks.remove(task);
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
						DownloadFileFromURL task = this.tasks.get(i-1);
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
		if (this.tasks != null && this.tasks.size() > 0) {
			// Removing the task
			Iterator<DownloadFileFromURL> it = this.tasks.iterator();
			while(it.hasNext()){
			    DownloadFileFromURL item = it.next();
				if (item.destinationPath.equals(destinationPath)) {
					this.execution = false;
					// Only PageActivity and ListActivity are told about the finished file, and
					// only when doNotification is true; other contexts get no callback.
					if (mContext instanceof PageActivity) {
						PageActivity webimages = (PageActivity) mContext;
						if (webimages != null && doNotification) {
							webimages.downloadUpdate(destinationPath);
						}
					} else if (mContext instanceof ListActivity) {
						ListActivity webimages = (ListActivity) mContext;
						if (webimages != null && doNotification) {
							webimages.downloadUpdate(destinationPath);
						}
					}
					this.tasks.remove(item);
					if (!this.cancelled) {
						execute();
					}
				// The break ends iteration right after the list changed, so the iterator is not
				// advanced again.
				break;
				}
			}
		}
		return true;
	}

}
