/*
 * Serves an API under /api/ and stored JPEG pictures under /images/ on a free loopback port, using
 * the JDK HTTP server. Users, roles, lookups, employees and daily-wage workers are read once from
 * hse-seed.json. Reports, uploaded pictures and per-user draft counts are kept only while it runs:
 * the reports and counts in memory, and the pictures in a temporary folder under random names. API
 * requests and the public draftCount reader are synchronized, so the report list and id counters
 * change one request at a time. A RuntimeException while routing a request is answered with status
 * 400 and an empty JSON object.
 */
package hsestub;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for the HSE server, which can't be had here: a small working replacement with exactly
 * the calls of the app's ApiService, on the JDK's HTTP server. Users, roles, lookups, employees
 * and daily-wage visitors come from hse-seed.json; reports, their pictures and draft counts are
 * kept while it runs. It serves the API under /api/ and the stored pictures under /images/.
 */
public class HseStubServer {
    private static final Gson GSON = new Gson();
    private static final String[] LOOKUP_KEYS = {"hseObservationClasses", "hseObservationSubClasses", "hseWorkingTeam",
            "hseSafetyTrainingTopics", "hseIncidentTypes", "hseInjuries", "hseInjuryTypes", "hseInjuredBodyPart"};
    private static final String[] TITLE_KEYS = {"observationClassTitle", "observationSubClassTitle", "workingTeamName",
            "safetyTopicTitle", "incidentName", "injuryName", "injuryType", "bodyPartName"};
    private static final String[] ID_KEYS = {"observationClassId", "observationSubClassId", "workingTeamId",
            "safetyTopicId", "incidentId", "injuryId", "injuryTypeId", "bodyPartId"};
    private static final String[] PICTURE_TYPES = {"", "", "PTW", "TRAINING", "INJURY", "PROGRESSIVE", "OTHER", "INDUCTION"};

    private final JsonObject seed;
    private final HttpServer server;
    private final Path imageDir;
    private final List<JsonObject> reports = new ArrayList<>();
    private final Map<String, Integer> draftCounts = new HashMap<>();
    private int nextReportId = 1;
    private int nextRecordId = 1;

    /**
     * Starts on a free port of 127.0.0.1.
     */
    public HseStubServer() throws IOException {
        try (InputStream in = HseStubServer.class.getResourceAsStream("/hse-seed.json")) {
            seed = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
        imageDir = Files.createTempDirectory("hse-stub-images");
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/api/", this::handle);
        server.createContext("/images/", this::image);
        server.start();
    }

    public String apiUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/api/";
    }

