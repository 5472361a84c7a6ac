// The host's part of the start, not shipped: what Android and the Wi-Fi give the app on a phone.
// Wi-Fi connected at this machine's address (setting wifi.address, default 127.0.0.1), the media
// store and the device plugged in, and the UPnP service handed to bindService (Robolectric does
// not create bound services).
package standin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.IBinder;
import android.os.Looper;

import com.lanvalia.activity.WireUpnpService;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

public class Host {

    public static String address() {
        String address = System.getProperty("wifi.address");
        return address == null || address.isEmpty() ? "127.0.0.1" : address;
    }

    /** Wi-Fi connected to ssid (Android reports it quoted) at this machine's address. */
    public static void connectWifi(String ssid) throws IOException {
        Application app = RuntimeEnvironment.getApplication();
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID("\"" + ssid + "\"");
        shadowOf(info).setInetAddress(InetAddress.getByName(address()));
        shadowOf(info).setSupplicantState(SupplicantState.COMPLETED);
        wifi.setWifiEnabled(true);
        shadowOf(wifi).setConnectionInfo(info);
        setWifiState(NetworkInfo.DetailedState.CONNECTED, NetworkInfo.State.CONNECTED, true);
    }

    public static void disconnectWifi() {
        setWifiState(NetworkInfo.DetailedState.DISCONNECTED, NetworkInfo.State.DISCONNECTED, false);
    }

    private static void setWifiState(NetworkInfo.DetailedState detailed, NetworkInfo.State state, boolean connected) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(detailed, ConnectivityManager.TYPE_WIFI, 0, true, state);
        shadowOf(cm).setActiveNetworkInfo(connected ? wifi : null);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
    }

    public static void plugMediaStore(File musicFolder) {
        MediaStoreProvider.folder = musicFolder;
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
    }

    public static DeviceStandIn plugDevice(File deviceFolder) throws Exception {
        DeviceStandIn device = new DeviceStandIn(deviceFolder, address(), "BitOneHD");
        device.plugIn();
        return device;
    }

    /** What the system does on bindService: creates WireUpnpService and hands over its binder. */
    public static void provideUpnpService() {
        Application app = RuntimeEnvironment.getApplication();
        WireUpnpService service = Robolectric.setupService(WireUpnpService.class);
        IBinder binder = service.onBind(null);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, WireUpnpService.class), binder);
    }

    /**
     * Runs the main looper until the condition holds, for at most timeoutMillis; its clock moves
     * with the real one, so delayed work runs as on a phone.
     */
    public static boolean idleUntil(BooleanSupplier condition, long timeoutMillis) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMillis;
        long last = System.currentTimeMillis();
        while (true) {
            long now = System.currentTimeMillis();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(now - last));
            last = now;
            if (condition.getAsBoolean()) {
                return true;
            }
            if (now >= end) {
                return false;
            }
            Thread.sleep(10);
        }
    }

    /** The sample music: Artist A/Album X/one.mp3, two.mp3 (with a cover), Artist B/Album Y/three.wav, playlists Party (two) and Chill. */
    public static File sampleMusic(File folder) throws IOException {
        write(new File(folder, "Artist A/Album X/one.mp3"), 48000);
        cover(new File(folder, "Artist A/Album X/cover.png"), 20);
        write(new File(folder, "Artist A/Album X/two.mp3"), 64000);
        write(new File(folder, "Artist B/Album Y/three.wav"), 32000);
        Files.write(new File(folder, "Party.m3u").toPath(), "Artist A/Album X/two.mp3\n".getBytes(StandardCharsets.UTF_8));
        Files.write(new File(folder, "Chill.m3u").toPath(), new byte[0]);
        return folder;
    }

    /** The sample device folder: Jazz/Blue/alpha.mp3, beta.mp3 (with a cover), Rock/gamma.mp3, notes.txt. */
    public static File sampleDevice(File folder) throws IOException {
        write(new File(folder, "Jazz/Blue/alpha.mp3"), 40000);
        cover(new File(folder, "Jazz/Blue/cover.png"), 24);
        write(new File(folder, "Jazz/Blue/beta.mp3"), 56000);
        write(new File(folder, "Rock/gamma.mp3"), 24000);
        write(new File(folder, "Rock/notes.txt"), 100);
        return folder;
    }

    /** A square cover of that size, one colour. */
    public static void cover(File file, int size) throws IOException {
        BufferedImage image = new BufferedImage(size, size, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < size; x++) {
            for (int y = 0; y < size; y++) {
                image.setRGB(x, y, 0x3366CC);
            }
        }
        file.getParentFile().mkdirs();
        ImageIO.write(image, "png", file);
    }

    public static void write(File file, int size) throws IOException {
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), new byte[size]);
    }
}
