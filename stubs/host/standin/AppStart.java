// The start, not shipped and not one of the tests: runs the app under Robolectric from its launcher
// activity with the stand-ins, on the music folder of setting music.dir and the device folder of
// setting device.dir (empty: samples made under target/start), prints what the main screen shows and
// writes target/start-screen.png. Run: mvn -B test -Dtest=AppStart
package standin;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;

import it.peldeto.audison.R;
import it.peldeto.audison.activities.AudisonActivity;
import it.peldeto.audison.activities.SplashActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Builds the host state first (folders, Wi-Fi, media store, device, UPnP binder), then builds the
 * splash activity and follows the intent it starts into AudisonActivity. It then polls the main
 * looper until the action bar appears, prints the tabs and the phone tab's rows, draws the decor
 * view into a PNG and unplugs the device. The Host helpers, DeviceStandIn and the activities share
 * the one Robolectric application, so the order of these steps matters.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {

    @Test
    public void start() throws Exception {
        // Each folder comes from its setting when that is non-empty, otherwise from
        // target/start/music or target/start/device.
        File music = folder("music.dir", "music");
        File deviceFolder = folder("device.dir", "device");
        // Samples are written only into the default folders; a folder named by a setting is used
        // as it is.
        if (System.getProperty("music.dir", "").isEmpty()) {
            Host.sampleMusic(music);
        }
        if (System.getProperty("device.dir", "").isEmpty()) {
            Host.sampleDevice(deviceFolder);
        }
        Host.connectWifi("BitOneHD-Living");
        Host.plugMediaStore(music);
        DeviceStandIn device = Host.plugDevice(deviceFolder);
        Host.provideUpnpService();

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Advances the looper's clock by one second so the splash's delayed work runs; if no
        // activity was started, main is null and the next line fails the run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Intent main = shadowOf(splash).getNextStartedActivity();
        System.out.println("Splash started: " + main.getComponent().getShortClassName());
        final AudisonActivity activity = Robolectric.buildActivity(AudisonActivity.class, main).setup().visible().get();
        // A non-null action bar is taken as the sign that a device was found; the wait is up to 10
        // s of real time.
        boolean found = Host.idleUntil(() -> activity.getMyActionBar() != null, 10000);
        System.out.println(found ? "Device found at " + device.getBaseURL() : "No device found: the loader stays");
        if (found) {
            ActionBar bar = activity.getMyActionBar();
            for (int i = 0; i < bar.getTabCount(); i++) {
                System.out.println("Tab: " + bar.getTabAt(i).getText() + (i == bar.getSelectedNavigationIndex() ? " (selected)" : ""));
            }
            // The result of this 5 s wait is ignored; the loop below prints whatever rows exist,
            // and nothing when the list is still null.
            Host.idleUntil(() -> phoneList(activity) != null && phoneList(activity).getChildCount() > 0, 5000);
            ListView list = phoneList(activity);
            for (int i = 0; list != null && i < list.getChildCount(); i++) {
                System.out.println("Row: " + ((TextView) list.getChildAt(i).findViewById(R.id.tv_row_brani_titolo)).getText());
            }
        }
        View screen = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's measured size, which comes from the visible() call on
        // the activity.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        File png = new File("target/start-screen.png");
        try (OutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen: " + png.getAbsolutePath());
        // Withdraws the device at the end of the run.
        device.unplug();
    }

    /** The list of the phone tab, page 1 of the pager. */
    private static ListView phoneList(AudisonActivity activity) {
        // FragmentPagerAdapter tags its pages as "android:switcher:" + pager id + ":" + position,
        // so position 1 gives the phone fragment; the result is null until that fragment and its
        // view exist.
        Fragment phone = activity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":1");
        return phone == null || phone.getView() == null ? null : (ListView) phone.getView().findViewById(R.id.contentList);
    }

    private static File folder(String setting, String name) {
        String path = System.getProperty(setting, "");
        // A relative path resolves against the working directory, which is the project folder
        // under Maven.
        return path.isEmpty() ? new File("target/start/" + name) : new File(path);
    }
}
