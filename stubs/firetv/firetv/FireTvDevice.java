// Stand-in for a Fire TV device on loopback: SSDP/DIAL discovery, and ADB shell commands logged, not run.
package firetv;

import com.sun.net.httpserver.HttpServer;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * Imitates a Fire TV on loopback. start binds an HTTP server that serves a DIAL device description
 * at /dd.xml, a UDP socket that answers each datagram beginning with M-SEARCH with a reply
 * pointing at that description, and a TCP ADB endpoint. It then runs daemon threads for discovery
 * and for accepting clients, with one thread per ADB connection. Shell commands, both from
 * one-shot OPEN requests and from lines typed into interactive shells, go into the shared commands
 * list, are printed, and are appended to the log file when one is set. stop closes all sockets,
 * which ends the loops.
 */
public class FireTvDevice {
    private static final int CNXN = 0x4e584e43, AUTH = 0x48545541, OPEN = 0x4e45504f, OKAY = 0x59414b4f,
            CLSE = 0x45534c43, WRTE = 0x45545257;
    private static final String ST = "urn:dial-multiscreen-org:service:dial:1";

    private final String name, model, udn;
    private final List<String> packages;
    private final Path log;
    private final List<String> commands = Collections.synchronizedList(new ArrayList<>());
    private final Set<Socket> clients = Collections.synchronizedSet(new HashSet<>());
    private DatagramSocket ssdp;
    private HttpServer http;
    private ServerSocket adb;

    /** log may be null (stdout and memory only). */
    public FireTvDevice(String name, String model, String udn, List<String> packages, Path log) {
        this.name = name;
        this.model = model;
        this.udn = udn;
        this.packages = packages;
        this.log = log;
    }

