package de.melnolin.dbcasino.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.security.KeyStore;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stand-in (stubs/) for the app's three servers, on https://127.0.0.1:443; the build points their
 * host names at this machine and makes the certificate (build/aapt.sh):
 * - files.example: the files of a content folder; contentFiles.php lists them with their times,
 *   and a date in a served .csv may be written {+N}, N days from today;
 * - dbcasino.example: saveFeedback.php appends each posted json=... to feedback.txt in the folder;
 * - maps.googleapis.com: a directions answer with one leg whose one step is the straight line
 *   from origin to destination.
 */
public final class ContentServer {
    public static final String FEEDBACK_FILE = "feedback.txt";
    private static final String CONTENT_PATH = "/dbcasinocsv/v1400/";
    private static final Pattern DAYS = Pattern.compile("\\{([+-]\\d+)\\}");
    private static HttpsServer sServer;
    private static volatile Path sFolder;

    private ContentServer() {
    }

    /** Serves the given folder, starting the server when it is not running. */
    public static synchronized void serve(Path folder) throws Exception {
        sFolder = folder;
        if (sServer != null) return;
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream("target/stub-tls/server.p12")) {
            keys.load(in, "changeit".toCharArray());
        }
        KeyManagerFactory factory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        factory.init(keys, "changeit".toCharArray());
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(factory.getKeyManagers(), null, null);
        sServer = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        sServer.setHttpsConfigurator(new HttpsConfigurator(tls));
        sServer.createContext("/", ContentServer::handle);
        sServer.start();
    }

    public static synchronized void stop() {
        if (sServer != null) sServer.stop(0);
        sServer = null;
    }

    private static void handle(HttpExchange exchange) throws IOException {
        try {
            String host = exchange.getRequestHeaders().getFirst("Host").split(":")[0];
            String path = exchange.getRequestURI().getPath();
            if (host.equals("maps.googleapis.com")) {
                directions(exchange);
            } else if (host.equals("dbcasino.example") && path.endsWith("/feedback/saveFeedback.php")) {
                feedback(exchange);
            } else if (host.equals("files.example") && path.startsWith(CONTENT_PATH)) {
                content(exchange, path.substring(CONTENT_PATH.length()));
            } else {
                answer(exchange, 404, new byte[0]);
            }
        } finally {
            exchange.close();
        }
    }

    private static void content(HttpExchange exchange, String name) throws IOException {
        if (name.equals("contentFiles.php")) {
            StringBuilder list = new StringBuilder("[");
            try (Stream<Path> files = Files.list(sFolder)) {
                files.filter(Files::isRegularFile).filter(f -> !f.getFileName().toString().equals(FEEDBACK_FILE)).sorted()
                        .forEach(f -> list.append(list.length() > 1 ? "," : "").append("{\"name\":\"").append(f.getFileName())
                                .append("\",\"time\":").append(f.toFile().lastModified() / 1000).append('}'));
            }
            answer(exchange, 200, list.append("]\n").toString().getBytes(StandardCharsets.ISO_8859_1));
            return;
        }
        Path file = sFolder.resolve(name).normalize();
        if (name.contains("..") || !Files.isRegularFile(file)) {
            answer(exchange, 404, new byte[0]);
            return;
        }
        byte[] body = Files.readAllBytes(file);
        if (name.endsWith(".csv")) {
            Matcher days = DAYS.matcher(new String(body, StandardCharsets.ISO_8859_1));
            StringBuilder text = new StringBuilder();
            while (days.find()) {
                String date = LocalDate.now().plusDays(Long.parseLong(days.group(1))).format(DateTimeFormatter.ofPattern("dd.MM.yyyy"));
                days.appendReplacement(text, date);
            }
            body = days.appendTail(text).toString().getBytes(StandardCharsets.ISO_8859_1);
        }
        answer(exchange, 200, body);
    }

    private static void feedback(HttpExchange exchange) throws IOException {
        if (exchange.getRequestMethod().equals("POST")) {
            String posted = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            String json = posted.startsWith("json=") ? posted.substring(5) : posted;
            Files.writeString(sFolder.resolve(FEEDBACK_FILE), json + "\n", StandardCharsets.UTF_8,
                    StandardOpenOption.CREATE, StandardOpenOption.APPEND);
        }
        answer(exchange, 200, "OK".getBytes(StandardCharsets.UTF_8));
    }

    private static void directions(HttpExchange exchange) throws IOException {
        String origin = "";
        String destination = "";
        // The Directions API also accepts place names or addresses as origin and destination, and
        // it requires an API key. This stub reads only origin and destination, ignores every other
        // parameter, including the key and the travel mode, and needs both values as
        // latitude,longitude pairs.
        for (String parameter : exchange.getRequestURI().getRawQuery().split("&")) {
            String[] pair = parameter.split("=", 2);
            if (pair[0].equals("origin")) origin = URLDecoder.decode(pair[1], StandardCharsets.UTF_8);
            if (pair[0].equals("destination")) destination = URLDecoder.decode(pair[1], StandardCharsets.UTF_8);
        }
        String[] from = origin.split(",");
        String[] to = destination.split(",");
        long lat = Math.round(Double.parseDouble(from[0]) * 1e5);
        long lng = Math.round(Double.parseDouble(from[1]) * 1e5);
        String points = encode(lat) + encode(lng)
                + encode(Math.round(Double.parseDouble(to[0]) * 1e5) - lat) + encode(Math.round(Double.parseDouble(to[1]) * 1e5) - lng);
        // A real XML directions answer also carries distances, durations, start and end locations,
        // instructions and an overview polyline. This one holds only the status and one step's
        // encoded points, which go straight from origin to destination.
        String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<DirectionsResponse><status>OK</status><route><leg><step>"
                + "<polyline><points>" + points.replace("&", "&amp;").replace("<", "&lt;") + "</points></polyline>"
                + "</step></leg></route></DirectionsResponse>\n";
        answer(exchange, 200, xml.getBytes(StandardCharsets.UTF_8));
    }

    /** One value of the encoded polyline format: sign folded into bit 0, 5-bit chunks plus 63. */
    private static String encode(long value) {
        long rest = value < 0 ? ~(value << 1) : value << 1;
        StringBuilder out = new StringBuilder();
        while (rest >= 0x20) {
            out.append((char) ((0x20 | (rest & 0x1f)) + 63));
            rest >>= 5;
        }
        return out.append((char) (rest + 63)).toString();
    }

    private static void answer(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", "application/octet-stream");
        boolean head = exchange.getRequestMethod().equals("HEAD");
        exchange.sendResponseHeaders(status, head || body.length == 0 ? -1 : body.length);
        if (!head && body.length > 0) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
    }
}
