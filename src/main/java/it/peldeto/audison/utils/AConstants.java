/*
 * Holds the app-wide constants: device name and type strings read from resources, intent section
 * keys, playback action strings, and enums for transport commands and supported file extensions.
 * The resource-based strings are read once, when the class is first loaded. For that reason
 * AudisonApplication.getInstance() must already return the application before any constant here is
 * touched.
 */
package it.peldeto.audison.utils;

import it.peldeto.audison.AudisonApplication;
import it.peldeto.audison.R;

/**
 * This class contains all the constants of the app
 */
public class AConstants {

    public static final boolean IS_IN_DEBUG = false;
    /**
     * Runs during class initialization; a null application instance at that moment would make
     * loading the class fail.
     */
    public static final String BITONEHD_DEVICE_NAME = AudisonApplication.getInstance().getString(R.string.bitplayhd);
    public static final String TYPE_DEVICE_MEDIA_RENDERER = AudisonApplication.getInstance().getString(R.string.mediarenderer);
    public static final String TYPE_DEVICE_MEDIA_SERVER = AudisonApplication.getInstance().getString(R.string.mediaserver);
    public static final String NAMESPACE_DEVICE = AudisonApplication.getInstance().getString(R.string.schemas_upnp_org);

    /**
     * These pair with the section numbers below: external 0, internal 1, player 2, more 3.
     * file_manager has no number.
     */
    public static final String INTENT_EXTERNAL_SECTION =    "external";
    public static final String INTENT_INTERNAL_SECTION =    "internal";
    public static final String INTENT_PLAYER_SECTION =      "player";
    public static final String INTENT_MORE_SECTION =        "more";
    public static final String INTENT_FILE_MANAGER_SECTION = "file_manager";

    public static final String GO_PLAYER_ACTION =   "go_player_action";

    /**
     *                  MY APP PREFERENCES
     */

    public static final String AUDISON_PREFERENCES =            "audison_pref";
    /**
     * Key stored inside the audison_pref preferences file.
     */
    public static final String SHARED_PREF_ACTUAL_SONG_PARAM =  "actual_song";

    /**
     *                       PLAYBACK INFO
     */

    public static final String CONNECTION_ACTION =      "connection_action";
    public static final String PLAY_ACTION =            "play_action";
    public static final String STOP_ACTION =            "stop_action";
    public static final String SET_AVTRANSPORT_URI_ACTION = "set_avtransport_uri_action";
    public static final String PLAY_ALL_ACTION =        "play_all_action";
    public static final String PLAY_NEXT_ACTION =       "play_next_action";
    public static final String NEXT_PLAY_ACTION =       "next_play_action";

    /**
     * Kinds of transport command, with NO_ACTION meaning no command.
     */
    public static enum ACTION {
        NO_ACTION,
        PLAY,
        STOP,
        PAUSE,
        SET_AV_URI;
    }

    /**
     * Index values matching the section keys above, in the same order.
     */
    public static final    int    EXTERNAL_SECTION_NUMBER      =   0;
    public static final    int    INTERNAL_SECTION_NUMBER      =   1;
    public static final    int    PLAYER_SECTION_NUMBER        =   2;
    public static final    int    MORE_SECTION_NUMBER          =   3;

    /**
     * Constant names are lowercase extensions. valueOf is case-sensitive, so "AVI" only matches
     * after lowercasing.
     */
    public enum VIDEO_COMPATBILITY {
        mpg,
        wmv,
        asf,
        dat,
        vob,
        ifo,
        ts,
        tts,
        avi,
        mkv
    }

    /**
     * Same lowercase rule: valueOf("flac") matches, valueOf("Flac") throws
     * IllegalArgumentException.
     */
    public enum AUDIO_COMPATBILITY {
        pcm,
        mp3,
        mp4,
        aac,
        adts,
        wma,
        wav,
        flac
    }

    /**
     * Only these four image extensions have constants, so "jpeg" matches none.
     */
    public enum IMAGE_COMPATBILITY {
        jpg,
        png,
        gif,
        bmp
    }
}
