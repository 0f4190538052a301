package fr.obbetec.task.install;

public interface UpdateListener
{
	public final static String CHECK = "CHECK";
	public final static String UPDATE = "UPDATE";

	public abstract void onPostExecuteForUpdate (String dummy, String result);
	public abstract void onProgressForUpdate (String dummy, int progress);
}
