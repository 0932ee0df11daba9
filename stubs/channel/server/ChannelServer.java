// Stand-in for the channel's game server (account, pay, role and Facebook-activity API): one small
// HTTP server that answers every path the SDK calls from in-memory state.
package channel.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.zaldenia.sdk.common.manager.ConfigManager;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * Listens on the host and port of "api_server" in src/main/assets/sp_config.json (read through ConfigManager,
 * so SGApp must hold the application first). Requests are JSON
 * objects (the SDK adds app_id, game_id, uuid, login_token); answers are {"code","msg","data"}.
 * Paths under the api_server address:
 * <pre>
 * init            data {event_status, log_on, init_switch, fb_url}
 * login           account + password (MD5), else device_id = the guest of that device (made on first use);
 *                 70001 no account, 70002 wrong password, 70004 forbidden; data {uuid, login_token,
 *                 access_token, account, login_type, bind_email, services_account, login_code, account_type, web_url}
 * user/policy     data {url}
 * fb/activities   type: the seeded activities of that type (array)
 * -- the rest need a known login_token, else 70005 --
 * user/logout     forgets the token
 * user/password   old_password, new_password; 70003 when the old one is wrong
 * user/bindEmail  email, password; 70006 when another account has the email; data {email}
 * user/delete     records the deletion: 200, or 70025 (account removed) when Account.deleteAtOnce
 * pay/order       records the order, data {order_id, status:"unpaid"}
 * role/report, login/history   recorded in roles / logins
 * reward/register 200 once per account, then 70007
 * fb/award        activity_id; 200 once per account and activity, 70007 for a repeat or unknown activity
 * page/NAME       a small HTML page (policy, vip, fb)
 * </pre>
 * Tests: start() (idempotent), stop(), reset(), addAccount(account, passwordMd5), find(accountOrEmail) and
 * the public fields below; seed and read them freely (requests are answered while holding the instance lock).
 */
public class ChannelServer {
    public static class Account {
        public String uuid, account, password, deviceId, bindEmail = "";
        public int loginType = 1;
        public boolean forbidden, deleteAtOnce;
    }

    public final Map<String, Account> accounts = new LinkedHashMap<>(); // uuid -> account
    public final Map<String, String> tokens = new HashMap<>();          // login_token -> uuid
    public final List<String> deletions = new ArrayList<>();            // uuids with a deletion
    public final List<JsonObject> orders = new ArrayList<>();           // request + order_id, uuid, status
    public final List<JsonObject> roles = new ArrayList<>();
    public final List<JsonObject> logins = new ArrayList<>();
    public final List<JsonObject> fbActivities = new ArrayList<>();     // {id, type, status, pageId, url}
    public final Set<String> claims = new HashSet<>();                  // "uuid:activityId"
    public final Set<String> rewarded = new HashSet<>();                // uuids given the register reward
    public int eventStatus = 1, initSwitch = 1;
    public String logOn = "1";
    public final String baseUrl;

    private static ChannelServer instance;
    private final HttpServer server;
    private int next;

