/*
 * Mutable data for one option row: isCell separates entries from headers, and imageRef is the
 * right-icon code the adapter draws and toggles, falling back to hasRightImg.
 */
package fr.obbetec.listadapter.options;

public class OptionsCell {

    public boolean isCell;

    public String title;
    public String key;

    public int hasRightImg;
    public int imageRef;

    public OptionsCell() {
    }

    public OptionsCell(boolean isCell, String title, String key, int hasRightImg, int imageRef) {

        this.isCell = isCell;

        this.title = title;
        this.key = key;

        this.hasRightImg = hasRightImg;
        this.imageRef = imageRef;
    }


}
