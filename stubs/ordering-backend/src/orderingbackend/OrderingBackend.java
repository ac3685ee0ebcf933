/*
 * Stand-in for the custom ordering backend (custom-backend.ordering.example and its preprod twin),
 * worked out from a catalog JSON file ("token", "locations", "objects"). Under
 * /api/ordering/event-2020/square/<token>/v2/ (token: the catalog's, if it names one) it serves
 * what SquareEndpoint calls, behind the HMAC Authorization check (401 when wrong or 5 min stale):
 *   GET  locations[?cursor=C] and catalog/list?types=ITEM|MODIFIER_LIST|IMAGE[&cursor=C]: pages
 *        of pageSize; "cursor" in a page names the next one.
 *   POST locations/<id>/orders {idempotency_key, line_items: [{catalog_object_id (a variation),
 *        quantity, modifiers: [{catalog_object_id}]}], tip_money}: priced from the catalog and
 *        paid by card -> {order: {id, total_money}, transaction: {id, order_id, tenders: [{id,
 *        amount_money}]}}; a repeated idempotency_key gets the first answer.
 *   POST locations/<id>/transactions {order_id (optional)} -> {transactions: [...]} made there.
 * Errors: {errors: [{category, code, detail}]}, INVALID_REQUEST_ERROR for a bad order,
 * PAYMENT_METHOD_ERROR at a location without CREDIT_CARD_PROCESSING among its capabilities.
 * HTTPS uses backend.p12 behind a local CONNECT relay: a client JVM needs -Dhttps.proxyHost=127.0.0.1
 * -Dhttps.proxyPort=<relay> -Djavax.net.ssl.trustStore=<backend.p12> -Djavax.net.ssl.trustStorePassword=<KEYSTORE_PASSWORD>.
 * new OrderingBackend(catalog, key, pageSize).start() returns the relay port; stop() ends it. By
 * hand (prints the port, then the client settings): java -cp <gson jar> OrderingBackend.java catalog.json key [pageSize]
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
import java.util.regex.*;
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

    public OrderingBackend(Path catalogJson, String hmacKey, int pageSize) throws IOException {
        this.hmacKey = hmacKey;
        this.pageSize = pageSize;
        JsonObject catalog = JsonParser.parseString(Files.readString(catalogJson)).getAsJsonObject();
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

    public synchronized void stop() throws IOException {
        server.stop(0);
        ((ExecutorService) server.getExecutor()).shutdownNow();
        relay.close();
    }

    /** backend.p12, found from the working directory upwards (the project root or a module of it). */
    public static Path keyStore() {
        for (Path dir = Path.of("").toAbsolutePath(); ; dir = dir.getParent()) {
            Path candidate = dir.resolve("stubs/ordering-backend/backend.p12");
            if (Files.isRegularFile(candidate)) return candidate;
        }
    }

    public static void main(String[] args) throws Exception {
        int port = new OrderingBackend(Path.of(args[0]), args[1], args.length > 2 ? Integer.parseInt(args[2]) : 10).start();
        System.out.println(port);
        System.out.println("-Dhttps.proxyHost=127.0.0.1 -Dhttps.proxyPort=" + port + " -Djavax.net.ssl.trustStore="
                + keyStore() + " -Djavax.net.ssl.trustStorePassword=" + KEYSTORE_PASSWORD);
        Thread.currentThread().join();
    }

    private void handle(HttpExchange exchange) throws IOException {
        Answer answer;
        try {
            answer = route(exchange);
        } catch (RuntimeException e) {
            answer = error(500, "API_ERROR", "INTERNAL_SERVER_ERROR", String.valueOf(e));
        }
        byte[] bytes = answer.body().toString().getBytes(UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(answer.status(), bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private Answer route(HttpExchange exchange) throws IOException {
        String header = String.valueOf(exchange.getRequestHeaders().getFirst("Authorization"));
        Matcher auth = Pattern.compile("HMAC ([^:]*:(\\d{1,18})):.*").matcher(header); // package:seconds
        if (!auth.matches() || Math.abs(Instant.now().getEpochSecond() - Long.parseLong(auth.group(2))) > 300
                || !header.equals("HMAC " + auth.group(1) + ":" + sign(auth.group(1)))) {
            return error(401, "AUTHENTICATION_ERROR", "UNAUTHORIZED", "Missing, stale or wrong HMAC Authorization.");
        }
        URI uri = exchange.getRequestURI();
        String query = Objects.requireNonNullElse(uri.getRawQuery(), "");
        String[] parts = uri.getRawPath().startsWith(PREFIX) ? uri.getRawPath().substring(PREFIX.length()).split("/", -1) : new String[0];
        String call = parts.length > 2 && parts[1].equals("v2") && (token == null || token.equals(decode(parts[0])))
                ? exchange.getRequestMethod() + " " + String.join("/", Arrays.copyOfRange(parts, 2, parts.length)) : "";
        if (call.equals("GET locations")) return page("locations", List.copyOf(locations.values()), param(query, "cursor"));
        if (call.equals("GET catalog/list")) {
            String type = param(query, "types");
            // Square's v2 catalog/list takes types as a comma-separated, case-insensitive list.
            // Here the whole value must exactly equal one object type, so asking for several types
            // gets an empty page.
            return page("objects", objects.stream().filter(o -> type.equals(str(o, "type"))).toList(), param(query, "cursor"));
        }
        if (call.matches("POST locations/[^/]+/(orders|transactions)")) {
            JsonObject request = JsonParser.parseString(new String(exchange.getRequestBody().readAllBytes(), UTF_8)).getAsJsonObject();
            String locationId = decode(parts[3]);
            if (!locations.containsKey(locationId)) return invalid("NOT_FOUND", "Location `" + locationId + "` not found.");
            return call.endsWith("orders") ? order(locationId, request) : transactions(locationId, str(request, "order_id"));
        }
        return error(404, "INVALID_REQUEST_ERROR", "NOT_FOUND", "No such call: " + exchange.getRequestMethod() + " " + uri.getRawPath());
    }

    private Answer page(String name, List<JsonObject> all, String cursor) {
        // Cursors here are decimal offsets into the list, whereas Square's are opaque strings. A
        // cursor that is not a number, or lies past the end, throws and comes back as a 500.
        int from = cursor == null ? 0 : Integer.parseInt(cursor);
        JsonArray items = new JsonArray();
        all.subList(from, Math.min(all.size(), from + pageSize)).forEach(items::add);
        JsonObject body = json(name, items);
        if (from + pageSize < all.size()) body.addProperty("cursor", String.valueOf(from + pageSize));
        return new Answer(200, body);
    }

    private synchronized Answer order(String locationId, JsonObject body) {
        String key = body.has("idempotency_key") ? locationId + "\n" + str(body, "idempotency_key") : null;
        if (answered.containsKey(key)) return answered.get(key);
        JsonArray lines = arr(body, "line_items");
        if (lines.isEmpty()) return invalid("INVALID_VALUE", "An order needs at least one line item.");
        String currency = null;
        long total = 0;
        for (int i = 0; i < lines.size(); i++) {
            JsonObject line = lines.get(i).getAsJsonObject();
            String variationId = str(line, "catalog_object_id");
            JsonObject item = parentOf.get(variationId);
            JsonObject variation = obj(byId.get(variationId), "item_variation_data");
            if (variation == null) return invalid("NOT_FOUND", "Item variation `" + variationId + "` not found.");
            if (item.has("present_at_location_ids") && !arr(item, "present_at_location_ids").contains(new JsonPrimitive(locationId))) {
                return invalid("INVALID_VALUE", "`" + variationId + "` is not sold at `" + locationId + "`.");
            }
            long quantity = Long.parseLong(str(line, "quantity"));
            if (quantity < 1) return invalid("INVALID_VALUE", "Quantity must be a whole number of at least 1.");
            JsonObject price = obj(variation, "price_money");
            if (currency == null) currency = str(price, "currency");
            long unit = amount(price);
            JsonArray offered = arr(obj(item, "item_data"), "modifier_list_info");
            JsonArray chosen = arr(line, "modifiers");
            for (int m = 0; m < chosen.size(); m++) {
                String modifierId = str(chosen.get(m).getAsJsonObject(), "catalog_object_id");
                JsonObject modifier = obj(byId.get(modifierId), "modifier_data");
                if (modifier == null) return invalid("NOT_FOUND", "Modifier `" + modifierId + "` not found.");
                String listId = str(parentOf.get(modifierId), "id");
                if (offered.asList().stream().noneMatch(info -> listId.equals(str(info.getAsJsonObject(), "modifier_list_id")))) {
                    return invalid("INVALID_VALUE", "Modifier `" + modifierId + "` is not offered with `" + variationId + "`.");
                }
                unit += amount(obj(modifier, "price_money"));
            }
            total += unit * quantity;
        }
        if (!arr(locations.get(locationId), "capabilities").contains(new JsonPrimitive("CREDIT_CARD_PROCESSING"))) {
            return error(402, "PAYMENT_METHOD_ERROR", "CARD_PROCESSING_NOT_ENABLED", "Location `" + locationId + "` takes no cards.");
        }
        total += amount(obj(body, "tip_money"));
        String orderId = UUID.randomUUID().toString();
        JsonArray tenders = new JsonArray();
        tenders.add(json("id", UUID.randomUUID().toString(), "amount_money", money(total, currency)));
        JsonObject transaction = json("id", UUID.randomUUID().toString(), "order_id", orderId, "tenders", tenders);
        transactions.computeIfAbsent(locationId, k -> new ArrayList<>()).add(transaction);
        Answer answer = new Answer(200, json("order", json("id", orderId, "total_money", money(total, currency)), "transaction", transaction));
        answered.put(key, answer);
        return answer;
    }

    private synchronized Answer transactions(String locationId, String orderId) {
        JsonArray found = new JsonArray();
        transactions.getOrDefault(locationId, List.of()).stream()
                .filter(t -> orderId == null || orderId.equals(str(t, "order_id"))).forEach(found::add);
        return new Answer(200, json("transactions", found));
    }

    private String sign(String message) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(hmacKey.getBytes(UTF_8), "HmacSHA256"));
            return Base64.getEncoder().encodeToString(mac.doFinal(message.getBytes(UTF_8)));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void tunnel(Socket client, InetSocketAddress target) {
        try (client; Socket backend = new Socket()) {
            InputStream in = client.getInputStream();
            StringBuilder head = new StringBuilder(); // "CONNECT host:443 HTTP/1.1" and its headers
            for (int b; !head.toString().endsWith("\r\n\r\n") && (b = in.read()) >= 0; ) head.append((char) b);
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

    private static long amount(JsonObject money) {
        return money == null ? 0 : money.get("amount").getAsLong();
    }

    private static JsonObject money(long amount, String currency) {
        return json("amount", amount, "currency", currency);
    }

    private static Answer invalid(String code, String detail) {
        return error(400, "INVALID_REQUEST_ERROR", code, detail);
    }

    private static Answer error(int status, String category, String code, String detail) {
        JsonArray errors = new JsonArray();
        errors.add(json("category", category, "code", code, "detail", detail));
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
