/*
 * Lists background kinds, each with a fixed integer id from 1 to 4 that getTypeId returns.
 */
package fr.obbetec.view.draw;

public enum EnumBackgroundTypeIds {

    TPE_NOBACKGROUND(1),
    TPE_CLEARBACKGROUND(2),
    
    TPE_SQUAREFULL(3),
    
    TPE_SEMITRANSPARENT(4);
    
	private int typeId;
 
	EnumBackgroundTypeIds(int pos) {
		this.typeId = pos;
	}

    public int getTypeId() {
        return typeId;
    }
      
}
