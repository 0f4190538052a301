/*
 * Pairs a public integer key with a string value, settable directly or through the constructor.
 */
package fr.obbetec.helper.routines;

public class KeyValObject {
	public int key;
	public String val;
	public KeyValObject () {}
	
	public KeyValObject (int argumentKey, String argumentValue) {
		this.key = argumentKey;
		if (argumentValue != null) {
			this.val = argumentValue;
		}
	}
}
