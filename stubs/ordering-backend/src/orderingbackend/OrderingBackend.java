/*
 * Stand-in for the custom ordering backend (custom-backend.ordering.example and its preprod twin),
 * which can't be had here. It serves what SquareEndpoint calls: paged locations and catalog lists,
 * orders priced from the catalog, and the transactions made so far, all worked out from a catalog
 * JSON file and the requests, behind the HMAC Authorization check. HTTPS uses backend.p12 behind a
 * local CONNECT relay, so a client JVM needs -Dhttps.proxyHost=127.0.0.1 -Dhttps.proxyPort=<relay>
 * -Djavax.net.ssl.trustStore=<backend.p12> -Djavax.net.ssl.trustStorePassword=<KEYSTORE_PASSWORD>.
 * Tests: new OrderingBackend(catalog, key, pageSize).start() returns the relay port; stop() ends it.
 * README / start command, from stubs/ordering-backend (prints the port, then the client settings):
 *   java -cp gson-2.10.1.jar src/orderingbackend/OrderingBackend.java catalog.json <hmacKey> [pageSize]
 */
package orderingbackend;

import static java.nio.charset.StandardCharsets.UTF_8;

import com.google.gson.*;
import com.sun.net.httpserver.*;
import java.io.*;
import java.net.*;
import java.nio.file.*;
import java.security.*;
import java.time.Instant;
import java.util.*;
import java.util.concurrent.*;
import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import javax.net.ssl.*;

public class OrderingBackend {
    public static final String KEYSTORE_PASSWORD = "ordering-backend";
    private static final String PREFIX = "/api/ordering/event-2020/square/";

    private record Answer(int status, JsonObject body) {}

    private final String hmacKey;
    private final int pageSize;
    private final String token;
    private final Map<String, JsonObject> locations = new LinkedHashMap<>();
    private final List<JsonObject> objects = new ArrayList<>();
    private final Map<String, JsonObject> byId = new HashMap<>(); // variations and modifiers
    private final Map<String, JsonObject> parentOf = new HashMap<>(); // their item or modifier list
    private final Map<String, Answer> answered = new HashMap<>();
    private final Map<String, List<JsonObject>> transactions = new HashMap<>();
    private HttpsServer server;
    private ServerSocket relay;

    public OrderingBackend(Path catalogJson, String hmacKey, int pageSize) {
        if (hmacKey.isEmpty() || pageSize < 1) throw new IllegalArgumentException("empty hmacKey or pageSize < 1");
        this.hmacKey = hmacKey;
        this.pageSize = pageSize;
        JsonObject catalog;
        try (Reader in = Files.newBufferedReader(catalogJson, UTF_8)) {
            catalog = JsonParser.parseReader(in).getAsJsonObject();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        token = str(catalog, "token");
        arr(catalog, "locations").forEach(l -> locations.put(str(l.getAsJsonObject(), "id"), l.getAsJsonObject()));
        for (JsonElement e : arr(catalog, "objects")) {
            JsonObject o = e.getAsJsonObject();
            objects.add(o);
            JsonArray children = new JsonArray();
            children.addAll(arr(obj(o, "item_data"), "variations"));
            children.addAll(arr(obj(o, "modifier_list_data"), "modifiers"));
            for (JsonElement child : children) {
                byId.put(str(child.getAsJsonObject(), "id"), child.getAsJsonObject());
                parentOf.put(str(child.getAsJsonObject(), "id"), o);
            }
        }
    }

    public synchronized int start() throws Exception {
        KeyStore store = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(keyStore())) {
            store.load(in, KEYSTORE_PASSWORD.toCharArray());
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance("SunX509", "SunJSSE");
        keys.init(store, KEYSTORE_PASSWORD.toCharArray());
        SSLContext tls = SSLContext.getInstance("TLS", "SunJSSE");
        tls.init(keys.getKeyManagers(), null, null);
        InetAddress loopback = InetAddress.getByName("127.0.0.1");
        server = HttpsServer.create(new InetSocketAddress(loopback, 0), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(tls));
        server.createContext("/", this::handle);
        server.setExecutor(Executors.newCachedThreadPool(OrderingBackend::daemon));
        server.start();
        ServerSocket socket = relay = new ServerSocket(0, 50, loopback);
        InetSocketAddress target = new InetSocketAddress(loopback, server.getAddress().getPort());
        daemon(() -> {
            while (!socket.isClosed()) {
                try {
                    Socket client = socket.accept();
                    daemon(() -> tunnel(client, target)).start();
                } catch (IOException closedByStop) {
                    // the loop ends
                }
            }
        }).start();
        return socket.getLocalPort();
    }

    public synchronized void stop() {
        if (server == null) return;
        server.stop(0);
        ((ExecutorService) server.getExecutor()).shutdownNow();
        try {
            relay.close();
        } catch (IOException ignored) {
            // already closed
        }
        server = null;
    }

    public static Path keyStore() {
        String configured = System.getProperty("orderingbackend.keystore");
        if (configured != null) return Path.of(configured);
        for (Path dir = Path.of(System.getProperty("user.dir")).toAbsolutePath(); dir != null; dir = dir.getParent()) {
            Path candidate = dir.resolve("stubs/ordering-backend/backend.p12");
            if (Files.isRegularFile(candidate)) return candidate;
        }
        throw new IllegalStateException("no stubs/ordering-backend/backend.p12 above " + System.getProperty("user.dir"));
    }

    /** The header a client sends: "HMAC package:seconds:" + base64(HmacSHA256("package:seconds")). */
    public static String authorization(String packageName, long unixSeconds, String hmacKey) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(hmacKey.getBytes(UTF_8), "HmacSHA256"));
            String message = packageName + ":" + unixSeconds;
            return "HMAC " + message + ":" + Base64.getEncoder().encodeToString(mac.doFinal(message.getBytes(UTF_8)));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    public static void main(String[] args) throws Exception {
        if (args.length < 2) throw new IllegalArgumentException("usage: OrderingBackend catalog.json hmacKey [pageSize, default 10]");
        int port = new OrderingBackend(Path.of(args[0]), args[1], args.length > 2 ? Integer.parseInt(args[2]) : 10).start();
        System.out.println(port);
        System.out.println("-Dhttps.proxyHost=127.0.0.1 -Dhttps.proxyPort=" + port + " -Djavax.net.ssl.trustStore="
                + keyStore().toAbsolutePath() + " -Djavax.net.ssl.trustStorePassword=" + KEYSTORE_PASSWORD);
        Thread.currentThread().join();
    }

