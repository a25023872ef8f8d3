// Stand-in for the app's REST server, which can't be had: a small working server on this machine
// with the endpoints that the app calls (retrofit/ApiInterface), its state in memory.
// The verification codes that the real server would send by SMS are printed on the console, and
// the console's "deliver" command does the driver's part. Start: see README.md.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.apache.commons.fileupload.MultipartStream;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Answers the app's HTTP calls from in-memory lists, one call at a time under the object's lock.
 * handle reads each exchange into a Request, route picks a handler by method and path, and the
 * JSON reply goes back. Accounts, tokens and codes tie the calls together: register and sendCode
 * make a code, and verifyCode or verifyForgotCode spends it. The tokens map turns the
 * x-access-token header into its account. codeFor, deliver and orders let tests and the console
 * read and change the same state.
 */
public class StubServer {
    public static final int DEFAULT_PORT = 8089;
    private static final Pattern PART_NAME = Pattern.compile("name=\"([^\"]*)\"");

    private final HttpServer http;
    private final SecureRandom random = new SecureRandom();
    private final List<JsonObject> products = new ArrayList<>();
    private final List<Account> accounts = new ArrayList<>();
    private final Map<String, Account> tokens = new HashMap<>();
    private final List<JsonObject> addresses = new ArrayList<>();
    private final List<JsonObject> cars = new ArrayList<>();
    private final List<JsonObject> orders = new ArrayList<>();
    private final Map<String, byte[]> uploads = new HashMap<>();
    /**
     * One counter gives ids to accounts, to address, car and order rows, and to upload file names,
     * so no two of these share an id.
     */
    private int nextId = 1;

    private static class Account {
        int id;
        String name, mobile, password, pinCode, carNumber, latitude, longitude, image, code, token;
        boolean verified, resetAllowed;
        double wallet;
    }

    /** A request's method, path, header token, fields (form or multipart) and uploaded files. */
    private static class Request {
        String method, path, token, host;
        final Map<String, String> fields = new HashMap<>();
        final Map<String, byte[]> files = new HashMap<>();
    }

