// Small working replacement of the unavailable DL API server (https://host/dl/v1/...), written from
// the app's requests and gson models. HTTPS on a self-signed keytool certificate; data from dlserver/data.json.
// Errors the app reads from the body (sign-in, binders, comments, subscribe) come as HTTP 200 with
// {"statusCode":N,"message":...}; downloads and files answer with real HTTP codes.
package dlserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import static dlserver.Catalog.arr;
import static dlserver.Catalog.objects;
import static dlserver.Catalog.s;

public final class DlServer {
    private static final String API = "/dl/v1/";
    private static final char[] PASS = "dlserver".toCharArray();
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final DateTimeFormatter ISO_Z = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss'Z'");

    private final Catalog cat = new Catalog();
    private final Map<String, String> tokens = new ConcurrentHashMap<>();
    private final Map<String, Set<String>> subscriptions = new HashMap<>();
    private final Map<String, Long> holds = new ConcurrentHashMap<>();
    private final List<Route> routes = new ArrayList<>();
    private final SecureRandom random = new SecureRandom();
    private int sequence = 100;
    private HttpsServer server;
    private ExecutorService executor;

    private interface Handler {
        Object handle(Req r) throws Exception;
    }

    private record Route(String method, Pattern pattern, boolean auth, Handler handler) {
    }

    private record Raw(int code, String type, byte[] body, String fileName) {
    }

    private static final class Req {
        final List<String> p = new ArrayList<>();
        final Map<String, String> q = new HashMap<>();
        HttpExchange ex;
        String base;
        JsonObject body;
        JsonObject user;

        String q(String key) {
            return q.get(key);
        }

        int num(String key, int def) {
            String v = q.get(key);
            return v == null || v.isEmpty() ? def : Integer.parseInt(v);
        }

        String p(int i) {
            return p.get(i);
        }
    }

    public DlServer() {
        routes();
    }

    public static void main(String[] args) throws Exception {
        DlServer s = new DlServer();
        s.start(args.length > 0 ? Integer.parseInt(args[0]) : 443);
        System.out.println("DL API replacement server at https://localhost:" + s.getPort() + API);
    }