    /** Port 0 takes any free port; the accessors tell which. */
    public FireTvDevice start(int ssdpPort, int httpPort, int adbPort) throws IOException {
        InetAddress loopback = InetAddress.getLoopbackAddress();
        http = HttpServer.create(new InetSocketAddress(loopback, httpPort), 0);
        http.createContext("/dd.xml", exchange -> {
            byte[] body = description().getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        http.start();
        try {
            // This is a plain unicast socket on loopback, so unlike a real device it does not join
            // the SSDP multicast group. It only receives searches sent straight to this port.
            ssdp = new DatagramSocket(new InetSocketAddress(loopback, ssdpPort));
            adb = new ServerSocket(adbPort, 50, loopback);
        } catch (IOException e) {
            stop();
            throw e;
        }
        daemon(this::answerSearches);
        daemon(this::acceptAdb);
        return this;
    }

    public void stop() {
        if (http != null) http.stop(0);
        if (ssdp != null) ssdp.close();
        try {
            if (adb != null) adb.close();
            synchronized (clients) {
                for (Socket client : clients) client.close();
            }
        } catch (IOException ignored) {
        }
    }

    public int ssdpPort() { return ssdp.getLocalPort(); }

    public int httpPort() { return http.getAddress().getPort(); }

    public int adbPort() { return adb.getLocalPort(); }

    /** Every shell command received so far, in order. */
    public List<String> commands() {
        synchronized (commands) {
            return new ArrayList<>(commands);
        }
    }

    private String description() {
        return "<?xml version=\"1.0\"?>\n<root xmlns=\"urn:schemas-upnp-org:device-1-0\">\n"
                + "<specVersion><major>1</major><minor>0</minor></specVersion>\n<device>\n"
                + "<deviceType>urn:dial-multiscreen-org:device:dial:1</deviceType>\n"
                + "<friendlyName>" + xml(name) + "</friendlyName>\n<manufacturer>Amazon</manufacturer>\n"
                + "<modelName>" + xml(model) + "</modelName>\n<UDN>" + xml(udn) + "</UDN>\n</device>\n</root>\n";
    }

    private static String xml(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private void answerSearches() {
        byte[] buffer = new byte[2048];
        while (!ssdp.isClosed()) {
            try {
                DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
                ssdp.receive(packet);
                if (!new String(packet.getData(), 0, packet.getLength(), StandardCharsets.UTF_8).startsWith("M-SEARCH")) continue;
                byte[] reply = ("HTTP/1.1 200 OK\r\nCACHE-CONTROL: max-age=1800\r\nEXT:\r\n"
                        + "LOCATION: http://127.0.0.1:" + httpPort() + "/dd.xml\r\n"
                        + "SERVER: Linux/4.9 UPnP/1.0 FireTvDevice/1.0\r\nST: " + ST + "\r\n"
                        + "USN: " + udn + "::" + ST + "\r\n\r\n").getBytes(StandardCharsets.US_ASCII);
                ssdp.send(new DatagramPacket(reply, reply.length, packet.getSocketAddress()));
            } catch (IOException e) {
                // closed by stop(), or one bad packet
            }
        }
    }

    private void acceptAdb() {
        while (!adb.isClosed()) {
            try {
                Socket client = adb.accept();
                clients.add(client);
                daemon(() -> serveAdb(client));
            } catch (IOException e) {
                // closed by stop()
            }
        }
    }

    private void serveAdb(Socket client) {
        // Our id of each open interactive shell -> its unfinished line.
        Map<Integer, StringBuilder> shells = new HashMap<>();
        int nextId = 1;
        try (Socket socket = client) {
            DataInputStream in = new DataInputStream(socket.getInputStream());
            OutputStream out = socket.getOutputStream();
            byte[] header = new byte[24];
            while (true) {
                in.readFully(header);
                ByteBuffer h = ByteBuffer.wrap(header).order(ByteOrder.LITTLE_ENDIAN);
                int command = h.getInt(), arg0 = h.getInt(), arg1 = h.getInt();
                byte[] data = new byte[h.getInt()];
                in.readFully(data);
                if (command == CNXN || command == AUTH) {
                    // No authentication: any client is accepted.
                    send(out, CNXN, 0x01000000, 4096, ("device::ro.product.name=" + model + ";ro.product.model="
                            + model + ";\0").getBytes(StandardCharsets.UTF_8));
                } else if (command == OPEN) {
                    String service = new String(data, StandardCharsets.UTF_8).replace("\0", "");
                    if (!service.startsWith("shell:")) {
                        send(out, CLSE, 0, arg0, new byte[0]);
                        continue;
                    }
                    int id = nextId++;
                    // adblib 1.3 misses an OKAY that comes before open() waits, and may drop the last
                    // output when CLSE follows at once; a real device's delays hide both, so pause.
                    pause(50);
                    send(out, OKAY, id, arg0, new byte[0]);
                    String cmd = service.substring(6).trim();
                    if (cmd.isEmpty()) {
                        shells.put(id, new StringBuilder());
                        continue;
                    }
                    logCommand(cmd);
                    byte[] output = run(cmd).getBytes(StandardCharsets.UTF_8);
                    for (int i = 0; i < output.length; i += 4096) {
                        send(out, WRTE, id, arg0, Arrays.copyOfRange(output, i, Math.min(output.length, i + 4096)));
                    }
                    pause(50);
                    send(out, CLSE, id, arg0, new byte[0]);
                } else if (command == WRTE) {
                    send(out, OKAY, arg1, arg0, new byte[0]);
                    // Lines typed into an interactive shell are only logged. Unlike a real device,
                    // no output or prompt is sent back.
                    StringBuilder line = shells.get(arg1);
                    if (line == null) continue;
                    line.append(new String(data, StandardCharsets.UTF_8));
                    for (int end; (end = line.indexOf("\n")) >= 0; line.delete(0, end + 1)) {
                        String cmd = line.substring(0, end).replace("\r", "").trim();
                        if (!cmd.isEmpty()) logCommand(cmd);
                    }
                } else if (command == CLSE) {
                    shells.remove(arg1);
                }
            }
        } catch (IOException e) {
            // client gone
        } finally {
            clients.remove(client);
        }
    }

    private String run(String cmd) {
        // Unlike a real device, which runs the command, only "pm list packages" produces output
        // here, one "package:" line per configured package. Every other command answers with empty
        // output.
        if (!cmd.equals("pm list packages")) return "";
        StringBuilder output = new StringBuilder();
        for (String p : packages) output.append("package:").append(p).append('\n');
        return output.toString();
    }

    private static void send(OutputStream out, int command, int arg0, int arg1, byte[] data) throws IOException {
        int checksum = 0;
        for (byte b : data) checksum += b & 0xff;
        ByteBuffer message = ByteBuffer.allocate(24 + data.length).order(ByteOrder.LITTLE_ENDIAN);
        message.putInt(command).putInt(arg0).putInt(arg1).putInt(data.length).putInt(checksum)
                .putInt(command ^ 0xffffffff).put(data);
        out.write(message.array());
        out.flush();
    }

    private void logCommand(String cmd) {
        commands.add(cmd);
        System.out.println("shell: " + cmd);
        if (log == null) return;
        synchronized (this) {
            try {
                if (log.getParent() != null) Files.createDirectories(log.getParent());
                Files.write(log, (cmd + "\n").getBytes(StandardCharsets.UTF_8),
                        StandardOpenOption.CREATE, StandardOpenOption.APPEND);
            } catch (IOException e) {
                System.err.println("firetv: cannot write " + log + ": " + e);
            }
        }
    }

    private static void pause(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    private static void daemon(Runnable task) {
        Thread thread = new Thread(task, "firetv-device");
        thread.setDaemon(true);
        thread.start();
    }

    public static void main(String[] args) throws Exception {
        Map<String, String> opt = new HashMap<>();
        for (int i = 0; i + 1 < args.length; i += 2) opt.put(args[i], args[i + 1]);
        String name = opt.getOrDefault("--name", "Fire TV Stick");
        FireTvDevice device = new FireTvDevice(name, opt.getOrDefault("--model", "AFTMM"),
                opt.getOrDefault("--udn", "uuid:" + UUID.nameUUIDFromBytes(name.getBytes(StandardCharsets.UTF_8))),
                Arrays.asList(opt.getOrDefault("--packages",
                        "com.netflix.ninja,com.hulu.livingroomplus,com.disney.disneyplus,com.disney.starplus").split(",")),
                Paths.get(opt.getOrDefault("--log", "target/firetv-commands.log")));
        device.start(Integer.parseInt(opt.getOrDefault("--ssdp-port", "19000")),
                Integer.parseInt(opt.getOrDefault("--http-port", "19001")),
                Integer.parseInt(opt.getOrDefault("--adb-port", "5555")));
        System.out.println("Fire TV stand-in \"" + name + "\": SSDP 127.0.0.1:" + device.ssdpPort() + ", HTTP "
                + device.httpPort() + ", ADB " + device.adbPort());
        Thread.currentThread().join();
    }
}
