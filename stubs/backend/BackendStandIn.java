/*
 * Stand-in for the app's back end (the server behind Services.baseURL, ".../app/<path>") and for its
 * S3 bucket "melmerix" (the uploads of aws-android-sdk-s3's TransferUtility, served back on GET there
 * and under "/media/", the app's display bases): only what the app calls.
 * State lives in memory, loaded at start from a seed JSON file; every reply is computed from it.
 * Start on its own: see the README (system properties backend.port, backend.seed).
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HexFormat;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.UnaryOperator;

import static java.util.Map.entry;

/**
 * Replies are {"result": {"status": "Success"|"Fail", "message": "...", ...data}} as UTF-8 JSON.
 * Lists come newest first (the reverse of their order in the state, where new entries are appended);
 * paged lists hold 10 rows and answer result.page = the next page number, 0 on the last page.
 */
public class BackendStandIn {
    private static final int PAGE_SIZE = 10;
    private static final String[] LISTS = {"cities", "categories", "employees", "users", "orders", "jobs", "visits", "messages", "notifications"};
    private static final String[] USER_KEYS = {"clientId", "clientName", "clientEmail", "clientPhone", "clientStreet", "clientCity",
            "clientState", "clientPostalCode", "clientGender", "clientImage", "authToken"};
    private static final String[] PROFILE_KEYS = {"clientName", "clientPhone", "clientStreet", "clientCity", "clientState", "clientPostalCode", "clientGender"};
    private static final Map<String, String> STATUS_TEXT = Map.of("Pending", "Pending", "inProgress", "In Progress", "Complete", "Completed", "Cancelled", "Cancelled");
    /** Paths served without an Authorization token. */
    private static final Set<String> OPEN = Set.of("login/process", "register/process", "login/forget_password",
            "login/forget_passcode_check", "login/forget_password_update", "home/county_cities", "home/all_services");

    private interface Api {
        JsonObject call(JsonObject user, Map<String, String> p);
    }

    private final Map<String, Api> api = Map.ofEntries(
            entry("login/process", this::login), entry("register/process", this::register),
            entry("login/forget_password", this::forgotPassword), entry("login/forget_passcode_check", this::checkPassCode),
            entry("login/forget_password_update", this::updatePassword),
            entry("home/county_cities", this::cities), entry("home/all_services", this::categories),
            entry("jobs/category_employes", this::employees), entry("orders/all", this::orders), entry("orders/services", this::orderServices),
            entry("jobs/detail", this::jobDetail), entry("jobs/all", this::history), entry("jobs/send_request", this::sendRequest),
            entry("jobs/reschedule_request", this::reschedule), entry("jobs/cancel_request", this::cancel), entry("jobs/rating", this::rate),
            entry("jobs/intervals", this::intervals), entry("notifications/all", this::notifications), entry("notifications/read", this::notificationRead),
            entry("messages/all", this::chat), entry("messages/send", this::sendMessage), entry("messages/list", this::chatList),
            entry("messages/count", this::unreadCount), entry("profile/save", this::profileSave), entry("profile/upload_image", this::uploadImage),
            entry("profile/register_token", this::registerToken), entry("logout", this::logout));

    private final JsonObject state;
    private final Map<String, byte[]> s3 = new ConcurrentHashMap<>();
    private final HttpServer server;
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final Random random = new Random();

    private BackendStandIn(JsonObject state, int port) throws IOException {
        this.state = state;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/app/", this::handleApp);
        server.createContext("/melmerix/", this::handleS3);
        server.createContext("/media/", this::handleS3);
        server.start();
    }

