/*
 * Callback contract for update tasks: a source tag, CHECK or UPDATE, with a result or progress
 * value.
 */
package fr.obbetec.task.install;

public interface UpdateListener
{
	public final static String CHECK = "CHECK";
	public final static String UPDATE = "UPDATE";

	public abstract void onPostExecuteForUpdate (String source, String result);
	public abstract void onProgressForUpdate (String source, int progress);
}
