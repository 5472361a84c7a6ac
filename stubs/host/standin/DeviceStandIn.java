// Stand-in for the BitOneHD device, not shipped: a MediaRenderer (AVTransport with a transport state
// machine, RenderingControl volume 0-100, ConnectionManager) and a MediaServer (ContentDirectory
// over a folder, ConnectionManager), on the in-process network, with its own HTTP server on this
// machine serving the folder's files and the web file manager's index.php.
package standin;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.teleal.cling.model.ValidationException;
import org.teleal.cling.model.action.ActionException;
import org.teleal.cling.model.action.ActionInvocation;
import org.teleal.cling.model.meta.DeviceDetails;
import org.teleal.cling.model.meta.DeviceIdentity;
import org.teleal.cling.model.meta.RemoteDevice;
import org.teleal.cling.model.meta.RemoteService;
import org.teleal.cling.model.types.UDADeviceType;
import org.teleal.cling.model.types.UDAServiceType;
import org.teleal.cling.model.types.UDN;
import org.teleal.cling.support.avtransport.AVTransportErrorCode;
import org.teleal.cling.support.contentdirectory.AbstractContentDirectoryService;
import org.teleal.cling.support.contentdirectory.ContentDirectoryException;
import org.teleal.cling.support.model.BrowseFlag;
import org.teleal.cling.support.model.BrowseResult;
import org.teleal.cling.support.model.DIDLContent;
import org.teleal.cling.support.model.DIDLObject;
import org.teleal.cling.support.model.PersonWithRole;
import org.teleal.cling.support.model.PositionInfo;
import org.teleal.cling.support.model.Res;
import org.teleal.cling.support.model.TransportState;
import org.teleal.cling.support.model.container.Container;
import org.teleal.cling.support.model.item.MusicTrack;
import org.teleal.cling.transport.Network;
import org.teleal.common.util.MimeType;

import fi.iki.elonen.NanoHTTPD;

public class DeviceStandIn {
    private final File folder;
    private final String address;
    private final NanoHTTPD http;
    private final RemoteDevice renderer;
    private final RemoteDevice server;

    private TransportState state = TransportState.NO_MEDIA_PRESENT;
    private String currentURI;
    private final List<String> tracks = new ArrayList<String>();
    private final List<Long> durations = new ArrayList<Long>();
    private final List<String> fetched = new ArrayList<String>();
    private int track;
    private long elapsedMillis;
    private long playingSince;
    private int volume = 30;

    public DeviceStandIn(File folder, String address, String friendlyName) throws IOException, ValidationException {
        this.folder = folder;
        this.address = address;
        http = new NanoHTTPD(address, 0) {
            @Override
            public Response serve(IHTTPSession session) {
                if (session.getUri().equals("/index.php")) {
                    return newFixedLengthResponse("<html><body><h1>" + friendlyName + " file manager</h1></body></html>");
                }
                File file = new File(DeviceStandIn.this.folder, session.getUri());
                try {
                    return newFixedLengthResponse(Response.Status.OK, getMimeTypeForFile(file.getName()),
                            new FileInputStream(file), file.length());
                } catch (IOException e) {
                    return newFixedLengthResponse(Response.Status.NOT_FOUND, MIME_PLAINTEXT, "Not found");
                }
            }
        };
        http.start(NanoHTTPD.SOCKET_READ_TIMEOUT, true);
        DeviceDetails rendererDetails = new DeviceDetails(getBaseURL(), friendlyName + " Renderer");
        renderer = new RemoteDevice(new DeviceIdentity(UDN.uniqueSystemIdentifier(friendlyName + " renderer")),
                new UDADeviceType("MediaRenderer", 1), rendererDetails,
                new RemoteService(new UDAServiceType("AVTransport", 1), this::avTransport),
                new RemoteService(new UDAServiceType("RenderingControl", 1), this::renderingControl),
                new RemoteService(new UDAServiceType("ConnectionManager", 1), DeviceStandIn::noAction));
        final ContentDirectory contentDirectory = new ContentDirectory();
        server = new RemoteDevice(new DeviceIdentity(UDN.uniqueSystemIdentifier(friendlyName + " server")),
                new UDADeviceType("MediaServer", 1), new DeviceDetails(getBaseURL(), friendlyName + " Server"),
                new RemoteService(new UDAServiceType("ContentDirectory", 1), contentDirectory::execute),
                new RemoteService(new UDAServiceType("ConnectionManager", 1), DeviceStandIn::noAction));
    }

