/*
 * Sends one SSDP search for the DIAL service and collects replies for three seconds. It then
 * fetches and parses each replier's XML description into a Device. Replies are keyed by the
 * sender's IP, so each device is described once, in order of its first reply. The search target
 * comes from the firetv.ssdp.address system property, which defaults to the standard SSDP
 * multicast group and port.
 */
package com.zaldaria.firetv.remote.remote_ecp.request;

import com.zaldaria.firetv.remote.remote_ecp.model.Device;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;

import java.io.IOException;
import java.io.InputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

/** Finds DIAL devices with an SSDP M-SEARCH, then reads each responder's device description. */
public class DiscoveryRequest {

    private static final String SEARCH_TARGET = "urn:dial-multiscreen-org:service:dial:1";
    private static final int TIMEOUT_MS = 3000;

    public DiscoveryResponse send() throws IOException {
        String address = System.getProperty("firetv.ssdp.address", "239.255.255.250:1900");
        int colon = address.lastIndexOf(':');
        InetSocketAddress target = new InetSocketAddress(address.substring(0, colon),
                Integer.parseInt(address.substring(colon + 1)));
        // MX: 2 lets responders wait up to two seconds before answering, which fits inside the
        // three-second listen window.
        byte[] search = ("M-SEARCH * HTTP/1.1\r\nHOST: " + address + "\r\nMAN: \"ssdp:discover\"\r\n"
                + "MX: 2\r\nST: " + SEARCH_TARGET + "\r\n\r\n").getBytes(StandardCharsets.US_ASCII);

        // Replier IP -> LOCATION, first reply per device wins.
        Map<String, String> locations = new LinkedHashMap<>();
        try (DatagramSocket socket = new DatagramSocket()) {
            socket.send(new DatagramPacket(search, search.length, target));
            // One overall deadline: before each receive, the timeout is set to the time left, so a
            // steady stream of replies still ends on time.
            long deadline = System.currentTimeMillis() + TIMEOUT_MS;
            // The buffer is reused for every reply. Anything longer than 2048 bytes is cut off.
            byte[] buffer = new byte[2048];
            while (true) {
                long remaining = deadline - System.currentTimeMillis();
                if (remaining <= 0) break;
                // remaining is at least 1 here, so the timeout is never 0, which would mean
                // waiting forever.
                socket.setSoTimeout((int) remaining);
                DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
                try {
                    socket.receive(packet);
                } catch (SocketTimeoutException e) {
                    break;
                }
                String location = header(new String(packet.getData(), 0, packet.getLength(),
                        StandardCharsets.UTF_8), "LOCATION");
                String host = packet.getAddress().getHostAddress();
                // Replies without a LOCATION header are ignored, and later replies from the same
                // IP don't replace the first.
                if (location != null && !locations.containsKey(host)) locations.put(host, location);
            }
        }

        List<Device> devices = new ArrayList<>();
        for (Map.Entry<String, String> entry : locations.entrySet()) {
            try {
                // The replier's IP becomes the host, not the host named in LOCATION.
                devices.add(describe(entry.getValue(), entry.getKey()));
            } catch (Exception e) {
                // An unreadable description skips only that device.
            }
        }
        return new DiscoveryResponse(devices);
    }

    /**
     * Header names match without regard to case, and lines may end in CRLF or bare LF. The split
     * is at the first colon, so colons in a URL value stay in the value. Returns null when the
     * header is absent.
     */
    private static String header(String response, String name) {
        for (String line : response.split("\r?\n")) {
            int colon = line.indexOf(':');
            if (colon > 0 && line.substring(0, colon).trim().equalsIgnoreCase(name)) {
                return line.substring(colon + 1).trim();
            }
        }
        return null;
    }

    /**
     * Both timeouts are set, so a device that never answers can't hold up discovery indefinitely.
     * The connection is disconnected even when parsing fails.
     */
    private static Device describe(String location, String host) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(location).openConnection();
        connection.setConnectTimeout(TIMEOUT_MS);
        connection.setReadTimeout(TIMEOUT_MS);
        try (InputStream in = connection.getInputStream()) {
            Document document = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in);
            // Each field comes from the first element with that tag anywhere in the document.
            return new Device(text(document, "UDN"), text(document, "modelName"),
                    text(document, "friendlyName"), host);
        } finally {
            connection.disconnect();
        }
    }

    private static String text(Document document, String tag) {
        NodeList nodes = document.getElementsByTagName(tag);
        // A missing element gives null. Otherwise the element's text is returned trimmed.
        return nodes.getLength() > 0 ? nodes.item(0).getTextContent().trim() : null;
    }

    /**
     * Wraps the list as given, in discovery order. An empty list means no device answered or none
     * could be described.
     */
    public static class DiscoveryResponse {
        private final List<Device> responseData;

        public DiscoveryResponse(List<Device> responseData) {
            this.responseData = responseData;
        }

        public List<Device> getResponseData() {
            return responseData;
        }
    }
}
