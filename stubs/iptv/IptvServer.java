// Stand-in for the IPTV server the app talks to (Xtream-style player API), for tests and the local start; not the real service.
// Every answer is computed from the request and stubs/iptv/catalogue.txt (its format is described at the top of that file).
// Run alone: java stubs/iptv/IptvServer.java PORT   (from the project root)
package iptv;

import com.sun.net.httpserver.*;
import java.awt.image.BufferedImage;
import java.io.*;
import java.net.*;
import java.nio.*;
import java.nio.file.*;
import java.util.*;
import java.util.concurrent.*;
import java.util.function.BiFunction;
import java.util.regex.*;
import javax.imageio.ImageIO;

import static java.nio.charset.StandardCharsets.*;

public class IptvServer {
    private static final Pattern IMAGE = Pattern.compile("/images/(live|movie|series)-(\\d+)\\.png");
    private static final Pattern MEDIA = Pattern.compile("/(live|movie|series)/([^/]+)/([^/]+)/([^/.]+)\\.[^/.]+");
    private static final Pattern REWIND = Pattern.compile("/([^/]+)/rewind-(-?\\d+)\\.m3u8");
    private static final Pattern SEGMENT = Pattern.compile("/([^/]+)/segment-(\\d+)\\.mp3");
    private static final String JSON = "application/json";

    private final List<String[]> rows = new ArrayList<>();
    private final List<String> log = new CopyOnWriteArrayList<>();
    private final ExecutorService pool = Executors.newFixedThreadPool(8);
    private final HttpServer http;

    private IptvServer(int port) throws IOException {
        for (String line : Files.readAllLines(Path.of("stubs/iptv/catalogue.txt"), UTF_8)) {
            line = line.strip();
            if (!line.isEmpty() && !line.startsWith("#")) rows.add(line.split("\\|", -1));
        }
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
        http.setExecutor(pool);
        http.start();
    }

    public static IptvServer start() throws IOException { return new IptvServer(0); }

    public String url() { return "http://127.0.0.1:" + http.getAddress().getPort(); }

    public List<String> requests() { return new ArrayList<>(log); }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    public static void main(String[] args) throws IOException {
        System.out.println(new IptvServer(Integer.parseInt(args[0])).url());
    }

    private List<String[]> all(String type) {
        List<String[]> out = new ArrayList<>();
        for (String[] r : rows) if (r[0].equals(type)) out.add(r);
        return out;
    }

    private String[] find(String type, String id) {
        for (String[] r : all(type)) if (r[1].equals(id)) return r;
        return null;
    }

    private boolean auth(String user, String pass) {
        String[] a = find("account", user);
        return a != null && a[2].equals(pass);
    }

    private void handle(HttpExchange x) {
        try {
            String path = x.getRequestURI().getRawPath(), query = x.getRequestURI().getRawQuery();
            log.add(query == null ? path : path + "?" + query);
            Map<String, String> q = new HashMap<>();
            if (query != null) for (String kv : query.split("&")) {
                int i = kv.indexOf('=');
                q.put(form(i < 0 ? kv : kv.substring(0, i)), i < 0 ? "" : form(kv.substring(i + 1)));
            }
            String host = x.getRequestHeaders().getFirst("Host");
            if (host == null) host = url().substring(7);
            Matcher m;
            if (path.equals("/player_api.php")) {
                send(x, 200, JSON, json(api(q, host)).getBytes(UTF_8));
            } else if ((m = IMAGE.matcher(path)).matches()) {
                // Covers and icons are one flat colour worked out from the type, id and name, not
                // the item's own artwork.
                String[] r = find(m.group(1).equals("live") ? "channel" : m.group(1), m.group(2));
                if (r == null) err(x, 404);
                else send(x, 200, "image/png", png((m.group(1) + r[1] + r[3]).hashCode()));
            } else if ((m = MEDIA.matcher(path)).matches()) {
                String kind = m.group(1);
                String type = kind.equals("live") ? "channel" : kind.equals("movie") ? "movie" : "episode";
                // Every authorised live, movie or episode request gets the same one second of
                // silent WAV, whatever extension the path names, unlike the real service, which
                // streams the item itself.
                if (!auth(raw(m.group(2)), raw(m.group(3)))) err(x, 403);
                else if (find(type, raw(m.group(4))) == null) err(x, 404);
                else send(x, 200, "audio/wav", wav());
            } else if (((m = REWIND.matcher(path)).matches() || (m = SEGMENT.matcher(path)).matches())
                    && find("timeshift", raw(m.group(1))) != null) {
                String token = q.get("token");
                if (token == null || token.isEmpty()) err(x, 403);
                else if (m.pattern() == SEGMENT) send(x, 200, "audio/mpeg", mp3());
                else send(x, 200, "application/vnd.apple.mpegurl", ("#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:1\n"
                        + "#EXT-X-MEDIA-SEQUENCE:0\n#EXT-X-PLAYLIST-TYPE:VOD\n#EXTINF:1.008,\nsegment-0.mp3?token="
                        + URLEncoder.encode(token, UTF_8) + "\n#EXT-X-ENDLIST\n").getBytes(UTF_8));
            } else {
                err(x, 404);
            }
        } catch (Exception e) {
            try { send(x, 500, "text/plain", String.valueOf(e).getBytes(UTF_8)); } catch (Exception ignored) { }
        } finally {
            x.close();
        }
    }