    /** Loads the seed and serves on 127.0.0.1:port. */
    public static BackendStandIn start(int port, File seed) {
        try (FileReader reader = new FileReader(seed, StandardCharsets.UTF_8)) {
            JsonObject state = JsonParser.parseReader(reader).getAsJsonObject();
            for (String list : LISTS) {
                if (!state.has(list)) state.add(list, new JsonArray());
            }
            return new BackendStandIn(state, port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public void stop() {
        server.stop(0);
    }

    /** The live in-memory state (same shape as the seed). */
    public JsonObject state() {
        return state;
    }

    /** The decoded bytes uploaded to the bucket under this key, or null. */
    public byte[] s3Object(String key) {
        return s3.get(key);
    }

    public static void main(String[] args) {
        int port = Integer.getInteger("backend.port", 18080);
        start(port, new File(System.getProperty("backend.seed", "stubs/backend/seed.json")));
        System.out.println("Backend stand-in: http://127.0.0.1:" + port + "/app/ (S3 bucket: http://127.0.0.1:" + port + "/melmerix/, media: /media/)");
    }

    // ---- HTTP ----

    private void handleApp(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().substring("/app/".length());
        Map<String, String> p = form(ex.getRequestURI().getRawQuery());
        p.putAll(form(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
        Api a = api.get(path);
        if (a == null) {
            ex.sendResponseHeaders(404, -1);
            ex.close();
            return;
        }
        JsonObject result;
        synchronized (this) {
            try {
                JsonObject user = OPEN.contains(path) ? null : byToken(ex.getRequestHeaders().getFirst("Authorization"));
                result = !OPEN.contains(path) && user == null ? fail("Your session has expired, please log in again") : a.call(user, p);
            } catch (RuntimeException e) {
                result = fail("Bad request: " + e.getMessage());
            }
        }
        JsonObject body = new JsonObject();
        body.add("result", result);
        byte[] bytes = gson.toJson(body).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json");
        ex.sendResponseHeaders(200, bytes.length);
        ex.getResponseBody().write(bytes);
        ex.close();
    }

    /**
     * PUT /melmerix/<key>: stores the object (AWS chunked body decoded), answers its MD5 as ETag.
     * GET /melmerix/<key> or /media/<key>: the stored bytes, 404 when there are none.
     */
    private void handleS3(HttpExchange ex) throws IOException {
        byte[] body = ex.getRequestBody().readAllBytes();
        String context = ex.getHttpContext().getPath();
        if ("GET".equals(ex.getRequestMethod())) {
            // A missing key gets a 404 with an empty body, whereas S3 sends an XML error document;
            // a found object also comes back with no Content-Type header, where S3 returns the
            // type stored at upload.
            byte[] stored = s3.get(ex.getRequestURI().getPath().substring(context.length()));
            ex.sendResponseHeaders(stored == null ? 404 : 200, stored == null ? -1 : stored.length);
            if (stored != null) ex.getResponseBody().write(stored);
            ex.close();
            return;
        }
        // HEAD, DELETE and other methods get 405 here, whereas S3 supports them on objects; a PUT
        // under /media/ is refused the same way.
        if (!"PUT".equals(ex.getRequestMethod()) || !context.equals("/melmerix/")) {
            ex.sendResponseHeaders(405, -1);
            ex.close();
            return;
        }
        String sha = ex.getRequestHeaders().getFirst("x-amz-content-sha256");
        // Neither the request signature nor the per-chunk signatures are checked here, so any
        // Authorization value is accepted, unlike S3, which rejects a request whose signature does
        // not verify.
        if (sha != null && sha.startsWith("STREAMING")) body = unchunk(body);
        s3.put(ex.getRequestURI().getPath().substring("/melmerix/".length()), body);
        try {
            ex.getResponseHeaders().set("ETag", "\"" + HexFormat.of().formatHex(MessageDigest.getInstance("MD5").digest(body)) + "\"");
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
        ex.sendResponseHeaders(200, -1);
        ex.close();
    }

    /** Decodes "<hex size>;chunk-signature=...\r\n<data>\r\n" chunks up to the 0-size one. */
    private static byte[] unchunk(byte[] in) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int pos = 0;
        while (pos < in.length) {
            int eol = pos;
            while (eol + 1 < in.length && !(in[eol] == '\r' && in[eol + 1] == '\n')) eol++;
            String head = new String(in, pos, eol - pos, StandardCharsets.US_ASCII);
            int size = Integer.parseInt(head.split(";")[0].trim(), 16);
            if (size == 0) break;
            out.write(in, eol + 2, size);
            pos = eol + 2 + size + 2;
        }
        return out.toByteArray();
    }

    /** Parses a form body or query; pairs without a value are "", empty pairs (Volley's trailing &) skipped. */
    private static Map<String, String> form(String s) {
        Map<String, String> map = new HashMap<>();
        if (s == null) return map;
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            map.put(decode(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : decode(pair.substring(eq + 1)));
        }
        return map;
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return s;
        }
    }

    // ---- helpers ----

    private static String v(Map<String, String> p, String key) {
        return p.getOrDefault(key, "");
    }

    private static String s(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    private static JsonObject put(JsonObject o, String... keyValues) {
        for (int i = 0; i < keyValues.length; i += 2) o.addProperty(keyValues[i], keyValues[i + 1]);
        return o;
    }

    private static JsonObject ok(String message) {
        return put(new JsonObject(), "status", "Success", "message", message);
    }

    private static JsonObject fail(String message) {
        return put(new JsonObject(), "status", "Fail", "message", message);
    }

    private static JsonObject with(JsonObject result, String key, JsonElement value) {
        result.add(key, value);
        return result;
    }

    private static String now() {
        return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
    }

    /** Objects of a state list whose key equals value, in state order. */
    private List<JsonObject> where(String list, String key, String value) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : state.getAsJsonArray(list)) {
            if (s(e.getAsJsonObject(), key).equals(value)) found.add(e.getAsJsonObject());
        }
        return found;
    }

    private JsonObject find(String list, String key, String value) {
        List<JsonObject> found = where(list, key, value);
        return found.isEmpty() ? null : found.get(0);
    }

    private static List<JsonObject> newestFirst(List<JsonObject> list) {
        Collections.reverse(list);
        return list;
    }

    /** One more than the highest numeric id of the list. */
    private String nextId(String list, String key) {
        int max = 0;
        for (JsonElement e : state.getAsJsonArray(list)) {
            try {
                max = Math.max(max, Integer.parseInt(s(e.getAsJsonObject(), key)));
            } catch (NumberFormatException ignored) {
            }
        }
        return String.valueOf(max + 1);
    }

    /** Adds rows [page*10, page*10+10) under key (each passed through view) and result.page. */
    private static JsonObject paged(JsonObject result, String key, List<JsonObject> all, Map<String, String> p, UnaryOperator<JsonObject> view) {
        int page = p.containsKey("page") ? Integer.parseInt(v(p, "page").trim()) : 0;
        int from = Math.min(page * PAGE_SIZE, all.size()), to = Math.min(from + PAGE_SIZE, all.size());
        JsonArray rows = new JsonArray();
        for (JsonObject o : all.subList(from, to)) rows.add(view.apply(o));
        result.add(key, rows);
        result.addProperty("page", to < all.size() ? page + 1 : 0);
        return result;
    }

    private JsonObject byEmail(String email) {
        for (JsonElement e : state.getAsJsonArray("users")) {
            if (s(e.getAsJsonObject(), "clientEmail").equalsIgnoreCase(email.trim())) return e.getAsJsonObject();
        }
        return null;
    }

    private JsonObject byToken(String token) {
        return token == null || token.isEmpty() ? null : find("users", "authToken", token);
    }

    private static JsonObject userView(JsonObject u) {
        JsonObject view = new JsonObject();
        for (String key : USER_KEYS) view.addProperty(key, s(u, key));
        return view;
    }

    private String employeeName(String empId) {
        JsonObject e = find("employees", "empId", empId);
        return e == null ? "" : (s(e, "empFirstName") + " " + s(e, "empLastName")).trim();
    }

    /** The user's job named by the jobId field, or null. */
    private JsonObject job(JsonObject user, Map<String, String> p) {
        JsonObject j = find("jobs", "jobId", v(p, "jobId"));
        return j != null && s(j, "clientId").equals(s(user, "clientId")) ? j : null;
    }

    /** A job as OrderService/ServiceDetail read it: stored fields plus the names and texts joined from the state. */
    private JsonObject jobView(JsonObject j) {
        JsonObject view = j.deepCopy();
        JsonObject category = find("categories", "serviceId", s(j, "serviceId"));
        JsonObject emp = find("employees", "empId", s(j, "empId"));
        String status = s(j, "jobStatus");
        put(view, "serviceName", category == null ? "" : s(category, "serviceName"),
                "Status", STATUS_TEXT.getOrDefault(status, status),
                "jobCompleted", "Complete".equals(status) ? "Yes" : "No",
                "jobRatingCheck", s(j, "jobRatingCheck").isEmpty() ? "No" : s(j, "jobRatingCheck"),
                "employeName", employeeName(s(j, "empId")),
                "employePhone", emp == null ? "" : s(emp, "empPhone"),
                "SpecificemployeName", employeeName(s(j, "specificEmploye")));
        for (String key : new String[]{"JobImagesBefore", "JobImagesCompleted"}) {
            if (!view.has(key)) view.add(key, new JsonArray());
        }
        return view;
    }

    private JsonObject orderView(JsonObject o) {
        JsonObject view = o.deepCopy();
        JsonObject city = find("cities", "cityID", s(o, "orderCity"));
        put(view, "cityName", city == null ? "" : s(city, "cityName"), "countyName", city == null ? "" : s(city, "countyName"),
                "completedDate", s(o, "completedDate"));
        return view;
    }

    private static boolean unread(JsonObject m) {
        return "Employee".equals(s(m, "userType")) && !(m.has("read") && m.get("read").getAsBoolean());
    }

    // ---- login, register, password reset ----

    private JsonObject login(JsonObject none, Map<String, String> p) {
        JsonObject u = byEmail(v(p, "clientEmail"));
        if (u == null || !s(u, "clientPassword").equals(v(p, "clientPassword"))) return fail("Invalid e-mail or password");
        put(u, "authToken", UUID.randomUUID().toString(), "clientDevType", v(p, "clientDevType"), "clientToken", v(p, "clientToken"));
        return with(ok("Login successful"), "user", userView(u));
    }

    private JsonObject register(JsonObject none, Map<String, String> p) {
        if (byEmail(v(p, "clientEmail")) != null) return fail("This e-mail is already registered");
        JsonObject u = new JsonObject();
        for (String key : USER_KEYS) u.addProperty(key, "");
        put(u, "clientId", nextId("users", "clientId"), "clientName", v(p, "clientName"), "clientEmail", v(p, "clientEmail").trim(),
                "clientPhone", v(p, "clientPhone"), "clientPassword", v(p, "clientPassword"), "clientDevType", v(p, "clientDevType"),
                "clientToken", v(p, "clientToken"), "authToken", UUID.randomUUID().toString());
        state.getAsJsonArray("users").add(u);
        return with(ok("Registration successful"), "user", userView(u));
    }

    /** The code stands for the e-mail: it is written to standard output (and kept as user.passCode). */
    private JsonObject forgotPassword(JsonObject none, Map<String, String> p) {
        JsonObject u = byEmail(v(p, "clientEmail"));
        if (u == null) return fail("No account uses this e-mail");
        String code = String.format("%06d", random.nextInt(1000000));
        u.addProperty("passCode", code);
        System.out.println("Backend stand-in: pass code for " + s(u, "clientEmail") + ": " + code);
        return ok("A verification code has been sent to your e-mail");
    }

    private boolean codeMatches(Map<String, String> p) {
        JsonObject u = byEmail(v(p, "clientEmail"));
        return u != null && !s(u, "passCode").isEmpty() && s(u, "passCode").equals(v(p, "passCode").trim());
    }

    private JsonObject checkPassCode(JsonObject none, Map<String, String> p) {
        return codeMatches(p) ? ok("Code verified") : fail("Invalid verification code");
    }

    private JsonObject updatePassword(JsonObject none, Map<String, String> p) {
        if (!codeMatches(p)) return fail("Invalid verification code");
        if (!v(p, "newPassword").equals(v(p, "newConfirmPassword"))) return fail("Passwords do not match");
        JsonObject u = byEmail(v(p, "clientEmail"));
        u.addProperty("clientPassword", v(p, "newPassword"));
        u.remove("passCode");
        return ok("Password updated, please log in");
    }

    // ---- lists for the pickers ----

    private JsonObject cities(JsonObject none, Map<String, String> p) {
        return with(ok("Cities"), "cities", state.getAsJsonArray("cities").deepCopy());
    }

    private JsonObject categories(JsonObject none, Map<String, String> p) {
        return with(ok("Services"), "services", state.getAsJsonArray("categories").deepCopy());
    }

    private JsonObject employees(JsonObject user, Map<String, String> p) {
        JsonArray list = new JsonArray();
        for (JsonObject e : where("employees", "serviceId", v(p, "id"))) list.add(e.deepCopy());
        return with(ok("Employees"), "employes", list);
    }

    // ---- orders and jobs ----

    private JsonObject orders(JsonObject user, Map<String, String> p) {
        return paged(ok("Orders"), "orders", newestFirst(where("orders", "clientId", s(user, "clientId"))), p, this::orderView);
    }

    private JsonObject orderServices(JsonObject user, Map<String, String> p) {
        JsonObject order = find("orders", "orderId", v(p, "orderId"));
        if (order == null || !s(order, "clientId").equals(s(user, "clientId"))) return fail("Order not found");
        JsonArray list = new JsonArray();
        for (JsonObject j : where("jobs", "orderId", s(order, "orderId"))) list.add(jobView(j));
        return with(ok("Services"), "order_services", list);
    }

    private JsonObject jobDetail(JsonObject user, Map<String, String> p) {
        JsonObject j = job(user, p);
        return j == null ? fail("Job not found") : with(ok("Job detail"), "order_service", jobView(j));
    }

    /** status "Home" lists every job of the user, any other value the jobs whose jobStatus equals it. */
    private JsonObject history(JsonObject user, Map<String, String> p) {
        String status = v(p, "status");
        List<JsonObject> jobs = newestFirst(where("jobs", "clientId", s(user, "clientId")));
        if (!status.equalsIgnoreCase("Home")) jobs.removeIf(j -> !s(j, "jobStatus").equalsIgnoreCase(status));
        return paged(ok("Jobs"), "order_services", jobs, p, this::jobView);
    }

    /** One order, one Pending job per entry of the services JSON array; its images become the job's before-photos. */
    private JsonObject sendRequest(JsonObject user, Map<String, String> p) {
        JsonArray services = JsonParser.parseString(v(p, "services")).getAsJsonArray();
        String orderId = nextId("orders", "orderId"), created = now();
        state.getAsJsonArray("orders").add(put(new JsonObject(), "orderId", orderId, "clientId", s(user, "clientId"),
                "orderStreet", v(p, "orderStreet"), "orderState", v(p, "orderState"), "orderCity", v(p, "orderCity"),
                "orderPostalCode", v(p, "orderPostalCode"), "orderLatitude", v(p, "orderLatitude"),
                "orderLongitude", v(p, "orderLongitude"), "createdAt", created, "completedDate", ""));
        int imageId = 0;
        for (JsonElement e : state.getAsJsonArray("jobs")) {
            for (String key : new String[]{"JobImagesBefore", "JobImagesCompleted"}) {
                JsonArray images = e.getAsJsonObject().getAsJsonArray(key);
                if (images == null) continue;
                for (JsonElement i : images) imageId = Math.max(imageId, Integer.parseInt(s(i.getAsJsonObject(), "jiId")));
            }
        }
        for (JsonElement e : services) {
            JsonObject service = e.getAsJsonObject();
            String jobId = nextId("jobs", "jobId"), specific = s(service, "specificEmploye");
            JsonArray before = new JsonArray();
            for (String key : s(service, "images").split(",")) {
                if (!key.trim().isEmpty()) before.add(put(new JsonObject(), "jobId", jobId, "orderId", orderId,
                        "jiId", String.valueOf(++imageId), "jiType", "Before", "jiImage", key.trim()));
            }
            JsonObject job = put(new JsonObject(), "jobId", jobId, "orderId", orderId, "serviceId", s(service, "serviceId"),
                    "jobDescription", s(service, "jobDescription"), "clientId", s(user, "clientId"), "jobDate", s(service, "jobDate"),
                    "completionTime", s(service, "completionTime"), "jobStatus", "Pending", "jobCompletedBy", "", "jobCompletedDate", "",
                    "jobRating", "", "jobRatingCheck", "No", "empId", find("employees", "empId", specific) == null ? "" : specific,
                    "specificEmploye", specific, "createdAt", created);
            job.add("JobImagesBefore", before);
            job.add("JobImagesCompleted", new JsonArray());
            state.getAsJsonArray("jobs").add(job);
        }
        return put(ok("Your service request has been sent"), "orderId", orderId);
    }

    private JsonObject reschedule(JsonObject user, Map<String, String> p) {
        JsonObject j = job(user, p);
        if (j == null) return fail("Job not found");
        j.addProperty("jobDate", v(p, "jobDate"));
        return ok("The job has been rescheduled");
    }

    private JsonObject cancel(JsonObject user, Map<String, String> p) {
        JsonObject j = job(user, p);
        if (j == null) return fail("Job not found");
        j.addProperty("jobStatus", "Cancelled");
        return ok("The job has been cancelled");
    }

    private JsonObject rate(JsonObject user, Map<String, String> p) {
        JsonObject j = job(user, p);
        if (j == null) return fail("Job not found");
        put(j, "jobRating", v(p, "jobRating"), "jobRatingComment", v(p, "jobRatingComment"), "jobRatingCheck", "Yes");
        return ok("Thank you for your rating");
    }

    private JsonObject intervals(JsonObject user, Map<String, String> p) {
        JsonObject j = job(user, p);
        if (j == null) return fail("Job not found");
        return paged(ok("Visits"), "order_service", newestFirst(where("visits", "jobId", s(j, "jobId"))), p, JsonObject::deepCopy);
    }

    // ---- notifications ----

    private JsonObject notifications(JsonObject user, Map<String, String> p) {
        return paged(ok("Notifications"), "orders", newestFirst(where("notifications", "clientId", s(user, "clientId"))), p, n -> {
            JsonObject view = n.deepCopy();
            view.remove("clientId");
            return view;
        });
    }

    private JsonObject notificationRead(JsonObject user, Map<String, String> p) {
        JsonObject n = find("notifications", "notificationID", v(p, "notificationId"));
        if (n == null || !s(n, "clientId").equals(s(user, "clientId"))) return fail("Notification not found");
        n.addProperty("notificationStatus", "0");
        return ok("Notification read");
    }

    // ---- messages ----

    /** Newest first: page 0 holds the 10 latest messages, newest at the top (ChatScreen reverses each page). */
    private JsonObject chat(JsonObject user, Map<String, String> p) {
        JsonObject j = job(user, p);
        if (j == null) return fail("Job not found");
        return paged(ok("Messages"), "messages", newestFirst(where("messages", "jobId", s(j, "jobId"))), p, m -> {
            if ("Employee".equals(s(m, "userType"))) m.addProperty("read", true);
            JsonObject view = m.deepCopy();
            view.remove("read");
            if (!view.has("messageImages")) view.add("messageImages", new JsonArray());
            return view;
        });
    }

    private JsonObject sendMessage(JsonObject user, Map<String, String> p) {
        JsonObject j = job(user, p);
        if (j == null) return fail("Job not found");
        JsonArray images = new JsonArray();
        if (!v(p, "messageImage").isEmpty()) images.add(v(p, "messageImage"));
        JsonObject m = put(new JsonObject(), "messageId", nextId("messages", "messageId"), "jobId", s(j, "jobId"),
                "userType", "Client", "messageText", v(p, "messageText"));
        m.add("messageImages", images);
        m.addProperty("createdAt", now());
        m.addProperty("read", true);
        state.getAsJsonArray("messages").add(m);
        return ok("Message sent");
    }

    /** One row per job of the user that has messages, the job with the latest message first. */
    private JsonObject chatList(JsonObject user, Map<String, String> p) {
        Set<String> jobIds = new LinkedHashSet<>();
        List<JsonObject> messages = new ArrayList<>();
        for (JsonElement e : state.getAsJsonArray("messages")) messages.add(e.getAsJsonObject());
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject m : newestFirst(messages)) {
            JsonObject j = find("jobs", "jobId", s(m, "jobId"));
            if (j == null || !s(j, "clientId").equals(s(user, "clientId")) || !jobIds.add(s(j, "jobId"))) continue;
            int unread = 0;
            for (JsonObject other : where("messages", "jobId", s(j, "jobId"))) unread += unread(other) ? 1 : 0;
            rows.add(put(new JsonObject(), "jobId", s(j, "jobId"), "employeName", employeeName(s(j, "empId")),
                    "messageText", s(m, "messageText"), "createdAt", s(m, "createdAt"), "unread_msg", String.valueOf(unread)));
        }
        return paged(ok("Chats"), "messages", rows, p, UnaryOperator.identity());
    }

    private JsonObject unreadCount(JsonObject user, Map<String, String> p) {
        int total = 0;
        for (JsonElement e : state.getAsJsonArray("messages")) {
            JsonObject j = find("jobs", "jobId", s(e.getAsJsonObject(), "jobId"));
            if (j != null && s(j, "clientId").equals(s(user, "clientId")) && unread(e.getAsJsonObject())) total++;
        }
        return put(ok("Unread messages"), "total", String.valueOf(total));
    }

    // ---- profile, push token, logout ----

    private JsonObject profileSave(JsonObject user, Map<String, String> p) {
        for (String key : PROFILE_KEYS) {
            if (p.containsKey(key)) user.addProperty(key, p.get(key));
        }
        return with(ok("Profile updated"), "user", userView(user));
    }

    private JsonObject uploadImage(JsonObject user, Map<String, String> p) {
        user.addProperty("clientImage", v(p, "image"));
        return put(ok("Profile picture updated"), "image_path", v(p, "image"));
    }

    private JsonObject registerToken(JsonObject user, Map<String, String> p) {
        user.addProperty("clientToken", v(p, "clientToken"));
        return ok("Token registered");
    }

    private JsonObject logout(JsonObject user, Map<String, String> p) {
        user.remove("authToken");
        return ok("Logged out");
    }
}
