/*
 * Callback through which a finished favorites task reports its result.
 */
package fr.obbetec.task.favorites;

public interface FavoritesTaskListener {

    void onFavoritesProcessed(String task, boolean success, String idCode, final int stateImage);

}