    public synchronized void start(int port) throws Exception {
        server = HttpsServer.create(new InetSocketAddress(port), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
        executor = Executors.newCachedThreadPool();
        server.setExecutor(executor);
        server.createContext("/", this::handle);
        server.start();
    }

    public synchronized void stop() {
        if (server != null) {
            server.stop(0);
            executor.shutdownNow();
            server = null;
        }
    }

    /** Answers the API path (say profiles/{id}) only after the given time, as a slow network would. */
    public void hold(String path, long millis) {
        holds.put(path, millis);
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    /** A key store with a self-signed certificate for localhost, made once by keytool in the temp folder. */
    private static SSLContext sslContext() throws Exception {
        Path dir = Path.of(System.getProperty("java.io.tmpdir"), "dlserver");
        Path store = dir.resolve("keystore.p12");
        if (!Files.exists(store)) {
            Files.createDirectories(dir);
            Path tmp = dir.resolve("keystore-" + ProcessHandle.current().pid() + ".p12");
            Files.deleteIfExists(tmp);
            Process p = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "keytool").toString(),
                    "-genkeypair", "-alias", "dlserver", "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650",
                    "-dname", "CN=localhost", "-ext", "SAN=dns:localhost,ip:127.0.0.1", "-storetype", "PKCS12",
                    "-keystore", tmp.toString(), "-storepass", new String(PASS), "-keypass", new String(PASS))
                    .redirectErrorStream(true).start();
            String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
            if (p.waitFor() != 0) {
                throw new IOException("keytool failed: " + out);
            }
            Files.move(tmp, store, StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.ATOMIC_MOVE);
        }
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(store)) {
            ks.load(in, PASS);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, PASS);
        SSLContext ctx = SSLContext.getInstance("TLS");
        ctx.init(kmf.getKeyManagers(), null, null);
        return ctx;
    }

    // --- dispatch ---

    private void handle(HttpExchange ex) throws IOException {
        try (ex) {
            Req r = new Req();
            r.ex = ex;
            String host = ex.getRequestHeaders().getFirst("Host");
            r.base = "https://" + (host != null ? host : "localhost:" + getPort());
            Object result;
            try {
                result = dispatch(ex, r);
            } catch (Exception e) {
                e.printStackTrace();
                result = new Raw(500, "application/json", json(status(500, String.valueOf(e)), r), null);
            }
            Raw raw = result instanceof Raw x ? x : new Raw(200, "application/json; charset=utf-8", json(result, r), null);
            ex.getResponseHeaders().set("Content-Type", raw.type());
            if (raw.fileName() != null) {
                ex.getResponseHeaders().set("Content-Disposition", "attachment; filename=\"" + raw.fileName() + "\"");
            }
            ex.sendResponseHeaders(raw.code(), raw.body().length);
            ex.getResponseBody().write(raw.body());
        }
    }

    private static byte[] json(Object o, Req r) {
        return GSON.toJson(o).replace("\"@/", "\"" + r.base + "/").getBytes(StandardCharsets.UTF_8);
    }

    private Object dispatch(HttpExchange ex, Req r) throws Exception {
        String path = ex.getRequestURI().getRawPath();
        boolean api = path.startsWith(API);
        String rel = path.substring(api ? API.length() : 1);
        if (!api && rel.isEmpty()) {
            return status(200, "DL API replacement server");
        }
        if (api && ex.getRequestHeaders().getFirst("api_key") == null) {
            return new Raw(403, "application/json", json(status(403, "api_key header required"), r), null);
        }
        String rawQuery = ex.getRequestURI().getRawQuery();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    r.q.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
        }
        Thread.sleep(holds.getOrDefault(rel, 0L));
        String text = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        JsonElement body = text.isBlank() ? null : JsonParser.parseString(text);
        r.body = body != null && body.isJsonObject() ? body.getAsJsonObject() : new JsonObject();
        synchronized (this) {
            r.user = user(ex.getRequestHeaders().getFirst("auth_token"));
            for (Route route : routes) {
                Matcher m = route.pattern().matcher(rel);
                if (route.method().equals(ex.getRequestMethod()) && m.matches()) {
                    for (int i = 1; i <= m.groupCount(); i++) {
                        r.p.add(URLDecoder.decode(m.group(i), StandardCharsets.UTF_8));
                    }
                    if (route.auth() && r.user == null) {
                        return status(401, "Not logged in");
                    }
                    Object result = route.handler().handle(r);
                    return result != null ? result : status(404, "Not found");
                }
            }
        }
        return new Raw(404, "application/json", json(status(404, "No such route"), r), null);
    }

    private void on(String method, String path, boolean auth, Handler h) {
        routes.add(new Route(method, Pattern.compile(path.replace("*", "([^/]+)")), auth, h));
    }

    // --- helpers ---

    static JsonObject status(int code, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("statusCode", code);
        o.addProperty("message", message);
        return o;
    }

    private static String now() {
        return ISO_Z.format(LocalDateTime.now(ZoneOffset.UTC));
    }

    private JsonObject user(String token) {
        String name = token == null ? null : tokens.get(token);
        return objects(cat.data.getAsJsonArray("users")).stream()
                .filter(u -> s(u, "username").equals(name)).findFirst().orElse(null);
    }

    private static <T> List<T> slice(Req r, List<T> all) {
        int offset = Math.min(r.num("offset", 0), all.size());
        return all.subList(offset, Math.min(all.size(), offset + r.num("limit", all.size())));
    }

    private static JsonArray sliceOut(Req r, List<JsonObject> all, Function<JsonObject, JsonElement> out) {
        JsonArray a = new JsonArray();
        slice(r, all).forEach(x -> a.add(out.apply(x)));
        return a;
    }

    /** {"totalRecords": size of the whole set, "data": the page at offset/limit}. */
    private static JsonObject page(Req r, List<JsonObject> all, Function<JsonObject, JsonElement> out) {
        JsonObject o = new JsonObject();
        o.addProperty("totalRecords", all.size());
        o.add("data", sliceOut(r, all, out));
        return o;
    }

    private List<JsonObject> inYear(Req r, List<JsonObject> list) {
        int y = r.num("pubYear", 0);
        return y == 0 ? list : list.stream().filter(n -> cat.year(n) == y).collect(Collectors.toList());
    }

    private static Comparator<JsonObject> by(String key) {
        return Comparator.comparing((JsonObject o) -> s(o, key), Comparator.nullsLast(String.CASE_INSENSITIVE_ORDER));
    }

    private static int sortKey(JsonObject n) {
        return n.has("sortKey") ? n.get("sortKey").getAsInt() : Integer.MAX_VALUE;
    }

    private Comparator<JsonObject> sortKeyThenNewest() {
        return Comparator.comparingInt(DlServer::sortKey)
                .thenComparing(n -> cat.inherit(n, "pubDate"), Comparator.nullsLast(Comparator.reverseOrder()));
    }

    private JsonObject node(Req r) {
        return cat.nodes.get(r.p(0));
    }

    private JsonObject event(String id) {
        return objects(cat.data.getAsJsonArray("events")).stream()
                .filter(e -> s(e, "eventId").equals(id)).findFirst().orElse(null);
    }

    private static JsonObject find(JsonArray a, String key, String value) {
        return objects(a).stream().filter(o -> value.equals(s(o, key))).findFirst().orElse(null);
    }

    private JsonObject binder(Req r) {
        return cat.binders.stream().filter(b -> s(b, "binderId").equals(r.p(0))
                && s(b, "owner").equals(s(r.user, "username"))).findFirst().orElse(null);
    }

    private JsonObject withEvent(JsonObject e, JsonObject item) {
        JsonObject o = item.deepCopy();
        o.addProperty("eventId", s(e, "eventId"));
        o.add("utcOffset", e.get("utcOffset"));
        return o;
    }

    // --- routes ---

    private void routes() {
        on("POST", "login", false, this::login);
        on("POST", "logout", true, r -> {
            tokens.remove(r.ex.getRequestHeaders().getFirst("auth_token"));
            return status(200, "Signed out");
        });
        on("GET", "publications", false, r -> {
            String type = r.q("type"), defunct = r.q("defunct");
            List<JsonObject> list = cat.select(n -> n.has("pubType") && (type == null || type.equalsIgnoreCase(s(n, "pubType")))
                    && (defunct == null || defunct.equalsIgnoreCase(n.has("defunct") ? s(n, "defunct") : "NO")));
            list.sort(Comparator.comparingInt(DlServer::sortKey).thenComparing(by("title")));
            return page(r, list, cat::publication);
        });
        on("GET", "publications/*", false, r -> node(r) == null || !node(r).has("pubType") ? null : cat.publication(node(r)));
        on("GET", "publications/*/stat", false, r -> node(r) == null ? null : publicationStats(node(r)));
        on("GET", "periodicals/*/latestIssue", false, r -> {
            JsonObject issue = cat.latestIssue(r.p(0));
            return issue == null ? null : cat.nodeOut(issue);
        });
        on("GET", "dlnodes", false, r -> page(r, cat.select(n -> s(n, "type").equals(r.q("type"))), cat::nodeOut));
        on("GET", "dlnodes/*", false, r -> node(r) == null ? null : cat.nodeOut(node(r)));
        on("GET", "dlnodes/*/children", false, r -> {
            List<JsonObject> list = inYear(r, cat.children(r.p(0)));
            list.sort(sortKeyThenNewest());
            return page(r, list, cat::nodeOut);
        });
        on("GET", "dlnodes/*/parents", false, r -> {
            JsonObject p = node(r) == null ? null : cat.parent(node(r));
            return page(r, p == null ? List.of() : List.of(p), cat::nodeOut);
        });
        on("GET", "dlnodes/*/stat", false, r -> {
            if (node(r) == null) {
                return null;
            }
            Catalog.Stats st = cat.stats(cat.works(node(r)));
            JsonObject o = new JsonObject();
            o.addProperty("objectId", r.p(0));
            o.addProperty("citedCnt", st.cited);
            o.addProperty("downloadAll", st.all);
            o.addProperty("download6w", st.w6);
            o.addProperty("download12m", st.m12);
            return o;
        });
        on("GET", "dlnodes/*/sponsors", false, r -> {
            JsonArray a = new JsonArray();
            for (JsonElement id : node(r) == null ? new JsonArray() : cat.inheritArray(node(r), "sponsors")) {
                JsonObject sp = cat.data.getAsJsonObject("sponsors").getAsJsonObject(id.getAsString()).deepCopy();
                sp.addProperty("sponsorId", id.getAsString());
                a.add(sp);
            }
            return a;
        });
        on("GET", "dlnodes/*/references", false, r ->
                page(r, node(r) == null ? List.of() : objects(cat.references(node(r))), x -> x));
        on("GET", "dlnodes/*/referencedBy", false, r -> page(r, cat.citations(r.p(0)), x -> x));
        on("GET", "dlnodes/*/reviews", false, r -> {
            List<JsonObject> list = objects(cat.data.getAsJsonArray("reviews")).stream()
                    .filter(v -> arr(v, "objectIds").contains(new JsonPrimitive(r.p(0)))).collect(Collectors.toList());
            return page(r, list, v -> {
                JsonObject o = v.deepCopy();
                o.remove("reviewers");
                o.add("persons", cat.persons(arr(v, "reviewers"), null));
                return o;
            });
        });
        on("GET", "dlnodes/*/comments", false, r -> {
            List<JsonObject> list = cat.comments.stream().filter(c -> s(c, "objectId").equals(r.p(0))).collect(Collectors.toList());
            Collections.reverse(list);
            list.sort(by("timeStamp").reversed());
            return page(r, list, x -> x);
        });
        on("POST", "dlnodes/*/comments", true, this::postComment);
        on("GET", "searchDlNodes", false, this::search);
        on("GET", "profiles/*", false, r -> cat.profile(r.p(0)));
        on("GET", "profiles/*/stat", false, this::profileStats);
        on("GET", "profiles/*/pubYearRange", false, this::profileStats);
        on("GET", "profiles/*/colleagues", false, r -> page(r, cat.colleagues(r.p(0)), x -> x));
        on("GET", "profiles/*/dlnodes", false, r -> page(r, inYear(r, cat.profileWorks(r.p(0))), cat::nodeOut));
        on("GET", "binders", true, r -> {
            List<JsonObject> list = cat.binders.stream().filter(b -> s(b, "owner").equals(s(r.user, "username")))
                    .sorted(by("name")).collect(Collectors.toList());
            return page(r, list, cat::binderOut);
        });
        on("POST", "binders", true, r -> {
            String name = s(r.body, "name");
            if (name == null || name.isBlank()) {
                return status(400, "A binder name is required");
            }
            JsonObject b = new JsonObject();
            b.addProperty("binderId", "B" + ++sequence);
            b.addProperty("owner", s(r.user, "username"));
            b.addProperty("name", name);
            b.addProperty("note", r.body.has("note") ? s(r.body, "note") : "");
            b.addProperty("tdStamp", now());
            b.add("items", new JsonArray());
            cat.binders.add(b);
            return cat.binderOut(b);
        });
        on("GET", "binders/*", true, r -> binder(r) == null ? null : cat.binderOut(binder(r)));
        on("PUT", "binders/*", true, r -> {
            JsonObject b = binder(r);
            if (b == null) {
                return null;
            }
            if (s(r.body, "name") != null && !s(r.body, "name").isBlank()) {
                b.addProperty("name", s(r.body, "name"));
            }
            if (r.body.has("note")) {
                b.addProperty("note", s(r.body, "note"));
                b.addProperty("noteEditDate", now());
            }
            return cat.binderOut(b);
        });
        on("DELETE", "binders/*", true, r -> binder(r) != null && cat.binders.remove(binder(r))
                ? status(200, "binder deleted") : null);
        on("GET", "binders/*/dlnodes", true, r -> {
            JsonObject b = binder(r);
            if (b == null) {
                return null;
            }
            List<JsonObject> items = objects(arr(b, "items"));
            items.sort(Comparator.comparing((JsonObject i) -> cat.title(cat.nodes.get(s(i, "objectId"))), String.CASE_INSENSITIVE_ORDER));
            return sliceOut(r, items, i -> cat.binderItem(b, i));
        });
        on("POST", "binders/*/dlnodes", true, r -> {
            JsonObject b = binder(r);
            String id = s(r.body, "objectId");
            if (b == null || id == null || !cat.nodes.containsKey(id)) {
                return status(404, b == null ? "No such binder" : "No such item");
            }
            if (find(arr(b, "items"), "objectId", id) != null) {
                return status(409, "The item is already in this binder");
            }
            JsonObject item = new JsonObject();
            item.addProperty("objectId", id);
            item.addProperty("note", r.body.has("note") ? s(r.body, "note") : "");
            item.addProperty("tdStamp", now());
            b.getAsJsonArray("items").add(item);
            return cat.binderItem(b, item);
        });
        on("PUT", "binders/*/dlnodes", true, r -> {
            JsonObject b = binder(r);
            if (b == null) {
                return null;
            }
            Set<String> ids = new HashSet<>(List.of(String.valueOf(s(r.body, "objectIds")).split(",")));
            JsonArray kept = new JsonArray();
            objects(arr(b, "items")).stream().filter(i -> !ids.contains(s(i, "objectId"))).forEach(kept::add);
            int removed = arr(b, "items").size() - kept.size();
            b.add("items", kept);
            return status(200, removed + " items removed");
        });
        on("POST", "subscribe", true, r -> {
            String rss = String.valueOf(s(r.body, "rss"));
            String id = rss.substring(rss.lastIndexOf('/') + 1);
            JsonObject n = cat.nodes.get(id);
            if (n == null || !rss.endsWith("/rss/" + id)) {
                return status(404, "Unknown feed");
            }
            boolean added = subscriptions.computeIfAbsent(s(r.user, "username"), k -> new HashSet<>()).add(id);
            return status(200, (added ? "Subscribed to " : "Already subscribed to ") + cat.title(n));
        });
        on("GET", "download", false, this::download);
        on("GET", "recurringEvents", false, r -> {
            List<JsonObject> list = objects(cat.data.getAsJsonArray("recurringEvents"));
            list.sort(by("acronym"));
            return page(r, list, cat::recurringEvent);
        });
        on("GET", "recurringEvents/*/meetings", false, r -> {
            JsonObject series = find(cat.data.getAsJsonArray("recurringEvents"), "eventId", r.p(0));
            return series == null ? new JsonArray() : sliceOut(r, objects(arr(series, "meetings")), m -> cat.meeting(series, m));
        });
        on("GET", "recurringEvents/*/meetings/*", false, this::recurringMeeting);
        on("GET", "recurringEvents/*/meetings/*/proceedings", false, r -> {
            List<JsonObject> list = inYear(r, cat.proceedings(r.p(1)));
            list.sort(sortKeyThenNewest());
            return page(r, list, cat::nodeOut);
        });
        on("GET", "events/upcoming", false, r -> events(r, LocalDate.now().toString()));
        on("GET", "events", false, r -> events(r, ""));
        on("GET", "events/*", false, r -> event(r.p(0)) == null ? null : cat.event(event(r.p(0))));
        on("GET", "events/*/meetings", false, r -> {
            JsonObject e = event(r.p(0));
            List<JsonObject> list = e == null ? List.of() : objects(arr(e, "meetings"));
            list.sort(Comparator.comparing((JsonObject m) -> s(cat.timeslot(e, s(m, "timeslotId")), "startTime"),
                    Comparator.nullsLast(Comparator.<String>naturalOrder())).thenComparing(by("title")));
            return page(r, list, m -> cat.eventMeeting(e, m));
        });
        on("GET", "events/*/meetings/*", false, r -> {
            JsonObject e = event(r.p(0));
            JsonObject m = e == null ? null : find(arr(e, "meetings"), "meetingId", r.p(1));
            return m != null ? cat.eventMeeting(e, m) : recurringMeeting(r);
        });
        on("GET", "events/*/meetings/*/presentations", false, r -> {
            JsonObject e = event(r.p(0));
            JsonObject m = e == null ? null : find(arr(e, "meetings"), "meetingId", r.p(1));
            List<JsonObject> list = m == null ? List.of() : objects(arr(m, "presentations"));
            list.sort(by("startDate"));
            return page(r, list, p -> cat.presentation(e, p));
        });
        on("GET", "events/*/meetings/*/presentations/*", false, r -> {
            JsonObject e = event(r.p(0));
            JsonObject m = e == null ? null : find(arr(e, "meetings"), "meetingId", r.p(1));
            JsonObject p = m == null ? null : find(arr(m, "presentations"), "presentationId", r.p(2));
            return p == null ? null : cat.presentation(e, p);
        });
        on("GET", "events/*/maps", false, r -> {
            JsonObject e = event(r.p(0));
            List<JsonObject> list = e == null ? List.of() : objects(arr(e, "maps"));
            list.sort(by("title"));
            return page(r, list, x -> withEvent(e, x));
        });
        on("GET", "events/*/listingsType/*", false, r -> {
            JsonObject e = event(r.p(0));
            List<JsonObject> list = e == null ? List.of() : objects(arr(e, "listings")).stream()
                    .filter(l -> r.p(1).equalsIgnoreCase(s(l, "listingType"))).sorted(by("name")).collect(Collectors.toList());
            return page(r, list, x -> withEvent(e, x));
        });
        on("GET", "files/*", false, r -> cat.files.contains(r.p(0))
                ? new Raw(200, Blobs.contentType(r.p(0)), Blobs.file(r.p(0)), null)
                : new Raw(404, "application/json", json(status(404, "No such file"), r), null));
        on("GET", "rss/*", false, r -> node(r) == null || !"periodical".equals(s(node(r), "type")) ? null
                : new Raw(200, "application/rss+xml; charset=utf-8", Blobs.rss(cat, node(r), r.base), null));
    }

    private Object login(Req r) {
        String header = r.ex.getRequestHeaders().getFirst("Authorization");
        try {
            String credentials = new String(Base64.getDecoder().decode(
                    header.substring("Basic ".length()).trim().replace('-', '+').replace('_', '/')), StandardCharsets.UTF_8);
            int colon = credentials.indexOf(':');
            String name = credentials.substring(0, colon).trim(), password = credentials.substring(colon + 1);
            for (JsonObject u : objects(cat.data.getAsJsonArray("users"))) {
                if (name.equalsIgnoreCase(s(u, "username")) && password.equals(s(u, "password"))) {
                    String token = new BigInteger(160, random).toString(32);
                    tokens.put(token, s(u, "username"));
                    JsonObject o = new JsonObject();
                    o.addProperty("user_status", s(u, "status"));
                    o.addProperty("user_firstname", s(u, "firstName"));
                    o.addProperty("user_lastname", s(u, "lastName"));
                    o.addProperty("user_email", s(u, "email"));
                    o.addProperty("auth_token", token);
                    return o;
                }
            }
        } catch (RuntimeException badHeader) {
            // a missing or malformed header is answered like wrong credentials
        }
        return status(401, "Incorrect credentials");
    }

    private JsonObject publicationStats(JsonObject n) {
        Catalog.Stats st = cat.stats(cat.works(n));
        JsonObject o = new JsonObject();
        o.addProperty("objectId", s(n, "objectId"));
        o.addProperty("citedCnt", st.cited);
        o.addProperty("download6w", st.w6);
        o.addProperty("download12m", st.m12);
        o.addProperty("downloadAll", st.all);
        o.addProperty("totPub", st.pubs);
        o.addProperty("avail4Downloads", st.avail);
        if (st.pubs > 0) {
            o.addProperty("pubYearStart", Collections.min(st.years));
            o.addProperty("pubYearEnd", Collections.max(st.years));
            o.addProperty("avgDownload", (double) st.all / st.pubs);
            o.addProperty("avgCiting", (double) st.cited / st.pubs);
        }
        return o;
    }

    private Object profileStats(Req r) {
        if (cat.profile(r.p(0)) == null) {
            return null;
        }
        Catalog.Stats st = cat.stats(cat.profileWorks(r.p(0)));
        JsonObject o = new JsonObject();
        o.addProperty("profileId", r.p(0));
        o.addProperty("totalPub", st.pubs);
        o.addProperty("citings", st.cited);
        o.addProperty("avail4Downloads", st.avail);
        o.addProperty("downloads6", st.w6);
        o.addProperty("downloads12", st.m12);
        o.addProperty("downloadsAll", st.all);
        if (!st.years.isEmpty()) {
            o.addProperty("pubYrStart", Collections.min(st.years));
            o.addProperty("pubYrEnd", Collections.max(st.years));
        }
        return o;
    }

    private Object postComment(Req r) {
        String content = s(r.body, "content");
        if (node(r) == null) {
            return status(404, "No such item");
        }
        if (content == null || content.isBlank()) {
            return status(400, "The comment is empty");
        }
        JsonObject c = new JsonObject();
        c.addProperty("commentId", "CM" + ++sequence);
        c.addProperty("objectId", r.p(0));
        String name = s(r.body, "name"), email = s(r.body, "email");
        c.addProperty("name", name != null ? name : s(r.user, "firstName") + " " + s(r.user, "lastName"));
        c.addProperty("email", email != null ? email : s(r.user, "email"));
        c.addProperty("subject", r.body.has("subject") ? s(r.body, "subject") : "");
        c.addProperty("content", content);
        c.addProperty("timeStamp", now());
        cat.comments.add(c);
        return c;
    }

    private Object search(Req r) {
        String[] words = (r.q("q") == null ? "" : r.q("q")).toLowerCase().split("\\s+");
        boolean fullText = "YES".equalsIgnoreCase(r.q("hasFullText"));
        String conference = r.q("conferenceID");
        List<JsonObject> list = cat.select(n -> {
            String type = s(n, "type");
            if (type.equals("section") || type.endsWith("issue") || (fullText && !Catalog.hasFullText(n))
                    || (conference != null && !conference.isEmpty() && !conference.equals(cat.inherit(n, "conferenceId")))) {
                return false;
            }
            String text = (cat.title(n) + " " + s(n, "subtitle") + " " + cat.authors(n) + " "
                    + String.valueOf(s(n, "abstract")).replaceAll("<[^>]*>", "")).toLowerCase();
            for (String w : words) {
                if (!text.contains(w)) {
                    return false;
                }
            }
            return true;
        });
        list.sort(Comparator.comparing((JsonObject n) -> cat.inherit(n, "pubDate"), Comparator.nullsLast(Comparator.reverseOrder()))
                .thenComparing(by("title")));
        return page(r, list, cat::nodeOut);
    }

    /** The events matching the query q that end on the given day (yyyy-mm-dd) or later. */
    private Object events(Req r, String from) {
        String q = r.q("q") == null ? "" : r.q("q").toLowerCase();
        List<JsonObject> list = objects(cat.data.getAsJsonArray("events")).stream()
                .filter(e -> s(e, "endDate").substring(0, 10).compareTo(from) >= 0).filter(e -> {
            String text = "";
            for (String k : new String[] {"title", "acronym", "city", "state", "country", "description"}) {
                text += " " + s(e, k);
            }
            return text.toLowerCase().contains(q);
        }).sorted(by("startDate").thenComparing(by("endDate")).thenComparing(by("title"))).collect(Collectors.toList());
        return page(r, list, cat::event);
    }

    private Object recurringMeeting(Req r) {
        JsonObject series = find(cat.data.getAsJsonArray("recurringEvents"), "eventId", r.p(0));
        JsonObject m = series == null ? null : find(arr(series, "meetings"), "meetingId", r.p(1));
        return m == null ? null : cat.meeting(series, m);
    }

    /** download?type=..&url=<attrib source, encoded>. */
    private Object download(Req r) {
        String url = r.q.getOrDefault("url", "");
        for (JsonObject n : cat.nodes.values()) {
            for (JsonObject a : objects(arr(n, "attribs"))) {
                if (url.equals(s(a, "source")) && !url.startsWith("@")) {
                    if (!Blobs.isImage(url)) {
                        if (r.user == null) {
                            return new Raw(401, "application/json", json(status(401, "Not logged in"), r), null);
                        }
                        if (!Catalog.b(n, "open") && !Catalog.b(r.user, "subscriber")) {
                            return new Raw(403, "application/json", json(status(403, "Subscription required"), r), null);
                        }
                    }
                    return new Raw(200, Blobs.contentType(url), Blobs.attribFile(cat, n, a), url.substring(url.lastIndexOf('/') + 1));
                }
            }
        }
        return new Raw(404, "application/json", json(status(404, "No such file"), r), null);
    }
}
