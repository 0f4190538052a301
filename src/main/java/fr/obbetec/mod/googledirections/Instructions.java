/*
 * Turns a direction instruction from HTML into plain display text. The constructor maps unusable
 * input to an empty string, then setIntructions strips the markup and wraps the text once. Double
 * line breaks become " - ", a trailing separator is dropped, and injectBreak inserts at most one
 * newline.
 */
package fr.obbetec.mod.googledirections;

import android.text.Html;

import fr.obbetec.helper.routines.Strings;

public class Instructions
{

    private static final int MINSIZE = 3;
    private static final int LINEBREAK = 56;
    private static final String HTMLDOUBLE_N = "\n\n";
    private static final String HTMLREPLACEDOUBLE_N = " - ";
    private String intructions;

    public Instructions(String intructions) {
        if (!Strings.stringOk(intructions)) {
            intructions = "";
        }
        setIntructions(intructions);
    }

    public String getIntructions() {
        return intructions;
    }

    public void setIntructions(String instructions) {
        this.intructions = injectBreak(stripHtml(instructions));
    }

    public String stripHtml(String htmlIn) {
        // on remplace les double \n du html par HTMLREPLACEDOUBLE_N
        String cleaned = Html.fromHtml(htmlIn).toString().replace(HTMLDOUBLE_N, HTMLREPLACEDOUBLE_N);
        if (Strings.stringOk(cleaned)) {
            int l = cleaned.length();
            if (l > MINSIZE) {
                // Drops a separator left at the end, so "Turn left - " becomes "Turn left"; the
                // check needs more than three characters.
                if (cleaned.substring(l - MINSIZE, l).equals(HTMLREPLACEDOUBLE_N)) {
                    cleaned = cleaned.substring(0, l - MINSIZE);
                }
            }
        }
        return cleaned;
    }

    public String injectBreak(String textBrut) {
        if (Strings.stringOk(textBrut)) {
            int j = textBrut.length();
            if (j > LINEBREAK) {
                // Scans back from index 56, which exists because the length exceeds 56, and
                // inserts a newline after the nearest space, hyphen or ')'; with none of these,
                // the text is returned unchanged.
                for (int i = LINEBREAK; i >= 0; i--) {
                    String carac = textBrut.substring(i, i + 1);
                    if (carac.equals(" ") || carac.equals("-") || carac.equals(")")) {
                        textBrut = textBrut.substring(0, i + 1) + "\n" + textBrut.substring(i + 1, j);
                        return textBrut;
                    }
                }
            }
        }
        return textBrut;
    }
}
