// Stands in for the NTRIP caster (a VRS correction server): NTRIP 1.0 over TCP on 127.0.0.1.
// "GET /" or an unknown mount point gets the source table; the set mount point with wrong Basic
// credentials gets 401; with the set user and password it gets "ICY 200 OK", and then each $GPGGA
// line is answered with an RTCM 2.3 message for that position (repeated every interval); the
// listed mount point "RTKNet-RTCM31" is served the same way with RTCM 3 message 1005 frames.
package com.fenvalix.sgc.stubs;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The correction is RTCM 2.3 message type 3 (reference station ECEF X, Y, Z, 0.01 m units) for the
 * GGA position, the format the app's mount point "RTKNet-RTCM23" names: 30-bit words with GPS
 * parity, sent 6 bits per byte ("6 of 8", bytes 0x40-0x7F), so it passes through the app's
 * String handling unchanged. On "RTKNet-RTCM31" it is RTCM 3 message 1005 (station ECEF in 0.0001 m)
 * in its binary frame: preamble 0xD3, 10-bit length, message, CRC-24Q.
 */
public final class CasterStandIn {
    public int port;                          // 0 = any free port
    public String mountPoint = "RTKNet-RTCM23";
    public String user = "user";
    public String password = "pass";
    public boolean silent;                    // accepts connections, sends nothing
    public long intervalMs = 1000;            // correction repeat for the latest GGA

    /** Lines received from clients (request lines, headers, GGA) and corrections sent. */
    public final List<String> received = new CopyOnWriteArrayList<>();
    public final AtomicInteger corrections = new AtomicInteger();

    static final String RTCM3_MOUNT = "RTKNet-RTCM31";
    private ServerSocket server;
    private final List<Socket> clients = new CopyOnWriteArrayList<>();

    public CasterStandIn start() throws IOException {
        server = new ServerSocket(port, 8, InetAddress.getLoopbackAddress());
        Thread t = new Thread(this::accept, "caster-stand-in");
        t.setDaemon(true);
        t.start();
        return this;
    }

    public int getPort() {
        return server.getLocalPort();
    }

    public void stop() {
        try {
            server.close();
            for (Socket s : clients) s.close();
        } catch (IOException ignored) {
        }
    }

    /** Ends the stream to each client normally (FIN), as a caster restart does; keeps listening. */
    public void dropClients() throws IOException {
        for (Socket s : clients) s.shutdownOutput();
    }