    public static synchronized ChannelServer start() {
        if (instance == null) {
            try {
                instance = new ChannelServer(ConfigManager.CONFIG_MANAGER.getSdkParam().getApiServer());
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        return instance;
    }

    public static synchronized void stop() {
        if (instance != null) {
            instance.server.stop(0);
            instance = null;
        }
    }

    private ChannelServer(String base) throws IOException {
        baseUrl = base;
        URI uri = URI.create(base);
        server = HttpServer.create(new InetSocketAddress(uri.getHost(), uri.getPort()), 0);
        server.createContext(uri.getPath(), this::handle);
        server.start();
    }

    public synchronized void reset() {
        accounts.clear(); tokens.clear(); deletions.clear(); orders.clear(); roles.clear(); logins.clear();
        fbActivities.clear(); claims.clear(); rewarded.clear();
        eventStatus = 1; initSwitch = 1; logOn = "1";
    }

    public synchronized Account addAccount(String account, String passwordMd5) {
        Account a = new Account();
        a.uuid = String.valueOf(100000 + ++next);
        a.account = account;
        a.password = passwordMd5;
        accounts.put(a.uuid, a);
        return a;
    }

    public synchronized Account find(String accountOrEmail) {
        for (Account a : accounts.values())
            if (accountOrEmail.equals(a.account) || accountOrEmail.equals(a.bindEmail)) return a;
        return null;
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().substring(URI.create(baseUrl).getPath().length());
        String type = "application/json";
        String out;
        if (path.startsWith("page/")) {
            type = "text/html";
            out = "<html><body><h1>" + path.substring(5) + "</h1></body></html>";
        } else {
            String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            JsonObject in = body.isEmpty() ? new JsonObject() : JsonParser.parseString(body).getAsJsonObject();
            synchronized (this) {
                out = answer(path, in).toString();
            }
        }
        byte[] bytes = out.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        ex.sendResponseHeaders(200, bytes.length);
        ex.getResponseBody().write(bytes);
        ex.close();
    }

    private JsonObject answer(String path, JsonObject in) {
        JsonObject d = new JsonObject();
        switch (path) {
            case "init":
                d.addProperty("event_status", eventStatus);
                d.addProperty("log_on", logOn);
                d.addProperty("init_switch", initSwitch);
                d.addProperty("fb_url", baseUrl + "page/fb");
                return reply(200, "ok", d);
            case "login":
                return login(in);
            case "user/policy":
                d.addProperty("url", baseUrl + "page/policy");
                return reply(200, "ok", d);
            case "fb/activities":
                JsonArray list = new JsonArray();
                for (JsonObject f : fbActivities) if (s(f, "type").equals(s(in, "type"))) list.add(f);
                return reply(200, "ok", list);
        }
        Account a = accounts.get(tokens.get(s(in, "login_token")));
        if (a == null) return reply(70005, "login token invalid", null);
        switch (path) {
            case "user/logout":
                tokens.remove(s(in, "login_token"));
                return reply(200, "ok", null);
            case "user/password":
                if (!s(in, "old_password").equals(a.password)) return reply(70003, "old password wrong", null);
                a.password = s(in, "new_password");
                return reply(200, "ok", null);
            case "user/bindEmail":
                Account other = find(s(in, "email"));
                if (other != null && other != a) return reply(70006, "email already bound", null);
                a.bindEmail = s(in, "email");
                a.password = s(in, "password");
                d.addProperty("email", a.bindEmail);
                return reply(200, "ok", d);
            case "user/delete":
                deletions.add(a.uuid);
                if (!a.deleteAtOnce) return reply(200, "deletion recorded", null);
                accounts.remove(a.uuid);
                tokens.values().removeIf(a.uuid::equals);
                return reply(70025, "account deleted", null);
            case "pay/order":
                JsonObject order = in.deepCopy();
                order.addProperty("order_id", "O" + (++next));
                order.addProperty("uuid", a.uuid);
                order.addProperty("status", "unpaid");
                orders.add(order);
                d.add("order_id", order.get("order_id"));
                d.add("status", order.get("status"));
                return reply(200, "ok", d);
            case "role/report":
                roles.add(in);
                return reply(200, "ok", null);
            case "login/history":
                logins.add(in);
                return reply(200, "ok", null);
            case "reward/register":
                return rewarded.add(a.uuid) ? reply(200, "ok", null) : reply(70007, "no reward", null);
            case "fb/award":
                String id = s(in, "activity_id");
                boolean known = false;
                for (JsonObject f : fbActivities) known |= s(f, "id").equals(id);
                if (!known || !claims.add(a.uuid + ":" + id)) return reply(70007, "no reward", null);
                return reply(200, "ok", null);
        }
        return reply(404, "no such path", null);
    }

    private JsonObject login(JsonObject in) {
        Account a = null;
        if (in.has("account")) {
            a = find(s(in, "account"));
            if (a == null) return reply(70001, "account not found", null);
            if (!s(in, "password").equals(a.password)) return reply(70002, "wrong password", null);
        } else {
            for (Account x : accounts.values()) if (s(in, "device_id").equals(x.deviceId)) a = x;
            if (a == null) {
                a = addAccount("guest" + (next + 1), null);
                a.deviceId = s(in, "device_id");
                a.loginType = 2;
            }
        }
        if (a.forbidden) return reply(70004, "account forbidden", null);
        String token = UUID.randomUUID().toString();
        tokens.put(token, a.uuid);
        JsonObject d = new JsonObject();
        d.addProperty("uuid", a.uuid);
        d.addProperty("login_token", token);
        d.addProperty("access_token", UUID.randomUUID().toString());
        d.addProperty("account", a.account);
        d.addProperty("login_type", a.loginType);
        d.addProperty("bind_email", a.bindEmail);
        d.addProperty("services_account", "S" + a.uuid);
        d.addProperty("login_code", token.substring(0, 8));
        d.addProperty("account_type", a.loginType == 2 ? "guest" : "account");
        d.addProperty("web_url", baseUrl + "page/vip");
        return reply(200, "ok", d);
    }

    private static String s(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static JsonObject reply(int code, String msg, JsonElement data) {
        JsonObject r = new JsonObject();
        r.addProperty("code", code);
        r.addProperty("msg", msg);
        r.add("data", data);
        return r;
    }
}