    private void handle(HttpExchange exchange) throws IOException {
        Answer answer;
        try {
            answer = route(exchange);
        } catch (JsonParseException e) {
            answer = invalid("INVALID_VALUE", "Malformed JSON body.", "body");
        } catch (RuntimeException e) {
            answer = error(500, "API_ERROR", "INTERNAL_SERVER_ERROR", String.valueOf(e), null);
        }
        byte[] bytes = answer.body().toString().getBytes(UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(answer.status(), bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private Answer route(HttpExchange exchange) throws IOException {
        String header = Objects.requireNonNullElse(exchange.getRequestHeaders().getFirst("Authorization"), "");
        String[] auth = header.split(":", 3);
        long seconds = auth.length == 3 && auth[0].startsWith("HMAC ") ? number(auth[1]) : -1;
        if (seconds < 0 || Math.abs(Instant.now().getEpochSecond() - seconds) > 300
                || !MessageDigest.isEqual(header.getBytes(UTF_8), authorization(auth[0].substring(5), seconds, hmacKey).getBytes(UTF_8))) {
            return error(401, "AUTHENTICATION_ERROR", "UNAUTHORIZED", "Missing, malformed, stale or wrong HMAC Authorization.", null);
        }
        // The client pages locations with ".../locations&cursor=C", so '&' also starts the query.
        URI uri = exchange.getRequestURI();
        String[] target = (uri.getRawPath() + "&" + Objects.requireNonNullElse(uri.getRawQuery(), "")).split("&", 2);
        String[] parts = target[0].startsWith(PREFIX) ? target[0].substring(PREFIX.length()).split("/", -1) : new String[0];
        String call = parts.length > 2 && parts[1].equals("v2") && (token == null || token.equals(decode(parts[0])))
                ? exchange.getRequestMethod() + " " + String.join("/", Arrays.copyOfRange(parts, 2, parts.length)) : "";
        if (call.equals("GET locations")) return page("locations", List.copyOf(locations.values()), param(target[1], "cursor"));
        if (call.equals("GET catalog/list")) {
            List<String> types = List.of(Objects.requireNonNullElse(param(target[1], "types"), "ITEM,MODIFIER_LIST,IMAGE").split(","));
            return page("objects", objects.stream().filter(o -> types.contains(str(o, "type"))).toList(), param(target[1], "cursor"));
        }
        if (call.matches("POST locations/[^/]+/(orders|transactions)")) {
            String text = new String(exchange.getRequestBody().readAllBytes(), UTF_8);
            JsonElement body = JsonParser.parseString(text.isBlank() ? "{}" : text);
            if (!body.isJsonObject()) return invalid("INVALID_VALUE", "The body must be a JSON object.", "body");
            String locationId = decode(parts[3]);
            if (!locations.containsKey(locationId)) return invalid("NOT_FOUND", "Location `" + locationId + "` not found.", "location_id");
            JsonObject request = body.getAsJsonObject();
            return call.endsWith("orders") ? order(locationId, request) : transactions(locationId, str(request, "order_id"));
        }
        return error(404, "INVALID_REQUEST_ERROR", "NOT_FOUND", "No such call: " + exchange.getRequestMethod() + " " + target[0], null);
    }

    private Answer page(String name, List<JsonObject> all, String cursor) {
        long from = cursor == null ? 0 : number(cursor);
        if (from < 0 || from > all.size()) return invalid("INVALID_VALUE", "Unknown cursor `" + cursor + "`.", "cursor");
        JsonArray items = new JsonArray();
        all.subList((int) from, (int) Math.min(all.size(), from + pageSize)).forEach(items::add);
        JsonObject body = json(name, items);
        if (from + pageSize < all.size()) body.addProperty("cursor", String.valueOf(from + pageSize));
        return new Answer(200, body);
    }

    private synchronized Answer order(String locationId, JsonObject body) {
        String key = str(body, "idempotency_key") == null ? null : locationId + "\n" + str(body, "idempotency_key");
        if (answered.containsKey(key)) return answered.get(key);
        JsonArray lines = arr(body, "line_items");
        JsonArray outLines = new JsonArray();
        String currency = "USD";
        long total = 0;
        for (int i = 0; i < lines.size(); i++) {
            String field = "line_items[" + i + "]";
            JsonObject line = lines.get(i).isJsonObject() ? lines.get(i).getAsJsonObject() : new JsonObject();
            String variationId = str(line, "catalog_object_id");
            JsonObject item = parentOf.get(variationId);
            JsonObject variation = obj(byId.get(variationId), "item_variation_data");
            if (variation == null) return invalid("NOT_FOUND", "Item variation `" + variationId + "` not found.", field + ".catalog_object_id");
            if (item.has("present_at_location_ids") && !arr(item, "present_at_location_ids").contains(new JsonPrimitive(locationId))) {
                return invalid("INVALID_VALUE", "`" + variationId + "` is not sold at `" + locationId + "`.", field + ".catalog_object_id");
            }
            long quantity = number(str(line, "quantity"));
            if (quantity < 1) return invalid("INVALID_VALUE", "Quantity must be a whole number of at least 1.", field + ".quantity");
            JsonObject price = obj(variation, "price_money");
            if (i == 0 && price != null) currency = str(price, "currency");
            long unit = amount(price);
            JsonArray offered = arr(obj(item, "item_data"), "modifier_list_info");
            JsonArray chosen = arr(line, "modifiers");
            for (int m = 0; m < chosen.size(); m++) {
                String modifierId = chosen.get(m).isJsonObject() ? str(chosen.get(m).getAsJsonObject(), "catalog_object_id") : null;
                JsonObject modifier = obj(byId.get(modifierId), "modifier_data");
                String modifierField = field + ".modifiers[" + m + "].catalog_object_id";
                if (modifier == null) return invalid("NOT_FOUND", "Modifier `" + modifierId + "` not found.", modifierField);
                String listId = str(parentOf.get(modifierId), "id");
                if (offered.asList().stream().noneMatch(info -> listId.equals(str(info.getAsJsonObject(), "modifier_list_id")))) {
                    return invalid("INVALID_VALUE", "Modifier `" + modifierId + "` is not offered with `" + variationId + "`.", modifierField);
                }
                unit += amount(obj(modifier, "price_money"));
            }
            total = Math.addExact(total, Math.multiplyExact(unit, quantity));
            outLines.add(json("catalog_object_id", variationId, "name", str(obj(item, "item_data"), "name"), "quantity", String.valueOf(quantity),
                    "base_price_money", money(amount(price), currency), "total_money", money(unit * quantity, currency)));
        }
        if (lines.isEmpty()) return invalid("INVALID_VALUE", "An order needs at least one line item.", "line_items");
        long tip = amount(obj(body, "tip_money"));
        if (tip < 0) return invalid("INVALID_VALUE", "Tip must be a whole number of at least 0.", "tip_money.amount");
        if (!arr(locations.get(locationId), "capabilities").contains(new JsonPrimitive("CREDIT_CARD_PROCESSING"))) {
            return error(402, "PAYMENT_METHOD_ERROR", "CARD_PROCESSING_NOT_ENABLED", "Location `" + locationId + "` takes no cards.", null);
        }
        total = Math.addExact(total, tip);
        String orderId = UUID.randomUUID().toString();
        JsonObject order = json("id", orderId, "location_id", locationId, "reference_id", str(body, "reference_id"), "line_items", outLines,
                "total_money", money(total, currency), "tip_money", body.has("tip_money") ? money(tip, currency) : null);
        JsonArray tenders = new JsonArray();
        tenders.add(json("id", UUID.randomUUID().toString(), "type", "CARD", "amount_money", money(total, currency)));
        JsonObject transaction = json("id", UUID.randomUUID().toString(), "location_id", locationId, "order_id", orderId,
                "created_at", Instant.now().toString(), "tenders", tenders);
        transactions.computeIfAbsent(locationId, k -> new ArrayList<>()).add(transaction);
        Answer answer = new Answer(200, json("order", order, "transaction", transaction));
        if (key != null) answered.put(key, answer);
        return answer;
    }

    private synchronized Answer transactions(String locationId, String orderId) {
        JsonArray found = new JsonArray();
        transactions.getOrDefault(locationId, List.of()).stream()
                .filter(t -> orderId == null || orderId.equals(str(t, "order_id"))).forEach(found::add);
        return new Answer(200, json("transactions", found));
    }

    private static void tunnel(Socket client, InetSocketAddress target) {
        try (client; Socket backend = new Socket()) {
            InputStream in = client.getInputStream();
            StringBuilder head = new StringBuilder();
            for (int b; head.length() < 8192 && !head.toString().endsWith("\r\n\r\n") && (b = in.read()) >= 0; ) head.append((char) b);
            if (!head.toString().startsWith("CONNECT ") || !head.toString().endsWith("\r\n\r\n")) return;
            backend.connect(target);
            client.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(UTF_8));
            daemon(() -> pump(in, backend)).start();
            pump(backend.getInputStream(), client);
        } catch (IOException ignored) {
            // either side went away; closing both ends the tunnel
        }
    }

    private static void pump(InputStream from, Socket to) {
        try {
            from.transferTo(to.getOutputStream());
            to.shutdownOutput();
        } catch (IOException ignored) {
            // the other direction closes both sockets
        }
    }

    private static Thread daemon(Runnable work) {
        Thread thread = new Thread(work, "ordering-backend");
        thread.setDaemon(true);
        return thread;
    }

    private static String param(String query, String name) {
        for (String pair : query.split("&")) {
            if (pair.startsWith(name + "=")) return decode(pair.substring(name.length() + 1));
        }
        return null;
    }

    private static String decode(String s) {
        return URLDecoder.decode(s, UTF_8);
    }

    private static long number(String s) {
        try {
            return Long.parseLong(s);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    private static long amount(JsonObject money) {
        return money == null ? 0 : number(str(money, "amount"));
    }

    private static JsonObject money(long amount, String currency) {
        return json("amount", amount, "currency", currency);
    }

    private static Answer invalid(String code, String detail, String field) {
        return error(400, "INVALID_REQUEST_ERROR", code, detail, field);
    }

    private static Answer error(int status, String category, String code, String detail, String field) {
        JsonArray errors = new JsonArray();
        errors.add(json("category", category, "code", code, "detail", detail, "field", field));
        return new Answer(status, json("errors", errors));
    }

    private static JsonObject json(Object... pairs) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < pairs.length; i += 2) {
            if (pairs[i + 1] instanceof JsonElement e) o.add((String) pairs[i], e);
            else if (pairs[i + 1] instanceof Number n) o.addProperty((String) pairs[i], n);
            else if (pairs[i + 1] != null) o.addProperty((String) pairs[i], pairs[i + 1].toString());
        }
        return o;
    }

    private static JsonObject obj(JsonObject o, String name) {
        return o != null && o.get(name) instanceof JsonObject j ? j : null;
    }

    private static JsonArray arr(JsonObject o, String name) {
        return o != null && o.get(name) instanceof JsonArray a ? a : new JsonArray();
    }

    private static String str(JsonObject o, String name) {
        return o != null && o.get(name) instanceof JsonPrimitive p ? p.getAsString() : null;
    }
}
