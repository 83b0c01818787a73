/*
 * Stand-in for the app's backend server, which cannot be had here: it commands the users' heaters
 * and home controllers. It answers the calls that com.zalsavo.link makes (log in, units, alerts,
 * notification groups and recipients, place search, and the JSON-RPC method
 * ZigBee.sendCommandBundle with its attribute reads, attribute writes and cluster commands, and
 * Admin.Installation.complete, which ends a unit's pending installation) from
 * in-memory state seeded by backend/backend.json, so that a write is seen by later reads. It also
 * serves the weather documents of backend/weather/ at the URLs that the units' forecast_url name,
 * and the two GitLab calls of the bug reports under /gitlab/ (file uploads and new issues, kept
 * for issues()). As a unit does, it refuses to arm the intrusion alarm without a paired sensor or
 * with a contact open.
 * It listens on 127.0.0.1 on a free port; url() is the base URL to give the library.
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.time.OffsetDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BackendStandIn {

    private static final Pattern UNIT = Pattern.compile("/Unit\\.svc/v1/(\\d+)(/.*)?");
    private static final Pattern RPC = Pattern.compile("/Link\\.svc/v1/units/(\\d+)/rpc");
    private static final Pattern GROUP = Pattern.compile("/notification/groups/(\\d+)");
    private static final Pattern ALERT = Pattern.compile("/alerts/(\\d+)");
    private static final Pattern FILE_NAME = Pattern.compile("filename=\"([^\"]+)\"");

    /** ZCL statuses that the unit answers with. */
    private static final int SUCCESS = 0x00, RESERVED10 = 0x10, RESERVED20 = 0x20, UNSUP_CLUSTER_COMMAND = 0x81,
            UNSUPPORTED_ATTRIBUTE = 0x86, DUPLICATE_EXISTS = 0x8A, NOT_FOUND = 0x8B, INVALID_DATA_TYPE = 0x8D,
            FAILURE = 0x01, INCONSISTENT = 0x92;

    /** PB1 heating setting and what it drives: warm-up active and mains connected. */
    private static final String PB1_HEATING = "51899/16/64512/2", PB1_WARMUP_ACTIVE = "51899/16/64512/7",
            PB1_MAINS = "51899/16/64512/6";
    /** SmartBase list of paired wireless accessories, 14-byte little-endian records. */
    private static final String PAIRED_LIST = "260/4/64772/0";
    /** Master intrusion alarm switch of the Switchy and SmartBase. */
    private static final String MASTER_ALARM = "260/3/1280/32417";

    private final Gson gson = new Gson();
    private final HttpServer server;
    private final Map<String, JsonObject> users = new HashMap<>();
    private final Map<Integer, JsonObject> units = new HashMap<>();
    /** Per unit: "profile/endpoint/cluster/attribute" to {"type":int,"value":wire value}. */
    private final Map<Integer, Map<String, JsonObject>> attributes = new HashMap<>();
    private final JsonArray places;
    private final Map<String, String> sessions = new HashMap<>();
    private int nextRecipientId = 100;
    private final List<JsonObject> issues = new ArrayList<>();

    private BackendStandIn() throws IOException {
        JsonObject seed = JsonParser.parseReader(new InputStreamReader(resource("backend.json"), StandardCharsets.UTF_8))
                .getAsJsonObject();
        for (JsonElement user : seed.getAsJsonArray("users")) {
            users.put(user.getAsJsonObject().get("username").getAsString(), user.getAsJsonObject());
        }
        for (JsonElement element : seed.getAsJsonArray("units")) {
            JsonObject unit = element.getAsJsonObject();
            int id = unit.getAsJsonObject("info").get("id").getAsInt();
            units.put(id, unit);
            Map<String, JsonObject> state = new HashMap<>();
            for (JsonElement a : unit.getAsJsonArray("attributes")) {
                JsonArray row = a.getAsJsonArray();
                state.put(row.get(0) + "/" + row.get(1) + "/" + row.get(2) + "/" + row.get(3), attribute(row.get(4).getAsInt(), row.get(5)));
            }
            attributes.put(id, state);
        }
        places = seed.getAsJsonArray("places");
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
    }

    public static BackendStandIn start() throws IOException {
        BackendStandIn standIn = new BackendStandIn();
        standIn.server.start();
        return standIn;
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /**
     * The server forgets every session, as it does when they time out: the next request with an
     * old cookie gets 403.
     */
    public synchronized void expireSessions() {
        sessions.clear();
    }

    /** The issues that bug reports created, oldest first. */
    public synchronized List<JsonObject> issues() {
        return new ArrayList<>(issues);
    }

    public void stop() {
        server.stop(0);
    }

    private static InputStream resource(String name) {
        return BackendStandIn.class.getResourceAsStream("/backend/" + name);
    }

    private static JsonObject attribute(int type, JsonElement value) {
        JsonObject attribute = new JsonObject();
        attribute.addProperty("type", type);
        attribute.add("value", value);
        return attribute;
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        try {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            exchange.getRequestBody().transferTo(body);
            answer(exchange, body.toString("UTF-8"));
        } catch (RuntimeException e) {
            send(exchange, 500, null);
        } finally {
            exchange.close();
        }
    }

    private void answer(HttpExchange exchange, String body) throws IOException {
        String method = exchange.getRequestMethod();
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = query(exchange.getRequestURI().getRawQuery());

        if (path.startsWith("/weather/") && method.equals("GET")) {
            InputStream document = resource("weather/" + path.substring("/weather/".length()));
            if (document == null) {
                send(exchange, 404, null);
            } else {
                byte[] xml = document.readAllBytes();
                exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
                exchange.sendResponseHeaders(200, xml.length);
                exchange.getResponseBody().write(xml);
            }
            return;
        }
        if (path.startsWith("/gitlab/") && method.equals("POST")) {
            gitlab(exchange, path.substring("/gitlab/".length()), body);
            return;
        }
        if (path.equals("/LoginService.svc/login") && method.equals("POST")) {
            login(exchange, JsonParser.parseString(body).getAsJsonObject());
            return;
        }
        JsonObject user = users.get(sessions.get(sessionCookie(exchange)));
        if (user == null) {
            send(exchange, 403, null);
            return;
        }
        if (path.equals("/Unit.svc/v1") && method.equals("GET")) {
            JsonArray list = new JsonArray();
            for (JsonElement id : user.getAsJsonArray("units")) {
                list.add(info(id.getAsInt(), exchange));
            }
            send(exchange, 200, list);
            return;
        }
        if (path.equals("/Places.svc/search") && method.equals("GET")) {
            String name = query.get("fieldnames").toLowerCase();
            List<JsonElement> found = new ArrayList<>();
            for (JsonElement place : places) {
                if (place.getAsJsonObject().get("name").getAsString().toLowerCase().startsWith(name)) {
                    found.add(withBase(place, exchange));
                }
            }
            JsonArray page = new JsonArray();
            int end = Math.min(Integer.parseInt(query.get("pageend")), found.size());
            for (int i = Integer.parseInt(query.get("pagestart")); i < end; i++) {
                page.add(found.get(i));
            }
            send(exchange, 200, page);
            return;
        }
        Matcher unitPath = UNIT.matcher(path);
        Matcher rpcPath = RPC.matcher(path);
        Integer unitId = unitPath.matches() ? Integer.valueOf(unitPath.group(1))
                : rpcPath.matches() ? Integer.valueOf(rpcPath.group(1)) : null;
        if (unitId == null || !user.getAsJsonArray("units").contains(gson.toJsonTree(unitId))) {
            send(exchange, 404, null);
            return;
        }
        JsonObject unit = units.get(unitId);
        if (rpcPath.matches() && method.equals("POST")) {
            send(exchange, 200, rpc(unitId, JsonParser.parseString(body).getAsJsonObject()));
            return;
        }
        String rest = unitPath.group(2) == null ? "" : unitPath.group(2);
        JsonArray alerts = unit.getAsJsonArray("alerts");
        JsonArray groups = unit.getAsJsonArray("notification_groups");
        Matcher alertPath = ALERT.matcher(rest);
        Matcher groupPath = GROUP.matcher(rest);
        if (rest.isEmpty() && method.equals("GET")) {
            send(exchange, 200, info(unitId, exchange));
        } else if (rest.isEmpty() && method.equals("PUT")) {
            updateInfo(unit.getAsJsonObject("info"), JsonParser.parseString(body).getAsJsonObject());
            JsonObject response = new JsonObject();
            response.addProperty("jsonrpc", "2.0");
            response.addProperty("result", true);
            send(exchange, 200, response);
        } else if (rest.equals("/alerts") && method.equals("GET")) {
            JsonObject response = new JsonObject();
            response.add("alerts", alerts);
            send(exchange, 200, response);
        } else if (rest.equals("/alerts") && method.equals("PUT") && "unread".equals(query.get("type"))) {
            boolean read = JsonParser.parseString(body).getAsJsonObject().get("read").getAsBoolean();
            for (JsonElement alert : alerts) {
                alert.getAsJsonObject().addProperty("read", read);
            }
            countUnread(unit);
            send(exchange, 200, new JsonObject());
        } else if (rest.equals("/alerts") && method.equals("DELETE")) {
            unit.add("alerts", new JsonArray());
            countUnread(unit);
            send(exchange, 200, new JsonObject());
        } else if (alertPath.matches() && method.equals("DELETE")) {
            remove(alerts, Integer.parseInt(alertPath.group(1)));
            countUnread(unit);
            send(exchange, 200, new JsonObject());
        } else if (rest.equals("/notification/groups") && method.equals("GET")) {
            JsonObject response = new JsonObject();
            response.add("notification_groups", groups);
            send(exchange, 200, response);
        } else if (rest.equals("/notification/groups") && method.equals("POST")) {
            JsonObject group = JsonParser.parseString(body).getAsJsonObject();
            group.addProperty("id", nextId(groups));
            groups.add(numberRecipients(group));
            send(exchange, 200, new JsonObject());
        } else if (groupPath.matches() && method.equals("PUT")) {
            int groupId = Integer.parseInt(groupPath.group(1));
            if (!remove(groups, groupId)) {
                send(exchange, 404, null);
                return;
            }
            JsonObject group = JsonParser.parseString(body).getAsJsonObject();
            group.addProperty("id", groupId);
            groups.add(numberRecipients(group));
            send(exchange, 200, new JsonObject());
        } else if (groupPath.matches() && method.equals("DELETE")) {
            send(exchange, remove(groups, Integer.parseInt(groupPath.group(1))) ? 200 : 404, new JsonObject());
        } else if (rest.equals("/notification/recipients") && method.equals("POST")) {
            if (!unit.has("push_recipients")) {
                unit.add("push_recipients", new JsonArray());
            }
            JsonObject recipient = JsonParser.parseString(body).getAsJsonObject();
            remove(unit.getAsJsonArray("push_recipients"), recipient.get("meta_data"));
            unit.getAsJsonArray("push_recipients").add(recipient);
            send(exchange, 200, new JsonObject());
        } else {
            send(exchange, 404, null);
        }
    }

    private void login(HttpExchange exchange, JsonObject credentials) throws IOException {
        JsonObject user = users.get(credentials.get("username").getAsString());
        if (user == null || !user.get("password").getAsString().equals(credentials.get("password").getAsString())) {
            send(exchange, 401, null);
            return;
        }
        String token = UUID.randomUUID().toString().replace("-", "");
        sessions.put(token, user.get("username").getAsString());
        exchange.getResponseHeaders().add("Set-Cookie", ".ASPXAUTH=" + token + "; path=/; HttpOnly");
        JsonObject response = new JsonObject();
        response.addProperty("code", 0);
        response.addProperty("msg", "Welcome");
        response.addProperty("timestamp",
                OffsetDateTime.now(ZoneOffset.UTC).format(DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ssxxx")));
        response.add("roles", user.get("roles"));
        response.addProperty("result", "OK");
        send(exchange, 200, response);
    }

    /** GitLab's project API: an upload answers with the file's markdown link, an issue is kept. */
    private void gitlab(HttpExchange exchange, String call, String body) throws IOException {
        // No request header is read here, so uploads and issues need no token, unlike GitLab's
        // API, which answers 401 to a call without a valid access token.
        JsonObject response = new JsonObject();
        if (call.equals("uploads")) {
            // The file name is taken from the first filename="..." anywhere in the raw body, with
            // no multipart parsing, so any body holding such text passes; GitLab takes the upload
            // from a multipart field named file.
            Matcher fileName = FILE_NAME.matcher(body);
            if (!fileName.find()) {
                send(exchange, 400, null);
                return;
            }
            String url = "/uploads/" + UUID.randomUUID().toString().replace("-", "") + "/" + fileName.group(1);
            response.addProperty("alt", fileName.group(1));
            response.addProperty("url", url);
            response.addProperty("markdown", "![" + fileName.group(1) + "](" + url + ")");
        } else if (call.equals("issues")) {
            // The answer is the posted JSON with only iid added, numbered 1, 2, 3 in the order the
            // issues arrive; GitLab answers with the whole created issue, including its id, state
            // and web_url, which are absent here.
            response = JsonParser.parseString(body).getAsJsonObject();
            response.addProperty("iid", issues.size() + 1);
            issues.add(response);
        } else {
            send(exchange, 404, null);
            return;
        }
        send(exchange, 201, response);
    }

    private static String sessionCookie(HttpExchange exchange) {
        for (String header : exchange.getRequestHeaders().getOrDefault("Cookie", new ArrayList<>())) {
            for (String cookie : header.split(";")) {
                String[] pair = cookie.trim().split("=", 2);
                if (pair.length == 2 && pair[0].equals(".ASPXAUTH")) {
                    return pair[1];
                }
            }
        }
        return null;
    }

    private static Map<String, String> query(String rawQuery) {
        Map<String, String> query = new HashMap<>();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                String[] nameValue = pair.split("=", 2);
                query.put(nameValue[0], nameValue.length == 2 ? URLDecoder.decode(nameValue[1], StandardCharsets.UTF_8) : "");
            }
        }
        return query;
    }

    private void send(HttpExchange exchange, int status, JsonElement body) throws IOException {
        if (body == null) {
            exchange.sendResponseHeaders(status, -1);
            return;
        }
        byte[] bytes = gson.toJson(body).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** The seed names the stand-in's own URL as {base}. */
    private JsonElement withBase(JsonElement element, HttpExchange exchange) {
        String host = exchange.getRequestHeaders().getFirst("Host");
        return JsonParser.parseString(gson.toJson(element).replace("{base}", "http://" + host));
    }

    private JsonElement info(int unitId, HttpExchange exchange) {
        return withBase(units.get(unitId).get("info"), exchange);
    }

    /** Properties replace those of the unit; zones and temperatures are merged by id. */
    private static void updateInfo(JsonObject info, JsonObject update) {
        for (Map.Entry<String, JsonElement> property : update.entrySet()) {
            if (property.getValue().isJsonArray() && info.has(property.getKey())) {
                JsonArray list = info.getAsJsonArray(property.getKey());
                for (JsonElement item : property.getValue().getAsJsonArray()) {
                    JsonObject old = find(list, item.getAsJsonObject().get("id"));
                    if (old == null) {
                        list.add(item);
                    } else {
                        for (Map.Entry<String, JsonElement> field : item.getAsJsonObject().entrySet()) {
                            old.add(field.getKey(), field.getValue());
                        }
                    }
                }
            } else {
                info.add(property.getKey(), property.getValue());
            }
        }
    }

    private static void countUnread(JsonObject unit) {
        int unread = 0;
        for (JsonElement alert : unit.getAsJsonArray("alerts")) {
            unread += alert.getAsJsonObject().get("read").getAsBoolean() ? 0 : 1;
        }
        unit.getAsJsonObject("info").addProperty("unread_alerts", unread);
    }

    private static JsonObject find(JsonArray list, JsonElement id) {
        for (JsonElement item : list) {
            if (item.getAsJsonObject().get("id").equals(id)) {
                return item.getAsJsonObject();
            }
        }
        return null;
    }

    private static boolean remove(JsonArray list, int id) {
        return remove(list, new JsonPrimitive(id));
    }

    private static boolean remove(JsonArray list, JsonElement id) {
        for (int i = 0; i < list.size(); i++) {
            JsonObject item = list.get(i).getAsJsonObject();
            if (id.equals(item.get("id")) || id.equals(item.get("meta_data"))) {
                list.remove(i);
                return true;
            }
        }
        return false;
    }

    private static int nextId(JsonArray list) {
        int max = 0;
        for (JsonElement item : list) {
            max = Math.max(max, item.getAsJsonObject().get("id").getAsInt());
        }
        return max + 1;
    }

    /** Each e-mail and SMS recipient of a group gets an id of its own. */
    private JsonObject numberRecipients(JsonObject group) {
        for (String channel : new String[] {"email", "sms"}) {
            if (group.has(channel)) {
                for (JsonElement recipient : group.getAsJsonArray(channel)) {
                    recipient.getAsJsonObject().addProperty("id", nextRecipientId++);
                }
            }
        }
        return group;
    }

    private JsonObject rpc(int unitId, JsonObject request) {
        JsonObject response = new JsonObject();
        response.addProperty("jsonrpc", "2.0");
        response.add("id", request.get("id"));
        if (request.get("method").getAsString().equals("ZigBee.sendCommandBundle")) {
            response.add("result", bundle(attributes.get(unitId), request.getAsJsonObject("params")));
        } else if (request.get("method").getAsString().equals("Admin.Installation.complete")) {
            units.get(unitId).getAsJsonObject("info").remove("pro_reg_flow_pending_transfer");
            response.addProperty("result", true);
        } else {
            // 1 is UNHANDLED_ERROR among the library's JSON-RPC error codes
            JsonObject error = new JsonObject();
            error.addProperty("code", 1);
            error.addProperty("message", "Unknown method " + request.get("method").getAsString());
            response.add("error", error);
        }
        return response;
    }

    /**
     * Runs the commands in their order; each gets a response with the same order and address.
     */
    private JsonObject bundle(Map<String, JsonObject> state, JsonObject bundle) {
        List<JsonObject> commands = new ArrayList<>();
        for (String kind : new String[] {"readAttributesCmds", "writeAttributesCmds", "clusterSpecificCmds"}) {
            for (JsonElement command : bundle.getAsJsonArray(kind)) {
                command.getAsJsonObject().addProperty("kind", kind);
                commands.add(command.getAsJsonObject());
            }
        }
        commands.sort((a, b) -> Integer.compare(a.get("order").getAsInt(), b.get("order").getAsInt()));

        JsonObject result = new JsonObject();
        for (String list : new String[] {"readAttributesCmdResponses", "writeAttributesCmdResponses", "defaultCmdResponses"}) {
            result.add(list, new JsonArray());
        }
        for (JsonObject command : commands) {
            String cluster = command.get("profile") + "/" + command.get("endpoint") + "/" + command.get("cluster") + "/";
            JsonObject response = new JsonObject();
            for (String field : new String[] {"order", "profile", "endpoint", "cluster"}) {
                response.add(field, command.get(field));
            }
            JsonArray records = new JsonArray();
            switch (command.get("kind").getAsString()) {
                case "readAttributesCmds":
                    for (JsonElement id : command.getAsJsonArray("attributeIds")) {
                        JsonObject stored = state.get(cluster + id);
                        JsonObject record = stored == null ? new JsonObject() : stored.deepCopy();
                        record.add("id", id);
                        record.addProperty("status", stored == null ? UNSUPPORTED_ATTRIBUTE : SUCCESS);
                        records.add(record);
                    }
                    response.add("attributes", records);
                    result.getAsJsonArray("readAttributesCmdResponses").add(response);
                    break;
                case "writeAttributesCmds":
                    for (JsonElement element : command.getAsJsonArray("attributes")) {
                        JsonObject write = element.getAsJsonObject();
                        JsonObject record = new JsonObject();
                        record.add("id", write.get("id"));
                        record.addProperty("status", write(state, cluster + write.get("id"), write));
                        records.add(record);
                    }
                    response.add("attributes", records);
                    result.getAsJsonArray("writeAttributesCmdResponses").add(response);
                    break;
                default:
                    byte[] payload = command.has("payload") ? Base64.getDecoder().decode(command.get("payload").getAsString()) : new byte[0];
                    int status = cluster.equals("260/4/64772/")
                            ? accessoryCommand(state, command.get("command").getAsInt(), ByteBuffer.wrap(payload).order(ByteOrder.LITTLE_ENDIAN))
                            : UNSUP_CLUSTER_COMMAND;
                    if (command.get("waitForResponse").getAsBoolean()) {
                        response.addProperty("status", status);
                        result.getAsJsonArray("defaultCmdResponses").add(response);
                    }
            }
        }
        return result;
    }

    private static int write(Map<String, JsonObject> state, String key, JsonObject write) {
        JsonObject stored = state.get(key);
        if (stored == null) {
            return UNSUPPORTED_ATTRIBUTE;
        }
        if (!stored.get("type").equals(write.get("type"))) {
            return INVALID_DATA_TYPE;
        }
        int arming = key.equals(MASTER_ALARM) && write.get("value").getAsBoolean() ? arming(state) : SUCCESS;
        if (arming != SUCCESS) {
            return arming;
        }
        stored.add("value", write.get("value"));
        if (!key.equals(PB1_HEATING)) {
            return SUCCESS;
        }
        // A PB1 switched ON starts warming up when its mains cable is connected (0x10), and
        // refuses when it is not (0x20); OFF and TIMER stop a running warm-up.
        boolean start = stored.get("value").getAsInt() == 1 && state.get(PB1_MAINS).get("value").getAsBoolean();
        state.get(PB1_WARMUP_ACTIVE).addProperty("value", start ? 1 : 0);
        return stored.get("value").getAsInt() != 1 ? SUCCESS : start ? RESERVED10 : RESERVED20;
    }

    /**
     * Whether the unit can arm its intrusion alarm: FAILURE without a paired sensor (motion 1,
     * contact 2 or smoke 3, the record's type byte), INCONSISTENT while a contact is open (bit 4
     * of its param1). A unit with no paired list has no sensor.
     */
    private static int arming(Map<String, JsonObject> state) {
        JsonObject list = state.get(PAIRED_LIST);
        byte[] records = list == null ? new byte[0] : Base64.getDecoder().decode(list.get("value").getAsString());
        boolean sensor = false;
        for (int offset = 0; offset < records.length; offset += 14) {
            if (records[offset + 5] == 2 && (records[offset + 6] & 0x10) != 0) {
                return INCONSISTENT;
            }
            sensor |= records[offset + 5] >= 1 && records[offset + 5] <= 3;
        }
        return sensor ? SUCCESS : FAILURE;
    }

    /**
     * Commands on the SmartBase's accessory list, each on a uint32 accessory id: 0 pair, 1 unpair,
     * 2 set a Nobo's zone, 3 set a Dimplex's type.
     */
    private static int accessoryCommand(Map<String, JsonObject> state, int command, ByteBuffer args) {
        JsonObject list = state.get(PAIRED_LIST);
        if (list == null || command > 3) {
            return UNSUP_CLUSTER_COMMAND;
        }
        ByteBuffer records = ByteBuffer.wrap(Base64.getDecoder().decode(list.get("value").getAsString())).order(ByteOrder.LITTLE_ENDIAN);
        int id = args.getInt();
        int at = -1;
        for (int offset = 0; offset < records.capacity(); offset += 14) {
            if (records.getInt(offset) == id) {
                at = offset;
            }
        }
        if (command == 0 && at >= 0) {
            return DUPLICATE_EXISTS;
        } else if (command != 0 && at < 0) {
            return NOT_FOUND;
        }
        ByteBuffer changed = ByteBuffer.allocate(records.capacity() + (command == 0 ? 14 : command == 1 ? -14 : 0))
                .order(ByteOrder.LITTLE_ENDIAN);
        for (int offset = 0; offset < records.capacity(); offset += 14) {
            if (offset != at || command > 1) {
                changed.put(records.array(), offset, 14);
            }
        }
        if (command == 0) {
            // A new accessory: type and parameters unknown until it reports, firmware 1.0
            int zbTime = (int) (System.currentTimeMillis() / 1000 - 946684800L);
            changed.putInt(id).put((byte) 0x10).put(new byte[5]).putInt(zbTime);
        } else if (command == 2) {
            changed.put(at + 8, (byte) (changed.get(at + 8) & ~0x3C | (args.get() & 0x0F) << 2));
        } else if (command == 3) {
            changed.put(at + 6, (byte) (changed.get(at + 6) & ~0x03 | args.get() & 0x03));
        }
        list.addProperty("value", Base64.getEncoder().encodeToString(changed.array()));
        return SUCCESS;
    }
}
