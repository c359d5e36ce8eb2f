// Stand-in for the search-by-image web service that ApiService calls (/auth, /refresh, /upload_image/, /result/{task_id}): a local HTTP server for runs and tests (LocalServer.ofProject() starts it).
package imagesearch.service;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import javax.imageio.ImageIO;

/**
 * The image-search service on 127.0.0.1.
 * <ul>
 * <li>{@code POST /auth} with {@code {"appid", "appvers"}} issues an access and a refresh token and
 * answers {@code {"encrypted_response"}}: Base64 of IV(16) | GCM tag(16) | ciphertext of
 * {@code {"access_token", "refresh_token"}}, AES-GCM with the key SHA-256(soundex1 + soundexPart),
 * the same key the app's SQL function soundex_2 gives for the two remote-config values.</li>
 * <li>{@code POST /refresh?refresh_token=} answers a new {@code {"access_token"}}, 401 for an
 * unknown refresh token.</li>
 * <li>{@code POST /upload_image/} (multipart part "file", header "Authorization: Bearer ...")
 * answers {@code {"task_id"}}, 401 without a valid access token.</li>
 * <li>{@code GET /result/{task_id}} answers {@code {"state":"PENDING"}} for the first
 * pendingPolls requests, then {@code SUCCESS} with {@code result} = entity id → similarity of the
 * upload to that entry's image (0..1), or {@code FAILURE} with {@code info} when the upload is no
 * readable image. 404 for an unknown task.</li>
 * </ul>
 * Access tokens expire after accessTokenLifetimeMs.
 */
public final class ImageSearchServer {

    /** Side of the grey thumbnails the images are compared at. */
    private static final int SIDE = 16;

    private final HttpServer server;
    private final byte[] key;
    private final Map<String, double[]> entries = new LinkedHashMap<>();
    private final Map<String, Long> accessTokens = new ConcurrentHashMap<>();
    private final Map<String, Boolean> refreshTokens = new ConcurrentHashMap<>();
    private final Map<String, Task> tasks = new ConcurrentHashMap<>();
    private final SecureRandom random = new SecureRandom();
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();

    /** Polls answered PENDING before a task's result. */
    public volatile int pendingPolls = 1;
    public volatile long accessTokenLifetimeMs = 10 * 60 * 1000L;

    private static final class Task {
        final Map<String, Double> result;
        final String failure;
        int polls;

        Task(Map<String, Double> result, String failure) {
            this.result = result;
            this.failure = failure;
        }
    }

