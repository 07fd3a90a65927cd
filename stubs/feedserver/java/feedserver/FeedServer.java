/*
 * Runs a small HTTP server on localhost that serves the current feed text at /rss.xml and PNG
 * resources at single-segment paths, answering 404 for anything else and 503 while the feed is
 * null. Tests change the feed between updates through setFeed and addItem. start retries the bind
 * every half second, up to 120 times, while the port is busy.
 */
package feedserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Stand-in for the RSS feed's host: a small HTTP server on localhost:8765 (the port of the app's
 * rss_feed_url) serving the sample feed /rss.xml and the PNGs it names. For tests and the start.
 */
public final class FeedServer {
    public static final int PORT = 8765;

    private final HttpServer server;
    private volatile String feed;

    private FeedServer(HttpServer server) throws IOException {
        this.server = server;
        this.feed = new String(read("rss.xml"), StandardCharsets.UTF_8);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Starts serving; waits up to a minute while another run on this machine holds the port. */
    public static FeedServer start() {
        for (int tries = 0; ; tries++) {
            try {
                return new FeedServer(HttpServer.create(new InetSocketAddress("localhost", PORT), 0));
            } catch (BindException e) {
                if (tries == 120) {
                    throw new IllegalStateException("port " + PORT + " stays busy", e);
                }
                try {
                    Thread.sleep(500);
                } catch (InterruptedException ie) {
                    throw new IllegalStateException(ie);
                }
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** Adds a new newest item, dated now. */
    public synchronized void addItem(String title, String link, String description) {
        SimpleDateFormat rfc822 = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss Z", Locale.US);
        rfc822.setTimeZone(TimeZone.getTimeZone("UTC"));
        String item = "<item>\n<title>" + escape(title) + "</title>\n<link>" + escape(link) + "</link>\n<guid>" + escape(link)
                + "</guid>\n<description>" + escape(description) + "</description>\n<pubDate>" + rfc822.format(new Date()) + "</pubDate>\n</item>\n";
        feed = feed.replaceFirst("<item>", java.util.regex.Matcher.quoteReplacement(item) + "<item>");
    }

    /** Serves this text in place of the feed (e.g. something that isn't XML); null: the feed is down (503). */
    public void setFeed(String text) {
        feed = text;
    }

    public void stop() {
        server.stop(0);
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private static byte[] read(String name) throws IOException {
        InputStream in = FeedServer.class.getResourceAsStream(name);
        if (in == null) {
            return null;
        }
        try (in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            in.transferTo(out);
            return out.toByteArray();
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String current = feed;
        byte[] body;
        String type;
        if (path.equals("/rss.xml") && current == null) {
            exchange.sendResponseHeaders(503, -1);
            exchange.close();
            return;
        } else if (path.equals("/rss.xml")) {
            body = current.getBytes(StandardCharsets.UTF_8);
            type = "application/rss+xml; charset=utf-8";
        } else {
            body = path.endsWith(".png") && path.indexOf('/', 1) == -1 ? read(path.substring(1)) : null;
            type = "image/png";
        }
        if (body == null) {
            exchange.sendResponseHeaders(404, -1);
        } else {
            exchange.getResponseHeaders().set("Content-Type", type);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
        exchange.close();
    }

    /** Runs the server until the process is stopped (Ctrl-C). */
    public static void main(String[] args) throws InterruptedException {
        start();
        System.out.println("Feed server on http://localhost:" + PORT + "/rss.xml");
        Thread.currentThread().join();
    }
}
