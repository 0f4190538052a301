package fr.obbetec.task.favorites;

import android.os.AsyncTask;

import fr.obbetec.helper.routines.Strings;

/**
 * Background task - Performs an operation on the favorites list
 */
public class FavoritesTask extends AsyncTask<String, Void, FavoritesTaskResult> {

    /**
     * Listener
     */
    private FavoritesTaskListener favoritesTaskListener;


    /**
     * Constructor of FavoritesTask
     * @param favoritesTaskListener - FavoritesTaskListener
     */
    public FavoritesTask(FavoritesTaskListener favoritesTaskListener) {

        // Listener
        this.favoritesTaskListener = favoritesTaskListener;
    }


    /**
     * Background task
     * @param params [operation | uid]
     * @return FavoritesTaskResult
     */
    @Override
    protected FavoritesTaskResult doInBackground(String... params) {

        // Instance of result
        FavoritesTaskResult favoritesTaskResult = new FavoritesTaskResult();

        // Operation to run
        String operation    = params[0];
        // Sent back as the last response field, e.g. "ADD|abc|OK"; any exception below makes it
        // NOK.
        String done         = Favorites.FAVORITES_OK;

        // Delete the whole file; no response is set on this path, so onPostExecute cannot parse a
        // task.
        if ( operation.equals(Favorites.FAVORITES_REMOVEALL) ) {

            // Remove file
            FavoritesActions.killFile();

        } else {
            try {

                // Update list
                if ( operation.equals( Favorites.FAVORITES_UPDATE ) ) {

                    // Write failed
                    if ( ! FavoritesActions.update() ) {
                        done = Favorites.FAVORITES_NOK;
                    }

                } else {

                    // Extract operation and uid
                    String[] fragments = Strings.split(operation, "|");

                    // Operation and uid
                    if ( fragments.length == 2 ) {

                        // uid
                        String uid = fragments[1].trim();

                        // Both fragments are trimmed, so " ADD | abc " acts on "abc".
                        if (fragments[0].trim().equals(Favorites.FAVORITES_ADD)) {

                            // Write failed
                            if (!FavoritesActions.add(uid)) {
                                done = Favorites.FAVORITES_NOK;
                            }

                        } else if (fragments[0].trim().equals(Favorites.FAVORITES_REMOVE)) {

                            // Write failed
                            if (!FavoritesActions.remove(uid)) {
                                done = Favorites.FAVORITES_NOK;
                            }
                        }
                    }
                }

                // Operation, uid and "OK , NOK"
                favoritesTaskResult.setResponse(params[0] + "|" + done);
            } catch (Exception e) {

                // Failed
                favoritesTaskResult.setResponse(params[0] + "|" + Favorites.FAVORITES_NOK);
            }
        }

        // Result of the request
        return favoritesTaskResult;
    }


    /**
     * Notify BG task finished
     * @param result - FavoritesTaskResult
     */
    @Override
    protected void onPostExecute( FavoritesTaskResult result ) {

        String done = result.getResponse();

        // "OPERATION|uid|OK , NOK"
        String task         = null;
        String taskResult   = Favorites.FAVORITES_NOK;
        String uid          = null;

        // add or remove image reference
        int stateImage      = -1;

        // Check Result
        if ( Strings.stringOk(done) ) {

            // Split result
            String[] taskData = Strings.split(done, "|");

            // Only three-field responses such as "ADD|abc|OK" are parsed; "UPDATE|OK" has two
            // fields and leaves task and uid null.
            if ( taskData != null && taskData.length == 3 ) {

                // Success ?
                if ( taskData[2].equals(Favorites.FAVORITES_OK) ) {
                    taskResult = Favorites.FAVORITES_OK;
                }

                // uid
                uid = taskData[1];

                // Operation add or remove or processed ?
                task = taskData[0];

                // 1 after add, 0 after remove, -1 for anything else.
                if ( task.equals(Favorites.FAVORITES_ADD) ) {
                    stateImage = 1;
                } else if ( task.equals(Favorites.FAVORITES_REMOVE) ) {
                    stateImage = 0;
                }
            }
        }

        // Notify the end of the task
        if ( this.favoritesTaskListener != null ) {
            this.favoritesTaskListener.onFavoritesProcessed(task, taskResult.equals(Favorites.FAVORITES_OK), uid, stateImage);
        }
    }
}
