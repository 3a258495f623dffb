/* Stand-in for the servers that can't be had (not their code): one small HTTP server on
 * 127.0.0.1, at the port of the setting localServer of config.properties, that answers every path
 * the app calls (claims servlet and photo uploads, login service, update checks, behaviour
 * reports, OCR, push binding, crash reports) from the in-memory State.
 *
 *   StandInServer.start()  starts it with freshly seeded state, or returns the running one
 *   StandInServer.state()  the state (uploads per case, last SaveTask, sessions, captchas, ...)
 *   StandInServer.reset()  seeds the state afresh
 *   StandInServer.stop()
 *   main(String[])         runs it until killed
 * Test JVMs running at the same time share the port: a second one waits (up to 3 minutes) for it. */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class StandInServer implements HttpHandler {

    /** Where a running server leaves its stopper, so that a copy of this class loaded by another
     * class loader (another Robolectric sandbox) can free the port before binding it. */
    private static final String STOPPER = "standin.StandInServer.stopper";

    private static StandInServer running;

    private final HttpServer http;
    private final ExecutorService pool;
    private volatile State state = State.seed();
    private final ClaimsService claims = new ClaimsService(this);
    private final LoginService login = new LoginService(this);
    private final OcrService ocr = new OcrService(this);

    private StandInServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        pool = Executors.newCachedThreadPool(new ThreadFactory() {
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r, "standin-http");
                t.setDaemon(true);
                return t;
            }
        });
        http.setExecutor(pool);
        http.createContext("/", this);
    }

    public static synchronized StandInServer start() {
        if (running != null) {
            return running;
        }
        Object other = System.getProperties().get(STOPPER);
        if (other instanceof Runnable) {
            ((Runnable) other).run();
        }
        int port = port();
        try {
            StandInServer s = null;
            // another JVM (a parallel test run) may hold the port: wait up to 3 minutes for it
            for (long until = System.currentTimeMillis() + 180000L; s == null; ) {
                try {
                    s = new StandInServer(port);
                } catch (BindException e) {
                    if (System.currentTimeMillis() > until) {
                        throw e;
                    }
                    Thread.sleep(250);
                }
            }
            s.http.start();
            running = s;
            System.getProperties().put(STOPPER, new Runnable() {
                public void run() {
                    stop();
                }
            });
            return s;
        } catch (Exception e) {
            throw new IllegalStateException("stand-in server cannot listen on 127.0.0.1:" + port, e);
        }
    }

    public static synchronized void stop() {
        if (running != null) {
            running.http.stop(0);
            running.pool.shutdownNow();
            running = null;
            System.getProperties().remove(STOPPER);
        }
    }

    /** Seeds the state afresh. */
    public static void reset() {
        start().state = State.seed();
    }

    /** The state of the running server (started if need be). */
    public static State state() {
        return start().state;
    }

    /** http://127.0.0.1:port, the value of localServer. */
    public static String address() {
        return "http://127.0.0.1:" + port();
    }

    State current() {
        return state;
    }

    static int port() {
        String local = "";
        try {
            local = ResourceBundle.getBundle("config").getString("localServer").trim();
        } catch (Exception e) {
        }
        int port = local.length() == 0 ? -1 : URI.create(local).getPort();
        return port > 0 ? port : 18765;
    }

    public static void main(String[] args) throws Exception {
        start();
        System.out.println("stand-in server listening on " + address());
        Thread.currentThread().join();
    }

    // ---- dispatch by the end of the path (the app's addresses keep their paths, the host is ours)

    public void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().trim();
            byte[] body = readAll(ex.getRequestBody());
            if (path.endsWith("/newMobileServlet")) {
                claims.servlet(ex, body);
            } else if (path.endsWith("/pic/busy.jpg")) {
                send(ex, 200, "image/jpeg", ClaimsService.busyJpeg());
            } else if (path.endsWith("/zzck.html")) {
                send(ex, 200, "text/html; charset=utf-8", resource("/standin/zzck.html"));
            } else if (path.contains("/download/") && path.endsWith(".apk")) {
                send(ex, 200, "application/vnd.android.package-archive", claims.apk(path));
            } else if (path.endsWith("/appload.html")) {
                claims.appLoadPage(ex);
            } else if (path.endsWith("/public-ease-sdk.interface.php")) {
                claims.updateCheck(ex, body);
            } else if (path.endsWith("/maic/user_behavior/add.htm") || path.endsWith("/maic/user_behavior/upload.htm")) {
                claims.behaviour(ex, path, body);
            } else if (path.endsWith("/icr/recognize_bank_card")) {
                ocr.recognize(ex, body, "card_number");
            } else if (path.endsWith("/icr/recognize_id_card")) {
                ocr.recognize(ex, body, "id_number");
            } else if (path.endsWith("/cmps/access/innerService.do")) {
                login.innerService(ex, body);
            } else if (path.endsWith("/cmps/push/bind.do")) {
                login.pushBind(ex, body);
            } else if (path.endsWith("/cmps/log/crash.do")) {
                login.crash(ex, body);
            } else if (path.endsWith("/itl/itlService/mobileService")) {
                BeaconListService.list(ex, body);
            } else {
                send(ex, 404, "text/plain; charset=utf-8", ("no such path: " + path).getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    // ---- small HTTP helpers shared by the services

    static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        OutputStream out = ex.getResponseBody();
        out.write(body);
        out.close();
    }

    static void sendText(HttpExchange ex, String type, String text) throws IOException {
        send(ex, 200, type, text.getBytes(StandardCharsets.UTF_8));
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] b = new byte[8192];
        int n;
        while ((n = in.read(b)) > 0) {
            buf.write(b, 0, n);
        }
        return buf.toByteArray();
    }

    static byte[] resource(String name) throws IOException {
        InputStream in = StandInServer.class.getResourceAsStream(name);
        try {
            return readAll(in);
        } finally {
            in.close();
        }
    }

    /** Fields of an application/x-www-form-urlencoded body (UTF-8), or of a query string. */
    static Map<String, String> form(String text) {
        Map<String, String> map = new LinkedHashMap<String, String>();
        if (text == null || text.length() == 0) {
            return map;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            try {
                String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                String v = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
                map.put(k, v);
            } catch (UnsupportedEncodingException e) {
                throw new IllegalStateException(e);
            } catch (IllegalArgumentException e) {
                map.put(pair, "");
            }
        }
        return map;
    }

    /** One part of a multipart/form-data body. */
    static class Part {
        String name, fileName;
        byte[] data;
    }

    /** The parts of a multipart body, or an empty list when the body is not multipart. */
    static List<Part> multipart(HttpExchange ex, byte[] body) {
        List<Part> parts = new ArrayList<Part>();
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        int at = type == null ? -1 : type.indexOf("boundary=");
        if (type == null || !type.toLowerCase().startsWith("multipart/") || at < 0) {
            return parts;
        }
        String boundary = type.substring(at + 9).split(";")[0].trim();
        if (boundary.startsWith("\"")) {
            boundary = boundary.substring(1, boundary.length() - 1);
        }
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                break;
            }
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            int next = indexOf(body, delim, start);
            if (headEnd < 0 || next < 0) {
                break;
            }
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            Part p = new Part();
            p.name = attribute(head, "name");
            p.fileName = attribute(head, "filename");
            int end = next - 2; // the CRLF before the delimiter
            p.data = new byte[Math.max(0, end - (headEnd + 4))];
            System.arraycopy(body, headEnd + 4, p.data, 0, p.data.length);
            parts.add(p);
            pos = next;
        }
        return parts;
    }

    private static String attribute(String head, String name) {
        String key = " " + name + "=\"";
        String h = head.replace(";", "; ");
        int at = h.indexOf(key);
        if (at < 0) {
            return null;
        }
        int end = h.indexOf('"', at + key.length());
        return end < 0 ? null : h.substring(at + key.length(), end);
    }

    static int indexOf(byte[] data, byte[] what, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - what.length; i++) {
            for (int j = 0; j < what.length; j++) {
                if (data[i + j] != what[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}
