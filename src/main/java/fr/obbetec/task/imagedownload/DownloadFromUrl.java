/*
 * Downloads one URL to destinationPath on a background thread for DownloadFile; the URL is fixed
 * at construction. It records the announced content length, streams the body in 1024-byte chunks,
 * and deletes the file on an error or a cancel. onPostExecute then deletes a file shorter than the
 * announced length. It also reports the path to DownloadFile.removeTask, which starts the next
 * queued task.
 */
package fr.obbetec.task.imagedownload;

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

public class DownloadFromUrl extends AsyncTask<String, String, String> {
	public String url;
	private boolean cancel      = false;
	/**
	 * Set when the status isn't 200 or an exception occurs; it then skips the length check in
	 * onPostExecute.
	 */
	private boolean nonconform  = false;
	private final DownloadFile parentRef;
	public String destinationPath;
	/**
	 * Announced body length in bytes; HttpEntity gives a negative value when the length is
	 * unknown.
	 */
	private long total = 0;

	public DownloadFromUrl(String destination, String uri, DownloadFile parentTask) {
		this.parentRef = parentTask;
		this.url = uri;
		this.destinationPath = destination;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected void onCancelled() {
		this.cancel = true;
	}

	/**
	 * Downloading file in background thread
	 * **/
	@Override
	protected String doInBackground(String... params) {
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
						this.total = entity.getContentLength();
						InputStream input = null;
						OutputStream output = null;
						try {
						    input             = entity.getContent();
						    output  = new FileOutputStream(this.destinationPath);

						    byte data[] = new byte[1024];
						    int count;

						    while (((count = input.read(data)) != -1) && !this.cancel && !isCancelled()) {
						        output.write(data, 0, count);
						    }

						    output.flush();
						    output.close();
					 
						} finally {
						    if (output != null) {
						        // Closes again in case the loop threw before the earlier close; an
						        // error from this second close is ignored.
						        try {
						            output.close();
						        } catch (Exception closeError) {
						        }
						    }
						    if (input != null) {
						        // An IOException here reaches the outer catch, which deletes the
						        // file.
						        input.close();
						    }
						    entity.consumeContent();
						}
					}
				} else {
					this.nonconform = true;
					getRequest.abort();
				}

			// Catches exceptions that may occur during the network operation
			} catch (Exception e) {
				getRequest.abort();
				this.nonconform = true;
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

		if (this.cancel || isCancelled()) {
			File killFile = new File(this.destinationPath);
			if (killFile.exists()) {
				killFile.delete();
			}
		}
		return null;
	}

	@Override
	protected void onProgressUpdate(String... progress) {
	}

	/**
	 * After completing background task
	 * **/
	@Override
	protected void onPostExecute(String file_url) {
		if (!nonconform) {
			File f = new File(this.destinationPath);
			if (f.exists()) {
				// Example: 30720 bytes on disk against an announced 51200 means the stream was
				// cut, so the file is deleted; with an unknown length of -1 the file is always
				// kept.
				if (f.length() < total) {
					nonconform = true;
					f.delete();
				}
			}
		}
		if (!isCancelled() && this.parentRef != null) {
			parentRef.removeTask(this.destinationPath, true);
		}
	}

}
