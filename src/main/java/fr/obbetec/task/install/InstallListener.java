/*
 * Callback the install tasks call on their context: a tag naming the finished task, or a task tag
 * with progress.
 */
package fr.obbetec.task.install;

public interface InstallListener
{
	public final static String DIRS = "DIRS";
	public final static String DBS = "DBS";
	public final static String OFFTHREADSETUP = "OFFTHREADSETUP";

	public abstract void onPostExecute (String result);
	public abstract void onProgressUpdate (String task, int progress);
}
