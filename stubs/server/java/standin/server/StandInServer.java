/*
 * Stand-in for the app's web services, for tests and the start command only.
 *
 * One server answers every URL that the app calls (see ../shared/PLAN.md, "Web services"), on
 * 127.0.0.1:80 (http) and 127.0.0.1:443 (https); stubs/hosts points the code's host names here.
 * Every answer is computed from the request and the data file (system property "standin.data",
 * default stubs/server/data.json).
 */
package standin.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.font.PDFont;
import org.apache.pdfbox.pdmodel.font.PDType1Font;
import org.apache.pdfbox.pdmodel.font.Standard14Fonts;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class StandInServer {

    private static final String JSON = "application/json; charset=utf-8";
    // Images go out as octet-stream: on the JVM an image/* type makes URLConnection.getContent()
    // return an ImageProducer, and ThumbnailLoader reads it as an InputStream.
    private static final String IMAGE = "application/octet-stream";

    private final JSONObject data;

    private StandInServer(JSONObject data) {
        this.data = data;
    }

    // ---- public API ----------------------------------------------------------------------------

    /** Starts both servers once per JVM; a second call (from any class loader) just returns. */
    public static synchronized void start() {
        Map<String, Object> st = state();
        synchronized (st) {
            if (st.containsKey("http")) {
                return;
            }
            String dataPath = System.getProperty("standin.data", "stubs/server/data.json");
            HttpServer http = null;
            HttpsServer https = null;
            try {
                StandInServer server = new StandInServer(new JSONObject(
                        new String(Files.readAllBytes(Paths.get(dataPath)), StandardCharsets.UTF_8)));
                ExecutorService pool = Executors.newFixedThreadPool(8, r -> {
                    Thread t = new Thread(r, "standin-server");
                    t.setDaemon(true);
                    return t;
                });
                http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 50);
                https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 50);
                https.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
                for (HttpServer s : Arrays.asList(http, https)) {
                    s.createContext("/", server::handle);
                    s.setExecutor(pool);
                }
                // Started from a daemon thread, so the servers' dispatcher threads are daemons too
                // and never keep the JVM alive on their own.
                final HttpServer h1 = http, h2 = https;
                Thread starter = new Thread(() -> { h1.start(); h2.start(); }, "standin-start");
                starter.setDaemon(true);
                starter.start();
                starter.join();
                st.put("http", http);
                st.put("https", https);
                st.put("pool", pool);
            } catch (Exception e) {
                if (http != null) http.stop(0);
                if (https != null) https.stop(0);
                throw new IllegalStateException("stand-in server can't start (data " + dataPath
                        + ", 127.0.0.1:80 and :443): " + e, e);
            }
            if (st.putIfAbsent("hook", Boolean.TRUE) == null) {
                Runtime.getRuntime().addShutdownHook(new Thread(StandInServer::stop, "standin-stop"));
            }
        }
    }

    public static synchronized void stop() {
        Map<String, Object> st = state();
        synchronized (st) {
            Object http = st.remove("http"), https = st.remove("https"), pool = st.remove("pool");
            if (http != null) ((HttpServer) http).stop(0);
            if (https != null) ((HttpServer) https).stop(0);
            if (pool != null) ((ExecutorService) pool).shutdownNow();
        }
    }

    /** The next {@code times} requests whose rest.php "method" or whose path equals key get 500. */
    public static void failNext(String key, int times) {
        if (times > 0) failures().merge(key, times, Integer::sum);
    }

    /** The form fields of the register.php posts received, in order. */
    public static List<Map<String, String>> registrations() {
        List<Map<String, String>> list = list("registrations");
        synchronized (list) {
            List<Map<String, String>> copy = new ArrayList<>();
            for (Map<String, String> m : list) copy.add(new LinkedHashMap<>(m));
            return copy;
        }
    }

    /** The feedback messages received, in order. */
    public static List<String> feedback() {
        List<String> list = list("feedback");
        synchronized (list) {
            return new ArrayList<>(list);
        }
    }

    public static void reset() {
        failures().clear();
        list("registrations").clear();
        list("feedback").clear();
    }

    // ---- state shared by every copy of this class ----------------------------------------------

    /*
     * Robolectric loads this class once per sandbox class loader, but there is only one pair of
     * ports. The running servers, the failures to inject and the received posts are therefore
     * kept once per JVM, in JDK-typed objects under one system-properties key (non-String values
     * are skipped by Properties.stringPropertyNames and getProperty).
     */
    @SuppressWarnings("unchecked")
    private static Map<String, Object> state() {
        synchronized (System.getProperties()) {
            Object s = System.getProperties().get("standin.server.state");
            if (s == null) {
                Map<String, Object> m = new ConcurrentHashMap<>();
                m.put("failures", new ConcurrentHashMap<String, Integer>());
                m.put("registrations", Collections.synchronizedList(new ArrayList<Map<String, String>>()));
                m.put("feedback", Collections.synchronizedList(new ArrayList<String>()));
                System.getProperties().put("standin.server.state", m);
                s = m;
            }
            return (Map<String, Object>) s;
        }
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Integer> failures() {
        return (Map<String, Integer>) state().get("failures");
    }

    @SuppressWarnings("unchecked")
    private static <T> List<T> list(String name) {
        return (List<T>) state().get(name);
    }

    private static boolean takeFailure(String key) {
        boolean[] hit = {false};
        failures().computeIfPresent(key, (k, n) -> {
            hit[0] = true;
            return n > 1 ? n - 1 : null;
        });
        return hit[0];
    }

    private static SSLContext sslContext() throws Exception {
        char[] password = System.getProperty("standin.keystore.password", "changeit").toCharArray();
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(System.getProperty("standin.keystore", "target/standin.p12"))) {
            ks.load(in, password);
        }
        // The JDK's own TLS (SunJSSE), whatever provider the sandbox puts first.
        KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509", "SunJSSE");
        kmf.init(ks, password);
        SSLContext ssl = SSLContext.getInstance("TLS", "SunJSSE");
        ssl.init(kmf.getKeyManagers(), null, null);
        return ssl;
    }

    // ---- requests ------------------------------------------------------------------------------

    private void handle(HttpExchange ex) {
        try {
            String path = ex.getRequestURI().getPath();
            Map<String, String> p = params(ex);
            String method = path.equals("/webservices/rest.php") ? p.getOrDefault("method", "") : "";
            if (takeFailure(path) || (!method.isEmpty() && takeFailure(method))) {
                send(ex, 500, JSON, reply(500, new JSONArray()));
            } else if (!method.isEmpty()) {
                rest(ex, method, p);
            } else if (path.equals("/api/newpdf/examples/download_pdf.php")) {
                pdf(ex, p);
            } else if (path.equals("/youtube/v3/search")) {
                send(ex, 200, JSON, youtube(p.getOrDefault("q", "")));
            } else if (path.equals("/w/api.php")) {
                send(ex, 200, JSON, wikipedia(p.getOrDefault("titles", "")));
            } else if (path.equals("/webservice/gcm_server_php/register.php")) {
                list("registrations").add(p);
                send(ex, 200, "text/plain; charset=utf-8", "OK");
            } else if (path.matches("/vi/[^/]+/[^/]+\\.jpg")) {
                // Every /vi/ thumbnail here is a 120×90 solid-colour JPEG, whatever its file name.
                // YouTube serves hqdefault.jpg at 480×360 and mqdefault.jpg at 320×180, so only
                // default.jpg matches the real size.
                send(ex, 200, IMAGE, image(path.split("/")[2], "jpg", 120, 90));
            } else if (path.matches("/icons/[^/]+\\.png")) {
                send(ex, 200, IMAGE, image(path.substring(7, path.length() - 4), "png", 96, 96));
            } else {
                send(ex, 404, "text/plain; charset=utf-8", "no stand-in service at " + path);
            }
        } catch (Throwable t) {
            t.printStackTrace();
            try {
                send(ex, 500, "text/plain; charset=utf-8", String.valueOf(t));
            } catch (IOException ignored) {
                // the answer had already begun
            }
        } finally {
            ex.close();
        }
    }

    /** Query string and url-encoded form body, decoded as UTF-8 (body fields win). */
    private static Map<String, String> params(HttpExchange ex) throws IOException {
        Map<String, String> p = new LinkedHashMap<>();
        parse(ex.getRequestURI().getRawQuery(), p);
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        byte[] body = ex.getRequestBody().readAllBytes();
        if (body.length > 0 && (type == null || type.contains("x-www-form-urlencoded"))) {
            parse(new String(body, StandardCharsets.UTF_8), p);
        }
        return p;
    }

    private static void parse(String s, Map<String, String> into) {
        if (s == null) return;
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            into.put(decode(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : decode(pair.substring(eq + 1)));
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return s; // a raw value that is not valid percent-encoding
        }
    }

    private void rest(HttpExchange ex, String method, Map<String, String> p) throws IOException, JSONException {
        JSONArray out = new JSONArray();
        String subject = p.containsKey("subId") ? p.get("subId") : p.get("sub_id");
        boolean ours = subject == null || subject.equals(data.optString("subjectId"));
        switch (method) {
            case "getContent":
                JSONObject topic = topic(p.get("topicId"));
                if (topic != null) {
                    out.put(obj("content", topic.getString("content"), "topic", topic.getString("name")));
                }
                break;
            case "getUnit":
                for (JSONObject unit : each(data.getJSONArray("units"))) {
                    if (ours) out.put(obj("offineChapterId", unit.getString("id"), "offineChapterName", unit.getString("name"),
                            "offlinetotalChapter", String.valueOf(unit.getJSONArray("topics").length())));
                }
                break;
            case "getSubTopic":
                for (JSONObject unit : each(data.getJSONArray("units"))) {
                    if (!ours || !unit.getString("id").equals(p.get("unitId"))) continue;
                    for (JSONObject t : each(unit.getJSONArray("topics"))) {
                        out.put(obj("offineTopicId", t.getString("id"), "offineTopicName", t.getString("name"),
                                "description", t.getString("description")));
                    }
                }
                break;
            case "searchedKeyword":
                for (int i = 0; ours && i < data.getJSONArray("keywords").length(); i++) {
                    out.put(obj("keyword", data.getJSONArray("keywords").getString(i)));
                }
                break;
            case "allQuestion":
                for (JSONObject q : each(data.getJSONArray("questions"))) {
                    if (!ours) break;
                    JSONArray opts = q.getJSONArray("options");
                    JSONObject options = obj("0", opts.getString(0), "1", opts.getString(1), "2", opts.getString(2),
                            "3", opts.getString(3), "ans", opts.getString(q.getInt("answer")));
                    out.put(obj("topic_id", q.getString("topic_id"), "question", q.getString("question"))
                            .put("options", options));
                }
                break;
            case "searchedResult":
                List<JSONObject> queries = each(data.getJSONArray("searchedQueries"));
                queries.sort(Comparator.comparingInt((JSONObject q) -> q.optInt("count")).reversed());
                for (JSONObject q : queries) {
                    if (ours) out.put(obj("query", q.getString("query")));
                }
                break;
            case "searchBranch2":
                String query = p.getOrDefault("query", "").trim().toLowerCase(Locale.ROOT);
                for (JSONObject unit : each(data.getJSONArray("units"))) {
                    for (JSONObject t : each(unit.getJSONArray("topics"))) {
                        if (ours && !query.isEmpty() && (t.getString("name").toLowerCase(Locale.ROOT).contains(query)
                                || plain(t.getString("content")).toLowerCase(Locale.ROOT).contains(query))) {
                            out.put(obj("ID", t.getString("id"), "title", t.getString("name"), "views", t.getString("views")));
                        }
                    }
                }
                break;
            case "appIcon":
                String branch = p.getOrDefault("branch", "").trim();
                for (JSONObject b : each(data.getJSONArray("branches"))) {
                    if (!b.getString("name").trim().equalsIgnoreCase(branch)) continue;
                    for (JSONObject app : each(b.getJSONArray("apps"))) {
                        out.put(obj("icon", "http://www.api.example/icons/" + app.getString("package") + ".png",
                                "app_name", app.getString("name"), "package_id", app.getString("package")));
                    }
                }
                break;
            case "eiamVideo":
                JSONObject channel = data.getJSONObject("channel");
                for (JSONObject v : each(data.getJSONArray("videos"))) {
                    if (!ours) break;
                    String id = v.getString("youtubeId");
                    out.put(obj("ID", v.getString("id"), "YouTubeId", id, "title", v.getString("title"),
                            "description", v.getString("description"),
                            "thumbnailLarge", "http://img.youtube.com/vi/" + id + "/hqdefault.jpg",
                            "thumbnailSmall", "http://img.youtube.com/vi/" + id + "/default.jpg",
                            "channelName", channel.getString("name"), "channelUrl", channel.getString("url")));
                }
                break;
            case "feedback":
                String message = p.getOrDefault("feedback", "").trim();
                if (!message.isEmpty()) list("feedback").add(message);
                send(ex, 200, JSON, reply(message.isEmpty() ? 202 : 200, out));
                return;
            default:
                send(ex, 404, JSON, reply(404, out));
                return;
        }
        send(ex, 200, JSON, reply(out.length() > 0 ? 200 : 202, out));
    }

    private void pdf(HttpExchange ex, Map<String, String> p) throws IOException, JSONException {
        JSONObject topic = topic(p.get("topic_id"));
        if (topic == null) {
            send(ex, 404, "text/plain; charset=utf-8", "no topic " + p.get("topic_id"));
            return;
        }
        String title = p.getOrDefault("title", "").trim();
        if (title.isEmpty()) title = topic.getString("name");
        ex.getResponseHeaders().set("Content-Disposition",
                "attachment; filename=\"" + title.replace("\"", "") + ".pdf\"");
        send(ex, 200, "application/pdf", pdf(topic.getString("name"), plain(topic.getString("content"))));
    }

    /** The data's videos matching q, best first: whole q in title/description, else its 4+ letter words. */
    private String youtube(String q) throws JSONException {
        // Unlike the YouTube Data API search, this ignores every parameter except q. There is no
        // API key check, no maxResults limit (the real API defaults to 5) and no page token, so
        // all matches come back in one list. Each thumbnails object has default and medium entries
        // but no high.
        String query = q.trim().toLowerCase(Locale.ROOT);
        List<JSONObject> hits = new ArrayList<>();
        Map<JSONObject, Integer> scores = new LinkedHashMap<>();
        for (JSONObject v : each(data.getJSONArray("videos"))) {
            String title = v.getString("title").toLowerCase(Locale.ROOT);
            String text = v.getString("description").toLowerCase(Locale.ROOT);
            int score = 0;
            if (!query.isEmpty() && title.contains(query)) score = 100;
            else if (!query.isEmpty() && text.contains(query)) score = 50;
            else for (String word : query.split("[^\\p{L}\\p{N}]+")) {
                if (word.length() >= 4) score += title.contains(word) ? 2 : text.contains(word) ? 1 : 0;
            }
            if (score > 0) {
                hits.add(v);
                scores.put(v, score);
            }
        }
        hits.sort(Comparator.comparingInt((JSONObject v) -> scores.get(v)).reversed());
        JSONArray items = new JSONArray();
        for (JSONObject v : hits) {
            String id = v.getString("youtubeId");
            JSONObject thumbs = new JSONObject()
                    .put("default", obj("url", "http://img.youtube.com/vi/" + id + "/default.jpg"))
                    .put("medium", obj("url", "http://img.youtube.com/vi/" + id + "/mqdefault.jpg"));
            JSONObject snippet = obj("title", v.getString("title"), "description", v.getString("description"),
                    "channelTitle", data.getJSONObject("channel").getString("name")).put("thumbnails", thumbs);
            items.put(obj("kind", "youtube#searchResult").put("id", obj("kind", "youtube#video", "videoId", id))
                    .put("snippet", snippet));
        }
        return new JSONObject().put("items", items).toString();
    }

    /** One page per title ("A|B" asks for several); titles match case-insensitively, '_' as ' '. */
    private String wikipedia(String titles) throws JSONException {
        // pages always comes back as an array, the shape MediaWiki gives only with
        // formatversion=2, since its default keys pages by page id. formatversion, prop and every
        // other parameter except titles are ignored here. Titles match regardless of case, while
        // MediaWiki titles differ by case after the first letter.
        JSONArray pages = new JSONArray();
        for (String t : titles.split("\\|")) {
            if (t.trim().isEmpty()) continue;
            JSONObject page = obj("ns", 0, "title", t, "missing", true);
            for (JSONObject a : each(data.getJSONArray("wikipedia"))) {
                if (norm(a.getString("title")).equals(norm(t))) {
                    page = obj("pageid", a.getInt("pageid"), "ns", 0, "title", a.getString("title"),
                            "extract", a.getString("extract"));
                }
            }
            pages.put(page);
        }
        return obj("batchcomplete", true).put("query", obj("pages", pages)).toString();
    }

    // ---- helpers -------------------------------------------------------------------------------

    private JSONObject topic(String id) throws JSONException {
        for (JSONObject unit : each(data.getJSONArray("units"))) {
            for (JSONObject t : each(unit.getJSONArray("topics"))) {
                if (t.getString("id").equals(id)) return t;
            }
        }
        return null;
    }

    private static List<JSONObject> each(JSONArray array) throws JSONException {
        List<JSONObject> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) list.add(array.getJSONObject(i));
        return list;
    }

    private static JSONObject obj(Object... keysAndValues) throws JSONException {
        JSONObject o = new JSONObject();
        for (int i = 0; i < keysAndValues.length; i += 2) o.put((String) keysAndValues[i], keysAndValues[i + 1]);
        return o;
    }

    private static String reply(int code, JSONArray response) throws JSONException {
        return obj("ResponseCode", code, "Response", response).toString();
    }

    private static String norm(String title) {
        return title.replace('_', ' ').trim().replaceAll("\\s+", " ").toLowerCase(Locale.ROOT);
    }

    /** The text of an HTML fragment: block ends become line breaks, tags go, entities are decoded. */
    private static String plain(String html) {
        return html.replaceAll("(?i)<br\\s*/?>|</(p|h[1-6]|li|div|ul|ol|tr)>", "\n")
                .replaceAll("(?i)<li[^>]*>", "- ").replaceAll("<[^>]*>", "")
                .replace("&nbsp;", " ").replace("&lt;", "<").replace("&gt;", ">")
                .replace("&quot;", "\"").replace("&#39;", "'").replace("&amp;", "&");
    }

    private static void send(HttpExchange ex, int code, String type, String body) throws IOException {
        send(ex, code, type, body.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        if (body.length > 0) ex.getResponseBody().write(body);
    }

    /** A solid image whose colour comes from the name. */
    private static byte[] image(String name, String format, int width, int height) throws IOException {
        BufferedImage img = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        int[] pixels = new int[width * height];
        Arrays.fill(pixels, (name.hashCode() & 0xFFFFFF) | 0x303030);
        img.setRGB(0, 0, width, height, pixels, 0, width);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, format, out);
        return out.toByteArray();
    }

    /** An A4 PDF: the title in bold, then the text wrapped to the page width, on as many pages as needed. */
    private static byte[] pdf(String title, String text) throws IOException {
        try (PDDocument doc = new PDDocument(); ByteArrayOutputStream out = new ByteArrayOutputStream()) {
            PDFont bold = new PDType1Font(Standard14Fonts.FontName.HELVETICA_BOLD);
            PDFont font = new PDType1Font(Standard14Fonts.FontName.HELVETICA);
            float margin = 56, width = PDRectangle.A4.getWidth() - 2 * margin, top = PDRectangle.A4.getHeight() - margin;
            List<Object[]> lines = new ArrayList<>(); // {font, size, text}
            for (String l : wrap(title, bold, 18, width)) lines.add(new Object[] {bold, 18f, l});
            for (String para : text.split("\n")) {
                if (para.trim().isEmpty() || para.trim().equalsIgnoreCase(title)) continue; // no second title
                lines.add(new Object[] {font, 11f, ""});
                for (String l : wrap(para.trim(), font, 11, width)) lines.add(new Object[] {font, 11f, l});
            }
            PDPageContentStream cs = null;
            float y = 0;
            for (Object[] line : lines) {
                float size = (Float) line[1];
                if (cs == null || y < margin) {
                    if (cs != null) cs.close();
                    PDPage page = new PDPage(PDRectangle.A4);
                    doc.addPage(page);
                    cs = new PDPageContentStream(doc, page);
                    y = top;
                }
                cs.beginText();
                cs.setFont((PDFont) line[0], size);
                cs.newLineAtOffset(margin, y);
                cs.showText((String) line[2]);
                cs.endText();
                y -= size * 1.4f;
            }
            cs.close();
            doc.save(out);
            return out.toByteArray();
        }
    }

    private static List<String> wrap(String text, PDFont font, float size, float width) throws IOException {
        StringBuilder safe = new StringBuilder();
        for (char c : text.toCharArray()) {
            try {
                font.encode(String.valueOf(c));
                safe.append(c);
            } catch (IllegalArgumentException e) {
                safe.append('?'); // not in the font's encoding
            }
        }
        List<String> lines = new ArrayList<>();
        String line = "";
        for (String word : safe.toString().split("\\s+")) {
            String longer = line.isEmpty() ? word : line + " " + word;
            if (!line.isEmpty() && font.getStringWidth(longer) / 1000 * size > width) {
                lines.add(line);
                line = word;
            } else {
                line = longer;
            }
        }
        lines.add(line);
        return lines;
    }
}
