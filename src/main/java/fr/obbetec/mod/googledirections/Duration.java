package fr.obbetec.mod.googledirections;

/**
 * duration.text of a leg, e.g. "12 min", shown as given.
 */
public class Duration
{

    private String text;

    public Duration(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
