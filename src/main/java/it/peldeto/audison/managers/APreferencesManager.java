package it.peldeto.audison.managers;

import android.content.Context;
import android.content.SharedPreferences;

import it.peldeto.audison.AudisonApplication;

public class APreferencesManager
{

    public static void setPreference(String key, String value)
    {

        // All values live in the "audison_pref" file, private to the app; commit writes
        // synchronously and its result is ignored.
        SharedPreferences shared = AudisonApplication.getInstance().getSharedPreferences("audison_pref", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = shared.edit();
        editor.putString(key, value);
        editor.commit();

    }

    /**
     * Metodo che restituisce la canzone attuale
     */
    public static String getActualSong()
    {

        SharedPreferences prefs = AudisonApplication.getInstance().getSharedPreferences("audison_pref", Context.MODE_PRIVATE);
        // Returns an empty string when no song was stored.
        String actualSong = prefs.getString("actual_song", "");
        return actualSong;
    }

    /**
     * setta la canzone attuale
     */
    public static void setActualSong(String actualSong)
    {

        setPreference("actual_song", actualSong);
    }
}
