/*
 * Downloads one URL to a file on a background thread for ImageDownloader. doInBackground fetches
 * the URL by HTTP GET and, on status 200, streams the body to destinationPath. On an exception or
 * a cancel, any partial file is deleted. When the task completes without being cancelled,
 * onPostExecute passes destinationPath to ImageDownloader.removeTask with notification on, which
 * updates the activity and starts the next queued task.
 */
package fr.obbetec.task.imagedownload;

import android.net.http.AndroidHttpClient;
import android.os.AsyncTask;
import android.widget.LinearLayout;

import fr.obbetec.helper.routines.Strings;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;

public class DownloadFileFromURL extends AsyncTask<String, String, String> {
	private String url;
	private boolean cancel  = false;
	/**
	 * A weak reference, so the layout can be collected while the task lives; only this reference
	 * object, set once in the constructor, is tested for null.
	 */
	private final WeakReference<LinearLayout> activity;
	private final ImageDownloader parentRef;
	public String destinationPath;

	public DownloadFileFromURL(LinearLayout image, String destination, ImageDownloader parentTask) {
		this.activity = new WeakReference<LinearLayout>(image);
		this.parentRef = parentTask;
		this.destinationPath = destination;
	}

	public String getUrl() { return this.url; }
	public void setUrl(String value) { this.url = value; }

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected void onCancelled() {
		// Runs on the main thread only after doInBackground returns, so the copy loop also tests
		// isCancelled(), which turns true as soon as cancel is called.
		this.cancel = true;
	}
 
	/**
	 * Downloading file in background thread
	 * */
	@Override
	protected String doInBackground(String... f_url) {
		this.url = f_url[0];
		if (Strings.stringOk(this.url)) {
			AndroidHttpClient client = AndroidHttpClient.newInstance("Android");
			HttpGet getRequest       = new HttpGet(this.url);
			try {
				HttpResponse response = client.execute(getRequest); 
				int statusCode        = response.getStatusLine().getStatusCode();
				if (statusCode == HttpStatus.SC_OK) {
					// Copies the response body into the destination file.
					HttpEntity entity = response.getEntity();
					if (entity != null) {
						InputStream input = null;
						OutputStream output = null;
						try {
						    input             = entity.getContent();
						    output  = new FileOutputStream(this.destinationPath);

						    byte data[] = new byte[1024];
						    int count;
						 
						    // Copies 1024 bytes at a time and stops early on a cancel; a file cut
						    // short this way is removed by the check after the try.
						    while (((count = input.read(data)) != -1) && !this.cancel && !this.isCancelled()) {
						        output.write(data, 0, count);
						    }

						    output.flush();
					 
						} finally {
						    if (output != null) {
						        output.close();
						    }
						    if (input != null) {
						        input.close();
						    }
						    entity.consumeContent();
						}
					}
				} else {
					getRequest.abort();
				}

			// Catches exceptions that may occur during the network operation
			} catch (Exception e) {
				// Any failure, including one thrown while closing the streams, aborts the request
				// and deletes the half-written file.
				getRequest.abort();
				File brokenFile = new File(this.destinationPath);
				if (brokenFile.exists()) {
					brokenFile.delete();
				}
			} finally {
				if (client != null) {
					client.close();
						
				}
			}
		}
	if (this.cancel || this.isCancelled()) {
		File killFile = new File(this.destinationPath);
		if (killFile.exists()) {
			killFile.delete();
		}
	}
	return null;
}
 
	@Override
	protected void onProgressUpdate(String... progress) {
		if (this.activity == null) {
			this.cancel = true;
			if (parentRef != null) {
				parentRef.removeTask(this.destinationPath, false);
			}
		}
	}

	/**
	 * After completing background task
	 * **/
	@Override
	protected void onPostExecute(String file_url) {
		// AsyncTask skips onPostExecute for a cancelled task, so tasks stopped by cancelTasks
		// never reach removeTask.
		if (!this.isCancelled() && this.activity != null && this.parentRef != null) {
			parentRef.removeTask(this.destinationPath, true);
		}
	}

}
