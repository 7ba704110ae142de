// Stands in for the app's backend (the REST API under .../video/public/api/), which can't be had
// here. It keeps the users, streams, subjects and classes of data.json in memory, answers the
// app's form-encoded POSTs as RetrofitService expects, and serves the class files from a folder.
// Start it with main (port as the argument, 0 for any free one) or in-process from tests.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executors;

public class ApiServer {

    public static final File DATA_FILE = new File("stubs/server/data.json");
    public static final File CLASSES_DIR = new File("stubs/server/classes");
    static final String API_PATH = "/video/public/api/";
    static final String CLASSES_PATH = "/classes/";
    static final int API_SUCCESS = 6000;
    static final int API_FAILURE = 6005;

    private final HttpServer server;
    private final File classesDir;
    private final JsonArray users, streams, subjects, classes;
    private final SecureRandom random = new SecureRandom();

    public ApiServer(File dataFile, File classesDir, int port) throws IOException {
        this.classesDir = classesDir;
        JsonObject data;
        try (Reader reader = new FileReader(dataFile)) {
            data = new JsonParser().parse(reader).getAsJsonObject();
        }
        users = data.getAsJsonArray("users");
        streams = data.getAsJsonArray("streams");
        subjects = data.getAsJsonArray("subjects");
        classes = data.getAsJsonArray("classes");
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext(API_PATH, this::handleApi);
        server.createContext(CLASSES_PATH, this::handleClassFile);
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
    }

    public static void main(String[] args) throws IOException {
        ApiServer apiServer = new ApiServer(DATA_FILE, CLASSES_DIR, args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("Stub API server at " + apiServer.baseUrl());
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + API_PATH;
    }

    public void stop() {
        server.stop(0);
    }

    private void handleApi(HttpExchange exchange) throws IOException {
        String endpoint = exchange.getRequestURI().getPath().substring(API_PATH.length());
        Map<String, String> form = parseForm(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        String authorization = exchange.getRequestHeaders().getFirst("Authorization");
        synchronized (this) {
            switch (endpoint) {
                case "registeruser":
                    registerUser(exchange, form);
                    return;
                case "signin": {
                    JsonObject user = find(users, "number", form.get("number"));
                    if (user == null)
                        send(exchange, 200, answer(API_FAILURE, "No user registered with this number", null));
                    else
                        send(exchange, 200, answer(API_SUCCESS, "Signed in", user));
                    return;
                }
            }
            JsonObject user = endpoint.equals("resendotp")
                    ? find(users, "number", form.get("number")) : find(users, "id", form.get("id"));
            if (user == null || !("Bearer " + user.get("auth_token").getAsString()).equals(authorization)) {
                send(exchange, 401, message("Unauthenticated."));
                return;
            }
            switch (endpoint) {
                case "activateuser":
                    user.addProperty("is_verified", 1);
                    user.addProperty("number_verified", 1);
                    touch(user);
                    send(exchange, 200, answer(API_SUCCESS, "User activated", user));
                    break;
                case "resendotp":
                    user.addProperty("otp_code", newOtpCode());
                    touch(user);
                    send(exchange, 200, answer(API_SUCCESS, "OTP sent", user));
                    break;
                case "enrollrequest":
                    user.addProperty("enr_request", 1);
                    user.addProperty("stream_id", Integer.parseInt(form.get("stream_id")));
                    touch(user);
                    send(exchange, 200, answer(API_SUCCESS, "Enrollment request received", user));
                    break;
                case "listallsubjects":
                    if (find(streams, "stream_id", form.get("stream_id")) == null)
                        send(exchange, 400, message("Unknown stream"));
                    else
                        send(exchange, 200, list("Subjects", select(subjects, "stream_id", form.get("stream_id"))));
                    break;
                case "getallvideos":
                    if (find(subjects, "subject_id", form.get("subject_id")) == null) {
                        send(exchange, 400, message("Unknown subject"));
                        break;
                    }
                    JsonArray videos = new JsonArray();
                    for (JsonElement element : select(classes, "subject_id", form.get("subject_id"))) {
                        JsonObject video = element.getAsJsonObject().deepCopy();
                        video.addProperty("video_path", "http://127.0.0.1:" + server.getAddress().getPort()
                                + CLASSES_PATH + video.remove("file").getAsString());
                        videos.add(video);
                    }
                    send(exchange, 200, list("Classes", videos));
                    break;
                default:
                    send(exchange, 404, message("Unknown API " + endpoint));
            }
        }
    }

    private void registerUser(HttpExchange exchange, Map<String, String> form) throws IOException {
        if (find(users, "number", form.get("number")) != null) {
            send(exchange, 200, answer(API_FAILURE, "The number has already been taken.", null));
            return;
        }
        int id = 0;
        for (JsonElement element : users)
            id = Math.max(id, element.getAsJsonObject().get("id").getAsInt());
        JsonObject user = new JsonObject();
        user.addProperty("id", id + 1);
        user.addProperty("firstname", form.get("firstname"));
        user.addProperty("email", form.get("email"));
        user.addProperty("number", form.get("number"));
        for (String flag : new String[]{"email_verified", "number_verified", "is_verified", "is_enrolled", "enr_request", "stream_id"})
            user.addProperty(flag, 0);
        user.addProperty("active", 1);
        user.addProperty("otp_code", newOtpCode());
        user.addProperty("auth_token", UUID.randomUUID().toString().replace("-", ""));
        user.addProperty("created_at", now());
        touch(user);
        users.add(user);
        send(exchange, 200, answer(API_SUCCESS, "User registered", user));
    }

    private void handleClassFile(HttpExchange exchange) throws IOException {
        File file = new File(classesDir, exchange.getRequestURI().getPath().substring(CLASSES_PATH.length()));
        if (!file.isFile() || !file.getParentFile().equals(classesDir)) {
            send(exchange, 404, message("No such class file"));
            return;
        }
        exchange.getResponseHeaders().set("Content-Type", "video/mp4");
        exchange.sendResponseHeaders(200, file.length());
        try (OutputStream body = exchange.getResponseBody()) {
            Files.copy(file.toPath(), body);
        }
    }

    private static JsonObject find(JsonArray array, String key, String value) {
        JsonArray found = select(array, key, value);
        return found.size() == 0 ? null : found.get(0).getAsJsonObject();
    }

    private static JsonArray select(JsonArray array, String key, String value) {
        JsonArray found = new JsonArray();
        for (JsonElement element : array) {
            JsonElement field = element.getAsJsonObject().get(key);
            if (field != null && field.getAsString().equals(value))
                found.add(element);
        }
        return found;
    }

    private static JsonObject message(String message) {
        JsonObject json = new JsonObject();
        json.addProperty("message", message);
        return json;
    }

    private static JsonObject answer(int status, String message, JsonObject result) {
        JsonObject json = message(message);
        json.addProperty("status", status);
        if (result != null)
            json.add("result", result);
        return json;
    }

    private static JsonObject list(String message, JsonArray result) {
        JsonObject json = message(message);
        json.addProperty("status", API_SUCCESS);
        json.add("result", result);
        return json;
    }

    private int newOtpCode() {
        return 1000 + random.nextInt(9000);
    }

    private static void touch(JsonObject user) {
        user.addProperty("updated_at", now());
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    private static Map<String, String> parseForm(String body) {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            int equals = pair.indexOf('=');
            if (equals > 0)
                form.put(URLDecoder.decode(pair.substring(0, equals), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(equals + 1), StandardCharsets.UTF_8));
        }
        return form;
    }

    private static void send(HttpExchange exchange, int code, JsonObject json) throws IOException {
        byte[] body = json.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
