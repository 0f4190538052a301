/*
 * Keeps the user's interface language in the private "preferencevalues" store under the key
 * "language", coded "OFF" for French and "ON" for English, and hands it out as the suffix "_fr" or
 * "_en". Each read through getLanguage also passes the matching FRENCH, ENGLISH or NONE code to
 * MobApp.setLang, so reading changes app state. initLanguage picks a suffix at start-up, and
 * setLanguage writes the choice back.
 */
package fr.obbetec.app.language;

import android.content.Context;
import android.content.SharedPreferences;

import fr.obbetec.app.routines.MobApp;

import java.util.Locale;

public class Language
{
    public static final String LANG_FR = "fr";
    public static final String LANG_EN = "en";
    /**
     * Default used for reads, so that a missing preference can be told apart from a stored one.
     */
    public static final String NOVALUE = "NoValue";
    /**
     * Codes passed to MobApp.setLang: NONE when nothing is stored, FRENCH or ENGLISH when a choice
     * is stored.
     */
    public static final int NONE = 0;
    public static final int FRENCH = 1;
    public static final int ENGLISH = 2;



    /**
     * Returns the suffix "_fr" or "_en". The device locale is read only when nothing is stored and
     * forceFrench is false: fr, it, es and pt map to "_fr", anything else to "_en". forceFrench
     * always yields "_fr"; otherwise a stored value is kept.
     */
    public static String initLanguage(boolean forceFrench)
    {
        // Reading with NOVALUE as the default shows whether anything is stored; a stored "OFF" or
        // "ON" already comes back as "_fr" or "_en".
        String s = getLanguage(NOVALUE);
        if (s.equals(NOVALUE) && !forceFrench) {
            s = Locale.getDefault().getLanguage();
            if (s.equals(LANG_FR)) {
                s = "_fr";
            }
            else if (s.equals("it")) {
                s = "_fr";
            }
            else if (s.equals("es")) {
                s = "_fr";
            }
            else if (s.equals("pt")) {
                    s = "_fr";
            }
            else {
                s = "_en";
            }
        }
        else if (forceFrench) {
            s = "_fr";
        }

        return s;
    }

    public static String getLanguage()
    {
        // With "OFF" as the default, a missing preference reads as French.
        return getLanguage("OFF");
    }

    public static String getLanguage(String s)
    {
        return getLanguage(MobApp.getContext(), s);
    }

    public static String getLanguage(Context context, String s) {
        final SharedPreferences sp = context.getSharedPreferences("preferencevalues", Context.MODE_PRIVATE);
        // The default goes through the same mapping as a stored value. Any value other than "OFF",
        // "ON" or NOVALUE is returned as it is and leaves MobApp's language unchanged.
        String language = sp.getString("language", s);
        if (language.equals("OFF"))
        {
            language = "_fr";
            MobApp.setLang(FRENCH);
        }
        else if (language.equals("ON")) {
            language = "_en";
            MobApp.setLang(ENGLISH);
        }
        else {
            if (language.equals(NOVALUE)) {
                MobApp.setLang(NONE);
            }
        }
        return language;
    }

    public static void setLanguage(String language) {
        final SharedPreferences retainedValues = MobApp.getContext().getSharedPreferences("preferencevalues", Context.MODE_PRIVATE);
        final SharedPreferences.Editor prefEditor = retainedValues.edit();
        // Only the two suffixes are accepted, and any other string writes nothing. commit writes
        // the change synchronously before returning.
        if (language.equals("_fr")) {
            MobApp.setLang(FRENCH);
            prefEditor.putString("language", "OFF");
            prefEditor.commit();
        }
        if (language.equals("_en")) {
            MobApp.setLang(ENGLISH);
            prefEditor.putString("language", "ON");
            prefEditor.commit();
        }
    }
}
