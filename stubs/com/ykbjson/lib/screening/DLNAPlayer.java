// Stand-in for the DLNA library's player: casts local files to a renderer over UPnP AVTransport.
package com.ykbjson.lib.screening;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;
import com.ykbjson.lib.screening.bean.DeviceInfo;
import com.ykbjson.lib.screening.listener.DLNADeviceConnectListener;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.OutputStream;
import java.net.DatagramSocket;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.util.concurrent.Executors;

public class DLNAPlayer {
    private static final String AVT = "urn:schemas-upnp-org:service:AVTransport:1";
    private final Handler main = new Handler(Looper.getMainLooper());
    private DLNADeviceConnectListener listener;
    private DeviceInfo device;
    private HttpServer server;
    private volatile File file;

    /** Gets null on success, else what went wrong. */
    public interface PlayListener {
        void onResult(String error);
    }

    public DLNAPlayer(Context context) {
    }

    public void setConnectListener(DLNADeviceConnectListener listener) {
        this.listener = listener;
    }

    public void connect(DeviceInfo deviceInfo) {
        device = deviceInfo;
        main.post(() -> {
            if (deviceInfo.getControlUrl() != null) listener.onConnect(deviceInfo, 100000);
            else listener.onDisconnect(deviceInfo, 0, -1);
        });
    }

    /** Serves path over HTTP and tells the connected renderer to play it (type 1 image, 2 video, 3 audio). */
    public void play(String path, int type, PlayListener playListener) {
        DeviceInfo d = device;
        new Thread(() -> {
            String error = null;
            try {
                URL ctl = new URL(d.getControlUrl());
                File f = new File(path);
                if (!f.isFile()) throw new FileNotFoundException(path);
                String url = serve(ctl, f), mime = mime(f);
                String didl = "<DIDL-Lite xmlns=\"urn:schemas-upnp-org:metadata-1-0/DIDL-Lite/\" xmlns:dc=\"http://purl.org/dc/elements/1.1/\""
                        + " xmlns:upnp=\"urn:schemas-upnp-org:metadata-1-0/upnp/\"><item id=\"1\" parentID=\"0\" restricted=\"1\"><dc:title>"
                        + esc(f.getName()) + "</dc:title><upnp:class>object.item." + (type == 1 ? "image" : type == 2 ? "video" : "audio")
                        + "Item</upnp:class><res protocolInfo=\"http-get:*:" + mime + ":*\">" + esc(url) + "</res></item></DIDL-Lite>";
                soap(ctl, "SetAVTransportURI", "<CurrentURI>" + esc(url) + "</CurrentURI><CurrentURIMetaData>" + esc(didl) + "</CurrentURIMetaData>");
                soap(ctl, "Play", "<Speed>1</Speed>");
            } catch (Exception e) {
                error = String.valueOf(e);
            }
            String result = error;
            main.post(() -> playListener.onResult(result));
        }).start();
    }

    /** One server per player, bound on the address that reaches the renderer; it serves the latest file. */
    private synchronized String serve(URL ctl, File f) throws IOException {
        if (server == null) {
            InetAddress local;
            try (DatagramSocket s = new DatagramSocket()) {
                s.connect(InetAddress.getByName(ctl.getHost()), 1900);
                local = s.getLocalAddress();
            }
            server = HttpServer.create(new InetSocketAddress(local, 0), 0);
            server.setExecutor(Executors.newCachedThreadPool());
            server.createContext("/", ex -> {
                File cur = file;
                ex.getResponseHeaders().set("Content-Type", mime(cur));
                ex.sendResponseHeaders(200, cur.length());
                try (OutputStream o = ex.getResponseBody()) {
                    Files.copy(cur.toPath(), o);
                }
            });
            server.start();
        }
        file = f;
        InetSocketAddress a = server.getAddress();
        return "http://" + a.getAddress().getHostAddress() + ":" + a.getPort() + "/" + URLEncoder.encode(f.getName(), "UTF-8").replace("+", "%20");
    }

    private static void soap(URL ctl, String action, String args) throws IOException {
        HttpURLConnection c = (HttpURLConnection) ctl.openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "text/xml; charset=\"utf-8\"");
        c.setRequestProperty("SOAPACTION", "\"" + AVT + "#" + action + "\"");
        c.getOutputStream().write(("<?xml version=\"1.0\" encoding=\"utf-8\"?><s:Envelope xmlns:s=\"http://schemas.xmlsoap.org/soap/envelope/\""
                + " s:encodingStyle=\"http://schemas.xmlsoap.org/soap/encoding/\"><s:Body><u:" + action + " xmlns:u=\"" + AVT
                + "\"><InstanceID>0</InstanceID>" + args + "</u:" + action + "></s:Body></s:Envelope>").getBytes("UTF-8"));
        if (c.getResponseCode() != 200) throw new IOException(action + ": HTTP " + c.getResponseCode());
        c.disconnect();
    }

    private static String mime(File f) {
        String m = URLConnection.guessContentTypeFromName(f.getName());
        return m == null ? "application/octet-stream" : m;
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
