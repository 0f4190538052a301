/*
 * Callback that UserInform runs when its cancel button is clicked.
 */
package fr.obbetec.view.dialogs;

public interface UserInformListener {
	
	public void onCancel();

}
