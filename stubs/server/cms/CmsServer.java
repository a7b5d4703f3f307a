// Stand-in for the app's CMS server: answers POST <baseUrl>api/sys/bdvideoApp/<name> from cms-data.json and the request, and serves placeholder images, videos and pages.
package cms;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

public class CmsServer {
    private static final String API = "api/sys/bdvideoApp/";
    private static final int VIDEO_BYTES = 300 * 1024;

    private final HttpServer server;
    private final ExecutorService executor;
    private final String baseUrl;
    private final JsonObject data;
    private final Map<String, JsonObject> categories = new LinkedHashMap<>();
    private final Map<String, JsonObject> videos = new LinkedHashMap<>();
    private final Map<String, JsonObject> wallpapers = new LinkedHashMap<>();
    private final Set<String> files = new HashSet<>();
    private final Map<String, Set<String>> thumbs = new HashMap<>();
    private final Map<String, String> codes = new HashMap<>();
    private final List<Map<String, String>> reports = new ArrayList<>();
    private final Random random = new Random();

    /** A wrong or missing request field: answered with code "1" and this message. */
    private static class Fail extends RuntimeException {
        Fail(String msg) {
            super(msg);
        }
    }

    private CmsServer(int port, JsonObject data) throws IOException {
        this.data = data;
        for (JsonElement e : data.getAsJsonArray("categories")) {
            categories.put(text(e.getAsJsonObject(), "categoryId"), e.getAsJsonObject());
        }
        for (JsonElement e : data.getAsJsonArray("videos")) {
            videos.put(text(e.getAsJsonObject(), "identification"), e.getAsJsonObject());
        }
        for (JsonElement e : data.getAsJsonArray("wallpapers")) {
            wallpapers.put(text(e.getAsJsonObject(), "identification"), e.getAsJsonObject());
        }
        collectFiles(data);
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "cms-stand-in");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.createContext("/cms/", this::handle);
        baseUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/cms/";
        server.start();
    }

    /** Starts the server on the port (0: any free one), with the data from /cms/cms-data.json. */
    public static CmsServer start(int port) throws IOException {
        return new CmsServer(port, loadData());
    }

    public String baseUrl() {
        return baseUrl;
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    /** The reports received so far, each with the keys name, behaviour and feedbackinfo. */
    public synchronized List<Map<String, String>> reports() {
        return new ArrayList<>(reports);
    }

    /** The code last mailed to the email and not yet used, or null. */
    public synchronized String lastCode(String email) {
        return codes.get(email);
    }

    public synchronized int playtimes(String identification) {
        return video(identification).get("playtimes").getAsInt();
    }

    public static void main(String[] args) throws IOException {
        CmsServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("CMS stand-in serving " + server.baseUrl());
    }

    private static JsonObject loadData() throws IOException {
        InputStream in = CmsServer.class.getResourceAsStream("/cms/cms-data.json");
        for (String name : new String[] {"stubs/server/cms/cms-data.json", "cms-data.json"}) {
            Path path = Paths.get(name);
            if (in == null && Files.exists(path)) {
                in = Files.newInputStream(path);
            }
        }
        if (in == null) {
            throw new FileNotFoundException("cms-data.json");
        }
        try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(reader).getAsJsonObject();
        }
    }

    private void collectFiles(JsonElement e) {
        if (e.isJsonObject()) {
            for (Map.Entry<String, JsonElement> entry : e.getAsJsonObject().entrySet()) {
                collectFiles(entry.getValue());
            }
        } else if (e.isJsonArray()) {
            for (JsonElement item : e.getAsJsonArray()) {
                collectFiles(item);
            }
        } else if (e.isJsonPrimitive() && e.getAsString().startsWith("files/")) {
            files.add(e.getAsString());
        }
    }

    // ---------------------------------------------------------------- HTTP

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().substring("/cms/".length());
            if (path.startsWith(API)) {
                api(ex, path.substring(API.length()));
            } else if (path.startsWith("files/") && files.contains(path)) {
                file(ex, path);
            } else if (path.startsWith("page/")) {
                page(ex, path.substring("page/".length()));
            } else {
                send(ex, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private void api(HttpExchange ex, String name) throws IOException {
        JsonObject answer;
        int status = 200;
        try {
            if (!"POST".equals(ex.getRequestMethod())) {
                throw new Fail("Use POST");
            }
            answer = call(name, body(ex));
            if (answer == null) {
                status = 404;
                answer = fail("Unknown endpoint " + name);
            }
        } catch (Fail f) {
            answer = fail(f.getMessage());
        }
        send(ex, status, "application/json; charset=utf-8", answer.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static JsonObject body(HttpExchange ex) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        InputStream in = ex.getRequestBody();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            bytes.write(buffer, 0, n);
        }
        String text = new String(bytes.toByteArray(), StandardCharsets.UTF_8).trim();
        try {
            return text.isEmpty() ? new JsonObject() : JsonParser.parseString(text).getAsJsonObject();
        } catch (RuntimeException e) {
            throw new Fail("The body is not a JSON object");
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    /** Placeholder files: a solid PNG per image, generated bytes per video, with Range support. */
    private void file(HttpExchange ex, String path) throws IOException {
        boolean video = path.endsWith(".mp4");
        byte[] bytes = video ? videoBytes(path) : png(160, 90, colour(path));
        int from = 0;
        int to = bytes.length - 1;
        int status = 200;
        String range = ex.getRequestHeaders().getFirst("Range");
        if (range != null && range.matches("bytes=\\d*-\\d*") && !range.equals("bytes=-")) {
            String[] parts = range.substring("bytes=".length()).split("-", -1);
            if (parts[0].isEmpty()) {
                from = Math.max(0, bytes.length - Integer.parseInt(parts[1]));
            } else {
                from = Integer.parseInt(parts[0]);
                if (!parts[1].isEmpty()) {
                    to = Math.min(to, Integer.parseInt(parts[1]));
                }
            }
            if (from >= bytes.length || from > to) {
                ex.getResponseHeaders().set("Content-Range", "bytes */" + bytes.length);
                send(ex, 416, "text/plain", new byte[0]);
                return;
            }
            status = 206;
            ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + bytes.length);
        }
        ex.getResponseHeaders().set("Content-Type", video ? "video/mp4" : "image/png");
        ex.getResponseHeaders().set("Accept-Ranges", "bytes");
        int length = to - from + 1;
        if ("HEAD".equals(ex.getRequestMethod())) {
            ex.getResponseHeaders().set("Content-Length", String.valueOf(length));
            ex.sendResponseHeaders(status, -1);
            return;
        }
        ex.sendResponseHeaders(status, length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes, from, length);
        }
    }

    /** Web pages for the wallpapers: "page/wallpapers" lists them all, "page/wallpaper/<id>" shows one. */
    private void page(HttpExchange ex, String path) throws IOException {
        List<JsonObject> shown = new ArrayList<>();
        if (path.equals("wallpapers")) {
            shown.addAll(wallpapers.values());
        } else if (path.startsWith("wallpaper/") && wallpapers.containsKey(path.substring("wallpaper/".length()))) {
            shown.add(wallpapers.get(path.substring("wallpaper/".length())));
        } else {
            send(ex, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        StringBuilder html = new StringBuilder("<html><body style=\"margin:0;background:#222;color:#fff\">");
        for (JsonObject w : shown) {
            html.append("<h3>").append(text(w, "wallpaperTitle")).append("</h3><img style=\"width:100%\" src=\"")
                    .append(baseUrl).append(text(w, "iconurl")).append("\">");
        }
        send(ex, 200, "text/html; charset=utf-8", html.append("</body></html>").toString().getBytes(StandardCharsets.UTF_8));
    }

    // ---------------------------------------------------------------- endpoints

    private synchronized JsonObject call(String name, JsonObject req) {
        switch (name) {
            case "querySumCategoryPage":
                return home();
            case "queryChannel":
                return albums();
            case "queryDiscover":
                return page(new ArrayList<>(videos.values()), req);
            case "queryPage":
                return queryPage(req);
            case "queryHomeCategoryNameMenu":
                return menu();
            case "queryPlay":
                return play(req);
            case "updatePlaytimesByid":
                return played(req);
            case "selectIsClicksByIdOrEmail":
                return thumb(req);
            case "insertReporting":
                return report(req);
            case "sendEmail":
                return sendEmail(req);
            case "emailLogin":
                return login(req);
            default:
                return null;
        }
    }

    /** data: banner (one program per banner, by jumpLogo) and content (the home sections). */
    private JsonObject home() {
        JsonArray banner = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("banner")) {
            JsonObject b = e.getAsJsonObject();
            int jumpLogo = b.get("jumpLogo").getAsInt();
            JsonObject p;
            if (jumpLogo == 1) {
                p = program(video(text(b, "identification")));
            } else {
                JsonObject category = category(text(b, "categoryId"));
                p = new JsonObject();
                p.addProperty("categoryId", text(category, "categoryId"));
                p.addProperty("categoryTypeName", text(category, "categoryTypeName"));
                JsonObject album = category.getAsJsonObject("album");
                if (album != null) {
                    p.addProperty("title", text(album, "title"));
                    p.addProperty("thumbnail", text(album, "albumPicture"));
                    p.addProperty("videodesc", text(album, "videodesc"));
                }
            }
            p.addProperty("jumpLogo", jumpLogo);
            p.addProperty("homeSlideshowVideoUrl", text(b, "image"));
            banner.add(absolute(p));
        }
        JsonArray content = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("home")) {
            JsonObject section = e.getAsJsonObject().deepCopy();
            int count = section.remove("count").getAsInt();
            JsonArray programs = new JsonArray();
            if ("2".equals(text(section, "type"))) {
                for (JsonObject w : wallpapers.values()) {
                    if (programs.size() < count) {
                        JsonObject p = absolute(w.deepCopy());
                        p.addProperty("temporary", baseUrl + "page/wallpaper/");
                        programs.add(p);
                    }
                }
            } else {
                for (JsonObject v : inCategory(text(section, "categoryId"))) {
                    if (programs.size() < count) {
                        programs.add(program(v));
                    }
                }
            }
            section.add("category", programs);
            content.add(absolute(section));
        }
        JsonObject d = new JsonObject();
        d.add("banner", banner);
        d.add("content", content);
        return ok("success", "data", d);
    }

    /** data: one entry per album category, {title, special: {categoryId, ..., episode}}. */
    private JsonObject albums() {
        JsonArray list = new JsonArray();
        for (JsonObject c : categories.values()) {
            JsonObject album = c.getAsJsonObject("album");
            if (album != null) {
                JsonObject special = absolute(album.deepCopy());
                special.remove("title");
                special.addProperty("categoryId", text(c, "categoryId"));
                special.addProperty("categoryTypeName", text(c, "categoryTypeName"));
                special.addProperty("episode", inCategory(text(c, "categoryId")).size());
                JsonObject bean = new JsonObject();
                bean.addProperty("title", text(album, "title"));
                bean.add("special", special);
                list.add(bean);
            }
        }
        return ok("success", "data", list);
    }

    private JsonObject menu() {
        JsonArray list = new JsonArray();
        for (JsonObject c : categories.values()) {
            JsonObject item = new JsonObject();
            item.addProperty("categoryId", text(c, "categoryId"));
            item.addProperty("categoryTypeName", text(c, "categoryTypeName"));
            list.add(item);
        }
        return ok("success", "entiy", list);
    }

    /** A category's programs (categoryId), or those whose title holds videoTitle, any case. */
    private JsonObject queryPage(JsonObject req) {
        String categoryId = optional(req, "categoryId");
        String title = optional(req, "videoTitle");
        if (categoryId == null && title == null) {
            throw new Fail("categoryId or videoTitle is required");
        }
        List<JsonObject> list = categoryId != null ? inCategory(text(category(categoryId), "categoryId"))
                : new ArrayList<>(videos.values());
        if (title != null) {
            list.removeIf(v -> !text(v, "videotitle").toLowerCase().contains(title.toLowerCase()));
        }
        return page(list, req);
    }

    /** data: {list, totalPage, page, total}; page counts from 1. */
    private JsonObject page(List<JsonObject> all, JsonObject req) {
        int limit = positive(req, "limit");
        int page = positive(req, "page");
        JsonArray list = new JsonArray();
        for (long i = (long) (page - 1) * limit; i < Math.min(all.size(), (long) page * limit); i++) {
            list.add(program(all.get((int) i)));
        }
        JsonObject d = new JsonObject();
        d.addProperty("totalPage", (all.size() + limit - 1) / limit);
        d.addProperty("page", page);
        d.addProperty("total", all.size());
        d.add("list", list);
        return ok("success", "data", d);
    }

    /** data: {data: the program, result: 1 if email thumbed it, rand: others of the category}. */
    private JsonObject play(JsonObject req) {
        JsonObject video = video(text(req, "identification"));
        String categoryId = optional(req, "categoryId");
        List<JsonObject> similar = inCategory(categoryId != null ? text(category(categoryId), "categoryId")
                : text(video, "categoryId"));
        JsonArray rand = new JsonArray();
        for (JsonObject v : similar) {
            if (v != video && rand.size() < 6) {
                rand.add(program(v));
            }
        }
        String email = optional(req, "email");
        JsonObject d = new JsonObject();
        d.add("data", program(video));
        d.addProperty("result", email != null && thumbers(text(video, "identification")).contains(email) ? 1 : 0);
        d.add("rand", rand);
        return ok("success", "data", d);
    }

    private JsonObject played(JsonObject req) {
        JsonObject video = video(text(req, "identification"));
        video.addProperty("playtimes", video.get("playtimes").getAsInt() + 1);
        JsonObject answer = ok("success");
        answer.add("playtimes", video.get("playtimes"));
        return answer;
    }

    /** Toggles the email's thumb on the video; result 1 thumbed, 0 not, cishu the count. */
    private JsonObject thumb(JsonObject req) {
        String id = text(video(text(req, "identification")), "identification");
        String email = text(req, "email");
        Set<String> emails = thumbers(id);
        boolean on = !emails.remove(email);
        if (on) {
            emails.add(email);
        }
        JsonObject answer = ok(on ? "Liked" : "Like cancelled");
        answer.addProperty("result", on ? 1 : 0);
        answer.addProperty("cishu", clicks(id));
        return answer;
    }

    private JsonObject report(JsonObject req) {
        Map<String, String> report = new LinkedHashMap<>();
        report.put("name", text(req, "name"));
        report.put("behaviour", text(req, "behaviour"));
        report.put("feedbackinfo", optional(req, "feedbackinfo"));
        reports.add(report);
        return ok("Thank you, your report has been received");
    }

    /** Makes a 6-digit code for the email, "mails" it to stdout and keeps it for emailLogin. */
    private JsonObject sendEmail(JsonObject req) {
        String email = text(req, "email");
        if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            throw new Fail("Please enter a valid email address");
        }
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(email, code);
        System.out.println("CMS stand-in: verification code for " + email + " is " + code);
        return ok("The verification code has been sent to " + email);
    }

    private JsonObject login(JsonObject req) {
        String email = text(req, "email");
        String code = text(req, "verificationCode");
        if (!codes.containsKey(email)) {
            throw new Fail("Please get a verification code first");
        }
        if (!codes.get(email).equals(code)) {
            throw new Fail("The verification code is wrong");
        }
        codes.remove(email);
        return ok("Login successful");
    }

    // ---------------------------------------------------------------- helpers

    /** A copy of the video for an answer: absolute URLs, its category name and current counts. */
    private JsonObject program(JsonObject video) {
        JsonObject p = absolute(video.deepCopy());
        p.addProperty("categoryTypeName", text(category(text(video, "categoryId")), "categoryTypeName"));
        p.addProperty("clicks", clicks(text(video, "identification")));
        return p;
    }

    private int clicks(String id) {
        return video(id).get("clicks").getAsInt() + thumbers(id).size();
    }

    private Set<String> thumbers(String id) {
        return thumbs.computeIfAbsent(id, k -> new HashSet<>());
    }

    private List<JsonObject> inCategory(String categoryId) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject v : videos.values()) {
            if (text(v, "categoryId").equals(categoryId)) {
                list.add(v);
            }
        }
        return list;
    }

    private JsonObject video(String id) {
        JsonObject video = videos.get(id);
        if (video == null) {
            throw new Fail("No video with identification " + id);
        }
        return video;
    }

    private JsonObject category(String id) {
        JsonObject category = categories.get(id);
        if (category == null) {
            throw new Fail("No category with categoryId " + id);
        }
        return category;
    }

    /** Turns the object's relative "files/" and "page/" values into URLs at this server. */
    private JsonObject absolute(JsonObject o) {
        for (Map.Entry<String, JsonElement> e : o.entrySet()) {
            JsonElement v = e.getValue();
            if (v.isJsonPrimitive() && v.getAsJsonPrimitive().isString()
                    && (v.getAsString().startsWith("files/") || v.getAsString().startsWith("page/"))) {
                e.setValue(new JsonPrimitive(baseUrl + v.getAsString()));
            }
        }
        return o;
    }

    /** A request's (or the data's) field as trimmed text; missing or empty fails. */
    private static String text(JsonObject o, String key) {
        String value = optional(o, key);
        if (value == null) {
            throw new Fail(key + " is required");
        }
        return value;
    }

    private static String optional(JsonObject o, String key) {
        JsonElement e = o.get(key);
        if (e == null || e.isJsonNull()) {
            return null;
        }
        if (!e.isJsonPrimitive()) {
            throw new Fail(key + " must be text");
        }
        String value = e.getAsString().trim();
        return value.isEmpty() ? null : value;
    }

    private static int positive(JsonObject o, String key) {
        String value = text(o, key);
        try {
            int n = Integer.parseInt(value);
            if (n >= 1) {
                return n;
            }
        } catch (NumberFormatException ignored) {
        }
        throw new Fail(key + " must be a number from 1, not " + value);
    }

    private static JsonObject ok(String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("code", "0");
        o.addProperty("msg", msg);
        return o;
    }

    private static JsonObject ok(String msg, String key, JsonElement value) {
        JsonObject o = ok(msg);
        o.add(key, value);
        return o;
    }

    private static JsonObject fail(String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("code", "1");
        o.addProperty("msg", msg);
        return o;
    }

    // ---------------------------------------------------------------- placeholder art

    private static int colour(String path) {
        int h = path.hashCode();
        return ((64 + (h & 0x7F)) << 16) | ((64 + ((h >> 7) & 0x7F)) << 8) | (64 + ((h >> 14) & 0x7F));
    }

    private static byte[] videoBytes(String path) {
        byte[] bytes = new byte[VIDEO_BYTES];
        new Random(path.hashCode()).nextBytes(bytes);
        return bytes;
    }

    /** A solid-colour RGB PNG. */
    private static byte[] png(int width, int height, int rgb) throws IOException {
        ByteArrayOutputStream pixels = new ByteArrayOutputStream();
        try (DeflaterOutputStream z = new DeflaterOutputStream(pixels)) {
            for (int y = 0; y < height; y++) {
                z.write(0);
                for (int x = 0; x < width; x++) {
                    z.write(rgb >> 16);
                    z.write(rgb >> 8);
                    z.write(rgb);
                }
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        png.write(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'});
        ByteArrayOutputStream header = new ByteArrayOutputStream();
        DataOutputStream h = new DataOutputStream(header);
        h.writeInt(width);
        h.writeInt(height);
        h.write(new byte[] {8, 2, 0, 0, 0});
        chunk(png, "IHDR", header.toByteArray());
        chunk(png, "IDAT", pixels.toByteArray());
        chunk(png, "IEND", new byte[0]);
        return png.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream png, String type, byte[] body) throws IOException {
        DataOutputStream out = new DataOutputStream(png);
        byte[] name = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(name);
        crc.update(body);
        out.writeInt(body.length);
        out.write(name);
        out.write(body);
        out.writeInt((int) crc.getValue());
    }
}
