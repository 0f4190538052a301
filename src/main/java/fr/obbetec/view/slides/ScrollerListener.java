package fr.obbetec.view.slides;

/**
 * Implemented by whatever must react when the scroll view it listens to changes.
 */
public interface ScrollerListener
{

    /**
     * Listen to scrollview changes
     */
    public void onRotate();
}
