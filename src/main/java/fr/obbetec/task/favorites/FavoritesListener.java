package fr.obbetec.task.favorites;

/**
 * onFavoritesProcessed is called only for successful tasks; onFavoritesError carries no detail.
 */
public interface FavoritesListener {

    /**
     * Result of the <b>favoritesTask</b> initiated
     * @param task - String
     * @param success - boolean
     * @param idCode - String
     * @param stateImage
     */
    void onFavoritesProcessed(String task, boolean success, String idCode, int stateImage);

    /**
     * Error - No message
     */
    void onFavoritesError();
}