    public URL getBaseURL() {
        try {
            return new URL("http://" + address + ":" + http.getListeningPort() + "/");
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** On the network: a search finds both devices. */
    public void plugIn() {
        Network.announce(renderer);
        Network.announce(server);
    }

    public void unplug() {
        Network.withdraw(renderer);
        Network.withdraw(server);
        http.stop();
    }

    public synchronized TransportState getTransportState() {
        return state;
    }

    public synchronized String getCurrentURI() {
        return currentURI;
    }

    /** The 1-based track playing, 0 with no media. */
    public synchronized int getTrack() {
        return track;
    }

    public synchronized String getTrackURI() {
        return track == 0 ? null : tracks.get(track - 1);
    }

    /** Every URL the renderer has fetched, in order. */
    public synchronized List<String> getFetched() {
        return new ArrayList<String>(fetched);
    }

    public synchronized int getVolume() {
        return volume;
    }

    public synchronized void setVolume(int volume) {
        this.volume = volume;
    }

    /** Moves the play position of the current track. */
    public synchronized void setElapsedSeconds(long seconds) {
        elapsedMillis = seconds * 1000;
        playingSince = System.currentTimeMillis();
    }

    /**
     * Every ConnectionManager action fails here with 401. The standard ConnectionManager service
     * instead answers GetProtocolInfo, GetCurrentConnectionIDs and GetCurrentConnectionInfo.
     */
    private static void noAction(ActionInvocation invocation) throws ActionException {
        throw new ActionException(401, "Invalid Action: " + invocation.getActionName());
    }

    private static ActionException error(AVTransportErrorCode code, String message) {
        return new ActionException(code.getCode(), message);
    }

    /**
     * InstanceID is never read, so every request acts on the one transport. The AVTransport
     * standard applies each request to the instance its InstanceID names.
     */
    private synchronized void avTransport(ActionInvocation invocation) throws ActionException {
        String action = invocation.getActionName();
        if (action.equals("SetAVTransportURI")) {
            setURI((String) invocation.getInput("CurrentURI"));
        } else if (action.equals("Play")) {
            if (state == TransportState.NO_MEDIA_PRESENT) {
                throw error(AVTransportErrorCode.NO_CONTENTS, "No contents");
            }
            if (state != TransportState.PAUSED_PLAYBACK && state != TransportState.PLAYING) {
                elapsedMillis = 0;
            }
            play();
        } else if (action.equals("Pause")) {
            if (state != TransportState.PLAYING) {
                throw error(AVTransportErrorCode.TRANSITION_NOT_AVAILABLE, "Not playing");
            }
            elapsedMillis = elapsed();
            state = TransportState.PAUSED_PLAYBACK;
        } else if (action.equals("Stop")) {
            if (state == TransportState.NO_MEDIA_PRESENT) {
                throw error(AVTransportErrorCode.TRANSITION_NOT_AVAILABLE, "No media");
            }
            elapsedMillis = 0;
            state = TransportState.STOPPED;
        } else if (action.equals("Seek")) {
            // Only the TRACK_NR unit is accepted. The AVTransport standard also defines time-based
            // seek units such as REL_TIME and ABS_TIME, and those fail here with 710.
            if (!"TRACK_NR".equals(invocation.getInput("Unit"))) {
                throw new ActionException(710, "Seek mode not supported");
            }
            goToTrack(Integer.parseInt((String) invocation.getInput("Target")));
            // a track chosen by number starts playing
            play();
        } else if (action.equals("Next")) {
            goToTrack(track + 1);
        } else if (action.equals("Previous")) {
            goToTrack(track - 1);
        } else if (action.equals("GetTransportInfo")) {
            invocation.setOutput("CurrentTransportState", state.name());
            invocation.setOutput("CurrentTransportStatus", "OK");
            invocation.setOutput("CurrentSpeed", "1");
        } else if (action.equals("GetPositionInfo")) {
            // Only Track, TrackDuration, TrackURI and RelTime are set. The standard
            // GetPositionInfo also returns TrackMetaData, AbsTime, RelCount and AbsCount.
            invocation.setOutput("Track", String.valueOf(track));
            invocation.setOutput("TrackDuration", time(track == 0 ? 0 : durations.get(track - 1) * 1000));
            invocation.setOutput("TrackURI", track == 0 ? "" : tracks.get(track - 1));
            invocation.setOutput("RelTime", time(elapsed()));
        } else if (action.equals("GetMediaInfo")) {
            // Only CurrentURI and NrTracks are set. The standard GetMediaInfo also returns
            // MediaDuration, NextURI, the URI metadata, PlayMedium, RecordMedium and WriteStatus.
            invocation.setOutput("CurrentURI", currentURI == null ? "" : currentURI);
            invocation.setOutput("NrTracks", String.valueOf(tracks.size()));
        } else {
            noAction(invocation);
        }
    }

    /** Fetches the URI; an .m3u gives the track list, each track fetched the same way. */
    private void setURI(String uri) throws ActionException {
        String body = new String(fetch(uri), StandardCharsets.UTF_8);
        List<String> newTracks = new ArrayList<String>();
        List<Long> newDurations = new ArrayList<Long>();
        if (uri.endsWith(".m3u")) {
            long duration = 0;
            for (String line : body.split("\r?\n")) {
                if (line.startsWith("#EXTINF:")) {
                    String time = line.substring(8).split(",")[0].trim();
                    duration = time.matches("[0-9:]+") ? PositionInfo.toSeconds(time) : 0;
                } else if (line.trim().length() > 0 && !line.startsWith("#")) {
                    fetch(line.trim());
                    newTracks.add(line.trim());
                    newDurations.add(duration);
                    duration = 0;
                }
            }
            if (newTracks.isEmpty()) {
                throw error(AVTransportErrorCode.FORMAT_NOT_SUPPORTED_FOR_PLAYBACK, "Empty playlist " + uri);
            }
        } else {
            newTracks.add(uri);
            newDurations.add(0L);
        }
        tracks.clear();
        tracks.addAll(newTracks);
        durations.clear();
        durations.addAll(newDurations);
        currentURI = uri;
        track = 1;
        elapsedMillis = 0;
        state = TransportState.STOPPED;
    }

    private byte[] fetch(String uri) throws ActionException {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(uri).openConnection();
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(5000);
            if (connection.getResponseCode() != 200) {
                throw error(AVTransportErrorCode.RESOURCE_NOT_FOUND, "HTTP " + connection.getResponseCode() + " for " + uri);
            }
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try (InputStream in = connection.getInputStream()) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    bytes.write(buffer, 0, n);
                }
            }
            fetched.add(uri);
            return bytes.toByteArray();
        } catch (IOException e) {
            throw error(AVTransportErrorCode.RESOURCE_NOT_FOUND, "Cannot fetch " + uri + ": " + e);
        }
    }

    private void goToTrack(int number) throws ActionException {
        if (state == TransportState.NO_MEDIA_PRESENT || number < 1 || number > tracks.size()) {
            throw error(AVTransportErrorCode.ILLEGAL_SEEK_TARGET, "No track " + number);
        }
        track = number;
        elapsedMillis = 0;
        playingSince = System.currentTimeMillis();
    }

    private void play() {
        playingSince = System.currentTimeMillis();
        state = TransportState.PLAYING;
    }

    private long elapsed() {
        return state == TransportState.PLAYING ? elapsedMillis + System.currentTimeMillis() - playingSince : elapsedMillis;
    }

    private static String time(long millis) {
        long seconds = millis / 1000;
        return String.format("%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
    }

    private synchronized void renderingControl(ActionInvocation invocation) throws ActionException {
        // Only GetVolume and SetVolume are answered, and their Channel input is ignored. The
        // standard RenderingControl also requires ListPresets and SelectPreset, which fail here
        // through noAction.
        if (invocation.getActionName().equals("GetVolume")) {
            invocation.setOutput("CurrentVolume", String.valueOf(volume));
        } else if (invocation.getActionName().equals("SetVolume")) {
            int desired = Integer.parseInt((String) invocation.getInput("DesiredVolume"));
            if (desired < 0 || desired > 100) {
                throw new ActionException(402, "Invalid Args: volume " + desired);
            }
            volume = desired;
        } else {
            noAction(invocation);
        }
    }

    /** Sub-folders are containers, files items; a folder's image is the album art of its items. */
    private class ContentDirectory extends AbstractContentDirectoryService {
        /**
         * Only the object ID shapes the answer. A BrowseMetadata request still lists the folder's
         * children, and filter, starting index and requested count are ignored. In the UPnP
         * ContentDirectory standard, BrowseMetadata returns the object itself, and the index and
         * count page the children.
         */
        @Override
        public BrowseResult browse(String objectID, BrowseFlag browseFlag, String filter, long firstResult,
                long maxResults) throws ContentDirectoryException {
            File dir = objectID.equals("0") ? folder : new File(folder, objectID);
            if (!dir.isDirectory()) {
                throw new ContentDirectoryException(ContentDirectoryException.NO_SUCH_OBJECT, "No such object: " + objectID);
            }
            File cover = null;
            for (File file : MediaStoreProvider.sorted(dir)) {
                if (MediaStoreProvider.IMAGES.contains(MediaStoreProvider.extension(file))) {
                    cover = file;
                }
            }
            DIDLContent didl = new DIDLContent();
            for (File file : MediaStoreProvider.sorted(dir)) {
                String id = folder.toURI().relativize(file.toURI()).getPath().replaceAll("/$", "");
                if (file.isDirectory()) {
                    didl.addContainer(new Container(id, objectID, file.getName(), "BitOneHD",
                            new DIDLObject.Class("object.container.storageFolder"), MediaStoreProvider.sorted(file).length));
                } else if (!file.equals(cover)) {
                    String title = file.getName().replaceAll("\\.[^.]*$", "");
                    String album = dir.getName();
                    String artist = dir.getParentFile().equals(folder) ? album : dir.getParentFile().getName();
                    Res res = new Res(new MimeType("audio", MediaStoreProvider.extension(file)), file.length(), url(id));
                    res.setDuration(time(MediaStoreProvider.durationMillis(file)));
                    MusicTrack track = new MusicTrack(id, objectID, title, artist, album,
                            new PersonWithRole(artist, "Performer"), res);
                    if (cover != null) {
                        track.addProperty(new DIDLObject.Property.UPNP.ALBUM_ART_URI(
                                URI.create(url(folder.toURI().relativize(cover.toURI()).getPath()))));
                    }
                    didl.addItem(track);
                }
            }
            return new BrowseResult(didl, didl.getCount());
        }

        private String url(String path) {
            try {
                return new URI("http", null, address, http.getListeningPort(), "/" + path, null, null).toASCIIString();
            } catch (URISyntaxException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
