// Stand-in for the DLNA library's manager: finds UPnP MediaRenderers by SSDP M-SEARCH.
package com.ykbjson.lib.screening;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.ykbjson.lib.screening.bean.DeviceInfo;
import com.ykbjson.lib.screening.listener.DLNARegistryListener;
import com.ykbjson.lib.screening.listener.DLNAStateCallback;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DLNAManager {
    private static final DLNAManager INSTANCE = new DLNAManager();
    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<DLNARegistryListener> listeners = new CopyOnWriteArrayList<>();

    public static DLNAManager getInstance() {
        return INSTANCE;
    }

    /** This stand-in logs only errors, so the mode changes nothing. */
    public static void setIsDebugMode(boolean isDebugMode) {
    }

    /** No service to bind here: reports connected on the main thread, after this returns. */
    public void init(Context context, DLNAStateCallback callback) {
        // No service is bound in this stub, so it never calls onDisconnected, unlike the library,
        // which reports connected and disconnected as its background browsing service is bound and
        // lost.
        main.post(callback::onConnected);
    }

    public void registerListener(DLNARegistryListener listener) {
        listeners.add(listener);
    }

    public void unregisterListener(DLNARegistryListener listener) {
        listeners.remove(listener);
    }

    /** Searches for `seconds`; the list holds the renderers that answered this search. */
    public void startBrowser(int seconds) {
        // Each call sends one M-SEARCH and, for the given seconds, only adds renderers as they
        // answer, so a renderer that leaves the network is never reported as gone; the library
        // instead keeps a registry that also reports devices that leave.
        new Thread(() -> {
            String[] a = System.getProperty("dlna.ssdp.address", "239.255.255.250:1900").split(":");
            Map<String, DeviceInfo> found = new LinkedHashMap<>();
            try (DatagramSocket s = new DatagramSocket()) {
                byte[] q = ("M-SEARCH * HTTP/1.1\r\nHOST: " + a[0] + ":" + a[1] + "\r\nMAN: \"ssdp:discover\"\r\nMX: 3\r\n"
                        + "ST: urn:schemas-upnp-org:device:MediaRenderer:1\r\n\r\n").getBytes();
                s.send(new DatagramPacket(q, q.length, InetAddress.getByName(a[0]), Integer.parseInt(a[1])));
                long end = System.currentTimeMillis() + seconds * 1000L;
                byte[] b = new byte[4096];
                while (System.currentTimeMillis() < end) {
                    DatagramPacket p = new DatagramPacket(b, b.length);
                    s.setSoTimeout((int) Math.max(1, end - System.currentTimeMillis()));
                    try {
                        s.receive(p);
                    } catch (SocketTimeoutException e) {
                        break;
                    }
                    String loc = tag("(?im)^LOCATION:\\s*(\\S+)", new String(b, 0, p.getLength()));
                    if (loc == null || found.containsKey(loc)) continue;
                    try {
                        found.put(loc, describe(loc));
                    } catch (Exception e) {
                        Log.e("DLNAManager", "description " + loc + ": " + e);
                        continue;
                    }
                    List<DeviceInfo> list = new ArrayList<>(found.values());
                    main.post(() -> {
                        for (DLNARegistryListener l : listeners) l.onDeviceChanged(list);
                    });
                }
            } catch (Exception e) {
                Log.e("DLNAManager", "search: " + e);
            }
        }).start();
    }

    private static DeviceInfo describe(String loc) throws Exception {
        String xml = new String(new URL(loc).openStream().readAllBytes(), "UTF-8"), ctl = null;
        for (String s : xml.split("<service>"))
            if (s.contains(":service:AVTransport:")) ctl = tag("<controlURL>\\s*(.*?)\\s*</controlURL>", s);
        return new DeviceInfo(tag("<friendlyName>(.*?)</friendlyName>", xml), ctl == null ? null : new URL(new URL(loc), ctl).toString());
    }

    static String tag(String regex, String s) {
        Matcher m = Pattern.compile(regex, Pattern.DOTALL).matcher(s);
        return m.find() ? m.group(1) : null;
    }
}
