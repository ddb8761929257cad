// Host stand-in for a TV (UPnP MediaRenderer) on 127.0.0.1: answers SSDP M-SEARCH, serves its
// description, takes SetAVTransportURI/Play and fetches the URI it is given, recording each action.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TvRenderer {
    private static final String AVT = "urn:schemas-upnp-org:service:AVTransport:1";
    private final List<String> received = new CopyOnWriteArrayList<>();
    private final DatagramSocket udp;
    private final HttpServer http;

    public static TvRenderer start(String friendlyName) throws IOException {
        return new TvRenderer(friendlyName);
    }

    private TvRenderer(String name) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        String desc = "<?xml version=\"1.0\"?><root xmlns=\"urn:schemas-upnp-org:device-1-0\"><device><deviceType>"
                + "urn:schemas-upnp-org:device:MediaRenderer:1</deviceType><friendlyName>" + name + "</friendlyName><serviceList><service>"
                + "<serviceType>" + AVT + "</serviceType><serviceId>urn:upnp-org:serviceId:AVTransport</serviceId>"
                + "<controlURL>/avt</controlURL></service></serviceList></device></root>";
        http.createContext("/desc.xml", ex -> reply(ex, desc));
        http.createContext("/avt", ex -> {
            String body = new String(ex.getRequestBody().readAllBytes(), "UTF-8");
            String action = ex.getRequestHeaders().getFirst("SOAPACTION").replaceAll(".*#|\"", ""), rec = action;
            // Every other action, Play included, is only recorded and answered with success, while
            // a UPnP renderer answers an action it cannot perform with a SOAP fault.
            if (action.equals("SetAVTransportURI")) {
                String uri = unesc(tag("CurrentURI", body));
                rec += " " + uri + " " + tag("upnp:class", unesc(tag("CurrentURIMetaData", body)))
                        + " " + new URL(uri).openStream().readAllBytes().length + " bytes";
            }
            received.add(rec);
            System.out.println("TV " + name + ": " + rec);
            reply(ex, "<?xml version=\"1.0\"?><s:Envelope xmlns:s=\"http://schemas.xmlsoap.org/soap/envelope/\"><s:Body><u:"
                    + action + "Response xmlns:u=\"" + AVT + "\"/></s:Body></s:Envelope>");
        });
        http.start();
        udp = new DatagramSocket(0, InetAddress.getByName("127.0.0.1"));
        byte[] answer = ("HTTP/1.1 200 OK\r\nST: urn:schemas-upnp-org:device:MediaRenderer:1\r\nLOCATION: http://127.0.0.1:"
                + http.getAddress().getPort() + "/desc.xml\r\n\r\n").getBytes();
        Thread t = new Thread(() -> {
            byte[] b = new byte[4096];
            while (!udp.isClosed()) try {
                DatagramPacket p = new DatagramPacket(b, b.length);
                udp.receive(p);
                // Any M-SEARCH is answered whatever its ST header asks for, whereas UPnP devices
                // reply only to search targets they match.
                if (new String(b, 0, p.getLength()).startsWith("M-SEARCH"))
                    udp.send(new DatagramPacket(answer, answer.length, p.getSocketAddress()));
            } catch (IOException e) {
                // closed by stop()
            }
        });
        t.setDaemon(true);
        t.start();
    }

    public String ssdpAddress() {
        return "127.0.0.1:" + udp.getLocalPort();
    }

    /** One line per SOAP action: "SetAVTransportURI <uri> <upnp:class> <n> bytes" or "Play". */
    public List<String> received() {
        return received;
    }

    public void stop() {
        udp.close();
        http.stop(0);
    }

    private static void reply(HttpExchange ex, String xml) throws IOException {
        byte[] b = xml.getBytes("UTF-8");
        ex.getResponseHeaders().set("Content-Type", "text/xml; charset=\"utf-8\"");
        ex.sendResponseHeaders(200, b.length);
        ex.getResponseBody().write(b);
        ex.close();
    }

    private static String tag(String t, String s) {
        Matcher m = Pattern.compile("<" + t + ">(.*?)</" + t + ">", Pattern.DOTALL).matcher(s);
        return m.find() ? m.group(1) : null;
    }

    private static String unesc(String s) {
        return s.replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"").replace("&amp;", "&");
    }
}