    private void accept() {
        while (!server.isClosed()) {
            try {
                Socket s = server.accept();
                if (clients.size() >= 16) { s.close(); continue; }
                clients.add(s);
                Thread t = new Thread(() -> serve(s), "caster-client");
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private void serve(Socket s) {
        try (s) {
            BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.ISO_8859_1));
            OutputStream out = s.getOutputStream();
            String request = null, auth = "", line;
            String[] gga = {null};
            s.setSoTimeout(10000); // the request must arrive in time
            while ((line = in.readLine()) != null && !(request != null && line.isEmpty())) {
                received.add(line);
                if (line.startsWith("$GPGGA")) gga[0] = line; // a GGA sent early is kept
                else if (request == null) request = line;
                else if (line.regionMatches(true, 0, "Authorization: Basic ", 0, 21)) auth = line.substring(21).trim();
            }
            s.setSoTimeout(0);
            if (silent || request == null) { while (in.readLine() != null) ; return; }
            String[] r = request.split(" ");
            String mount = r.length > 1 && r[1].startsWith("/") ? r[1].substring(1) : "";
            boolean rtcm3 = mount.equals(RTCM3_MOUNT);
            if (!r[0].equals("GET") || mount.isEmpty() || !mount.equals(mountPoint) && !rtcm3) {
                write(out, sourceTable());
                return;
            }
            String expected = Base64.getEncoder().encodeToString((user + ":" + password).getBytes(StandardCharsets.UTF_8));
            if (!auth.equals(expected)) {
                write(out, "HTTP/1.0 401 Unauthorized\r\nServer: NTRIP CasterStandIn/1.0\r\n"
                        + "WWW-Authenticate: Basic realm=\"/" + mount + "\"\r\nContent-Length: 0\r\n\r\n");
                return;
            }
            write(out, "ICY 200 OK\r\n");
            Thread repeat = new Thread(() -> {
                try {
                    while (!s.isClosed()) {
                        Thread.sleep(intervalMs);
                        if (gga[0] != null) correct(out, gga[0], rtcm3);
                    }
                } catch (IOException | InterruptedException ignored) {
                }
            }, "caster-stream");
            repeat.setDaemon(true);
            repeat.start();
            if (gga[0] != null) correct(out, gga[0], rtcm3);
            while ((line = in.readLine()) != null) {
                received.add(line);
                if (line.startsWith("$GPGGA") && position(line) != null) {
                    gga[0] = line;
                    correct(out, line, rtcm3);
                }
            }
        } catch (IOException ignored) {
            // client gone or caster stopped
        } finally {
            clients.remove(s);
        }
    }

    private void correct(OutputStream out, String gga, boolean rtcm3) throws IOException {
        double[] p = position(gga);
        if (p == null) return;
        synchronized (out) {
            out.write(rtcm3 ? rtcm3Type1005(ecef(p[0], p[1], p[2]), 1) : rtcm2Type3(ecef(p[0], p[1], p[2]), 1));
            out.flush();
        }
        corrections.incrementAndGet();
    }

    private static void write(OutputStream out, String text) throws IOException {
        synchronized (out) {
            out.write(text.getBytes(StandardCharsets.ISO_8859_1));
            out.flush();
        }
    }

    private String sourceTable() {
        String body = String.format(Locale.US,
                "CAS;127.0.0.1;%d;CasterStandIn;Local;0;KOR;37.57;126.98;0.0.0.0;0;none\r\n"
                        + "NET;RTKNet;Local;B;N;none;none;none;none\r\n"
                        + "STR;%s;Seoul;RTCM 2.3;3(1),18(1),19(1);2;GPS+GLO;RTKNet;KOR;37.57;126.98;1;1;CasterStandIn;none;B;N;4800;VRS\r\n"
                        + "STR;" + RTCM3_MOUNT + ";Seoul;RTCM 3.1;1004(1),1005(10),1012(1);2;GPS+GLO;RTKNet;KOR;37.57;126.98;1;1;CasterStandIn;none;B;N;4800;VRS\r\n"
                        + "ENDSOURCETABLE\r\n", getPort(), mountPoint);
        return "SOURCETABLE 200 OK\r\nServer: NTRIP CasterStandIn/1.0\r\nContent-Type: text/plain\r\n"
                + "Content-Length: " + body.length() + "\r\n\r\n" + body;
    }

    /** Latitude, longitude (degrees) and ellipsoid height from a GGA line with a good checksum. */
    static double[] position(String gga) {
        int star = gga.lastIndexOf('*');
        if (star < 0 || star + 3 > gga.length()) return null;
        try {
            if (Integer.parseInt(gga.substring(star + 1, star + 3), 16) != ReceiverStandIn.checksum(gga.substring(1, star))) return null;
            String[] f = gga.substring(0, star).split(",", -1);
            if (f.length < 12 || f[6].isEmpty() || f[6].equals("0")) return null;
            double lat = Double.parseDouble(f[2]), lon = Double.parseDouble(f[4]);
            lat = ((int) (lat / 100) + lat % 100 / 60) * (f[3].equals("S") ? -1 : 1);
            lon = ((int) (lon / 100) + lon % 100 / 60) * (f[5].equals("W") ? -1 : 1);
            return new double[] {lat, lon, Double.parseDouble(f[9]) + Double.parseDouble(f[11])};
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** WGS84 geodetic to earth-centred earth-fixed X, Y, Z in metres. */
    static double[] ecef(double latDeg, double lonDeg, double h) {
        double a = 6378137.0, f = 1 / 298.257223563, e2 = f * (2 - f);
        double la = Math.toRadians(latDeg), lo = Math.toRadians(lonDeg);
        double n = a / Math.sqrt(1 - e2 * Math.sin(la) * Math.sin(la));
        return new double[] {(n + h) * Math.cos(la) * Math.cos(lo), (n + h) * Math.cos(la) * Math.sin(lo),
                (n * (1 - e2) + h) * Math.sin(la)};
    }

    private static final int[] PARITY = {0xBB1F3480, 0x5D8F9A40, 0xAEC7CD00, 0x5763E680, 0x6BB1F340, 0x8B7A89C0};
    private static int sequence;

    /** RTCM 2.3 type 3: two header words and four data words, each 24 bits plus 6 parity bits. */
    static byte[] rtcm2Type3(double[] xyz, int station) {
        long x = Math.round(xyz[0] * 100) & 0xFFFFFFFFL, y = Math.round(xyz[1] * 100) & 0xFFFFFFFFL,
                z = Math.round(xyz[2] * 100) & 0xFFFFFFFFL;
        int zCount = (int) (System.currentTimeMillis() / 100 % 36000 / 6); // 0.6 s units in the hour
        int[] words = {
            0x66 << 16 | 3 << 10 | station & 0x3FF,               // preamble, type 3, station id
            zCount << 11 | (sequence++ & 7) << 8 | 4 << 3,         // z-count, sequence, 4 words, health 0
            (int) (x >>> 8), (int) ((x & 0xFF) << 16 | y >>> 16),
            (int) ((y & 0xFFFF) << 8 | z >>> 24), (int) (z & 0xFFFFFF)};
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int last = 0; // D29*, D30* of the previous word
        for (int d : words) {
            int p = 0;
            for (int m : PARITY) p = p << 1 | Integer.bitCount((last << 30 | d << 6) & m) & 1;
            int word = ((last & 1) != 0 ? d ^ 0xFFFFFF : d) << 6 | p;
            for (int k = 24; k >= 0; k -= 6) out.write(0x40 | Integer.reverse(word >>> k & 0x3F) >>> 26);
            last = p & 3;
        }
        return out.toByteArray();
    }

    /** RTCM 3 message 1005: station id, ITRF year 0, GPS and GLONASS, reference station, X, Y, Z. */
    static byte[] rtcm3Type1005(double[] xyz, int station) {
        long[][] fields = {{1005, 12}, {station, 12}, {0, 6}, {1, 1}, {1, 1}, {0, 1}, {0, 1},
            {Math.round(xyz[0] * 1e4), 38}, {0, 2}, {Math.round(xyz[1] * 1e4), 38}, {0, 2}, {Math.round(xyz[2] * 1e4), 38}};
        byte[] f = new byte[3 + 19 + 3];
        f[0] = (byte) 0xD3;
        f[2] = 19;
        int bit = 24;
        for (long[] v : fields)
            for (int i = (int) v[1] - 1; i >= 0; i--, bit++)
                if ((v[0] >>> i & 1) != 0) f[bit / 8] |= 0x80 >>> bit % 8;
        int crc = crc24q(f, 22);
        f[22] = (byte) (crc >>> 16);
        f[23] = (byte) (crc >>> 8);
        f[24] = (byte) crc;
        return f;
    }

    /** CRC-24Q of the first n bytes; 0 over a whole frame whose CRC is good. */
    static int crc24q(byte[] b, int n) {
        int crc = 0;
        for (int i = 0; i < n; i++) {
            crc ^= (b[i] & 0xFF) << 16;
            for (int k = 0; k < 8; k++) if (((crc <<= 1) & 0x1000000) != 0) crc ^= 0x1864CFB;
        }
        return crc & 0xFFFFFF;
    }
}
