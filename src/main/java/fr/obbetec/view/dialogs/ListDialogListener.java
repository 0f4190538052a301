/*
 * Receives the index and text of the item tapped in Dialogs.listDialog.
 */
package fr.obbetec.view.dialogs;

public interface ListDialogListener
{
	public void onListDialogItemSelected (int id, String name);
}