    /**
     * @param port          port on 127.0.0.1, 0 for any free one
     * @param soundex1      remote-config auth_service_soundex1
     * @param soundexPart   remote-config auth_service_soundexpart
     * @param entryImages   entity id → encoded image (PNG, JPEG, GIF or BMP) of that entry
     */
    public ImageSearchServer(int port, String soundex1, String soundexPart, Map<Integer, byte[]> entryImages)
            throws IOException {
        key = sha256((soundex1 == null ? "" : soundex1) + (soundexPart == null ? "" : soundexPart));
        for (Map.Entry<Integer, byte[]> e : entryImages.entrySet()) {
            double[] grey = grey(e.getValue());
            if (grey != null) {
                entries.put(String.valueOf(e.getKey()), grey);
            }
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        server.createContext("/auth", this::auth);
        server.createContext("/refresh", this::refresh);
        server.createContext("/upload_image/", this::upload);
        server.createContext("/result/", this::result);
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "ImageSearchServer");
            t.setDaemon(true);
            return t;
        }));
    }

    /**
     * The images of the entries of a base database: the thumbnail {@code <SmallId>_small.<Ext>} in
     * thumbnailsDir of each dictionary row with an EntityId, where that file exists.
     */
    public static Map<Integer, byte[]> entryImagesFromBaseDb(File baseDb, File thumbnailsDir)
            throws IOException, SQLException {
        Map<Integer, byte[]> images = new LinkedHashMap<>();
        try (Connection c = DriverManager.getConnection("jdbc:sqlite:" + baseDb.getAbsolutePath());
             PreparedStatement ps = c.prepareStatement(
                 "SELECT EntityId, SmallId, Ext FROM dictionary WHERE EntityId IS NOT NULL AND SmallId <> ?")) {
            ps.setInt(1, 0);
            try (ResultSet rs = ps.executeQuery()) {
                while (rs.next()) {
                    File f = new File(thumbnailsDir, rs.getInt(2) + "_small." + rs.getString(3));
                    if (f.isFile()) {
                        images.put(rs.getInt(1), Files.readAllBytes(f.toPath()));
                    }
                }
            }
        }
        return images;
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    /** The base URL for remote config's service_url. */
    public String getUrl() {
        return "http://127.0.0.1:" + getPort() + "/";
    }

    private void auth(HttpExchange ex) throws IOException {
        if (!"POST".equals(ex.getRequestMethod())) {
            send(ex, 405, error("POST only"));
            return;
        }
        JsonObject body;
        try {
            body = gson.fromJson(new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8), JsonObject.class);
        } catch (RuntimeException e) {
            body = null;
        }
        if (body == null || !body.has("appid") || body.get("appid").getAsString().isEmpty() || !body.has("appvers")) {
            send(ex, 400, error("appid and appvers are required"));
            return;
        }
        String refresh = newToken();
        refreshTokens.put(refresh, Boolean.TRUE);
        JsonObject tokens = new JsonObject();
        tokens.addProperty("access_token", issueAccessToken());
        tokens.addProperty("refresh_token", refresh);
        JsonObject reply = new JsonObject();
        try {
            reply.addProperty("encrypted_response", encrypt(gson.toJson(tokens).getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            send(ex, 500, error("encryption failed: " + e));
            return;
        }
        send(ex, 200, reply);
    }

    private void refresh(HttpExchange ex) throws IOException {
        String refresh = query(ex, "refresh_token");
        if (!"POST".equals(ex.getRequestMethod())) {
            send(ex, 405, error("POST only"));
        } else if (refresh == null || !refreshTokens.containsKey(refresh)) {
            send(ex, 401, error("invalid refresh token"));
        } else {
            JsonObject reply = new JsonObject();
            reply.addProperty("access_token", issueAccessToken());
            send(ex, 200, reply);
        }
    }

    private void upload(HttpExchange ex) throws IOException {
        if (!"POST".equals(ex.getRequestMethod())) {
            send(ex, 405, error("POST only"));
            return;
        }
        if (!authorized(ex)) {
            send(ex, 401, error("invalid or expired token"));
            return;
        }
        byte[] file = filePart(ex.getRequestHeaders().getFirst("Content-Type"), readAll(ex.getRequestBody()));
        if (file == null) {
            send(ex, 400, error("multipart part \"file\" is missing"));
            return;
        }
        double[] grey = grey(file);
        Task task;
        if (grey == null) {
            task = new Task(null, "The uploaded file is not a readable image.");
        } else {
            Map<String, Double> scores = new LinkedHashMap<>();
            for (Map.Entry<String, double[]> e : entries.entrySet()) {
                scores.put(e.getKey(), Math.round(similarity(grey, e.getValue()) * 10000) / 10000.0);
            }
            task = new Task(scores, null);
        }
        String id = UUID.randomUUID().toString();
        tasks.put(id, task);
        JsonObject reply = new JsonObject();
        reply.addProperty("task_id", id);
        send(ex, 200, reply);
    }

    private void result(HttpExchange ex) throws IOException {
        if (!authorized(ex)) {
            send(ex, 401, error("invalid or expired token"));
            return;
        }
        Task task = tasks.get(ex.getRequestURI().getPath().substring("/result/".length()));
        if (task == null) {
            send(ex, 404, error("unknown task"));
            return;
        }
        Map<String, Object> reply = new LinkedHashMap<>();
        synchronized (task) {
            if (task.polls++ < pendingPolls) {
                reply.put("state", "PENDING");
                reply.put("result", new LinkedHashMap<String, Double>());
            } else if (task.failure != null) {
                reply.put("state", "FAILURE");
                reply.put("result", new LinkedHashMap<String, Double>());
                reply.put("info", task.failure);
            } else {
                reply.put("state", "SUCCESS");
                reply.put("result", task.result);
            }
        }
        send(ex, 200, gson.toJsonTree(reply).getAsJsonObject());
    }

    private boolean authorized(HttpExchange ex) {
        String header = ex.getRequestHeaders().getFirst("Authorization");
        if (header == null || !header.startsWith("Bearer ")) {
            return false;
        }
        Long expiry = accessTokens.get(header.substring("Bearer ".length()));
        return expiry != null && expiry > System.currentTimeMillis();
    }

    private String issueAccessToken() {
        String token = newToken();
        accessTokens.put(token, System.currentTimeMillis() + accessTokenLifetimeMs);
        return token;
    }

    private String newToken() {
        byte[] b = new byte[24];
        random.nextBytes(b);
        return Base64.getUrlEncoder().withoutPadding().encodeToString(b);
    }

    /** IV(16) | tag(16) | ciphertext, Base64. */
    private String encrypt(byte[] plain) throws Exception {
        byte[] iv = new byte[16];
        random.nextBytes(iv);
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new GCMParameterSpec(128, iv));
        byte[] sealed = cipher.doFinal(plain); // ciphertext | tag
        int ctLen = sealed.length - 16;
        byte[] out = new byte[16 + sealed.length];
        System.arraycopy(iv, 0, out, 0, 16);
        System.arraycopy(sealed, ctLen, out, 16, 16);
        System.arraycopy(sealed, 0, out, 32, ctLen);
        return Base64.getEncoder().encodeToString(out);
    }

    private static byte[] sha256(String s) {
        try {
            return MessageDigest.getInstance("SHA-256").digest(s.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The image scaled to SIDE x SIDE grey values 0..255, or null when it cannot be read. */
    private static double[] grey(byte[] encoded) {
        BufferedImage image;
        try {
            image = ImageIO.read(new ByteArrayInputStream(encoded));
        } catch (IOException | RuntimeException e) {
            return null;
        }
        if (image == null) {
            return null;
        }
        BufferedImage small = new BufferedImage(SIDE, SIDE, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = small.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
        g.drawImage(image.getScaledInstance(SIDE, SIDE, java.awt.Image.SCALE_AREA_AVERAGING), 0, 0, null);
        g.dispose();
        double[] grey = new double[SIDE * SIDE];
        for (int y = 0; y < SIDE; y++) {
            for (int x = 0; x < SIDE; x++) {
                int rgb = small.getRGB(x, y);
                grey[y * SIDE + x] = 0.299 * ((rgb >> 16) & 0xff) + 0.587 * ((rgb >> 8) & 0xff) + 0.114 * (rgb & 0xff);
            }
        }
        return grey;
    }

    /** 1 minus the mean absolute grey difference, so 1 is the same picture. */
    private static double similarity(double[] a, double[] b) {
        double sum = 0;
        for (int i = 0; i < a.length; i++) {
            sum += Math.abs(a[i] - b[i]);
        }
        return 1.0 - sum / a.length / 255.0;
    }

    /** The body of the multipart part named "file", or null. */
    private static byte[] filePart(String contentType, byte[] body) {
        if (contentType == null || !contentType.startsWith("multipart/form-data")) {
            return null;
        }
        int b = contentType.indexOf("boundary=");
        if (b < 0) {
            return null;
        }
        String boundary = contentType.substring(b + "boundary=".length()).replace("\"", "").split(";")[0].trim();
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delimiter, 0);
        while (pos >= 0) {
            int headersStart = pos + delimiter.length + 2;
            int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headersStart);
            if (headersEnd < 0) {
                return null;
            }
            int next = indexOf(body, ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1), headersEnd);
            if (next < 0) {
                return null;
            }
            String headers = new String(body, headersStart, headersEnd - headersStart, StandardCharsets.ISO_8859_1);
            if (headers.contains("name=\"file\"")) {
                byte[] part = new byte[next - headersEnd - 4];
                System.arraycopy(body, headersEnd + 4, part, 0, part.length);
                return part;
            }
            pos = next + 2;
        }
        return null;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private static String query(HttpExchange ex, String name) {
        String q = ex.getRequestURI().getRawQuery();
        if (q == null) {
            return null;
        }
        for (String pair : q.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0 && pair.substring(0, eq).equals(name)) {
                return URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            }
        }
        return null;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static JsonObject error(String detail) {
        JsonObject o = new JsonObject();
        o.addProperty("detail", detail);
        return o;
    }

    private void send(HttpExchange ex, int status, JsonObject body) throws IOException {
        byte[] bytes = gson.toJson(body).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }
}
