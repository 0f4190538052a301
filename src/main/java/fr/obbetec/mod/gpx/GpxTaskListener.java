/*
 * Callbacks for background track loading: one receives the finished Gpx, the other signals
 * failure.
 */
package fr.obbetec.mod.gpx;

public interface GpxTaskListener
{

    void onGpxProcessingCompleted(Gpx line);

    void onGpxProcessingError();
}
