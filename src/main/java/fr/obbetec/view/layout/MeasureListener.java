/*
 * Callback that receives a measured width, height and scale ratio.
 */
package fr.obbetec.view.layout;

public interface MeasureListener {

    void onSetSize(int w, int h, float ratio);

}
