package fr.obbetec.task.favorites;

/**
 * Result of a FavoritesTask: response is "OP|uid|OK" or "OP|uid|NOK", or null when none was set.
 */
public class FavoritesTaskResult {

    private String response = null;

    public String getResponse() {
        return response;
    }

    public void setResponse(String response) {
        this.response = response;
    }
}
