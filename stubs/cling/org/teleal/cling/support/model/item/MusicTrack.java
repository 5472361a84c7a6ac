// Stand-in for Cling 1.x (not served by any registry here): only what the app calls, in one process.
package org.teleal.cling.support.model.item;

import java.util.Arrays;

import org.teleal.cling.support.model.PersonWithRole;
import org.teleal.cling.support.model.Res;

public class MusicTrack extends Item {
    public static final Class CLASS = new Class("object.item.audioItem.musicTrack");

    public MusicTrack(Item other) {
        super(other);
    }

    public MusicTrack(String id, String parentID, String title, String creator, String album, PersonWithRole artist,
            Res... resource) {
        super(id, parentID, title, creator, CLASS);
        if (album != null) {
            addProperty(new Property.UPNP.ALBUM(album));
        }
        if (artist != null) {
            addProperty(new Property.UPNP.ARTIST(artist));
        }
        getResources().addAll(Arrays.asList(resource));
    }
}