    public StubServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
        try (BufferedReader in = new BufferedReader(new InputStreamReader(
                StubServer.class.getResourceAsStream("products.json"), StandardCharsets.UTF_8))) {
            for (JsonElement product : JsonParser.parseReader(in).getAsJsonArray()) {
                products.add(product.getAsJsonObject());
            }
        }
    }

    public void start() {
        http.start();
    }

    public void stop() {
        http.stop(0);
    }

    /** The code last made for this mobile number (the one the SMS would carry), or null. */
    public synchronized String codeFor(String mobile) {
        Account account = byMobile(mobile);
        return account == null ? null : account.code;
    }

    /** The driver's part: the order is delivered with these litres and this amount received. */
    public synchronized boolean deliver(int orderId, int litres, double amount) {
        for (JsonObject order : orders) {
            if (order.get("id").getAsInt() == orderId && order.get("status").getAsString().equals("pending")) {
                order.addProperty("status", "delivered");
                order.addProperty("petrol_delievered", String.valueOf(litres));
                order.addProperty("amount_recieved", String.valueOf(amount));
                order.addProperty("is_paid", 1);
                order.addProperty("updated_at", now());
                return true;
            }
        }
        return false;
    }

    /** Every order on the server, as the app receives it. */
    public synchronized List<JsonObject> orders() {
        return new ArrayList<>(orders);
    }

    /**
     * Every answer with a body goes out as HTTP 200, and the outcome sits in the JSON status
     * field. A missing field (required throws) or an unparsable number becomes status 400 inside a
     * 200 reply. Only a path that route does not know gives a bare 404 with no body.
     */
    private synchronized void handle(HttpExchange exchange) throws IOException {
        JsonObject answer;
        byte[] body;
        String type = "application/json; charset=utf-8";
        try {
            Request request = read(exchange);
            if (request.method.equals("GET") && request.path.startsWith("/uploads/") && uploads.containsKey(request.path)) {
                body = uploads.get(request.path);
                type = "image/jpeg";
            } else {
                answer = route(request);
                if (answer == null) {
                    exchange.sendResponseHeaders(404, -1);
                    exchange.close();
                    return;
                }
                body = answer.toString().getBytes(StandardCharsets.UTF_8);
            }
        } catch (RuntimeException e) {
            body = reply(400, "Bad request: " + e.getMessage()).toString().getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private JsonObject route(Request r) {
        String key = r.method + " " + r.path;
        switch (key) {
            case "POST /users/register_new": return register(r);
            case "POST /profile/upload": return upload(r);
            case "POST /users/signin": return signin(r);
            case "POST /users/resend_code":
            case "POST /users/forgot_password": return sendCode(r);
            case "POST /users/verify_forgot_code": return verifyForgotCode(r);
            case "POST /users/update_password": return updatePassword(r);
            case "GET /products/product-details": return product(r);
            default:
        }
        // Endpoints that need no token returned above. A call with no token is looked up as "",
        // which newToken never stores because it only uses UUIDs. An unknown path is answered 404
        // before the token is checked.
        Account account = tokens.get(r.token == null ? "" : r.token);
        if (key.startsWith("GET /uploads/") || !isKnown(key)) {
            return null;
        }
        if (account == null) {
            return reply(401, "Invalid token");
        }
        switch (key) {
            case "GET /users/logout":
                tokens.remove(account.token);
                account.token = null;
                return reply(200, "Logged out");
            case "POST /users/verify_code": return verifyCode(account, r);
            case "POST /users/accountUpdate": return updateAccount(account, r);
            case "GET /users/profile": return profile(account);
            case "GET /users/wallet_customer": return wallet(account);
            case "POST /users/addresses": return createAddress(account, r);
            case "GET /users/addresses": return list(addresses, account, null);
            case "POST /users/deleteAddress": return delete(addresses, account, r.fields.get("address_id"), "Address");
            case "POST /users/uploadCar": return createCar(account, r);
            case "GET /users/getCarList": return list(cars, account, null);
            case "POST /users/deleteCar": return delete(cars, account, r.fields.get("car_id"), "Car");
            case "POST /cart/createOrder": return createOrder(account, r);
            case "GET /cart/getPendingOrderList": return list(orders, account, "pending");
            case "GET /cart/getCompletedOrderList": return list(orders, account, "delivered");
            // isKnown has already limited the key to the listed endpoints, so the only one left
            // here is GET /users/dashboard.
            default: return dashboard(account);
        }
    }

    private static boolean isKnown(String key) {
        return key.matches("GET /users/(logout|profile|wallet_customer|addresses|getCarList|dashboard)"
                + "|POST /users/(verify_code|accountUpdate|addresses|deleteAddress|uploadCar|deleteCar)"
                + "|GET /cart/get(Pending|Completed)OrderList|POST /cart/createOrder");
    }

    private JsonObject register(Request r) {
        String mobile = required(r, "mobile");
        if (byMobile(mobile) != null) {
            return reply(403, "mobile_number_exists");
        }
        Account account = new Account();
        account.id = nextId++;
        account.name = required(r, "full_name");
        account.mobile = mobile;
        account.password = required(r, "password");
        account.pinCode = r.fields.get("pin_code");
        account.carNumber = r.fields.get("car_number");
        account.latitude = r.fields.get("latitude");
        account.longitude = r.fields.get("longitude");
        account.image = r.fields.get("image");
        accounts.add(account);
        newCode(account);
        JsonObject answer = reply(200, "Registered, please verify your mobile number");
        answer.addProperty("token", newToken(account));
        return answer;
    }

    private JsonObject upload(Request r) {
        byte[] image = r.files.get("image");
        if (image == null || image.length == 0) {
            return reply(400, "No image");
        }
        String path = "/uploads/" + (nextId++) + ".jpg";
        uploads.put(path, image);
        JsonObject answer = reply(200, "Image uploaded");
        answer.addProperty("link", "http://" + r.host + path);
        return answer;
    }

    private JsonObject signin(Request r) {
        Account account = byMobile(r.fields.get("mobile"));
        if (account == null || !account.password.equals(r.fields.get("password"))) {
            return reply(401, "Invalid mobile number or password");
        }
        // An unverified account gets status 208 and a token rather than the user record;
        // verify_code needs that token.
        if (!account.verified) {
            JsonObject answer = reply(208, "Please verify your mobile number");
            answer.addProperty("token", newToken(account));
            return answer;
        }
        JsonObject user = new JsonObject();
        user.addProperty("id", account.id);
        user.addProperty("name", account.name);
        user.addProperty("mobile", account.mobile);
        user.addProperty("image", account.image);
        user.addProperty("vehicle_no", account.carNumber);
        user.addProperty("pin_code", account.pinCode);
        user.addProperty("jwt", newToken(account));
        JsonArray users = new JsonArray();
        users.add(user);
        JsonObject answer = reply(200, "Login successful");
        answer.add("user", users);
        return answer;
    }

    private JsonObject sendCode(Request r) {
        Account account = byMobile(r.fields.get("mobile"));
        if (account == null) {
            return reply(404, "Mobile number is not registered");
        }
        newCode(account);
        // A new code cancels a reset that was already verified, so update_password waits until the
        // newest code is verified.
        account.resetAllowed = false;
        return reply(200, "");
    }

    private JsonObject verifyCode(Account account, Request r) {
        if (account.code == null || !account.code.equals(r.fields.get("code"))) {
            return reply(407, "Verification code does not match");
        }
        account.verified = true;
        account.code = null;
        return reply(200, "Account verified");
    }

    private JsonObject verifyForgotCode(Request r) {
        Account account = byMobile(r.fields.get("mobile"));
        if (account == null || account.code == null || !account.code.equals(r.fields.get("code"))) {
            return reply(407, "Verification code does not match");
        }
        account.code = null;
        account.resetAllowed = true;
        return reply(200, "Code verified");
    }

    /** Allowed once the reset code of that number was verified; a token sent along must be known. */
    private JsonObject updatePassword(Request r) {
        Account account = byMobile(r.fields.get("mobile"));
        if (r.token != null && !r.token.isEmpty() && !tokens.containsKey(r.token)) {
            return reply(401, "Invalid token");
        }
        if (account == null || !account.resetAllowed) {
            return reply(403, "Please verify the reset code first");
        }
        account.password = required(r, "password");
        account.resetAllowed = false;
        return reply(200, "Password updated");
    }

    private JsonObject updateAccount(Account account, Request r) {
        String mobile = required(r, "mobile");
        Account other = byMobile(mobile);
        if (other != null && other != account) {
            return reply(403, "mobile_number_exists");
        }
        account.name = required(r, "full_name");
        account.mobile = mobile;
        account.carNumber = required(r, "car_number");
        account.latitude = r.fields.getOrDefault("latitude", account.latitude);
        account.longitude = r.fields.getOrDefault("longitude", account.longitude);
        account.image = r.fields.getOrDefault("image", account.image);
        JsonObject data = new JsonObject();
        data.addProperty("name", account.name);
        data.addProperty("mobile", account.mobile);
        data.addProperty("vehicle_no", account.carNumber);
        JsonObject answer = reply(200, "Profile updated");
        answer.add("data", data);
        return answer;
    }

    private JsonObject profile(Account account) {
        JsonObject data = new JsonObject();
        data.addProperty("firstname", account.name);
        data.addProperty("phone", account.mobile);
        data.addProperty("car_number", account.carNumber);
        data.addProperty("image", account.image);
        JsonArray array = new JsonArray();
        array.add(data);
        JsonObject answer = reply(200, "");
        answer.add("data", array);
        return answer;
    }

    private JsonObject wallet(Account account) {
        JsonObject amount = new JsonObject();
        amount.addProperty("customer_id", account.id);
        amount.addProperty("balance", account.wallet);
        JsonObject answer = reply(200, "");
        answer.add("wallet_amount", amount);
        return answer;
    }

    private JsonObject product(Request r) {
        for (JsonObject product : products) {
            if (product.get("id").getAsString().equals(r.fields.get("productId"))) {
                JsonArray data = new JsonArray();
                data.add(product);
                JsonObject answer = reply(200, "");
                answer.add("data", data);
                return answer;
            }
        }
        return reply(404, "Product not found");
    }

    private JsonObject createAddress(Account account, Request r) {
        JsonObject address = owned(account);
        address.addProperty("latitude", required(r, "latitude"));
        address.addProperty("longitude", required(r, "longitude"));
        address.addProperty("address1", required(r, "addressDetails"));
        address.addProperty("address_description", required(r, "adressDesc"));
        address.addProperty("location_name", required(r, "locationName"));
        address.addProperty("city", required(r, "city"));
        address.addProperty("country", required(r, "country"));
        addresses.add(address);
        JsonObject answer = reply(200, "Address added");
        answer.addProperty("address_id", address.get("id").getAsInt());
        return answer;
    }

    private JsonObject createCar(Account account, Request r) {
        byte[] image = r.files.get("image");
        if (image == null || image.length == 0) {
            return reply(400, "No image");
        }
        JsonObject car = owned(account);
        for (String part : new String[]{"owner_name", "car_name", "car_model", "car_color", "car_type", "car_register_number"}) {
            car.addProperty(part, required(r, part));
        }
        String path = "/uploads/car" + car.get("id").getAsInt() + ".jpg";
        uploads.put(path, image);
        car.addProperty("photo", "http://" + r.host + path);
        cars.add(car);
        JsonObject answer = reply(200, "Car added");
        answer.addProperty("car_id", car.get("id").getAsInt());
        return answer;
    }

    private JsonObject createOrder(Account account, Request r) {
        // Both ids are required before either row is checked. find matches only this account's
        // rows, so an id that belongs to another customer gives 404.
        JsonObject car = find(cars, account, required(r, "car_id"));
        JsonObject address = find(addresses, account, required(r, "address_id"));
        if (car == null) {
            return reply(404, "Car not found");
        }
        if (address == null) {
            return reply(404, "Address not found");
        }
        double total = Double.parseDouble(required(r, "total_price"));
        JsonObject order = owned(account);
        order.addProperty("car_id", car.get("id").getAsInt());
        order.addProperty("no_of_litres", Integer.parseInt(required(r, "no_of_litres")));
        order.addProperty("total_price", total);
        order.addProperty("vat", "15");
        order.addProperty("address_id", address.get("id").getAsInt());
        order.addProperty("latitude", r.fields.get("latitude"));
        order.addProperty("longitude", r.fields.get("longitude"));
        order.add("driver_id", null);
        order.add("petrol_delievered", null);
        order.add("amount_recieved", null);
        order.addProperty("is_paid", 0);
        order.addProperty("status", "pending");
        order.addProperty("created_at", now());
        order.addProperty("updated_at", now());
        order.addProperty("delivery_date_time", required(r, "delivery_date_time"));
        order.addProperty("type", required(r, "type"));
        order.addProperty("petrol_type", required(r, "petrol_type"));
        order.addProperty("payment_type", "COD");
        order.addProperty("final_price", total);
        order.addProperty("address_name", address.get("address1").getAsString());
        orders.add(order);
        JsonObject answer = reply(200, "Order placed");
        answer.addProperty("order_id", order.get("id").getAsInt());
        return answer;
    }

    private JsonObject dashboard(Account account) {
        JsonArray list = new JsonArray();
        // Rows are appended in creation order, so walking backwards lists the latest order first.
        for (int i = orders.size() - 1; i >= 0; i--) {
            if (orders.get(i).get("customer_id").getAsInt() == account.id) {
                list.add(orders.get(i));
            }
        }
        JsonObject answer = reply(200, "");
        answer.addProperty("wallet_amount", String.valueOf(account.wallet));
        answer.add("order_list", list);
        return answer;
    }

    /** The account's rows of a table, those with this status only when it is given. */
    private JsonObject list(List<JsonObject> table, Account account, String status) {
        JsonArray data = new JsonArray();
        for (JsonObject row : table) {
            if (row.get("customer_id").getAsInt() == account.id
                    && (status == null || row.get("status").getAsString().equals(status))) {
                data.add(row);
            }
        }
        JsonObject answer = reply(200, "");
        answer.add("data", data);
        return answer;
    }

    private JsonObject delete(List<JsonObject> table, Account account, String id, String what) {
        JsonObject row = find(table, account, id);
        if (row == null) {
            return reply(404, what + " not found");
        }
        table.remove(row);
        return reply(200, what + " deleted");
    }

    private JsonObject find(List<JsonObject> table, Account account, String id) {
        for (JsonObject row : table) {
            if (row.get("id").getAsString().equals(id) && row.get("customer_id").getAsInt() == account.id) {
                return row;
            }
        }
        return null;
    }

    private JsonObject owned(Account account) {
        JsonObject row = new JsonObject();
        row.addProperty("id", nextId++);
        row.addProperty("customer_id", account.id);
        return row;
    }

    private Account byMobile(String mobile) {
        for (Account account : accounts) {
            if (account.mobile.equals(mobile)) {
                return account;
            }
        }
        return null;
    }

    private void newCode(Account account) {
        // Always six digits, from 100000 to 999999.
        account.code = String.valueOf(100000 + random.nextInt(900000));
        System.out.println("[stub server] SMS to " + account.mobile + ": your code is " + account.code);
    }

    /** An account holds one token at a time: a new one replaces the last. */
    private String newToken(Account account) {
        if (account.token != null) {
            tokens.remove(account.token);
        }
        account.token = UUID.randomUUID().toString();
        tokens.put(account.token, account);
        return account.token;
    }

    private static String required(Request r, String field) {
        String value = r.fields.get(field);
        if (value == null || value.isEmpty()) {
            throw new IllegalArgumentException("missing " + field);
        }
        return value;
    }

    private static JsonObject reply(int status, String message) {
        JsonObject answer = new JsonObject();
        answer.addProperty("status", status);
        answer.addProperty("message", message);
        return answer;
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).format(new Date());
    }

    private static Request read(HttpExchange exchange) throws IOException {
        Request r = new Request();
        r.method = exchange.getRequestMethod();
        r.path = exchange.getRequestURI().getPath();
        r.token = exchange.getRequestHeaders().getFirst("x-access-token");
        r.host = exchange.getRequestHeaders().getFirst("Host");
        parseForm(exchange.getRequestURI().getRawQuery(), r.fields);
        byte[] body = exchange.getRequestBody().readAllBytes();
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("multipart/form-data")) {
            parseMultipart(body, type.substring(type.indexOf("boundary=") + 9), r);
        } else if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
            parseForm(new String(body, StandardCharsets.UTF_8), r.fields);
        }
        return r;
    }

    private static void parseForm(String form, Map<String, String> fields) {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            fields.put(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    /** Text parts become fields; a part with a file name is kept as an uploaded file. */
    private static void parseMultipart(byte[] body, String boundary, Request r) throws IOException {
        MultipartStream stream = new MultipartStream(new ByteArrayInputStream(body),
                boundary.getBytes(StandardCharsets.ISO_8859_1), 4096, null);
        boolean more = stream.skipPreamble();
        while (more) {
            String headers = stream.readHeaders();
            ByteArrayOutputStream data = new ByteArrayOutputStream();
            stream.readBodyData(data);
            Matcher name = PART_NAME.matcher(headers);
            if (name.find()) {
                if (headers.contains("filename=")) {
                    r.files.put(name.group(1), data.toByteArray());
                } else {
                    r.fields.put(name.group(1), data.toString(StandardCharsets.UTF_8));
                }
            }
            more = stream.readBoundary();
        }
    }

    /**
     * Serves on 127.0.0.1 at the port given (else 8089) until "quit". Console commands:
     * deliver ORDER_ID LITRES AMOUNT   marks an order delivered;  orders   lists every order.
     */
    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        StubServer server = new StubServer(port);
        server.start();
        System.out.println("[stub server] listening on http://127.0.0.1:" + port + "/ (commands: deliver ORDER_ID LITRES AMOUNT, orders, quit)");
        BufferedReader console = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        while ((line = console.readLine()) != null) {
            String[] words = line.trim().split("\\s+");
            if (words[0].equals("quit")) {
                server.stop();
                return;
            } else if (words[0].equals("orders")) {
                System.out.println(new Gson().toJson(server.orders()));
            } else if (words[0].equals("deliver") && words.length == 4) {
                boolean done = server.deliver(Integer.parseInt(words[1]), Integer.parseInt(words[2]), Double.parseDouble(words[3]));
                System.out.println(done ? "[stub server] order " + words[1] + " delivered" : "[stub server] no pending order " + words[1]);
            } else if (!words[0].isEmpty()) {
                System.out.println("[stub server] commands: deliver ORDER_ID LITRES AMOUNT, orders, quit");
            }
        }
        // When the console input ends without "quit", the main thread joins itself and never
        // returns. The server keeps serving until the process is killed.
        Thread.currentThread().join();
    }
}
