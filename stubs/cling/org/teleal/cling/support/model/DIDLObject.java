// Stand-in for Cling 1.x (not served by any registry here): only what the app calls, in one process.
package org.teleal.cling.support.model;

import java.net.URI;
import java.util.ArrayList;
import java.util.List;

public abstract class DIDLObject {
    protected String id;
    protected String parentID;
    protected String title;
    protected String creator;
    protected boolean restricted = true;
    protected WriteStatus writeStatus;
    /**
     * This stub offers no getClazz getter for this field, unlike Cling's DIDLObject, which has
     * one.
     */
    protected Class clazz;
    protected List<Res> resources = new ArrayList<Res>();
    protected List<Property> properties = new ArrayList<Property>();

    protected DIDLObject() {
    }

    protected DIDLObject(DIDLObject other) {
        this(other.id, other.parentID, other.title, other.creator, other.clazz);
        this.restricted = other.restricted;
        this.writeStatus = other.writeStatus;
        this.resources = new ArrayList<Res>(other.resources);
        this.properties = new ArrayList<Property>(other.properties);
    }

    protected DIDLObject(String id, String parentID, String title, String creator, Class clazz) {
        this.id = id;
        this.parentID = parentID;
        this.title = title;
        this.creator = creator;
        this.clazz = clazz;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getParentID() {
        return parentID;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCreator() {
        return creator;
    }

    public void setRestricted(boolean restricted) {
        this.restricted = restricted;
    }

    public void setWriteStatus(WriteStatus writeStatus) {
        this.writeStatus = writeStatus;
    }

    public List<Res> getResources() {
        return resources;
    }

    public Res getFirstResource() {
        return resources.isEmpty() ? null : resources.get(0);
    }

    public List<Property> getProperties() {
        return properties;
    }

    public void addProperty(Property property) {
        properties.add(property);
    }

    public static class Class {
        private final String value;

        public Class(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    public static class Property<V> {
        private final String descriptorName;
        private final V value;

        protected Property(String descriptorName, V value) {
            this.descriptorName = descriptorName;
            this.value = value;
        }

        public String getDescriptorName() {
            return descriptorName;
        }

        public V getValue() {
            return value;
        }

        @Override
        public String toString() {
            return String.valueOf(value);
        }

        public static class UPNP {
            public static class ARTIST extends Property<PersonWithRole> {
                public ARTIST(PersonWithRole value) {
                    super("artist", value);
                }
            }

            public static class ALBUM extends Property<String> {
                public ALBUM(String value) {
                    super("album", value);
                }
            }

            public static class ALBUM_ART_URI extends Property<URI> {
                public ALBUM_ART_URI(URI value) {
                    super("albumArtURI", value);
                }
            }
        }
    }
}
