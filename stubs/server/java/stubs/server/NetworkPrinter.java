// Stand-in for a network (LAN / Wi-Fi) receipt printer, the device bill_print_settings' types 4 and 5
// name by IP address and port: it listens on 127.0.0.1 (a free port) and keeps every byte that the
// app sends it, for a test to read what was printed.
package stubs.server;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

public final class NetworkPrinter implements AutoCloseable {
    private final ServerSocket socket;
    private final ByteArrayOutputStream received = new ByteArrayOutputStream();
    private volatile int jobs;

    public NetworkPrinter() throws IOException {
        socket = new ServerSocket(0, 5, InetAddress.getLoopbackAddress());
        Thread t = new Thread(this::serve, "network-printer");
        t.setDaemon(true);
        t.start();
    }

    public int port() {
        return socket.getLocalPort();
    }

    /** Everything printed so far (ISO-8859-1, as printers take the app's bytes). */
    public String printed() {
        synchronized (received) {
            return new String(received.toByteArray(), StandardCharsets.ISO_8859_1);
        }
    }

    /** How many connections the app has made and closed (one per print job). */
    public int jobs() {
        return jobs;
    }

    private void serve() {
        while (!socket.isClosed()) {
            try (Socket c = socket.accept(); InputStream in = c.getInputStream()) {
                byte[] buf = new byte[4096];
                for (int n; (n = in.read(buf)) > 0; ) {
                    synchronized (received) {
                        received.write(buf, 0, n);
                    }
                }
                jobs++;
            } catch (IOException e) {
                // closed, or the app dropped the connection: keep what came
            }
        }
    }

    @Override
    public void close() throws IOException {
        socket.close();
    }
}