    public String imagesUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/images/";
    }

    /**
     * The last draft count the user sent, alone or with a report, or null if none.
     */
    public synchronized Integer draftCount(String username) {
        return draftCounts.get(username);
    }

    public void stop() {
        server.stop(0);
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring("/api/".length());
        String method = exchange.getRequestMethod();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        Map<String, List<String>> params = parseForm(method.equals("GET") ? exchange.getRequestURI().getRawQuery() : body);
        try {
            if (method.equals("POST") && path.equals("auth/authenticate")) {
                send(exchange, 200, GSON.toJson(authenticated(first(params, "username"), first(params, "password"), params.get("roles"))));
            } else if (method.equals("POST") && path.equals("hse/draft-count")) {
                draftCount(exchange, first(params, "username"), first(params, "count"));
            } else if (method.equals("GET") && path.equals("hse/employee")) {
                send(exchange, 200, record("employees", first(params, "empId")).toString());
            } else if (method.equals("GET") && path.equals("hse/daily-wage-worker")) {
                send(exchange, 200, record("dailyWageWorkers", first(params, "visitorId")).toString());
            } else if (method.equals("GET") && path.equals("hse/data")) {
                send(exchange, 200, seed.get("lookups").toString());
            } else if (method.equals("GET") && path.equals("hse/reports")) {
                JsonArray list = new JsonArray();
                String user = first(params, "userName");
                reports.stream().filter(r -> r.get("createdBy").getAsString().equalsIgnoreCase(user)).forEach(list::add);
                JsonObject answer = new JsonObject();
                answer.add("reports", list);
                send(exchange, 200, answer.toString());
            } else if (method.equals("POST") && path.equals("hse/reports")) {
                saveReport(exchange, JsonParser.parseString(body).getAsJsonObject());
            } else {
                send(exchange, 404, "{}");
            }
        } catch (RuntimeException e) {
            send(exchange, 400, "{}");
        }
    }

    private JsonObject user(String username) {
        for (JsonElement user : seed.getAsJsonArray("users")) {
            if (user.getAsJsonObject().get("username").getAsString().equalsIgnoreCase(username)) {
                return user.getAsJsonObject();
            }
        }
        return null;
    }

    /**
     * The password must be the user's, and the user must hold one of the roles asked for. Only a
     * user with the HSE role may save reports.
     */
    private boolean authenticated(String username, String password, List<String> roles) {
        JsonObject user = user(username);
        return user != null && user.get("password").getAsString().equals(password) && hasRole(user, roles);
    }

    private static boolean hasRole(JsonObject user, List<String> roles) {
        if (roles == null) {
            return false;
        }
        for (JsonElement role : user.getAsJsonArray("roles")) {
            if (roles.contains(role.getAsString())) {
                return true;
            }
        }
        return false;
    }

    private void draftCount(HttpExchange exchange, String username, String count) throws IOException {
        JsonObject answer = new JsonObject();
        if (user(username) == null) {
            answer.addProperty("result", "unknown user");
            send(exchange, 404, answer.toString());
            return;
        }
        draftCounts.put(username, Integer.parseInt(count.trim()));
        answer.addProperty("result", "success");
        send(exchange, 200, answer.toString());
    }

    /**
     * An unknown id gives the empty record, which the app reads as "Record not found".
     */
    private JsonObject record(String table, String id) {
        JsonObject records = seed.getAsJsonObject(table);
        return id != null && records.has(id.trim()) ? records.getAsJsonObject(id.trim()) : new JsonObject();
    }

    private void saveReport(HttpExchange exchange, JsonObject request) throws IOException {
        JsonObject answer = new JsonObject();
        String createdBy = request.has("createdBy") ? request.get("createdBy").getAsString() : "";
        JsonObject user = user(createdBy);
        if (user == null || !hasRole(user, List.of("HSE"))) {
            answer.addProperty("result", "not allowed");
            send(exchange, 403, answer.toString());
            return;
        }
        draftCounts.put(createdBy, intOf(request, "draftCount"));
        int recordTypeId = request.get("recordTypeId").getAsInt();
        JsonObject report = existing(request);
        if (report == null) {
            report = new JsonObject();
            report.addProperty("id", nextReportId);
            report.addProperty("code", String.format("HSE-%05d", nextReportId++));
            report.addProperty("createdAt", LocalDateTime.now().withNano(0).format(DateTimeFormatter.ISO_LOCAL_DATE_TIME));
            reports.add(report);
        }
        report.addProperty("createdBy", createdBy);
        for (String key : new String[]{"observationDate", "shift", "appVersion"}) {
            report.add(key, request.get(key));
        }
        report.addProperty("siteId", intOf(request, "siteId"));
        report.addProperty("site", title("sites", intOf(request, "siteId")));
        report.addProperty("supervisorId", intOf(request, "supervisorId"));
        report.addProperty("supervisorTitle", title("supervisors", intOf(request, "supervisorId")));
        report.addProperty("departmentId", intOf(request, "departmentId"));
        report.addProperty("departmentTitle", title("hseDepartment", intOf(request, "departmentId")));
        report.addProperty("buildingId", intOf(request, "buildingId"));
        report.addProperty("buildingTitle", title("hseBuildings", intOf(request, "buildingId")));
        report.addProperty("floorId", intOf(request, "floorId"));
        report.addProperty("floorTitle", title("hseFloors", intOf(request, "floorId")));
        report.addProperty("recordTypeId", recordTypeId);
        report.addProperty("recordTypeTitle", title("recordTypes", recordTypeId));
        JsonArray records = new JsonArray();
        for (JsonElement data : request.getAsJsonArray("reportData")) {
            records.add(toRecord(data.getAsJsonObject(), report.get("id").getAsInt(), recordTypeId));
        }
        report.add("hseReportRecord", records);
        answer.addProperty("result", "success");
        send(exchange, 200, answer.toString());
    }

    /**
     * A report sent again after editing carries its id and code.
     */
    private JsonObject existing(JsonObject request) {
        for (JsonObject report : reports) {
            if (report.get("id").getAsInt() == intOf(request, "id") && report.get("code").getAsString().equals(
                    request.has("code") ? request.get("code").getAsString() : "")) {
                return report;
            }
        }
        return null;
    }

    /**
     * One form record as the report list gives it back: its fields, the titles of its ids, the
     * employee or visitor it names, and its pictures as uploaded documents.
     */
    private JsonObject toRecord(JsonObject data, int reportId, int recordTypeId) throws IOException {
        JsonObject record = new JsonObject();
        JsonArray documents = new JsonArray();
        for (Map.Entry<String, JsonElement> field : data.entrySet()) {
            String key = field.getKey();
            if (key.equals("pictures") || key.equals("beforePictures") || key.equals("afterPictures")) {
                String type = key.equals("pictures") ? PICTURE_TYPES[recordTypeId]
                        : key.equals("beforePictures") ? "OBSERVATION_BEFORE" : "OBSERVATION_AFTER";
                for (JsonElement picture : field.getValue().getAsJsonArray()) {
                    documents.add(storePicture(GSON.fromJson(picture, byte[].class), type));
                }
            } else {
                record.add(key.equals("typeId") ? "typeIds" : key, field.getValue());
            }
        }
        if (!record.has("id")) {
            record.addProperty("id", nextRecordId++);
        }
        record.addProperty("reportId", reportId);
        for (int i = 0; i < ID_KEYS.length; i++) {
            if (record.has(ID_KEYS[i])) {
                record.addProperty(TITLE_KEYS[i], title(LOOKUP_KEYS[i], record.get(ID_KEYS[i]).getAsInt()));
            }
        }
        if (record.has("typeIds")) {
            List<String> titles = new ArrayList<>();
            for (String id : record.get("typeIds").getAsString().split(",")) {
                titles.add(title("hsePtwType", Integer.parseInt(id.trim())));
            }
            record.addProperty("typeTitles", String.join(", ", titles));
        }
        if (data.has("employeeFullName")) {
            JsonObject employee = new JsonObject();
            for (String key : new String[]{"employeeFullName", "employeePositionTitle", "employeeTenure", "employeeJoiningDate", "employeeWorkerType"}) {
                employee.add(key, data.get(key));
            }
            record.add("employee", employee);
        }
        if (data.has("dailyWageWorkerName")) {
            JsonObject visit = new JsonObject();
            for (String key : new String[]{"dailyWageWorkerName", "locationSite", "cnic", "contractorName"}) {
                visit.add(key, data.get(key));
            }
            record.add("visit", visit);
        }
        record.add("uploadedDocuments", documents);
        return record;
    }

    private JsonObject storePicture(byte[] bytes, String type) throws IOException {
        String name = UUID.randomUUID() + ".jpg";
        Files.write(imageDir.resolve(name), bytes);
        JsonObject document = new JsonObject();
        document.addProperty("generatedFilename", name);
        document.addProperty("type", type);
        return document;
    }

    private void image(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring("/images/".length());
        Path file = imageDir.resolve(name).normalize();
        if (!file.getParent().equals(imageDir) || !Files.isRegularFile(file)) {
            send(exchange, 404, "");
            return;
        }
        byte[] bytes = Files.readAllBytes(file);
        exchange.getResponseHeaders().add("Content-Type", "image/jpeg");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /**
     * The title (or, for supervisors, the name) of the lookup entry with that id, or null.
     */
    private String title(String lookup, int id) {
        for (JsonElement entry : seed.getAsJsonObject("lookups").getAsJsonArray(lookup)) {
            JsonObject item = entry.getAsJsonObject();
            if (item.get("id").getAsInt() == id) {
                return item.has("title") ? item.get("title").getAsString() : item.get("name").getAsString();
            }
        }
        return null;
    }

    private static int intOf(JsonObject object, String key) {
        return object.has(key) ? object.get(key).getAsInt() : 0;
    }

    private static Map<String, List<String>> parseForm(String text) {
        Map<String, List<String>> params = new HashMap<>();
        if (text == null || text.isEmpty()) {
            return params;
        }
        for (String pair : text.split("&")) {
            String[] parts = pair.split("=", 2);
            String key = URLDecoder.decode(parts[0], StandardCharsets.UTF_8);
            String value = parts.length > 1 ? URLDecoder.decode(parts[1], StandardCharsets.UTF_8) : "";
            params.computeIfAbsent(key, k -> new ArrayList<>()).add(value);
        }
        return params;
    }

    private static String first(Map<String, List<String>> params, String key) {
        List<String> values = params.get(key);
        return values == null ? null : values.get(0);
    }

    private static void send(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
