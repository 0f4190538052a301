/*
 * Loads a track off the main thread. doInBackground reads the key from the first parameter and
 * calls GpxHelper.gpx, and onPostExecute passes a null result to onGpxProcessingError and any
 * other result to onGpxProcessingCompleted.
 */
package fr.obbetec.mod.gpx;

import android.content.Context;
import android.os.AsyncTask;

import fr.obbetec.app.routines.MobApp;

public class GpxTaskProcessingLine extends AsyncTask<String, Void, Gpx>
{

    GpxTaskListener listener;

    public GpxTaskProcessingLine(GpxTaskListener listener) {
        this.listener = listener;
    }

    @Override
    protected Gpx doInBackground(String... params) {
        String fiche = params[0];
        Context context = MobApp.getContext();

        Gpx line = GpxHelper.gpx(context, fiche);
        return line;
    }

    @Override
    protected void onPostExecute(Gpx line) {
        super.onPostExecute(line);
        // do at the end of the task processing

        if (isCancelled()) {
            // A cancelled task drops its listener, so no callback fires.
            listener = null;
        } else if (line == null) {
            listener.onGpxProcessingError();
        } else {
            listener.onGpxProcessingCompleted(line);
        }
    }

    @Override
    protected void onCancelled() {
        // do when task is cancelled
        listener = null;
    }
}