    private Object api(Map<String, String> q, String host) {
        String user = q.get("username"), pass = q.get("password"), c = q.get("category_id"), base = "http://" + host;
        if (!auth(user, pass)) return m("user_info", m("auth", 0));
        long now = System.currentTimeMillis() / 1000;
        String action = q.getOrDefault("action", "");
        switch (action) {
            case "":
                int colon = host.lastIndexOf(':');
                // The account details are fixed rather than read from any account record: each
                // user who logs in is shown as Active, with one connection, created thirty days
                // before the request and expiring a year after it.
                return m("user_info", m("username", user, "password", pass, "message", "", "auth", 1, "status", "Active",
                                "exp_date", String.valueOf(now + 365 * 86400L), "is_trial", "0", "active_cons", "0",
                                "created_at", String.valueOf(now - 30 * 86400L), "max_connections", "1",
                                "allowed_output_formats", List.of("m3u8", "ts")),
                        "server_info", m("url", colon < 0 ? host : host.substring(0, colon),
                                "port", colon < 0 ? "80" : host.substring(colon + 1), "server_protocol", "http",
                                "timezone", "UTC", "timestamp_now", now));
            case "get_live_categories", "get_vod_categories", "get_series_categories": // -> live_category etc.
                return list(action.substring(4, action.indexOf('_', 4)) + "_category", null,
                        (r, n) -> m("category_id", r[1], "category_name", r[2], "parent_id", 0));
            case "get_live_streams":
                return list("channel", c, (r, n) -> m("num", n, "name", r[3], "stream_type", "live",
                        "stream_id", num(r[1]), "stream_icon", base + "/images/live-" + r[1] + ".png",
                        "epg_channel_id", r[4], "category_id", r[2]));
            case "get_vod_streams":
                return list("movie", c, (r, n) -> m("num", n, "name", r[3], "stream_type", "movie",
                        "stream_id", num(r[1]), "stream_icon", base + "/images/movie-" + r[1] + ".png",
                        "category_id", r[2], "container_extension", r[4]));
            case "get_series":
                return list("series", c, (r, n) -> m("num", n, "name", r[3], "series_id", num(r[1]),
                        "cover", base + "/images/series-" + r[1] + ".png", "category_id", r[2]));
            case "get_vod_info": {
                String[] v = find("movie", q.get("vod_id"));
                if (v == null) return m("info", List.of(), "movie_data", List.of());
                String[] t = v[5].split(":");
                int secs = Integer.parseInt(t[0]) * 3600 + Integer.parseInt(t[1]) * 60 + Integer.parseInt(t[2]);
                return m("info", m("name", v[3], "duration", v[5], "duration_secs", secs, "director", v[6],
                                "movie_image", base + "/images/movie-" + v[1] + ".png"),
                        "movie_data", m("stream_id", num(v[1]), "name", v[3], "container_extension", v[4],
                                "category_id", v[2]));
            }
            case "get_series_info": {
                String[] s = find("series", q.get("series_id"));
                if (s == null) return m("seasons", List.of(), "info", List.of(), "episodes", List.of());
                Map<String, List<Object>> eps = new LinkedHashMap<>();
                for (String[] e : all("episode")) if (e[2].equals(s[1])) eps.computeIfAbsent(e[3], k -> new ArrayList<>())
                        .add(m("id", e[1], "episode_num", num(e[4]), "title", e[5], "container_extension", e[6],
                                "season", num(e[3])));
                List<Object> seasons = new ArrayList<>();
                eps.forEach((k, v) -> seasons.add(m("season_number", num(k), "name", "Saison " + k, "episode_count", v.size())));
                return m("seasons", seasons, "info", m("name", s[3], "cover", base + "/images/series-" + s[1] + ".png",
                        "category_id", s[2]), "episodes", eps);
            }
            default: return List.of();
        }
    }

