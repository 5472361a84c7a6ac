/*
 * Static helpers that read Wi-Fi state from Android system services. They return the device's IPv4
 * address on Wi-Fi, whether Wi-Fi is connected, and whether the connected network's SSID contains
 * BITONEHD_DEVICE_NAME. checkCorretWifi requires checkAudisonConnection to pass first.
 */
package it.peldeto.audison.managers;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import it.peldeto.audison.utils.AConstants;

import java.net.InetAddress;
import java.net.UnknownHostException;

public class WiFiManager
{

    public static InetAddress getLocalIpAddress(Context context) throws UnknownHostException
    {

        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        int ipAddress = wifiInfo.getIpAddress();
        // WifiInfo packs the first octet into the lowest byte, so the bytes are read from low to
        // high: 0x0101A8C0 becomes 192.168.1.1.
        return InetAddress.getByName(String.format("%d.%d.%d.%d", (ipAddress & 0xff), (ipAddress >> 8 & 0xff),
            (ipAddress >> 16 & 0xff), (ipAddress >> 24 & 0xff)));
    }

    public static boolean checkAudisonConnection(Context context)
    {

        ConnectivityManager connManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mWifi = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

        // Only the Wi-Fi network's state counts; a mobile-data connection gives false.
        return mWifi.isConnected();

    }
    
    // true if connected to a WiFi whose SSID contains the BitOneHD device name
    public static boolean checkCorretWifi(Context ctxt)
    {

        boolean res = false;
        WifiManager wifi = (WifiManager) ctxt.getSystemService(Context.WIFI_SERVICE);
        if (checkAudisonConnection(ctxt) && ((wifi != null)))
        {
            WifiInfo info = wifi.getConnectionInfo();
            String ssid = info.getSSID();

            // A null or blank SSID leaves the result false.
            if ((ssid != null) && (!ssid.trim().equals("")))
            {
                // On Android versions that return the SSID in quotes, contains still finds the
                // name inside them.
                res = ssid.contains(AConstants.BITONEHD_DEVICE_NAME);
            }
        }

        return res;
    }
}
