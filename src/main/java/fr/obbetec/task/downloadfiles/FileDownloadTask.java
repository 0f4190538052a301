/*
 * Downloads one URL to a file path on a background thread and reports progress, success or error
 * to a FileDownloadTaskListener. FileDownload implements that listener to run its queue one task
 * at a time. doInBackground sends an HTTP GET, copies the body in 1024-byte chunks and reduces the
 * outcome to 1, 0 or -1, which onPostExecute turns into onFileDownloadProcessed or
 * onFileDownloadError. The public cancel flag is set by FileDownload.cancel or by onCancelled. It
 * stops the copy, deletes the partial file and suppresses the final callback.
 */
package fr.obbetec.task.downloadfiles;

import android.net.http.AndroidHttpClient;
import android.os.AsyncTask;

import fr.obbetec.helper.routines.Strings;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;

/**
 * <ul>
 * <li>Téléchargement d'un fichier
 * <li>Events : {@link fr.obbetec.task.downloadfiles.FileDownloadTaskListener
 * FileDownloadTaskListener}
 * </ul>
 */
public class FileDownloadTask extends AsyncTask<Void, Integer, Integer> {

	// final status :
	public static final int ERROR = 6;
	public static final int OK = 5;

	// status :
	public static final int START = 1;
	public static final int PROGRESS = 2;
	public static final int SAVE = 3;
	public static final int READY = 4;
	public static final int CANCELLED = 7;

	private String activity;
	private String uid;
	private String filePathString;
	private String urlString;

	/**
	 * The copy loop, onProgressUpdate and onPostExecute all read this flag, so once it is true the
	 * listener receives no more calls.
	 */
	public boolean cancel = false;
	public int status = 0;
	/**
	 * Set on a non-200 status or on any exception, and it turns the result into 0 unless cancel
	 * takes precedence.
	 */
	private boolean nonconform = false;

	private FileDownloadTaskListener  fileDownloadTaskListener;

	public FileDownloadTask(FileDownloadTaskListener  fileDownloadTaskListener_, String activity_,
			String uid_, String filePathString_, String urlString_) {
		
		this.fileDownloadTaskListener = fileDownloadTaskListener_;
		
		this.activity = activity_;
		this.uid = uid_;
		this.filePathString = filePathString_;
		this.urlString = urlString_;
	}
	/**
	 * CANCELLED is terminal: once it is set, later calls leave status unchanged.
	 */
	private void setStatus(int status_) {
		if (this.status != CANCELLED) {
			this.status = status_;
		}
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		
		this.setStatus(START);
	}

	@Override
	protected void onCancelled() {
		this.setStatus(CANCELLED);
		this.cancel = true;
	}

	@Override
	protected Integer doInBackground(Void... params) {

		if (Strings.stringOk(this.urlString)) {

			AndroidHttpClient client = AndroidHttpClient.newInstance("Android");
			HttpGet getRequest = new HttpGet(this.urlString);

			try {
				HttpResponse response = client.execute(getRequest);
				final int statusCode = response.getStatusLine().getStatusCode();

				// This calls the int overload defined below, not AsyncTask's varargs hook, so the
				// listener runs directly on the background thread.
				this.onProgressUpdate(FileDownloadTask.START);
				this.setStatus(PROGRESS);

				// Any status other than 200, for example 404, aborts the request before the output
				// file is created.
				if (statusCode != HttpStatus.SC_OK) {
					this.nonconform = true;
					getRequest.abort();
				} else {

					HttpEntity entity = response.getEntity();

					if (entity != null) {
						InputStream inputStream = null;
						OutputStream output = null;
						try {
							inputStream = entity.getContent();
							this.onProgressUpdate(FileDownloadTask.PROGRESS);
							this.setStatus(PROGRESS);

							output = new FileOutputStream(this.filePathString);

							byte[] buffer = new byte[1024];
							// Because read runs before the cancel test, a chunk read after
							// cancellation is dropped and never written.
							int len = 0;
							// copie le flux tant qu'il n'est pas épuisé et que la tâche n'est pas annulée
							while ((len = inputStream.read(buffer)) != -1 && this.cancel == false) {
								this.setStatus(SAVE);
								output.write(buffer, 0, len);
							}

							output.flush();
							output.close();

						} finally {
							// This runs even if the copy throws, so READY is reported before the
							// outer catch marks the task nonconform.
							this.onProgressUpdate(FileDownloadTask.READY);
							this.setStatus(READY);

							if (output != null) {
								try {
									output.close();
								} catch (Exception closeException) {
								}
							}
							if (inputStream != null) {
								inputStream.close();
							}
							entity.consumeContent();
						}
					}
				}

			} catch (Exception e) {
				this.nonconform = true;
				getRequest.abort();
			} finally {
				if (client != null) {
					this.setStatus(READY);
					// Sent on every exit from the outer try, including after an exception, so
					// listeners receive OK as a progress code before the final result.
					this.onProgressUpdate(FileDownloadTask.OK);
					client.close();
				}
			}
		}

		// OUT : 1 ok, 0 erreur, -1 annulé
		Integer results = 1;
		if (this.nonconform) {
			results = 0;
		}
		// Checked after nonconform, so cancellation takes precedence: with both set the result is
		// -1 and any partial file at filePathString is deleted.
		if (this.cancel) {
			results = -1;
			File fp = new File(this.filePathString);
			if (fp.exists()) {
				fp.delete();
			}
		}
		return results;
	}

	/**
	 * Sets PROGRESS on every call, which can replace an earlier SAVE or READY.
	 */
	protected void onProgressUpdate(int progress){
		this.setStatus(PROGRESS);
		if (this.cancel == false) {
			this.fileDownloadTaskListener.onFileDownloadProgressUpdate(activity, uid, filePathString, progress);
		}
	}

	@Override
	protected void onPostExecute(Integer results) {
		this.setStatus(READY);
		
		// A cancelled task gets no final callback, so FileDownload.nextTask is not reached through
		// this task.
		if (this.cancel == false) {

			if (results.intValue() == 1 && this.fileDownloadTaskListener != null) {
				
				this.setStatus(FileDownloadTask.OK);
				this.fileDownloadTaskListener.onFileDownloadProcessed(activity, uid, filePathString);

			} 
			else if (results.intValue() == 0 && this.fileDownloadTaskListener != null) {

				this.setStatus(FileDownloadTask.ERROR);
				this.fileDownloadTaskListener.onFileDownloadError(activity, uid, filePathString);
			}
		}
	}

}