    private List<Object> list(String type, String c, BiFunction<String[], Integer, Object> f) {
        List<Object> out = new ArrayList<>();
        for (String[] r : all(type)) if (c == null || c.isEmpty() || r[2].equals(c)) out.add(f.apply(r, out.size() + 1));
        return out;
    }

    private static Integer num(String s) { return Integer.valueOf(s); }

    private static String form(String s) { return URLDecoder.decode(s, UTF_8); }

    /** Percent-decodes %XX only: a '+' in a path stays '+'. */
    private static String raw(String s) { return URLDecoder.decode(s.replace("+", "%2B"), UTF_8); }

    private static Map<String, Object> m(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    private static String json(Object o) {
        if (o instanceof Map<?, ?> map) {
            StringJoiner j = new StringJoiner(",", "{", "}");
            map.forEach((k, v) -> j.add(json(String.valueOf(k)) + ":" + json(v)));
            return j.toString();
        }
        if (o instanceof List<?> list) {
            StringJoiner j = new StringJoiner(",", "[", "]");
            list.forEach(v -> j.add(json(v)));
            return j.toString();
        }
        if (o == null || o instanceof Number || o instanceof Boolean) return String.valueOf(o);
        StringBuilder b = new StringBuilder("\"");
        for (char ch : o.toString().toCharArray())
            b.append(ch == '"' || ch == '\\' ? "\\" + ch : ch < 0x20 ? String.format("\\u%04x", (int) ch) : String.valueOf(ch));
        return b.append('"').toString();
    }

    private static void send(HttpExchange x, int code, String type, byte[] body) throws IOException {
        x.getResponseHeaders().set("Content-Type", type);
        boolean head = x.getRequestMethod().equals("HEAD");
        if (head) x.getResponseHeaders().set("Content-Length", "" + body.length);
        x.sendResponseHeaders(code, head ? -1 : body.length);
        if (!head) x.getResponseBody().write(body);
    }

    private static void err(HttpExchange x, int code) throws IOException {
        send(x, code, "text/plain", ("error " + code).getBytes(UTF_8));
    }

    /** 64x64 PNG of one colour derived from the seed. */
    private static byte[] png(int seed) throws IOException {
        BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        int rgb = (seed * 0x9E3779B1) >>> 8;
        for (int y = 0; y < 64; y++) for (int x = 0; x < 64; x++) img.setRGB(x, y, rgb);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    /** One second of silence: RIFF/WAVE, PCM 16-bit mono, 8000 Hz. */
    private static byte[] wav() {
        int n = 16000;
        ByteBuffer b = ByteBuffer.allocate(44 + n).order(ByteOrder.LITTLE_ENDIAN);
        b.put("RIFF".getBytes(US_ASCII)).putInt(36 + n).put("WAVEfmt ".getBytes(US_ASCII)).putInt(16)
                .putShort((short) 1).putShort((short) 1).putInt(8000).putInt(16000).putShort((short) 2).putShort((short) 16)
                .put("data".getBytes(US_ASCII)).putInt(n);
        return b.array();
    }

    /** 28 silent MPEG-1 Layer III frames (~1 s): sync, MPEG-1, layer III, no CRC, 32 kbit/s (index 1), 32 kHz
     *  (index 2), mono; 144 bytes each; zeroed side info and main data decode to silence. */
    private static byte[] mp3() {
        int size = 144 * 32000 / 32000, frames = 28;
        byte[] out = new byte[size * frames];
        for (int f = 0; f < frames; f++) {
            int o = f * size;
            out[o] = (byte) 0xFF;
            out[o + 1] = (byte) (0xE0 | 3 << 3 | 1 << 1 | 1);
            out[o + 2] = (byte) (1 << 4 | 2 << 2);
            out[o + 3] = (byte) (3 << 6);
        }
        return out;
    }
}
