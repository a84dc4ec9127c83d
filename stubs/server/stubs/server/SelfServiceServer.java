/*
 * STAND-IN: a small working replacement for the citizen self-service back end that the app talks
 * to (HTTPUtil POSTs JSON, or multipart for files, to BootstrapProperties.getServerUrl() plus a
 * function name, e.g. http://127.0.0.1:8085/selfservice/login). The real server is not to be had,
 * so this one answers every function name the app sends from its own in-memory state, seeded from
 * stubs/server/seed.json at start and changed as the app writes to it. It binds 127.0.0.1 only.
 *
 * Dates in the seed may be written "{today+N}" / "{today-N}" (N days from the day the server starts).
 *
 * Entry points: SelfServiceServer.start(port) (idempotent per port), stop(), and main(args) for the
 * README's start command (port from args[0], default 8085).
 *
 * Error signalling follows the app's response handling:
 *  - sign-in failures (wrong password or PIN) are HTTP 200 with {"success":false,"error":..,"message":..},
 *    read by CitizenLoginRequestUtil;
 *  - other refusals (unknown or timed-out session, unknown item, bad input) are HTTP 4xx with a JSON body
 *    {"type":"UserError","code":..,"message":..}, which HTTPUtil turns into a ServerException and
 *    HTTPAsyncTask into a failed HTTPResult carrying that message and code;
 *  - wrong passwords/PINs on the settings calls (verifyPassword, setPin, changePin, ...) are
 *    HTTP 200 with "success":false, since those screens read the "success" flag.
 */
package stubs.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.time.Instant;
import java.time.OffsetDateTime;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.Predicate;
import java.util.zip.GZIPOutputStream;

public final class SelfServiceServer {

    /** Path below the host at which the app's bootstrap server.url points. */
    public static final String CONTEXT = "/selfservice/";
    public static final int DEFAULT_PORT = 8085;

    /**
     * One server per port for the whole JVM. start returns the instance already on a port, so
     * tests that call start with the same port share its in-memory state until stop is called.
     */
    private static final Map<Integer, SelfServiceServer> RUNNING = new HashMap<>();
    private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    /** Wrong PIN attempts after which the PIN is removed (the app knows PIN_LOGIN_FAILED_PIN_REMOVED). */
    private static final int MAX_PIN_ATTEMPTS = 3;

    private final int port;
    private final HttpServer http;
    private final Map<String, Handler> handlers = new LinkedHashMap<>();
    /**
     * Every generated ID in the state comes from this counter and its prefix. incrementAndGet runs
     * before use, so the first ID handed out is, for example, PAY1001, and IDs never repeat within
     * one server instance.
     */
    private final AtomicLong ids = new AtomicLong(1000);

    // ---- state ------------------------------------------------------------------------------
    /** Global seed sections (offices, help, chat topics, firms, form types, config, ...). */
    private final JsonObject world;
    private final List<JsonObject> users = new ArrayList<>();
    /** sID -> user. */
    private final Map<String, JsonObject> sessions = new HashMap<>();
    /** sID -> time of the session's last call; a session idle longer than the configured timeout ends. */
    private final Map<String, Long> lastCall = new HashMap<>();
    /** deviceAuthKey -> user: the device the user last signed in on (PIN and quick info). */
    private final Map<String, JsonObject> devices = new HashMap<>();
    /** password reset code -> user. */
    private final Map<String, JsonObject> resetCodes = new HashMap<>();
    /** sID of a sign-in waiting for its second factor -> user (the one-time code is the user's _mfaCode). */
    private final Map<String, JsonObject> mfaSessions = new HashMap<>();
    /** The requests the app sends right after a sign-in, also before its second factor: answered on the session the password opened. */
    private static final List<String> SIGN_IN_FOLLOW_UPS = List.of("listClientCases", "updateDeviceRegistration");
    /** upload transaction tID -> header + pages. */
    private final Map<String, JsonObject> uploadTransactions = new HashMap<>();
    /** binary ID -> {owner, fileName, type, data (base64)}: attachments, photos, uploaded pages. */
    private final Map<String, JsonObject> binaries = new HashMap<>();

    /** One function of the server: computes an answer from the call and the state. */
    @FunctionalInterface
    private interface Handler {
        JsonObject handle(Call call) throws Refusal;
    }

    /** A parsed request: JSON or multipart fields, uploaded files, and the session's user. */
    private static final class Call {
        final String function;
        final JsonObject params;
        final List<Part> files;
        String sid;
        JsonObject user;

        Call(String function, JsonObject params, List<Part> files) {
            this.function = function;
            this.params = params;
            this.files = files;
        }

        String s(String... keys) {
            return str(params, keys);
        }
    }

    private static final class Part {
        String name;
        String fileName;
        String contentType;
        byte[] data;
    }

    /** A refused call, answered with an HTTP error status and a UserError body. */
    private static final class Refusal extends Exception {
        final int status;
        final String code;

        Refusal(int status, String code, String message) {
            super(message);
            this.status = status;
            this.code = code;
        }
    }

    // ---- entry points -----------------------------------------------------------------------

    /** Starts the server on 127.0.0.1:port, or returns the one already running there. */
    public static synchronized SelfServiceServer start(int port) {
        SelfServiceServer running = RUNNING.get(port);
        if (running != null) {
            return running;
        }
        try {
            SelfServiceServer server = new SelfServiceServer(port, loadSeed());
            server.http.start();
            RUNNING.put(port, server);
            return server;
        } catch (IOException e) {
            throw new IllegalStateException("Cannot start the self-service server on port " + port, e);
        }
    }

    /** Stops this server; start(port) afterwards begins again from the seed. */
    public void stop() {
        synchronized (SelfServiceServer.class) {
            // remove(port, this) drops the entry only while it still maps to this instance, so
            // stopping an older server does not unregister a newer one started on the same port.
            RUNNING.remove(port, this);
        }
        http.stop(0);
    }

    public int getPort() {
        return port;
    }

    /** The server URL the app's bootstrap server.url names for this port. */
    public String getUrl() {
        return "http://127.0.0.1:" + port + CONTEXT;
    }

    /**
     * Sets one value of the configuration the app receives with its initial data (e.g. a test switching
     * walkthroughEnabled on); a new configDateTime makes apps holding the older copy load it again.
     */
    public synchronized void setConfig(String key, boolean value) {
        world.getAsJsonObject("config").addProperty(key, value);
        world.addProperty("configDateTime", now());
    }

    /**
     * The user's last submitted form of the type as the server holds it (its answers in _answers, the files
     * sent with it, by binary ID and name, in _files), or null; for tests that check what reached the server.
     */
    public synchronized JsonObject submittedForm(String username, String formName) {
        JsonObject user = find(users, u -> eq(u, "username", username));
        JsonObject form = null;
        for (JsonObject f : user == null ? List.<JsonObject>of() : array(user, "forms")) {
            if (has(f, "submittedID") && eq(f, "name", formName)) {
                form = f;
            }
        }
        return form == null ? null : form.deepCopy();
    }

    /** The file the server holds for the user's latest upload (its first page), as a test reads it back. */
    public synchronized byte[] latestUpload(String username) {
        List<JsonObject> uploads = array(byLogin(username), "uploads");
        // The last element of the user's uploads is taken. With no uploads this is get(-1), which
        // throws IndexOutOfBoundsException, and an unknown username throws as well.
        JsonObject details = uploads.get(uploads.size() - 1).getAsJsonObject("documentDetails");
        return file(str(details, "documentID"));
    }

    /** The user's latest dynamic screen item as the server holds it (its answers in values), for tests that check what reached the server. */
    public synchronized JsonObject latestDynamicScreenItem(String username) {
        List<JsonObject> items = array(byLogin(username), "dynamicScreenItems");
        return items.get(items.size() - 1).deepCopy();
    }

    /** A file the server holds by its binary ID (as a submitted form's _files names it), as a test reads it back. */
    public synchronized byte[] file(String binaryID) {
        // An unknown binary ID makes binaries.get return null, which throws NullPointerException
        // rather than returning null.
        return Base64.getDecoder().decode(binaries.get(binaryID).get("data").getAsString());
    }

    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        SelfServiceServer server = start(port);
        System.out.println("Self-service server listening on " + server.getUrl());
    }

    private SelfServiceServer(int port, JsonObject seed) throws IOException {
        this.port = port;
        this.world = seed;
        long now = System.currentTimeMillis();
        // Users are kept only as the parsed seed objects and changed in place. Nothing is written
        // back to seed.json, so a restart begins again from the seed file.
        for (JsonElement u : seed.getAsJsonArray("users")) {
            JsonObject user = u.getAsJsonObject();
            // every seeded record counts as changed at start, so a refresh from an older date sees it
            for (Map.Entry<String, JsonElement> e : user.entrySet()) {
                if (e.getValue().isJsonArray()) {
                    for (JsonElement r : e.getValue().getAsJsonArray()) {
                        if (r.isJsonObject()) {
                            r.getAsJsonObject().addProperty("_modified", now);
                        }
                    }
                }
            }
            users.add(user);
        }
        register();
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext(CONTEXT, this::serve);
        // The pool has four daemon threads, so the JVM can exit while the server is still running.
        // Handler work is still serialized by the synchronized block in serve.
        http.setExecutor(Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "self-service-server-" + port);
            t.setDaemon(true);
            return t;
        }));
    }

    /**
     * Reads the seed: system property stubs.seed, else stubs/server/seed.json from the working
     * directory or one of the directories above the compiled classes.
     */
    private static JsonObject loadSeed() throws IOException {
        List<File> candidates = new ArrayList<>();
        String property = System.getProperty("stubs.seed");
        if (property != null) {
            candidates.add(new File(property));
        }
        candidates.add(new File("stubs/server/seed.json"));
        try {
            File dir = new File(SelfServiceServer.class.getProtectionDomain().getCodeSource().getLocation().toURI());
            for (; dir != null; dir = dir.getParentFile()) {
                candidates.add(new File(dir, "stubs/server/seed.json"));
                candidates.add(new File(dir, "main/stubs/server/seed.json"));
            }
        } catch (Exception ignored) {
            // no code source: the working directory candidates remain
        }
        for (File f : candidates) {
            if (f.isFile()) {
                // "{today+N}" / "{today-N}" in the seed stand for the date N days from the start
                // day, so the seeded payments, notices and appointments keep their place in time.
                java.util.regex.Matcher m = java.util.regex.Pattern.compile("\\{today([+-]\\d+)\\}").matcher(Files.readString(f.toPath()));
                StringBuilder text = new StringBuilder();
                while (m.find()) {
                    m.appendReplacement(text, java.time.LocalDate.now(java.time.ZoneOffset.UTC).plusDays(Long.parseLong(m.group(1))).toString());
                }
                m.appendTail(text);
                return JsonParser.parseString(text.toString()).getAsJsonObject();
            }
        }
        throw new IOException("stubs/server/seed.json not found (set -Dstubs.seed=<path>)");
    }

    // ---- HTTP -------------------------------------------------------------------------------

    private void serve(HttpExchange exchange) throws IOException {
        int status = 200;
        JsonObject answer;
        try {
            String path = exchange.getRequestURI().getPath();
            // The function name is everything after the context path. For /selfservice/login this
            // gives "login", and a trailing path such as /selfservice/a/b gives "a/b", which
            // matches no handler and is answered with a 404.
            String function = path.substring(path.indexOf(CONTEXT) + CONTEXT.length());
            if (!"POST".equalsIgnoreCase(exchange.getRequestMethod())) {
                throw new Refusal(405, "METHOD_NOT_ALLOWED", "Server functions are called with POST.");
            }
            Handler handler = handlers.get(function);
            if (handler == null) {
                throw new Refusal(404, "UNKNOWN_FUNCTION", "Unknown server function '" + function + "'.");
            }
            Call call = parse(function, exchange);
            String sid = exchange.getRequestHeaders().getFirst("sid");
            if (sid == null || sid.isEmpty()) {
                sid = call.s("sID");
            }
            synchronized (this) {
                call.sid = sid;
                long now = System.currentTimeMillis();
                // The configured timeout is in seconds. For example, 600 becomes 600000 ms, and a
                // call 600001 ms after the session's previous call drops the session before the
                // handler runs, so session functions answer 401. Expiry is checked only when a
                // call arrives with that sid.
                long timeout = world.getAsJsonObject("config").get("mobileappSessionTimeout").getAsLong() * 1000;
                if (sid != null && lastCall.containsKey(sid) && now - lastCall.get(sid) > timeout) {
                    sessions.remove(sid);
                    lastCall.remove(sid);
                }
                call.user = sid == null ? null : sessions.get(sid);
                // After a password sign-in that needs a second factor, the sid exists only in
                // mfaSessions. Only the two follow-up functions are answered for that user until
                // verifyMFACode moves the sid into sessions.
                if (call.user == null && sid != null && SIGN_IN_FOLLOW_UPS.contains(function)) {
                    call.user = mfaSessions.get(sid);
                }
                if (call.user != null) {
                    lastCall.put(sid, now);
                }
                answer = handler.handle(call);
            }
        } catch (Refusal r) {
            status = r.status;
            answer = new JsonObject();
            answer.addProperty("type", "UserError");
            answer.addProperty("code", r.code);
            answer.addProperty("message", r.getMessage());
        } catch (RuntimeException e) {
            status = 500;
            answer = new JsonObject();
            answer.addProperty("type", "SystemError");
            answer.addProperty("code", "SYSTEM_ERROR");
            answer.addProperty("message", String.valueOf(e));
        }
        byte[] body = GSON.toJson(answer).getBytes(StandardCharsets.UTF_8);
        String acceptEncoding = exchange.getRequestHeaders().getFirst("Accept-Encoding");
        // The body is compressed only when the request's Accept-Encoding mentions gzip.
        // Transfer-Size and the content length below then give the compressed size.
        if (acceptEncoding != null && acceptEncoding.contains("gzip")) {
            // HTTPUtil sets Accept-Encoding itself and then unzips every answer (also error bodies)
            ByteArrayOutputStream zipped = new ByteArrayOutputStream();
            try (GZIPOutputStream gz = new GZIPOutputStream(zipped)) {
                gz.write(body);
            }
            body = zipped.toByteArray();
            exchange.getResponseHeaders().set("Content-Encoding", "gzip");
        }
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.getResponseHeaders().set("Transfer-Size", String.valueOf(body.length));
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static Call parse(String function, HttpExchange exchange) throws IOException, Refusal {
        byte[] body;
        try (InputStream in = exchange.getRequestBody()) {
            body = in.readAllBytes();
        }
        String contentType = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
        JsonObject params = new JsonObject();
        List<Part> files = new ArrayList<>();
        if (contentType.startsWith("multipart/")) {
            // The boundary is taken from the Content-Type header, with or without quotes. For
            // example, multipart/form-data; boundary="abc" gives abc.
            String boundary = contentType.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1");
            for (Part part : multipart(body, boundary)) {
                if (part.fileName == null) {
                    params.addProperty(part.name, new String(part.data, StandardCharsets.UTF_8));
                } else {
                    files.add(part);
                }
            }
        } else if (body.length > 0) {
            try {
                JsonElement json = JsonParser.parseString(new String(body, StandardCharsets.UTF_8));
                if (json.isJsonObject()) {
                    params = json.getAsJsonObject();
                }
            } catch (RuntimeException e) {
                throw new Refusal(400, "BAD_REQUEST", "The request body is not JSON.");
            }
        }
        return new Call(function, params, files);
    }

    /** Splits a multipart/form-data body into its parts. */
    private static List<Part> multipart(byte[] body, String boundary) {
        List<Part> parts = new ArrayList<>();
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delimiter, 0);
        while (pos >= 0) {
            int start = pos + delimiter.length;
            // A delimiter followed by two dashes is the closing "--boundary--", which ends the
            // parts.
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                break;
            }
            // Two bytes are skipped on the assumption that CRLF follows the delimiter. A body
            // using bare LF would shift the header start by one byte.
            start += 2; // CRLF after the delimiter
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            int next = indexOf(body, delimiter, start);
            if (headerEnd < 0 || next < 0) {
                break;
            }
            Part part = new Part();
            for (String line : new String(body, start, headerEnd - start, StandardCharsets.UTF_8).split("\r\n")) {
                String lower = line.toLowerCase(Locale.ROOT);
                if (lower.startsWith("content-disposition:")) {
                    part.name = attribute(line, "name");
                    part.fileName = attribute(line, "filename");
                } else if (lower.startsWith("content-type:")) {
                    part.contentType = line.substring(line.indexOf(':') + 1).trim();
                }
            }
            int dataStart = headerEnd + 4;
            // Math.max keeps the range valid when a part's data is empty and next - 2 would fall
            // before dataStart.
            int dataEnd = Math.max(dataStart, next - 2); // CRLF before the next delimiter
            part.data = java.util.Arrays.copyOfRange(body, dataStart, dataEnd);
            parts.add(part);
            pos = next;
        }
        return parts;
    }

    private static String attribute(String header, String name) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("(?:^|[;\\s])" + name + "=\"([^\"]*)\"").matcher(header);
        return m.find() ? m.group(1) : null;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    // ---- the functions ----------------------------------------------------------------------

    private void open(String function, Handler handler) {
        handlers.put(function, handler);
    }

    /** A function that needs a signed-in session. */
    private void session(String function, Handler handler) {
        handlers.put(function, call -> {
            if (call.user == null) {
                throw new Refusal(401, "INVALID_SESSION", "Your session has ended. Please sign in again.");
            }
            return handler.handle(call);
        });
    }

    private void register() {
        // -- device, sign-in and session
        open("authenticateDevice", c -> {
            JsonObject user = devices.get(c.s("deviceAuthKey"));
            JsonObject r = new JsonObject();
            r.addProperty("authenticated", user != null);
            r.addProperty("loginType", user != null && has(user, "pin") ? "PIN" : "DEFAULT");
            r.addProperty("quickInfoEnabled", world.has("quickInfoEnabled") && world.get("quickInfoEnabled").getAsBoolean());
            return r;
        });
        open("login", this::login);
        open("verifyMFACode", this::verifyMFACode);
        open("biometricLogin", c -> {
            JsonObject user = find(users, u -> eq(u, "_restoreCredentials", c.s("credentials")) && eq(u, "_restoreSalt", c.s("salt")));
            return user == null ? failure("BIOMETRIC_LOGIN_FAILED", "Biometric sign-in failed. Please sign in with your password.") : signIn(user, c);
        });
        open("restoreConnection", c -> {
            JsonObject user = find(users, u -> eq(u, "_restoreCredentials", c.s("credentials")) && eq(u, "_restoreSalt", c.s("salt")));
            return user == null ? failure("RESTORE_FAILED", "The connection could not be restored.") : signIn(user, c);
        });
        session("logout", c -> {
            sessions.remove(c.sid);
            lastCall.remove(c.sid);
            return ok();
        });
        // Nothing is done here beyond what serve already did, which is refreshing the session's
        // last-call time so that it does not expire.
        session("sessionKeepAlive", c -> ok());
        session("updateDeviceRegistration", c -> {
            c.user.addProperty("_pushToken", c.s("deviceRegistrationToken"));
            return ok();
        });
        // The location parameters are ignored and nothing is stored.
        session("setSessionLocation", c -> ok());
        open("getQuickInfo", c -> {
            JsonObject user = devices.get(c.s("deviceAuthKey"));
            JsonObject r = new JsonObject();
            r.addProperty("quickInfo", user == null ? "" : quickInfo(user));
            return r;
        });

        // -- password, PIN and accounts
        session("verifyPassword", c -> checkPassword(c.user, c.s("password")) ? ok() : failure("INVALID_PASSWORD", "The password is not correct."));
        session("setPin", c -> {
            if (!checkPassword(c.user, c.s("password"))) {
                return failure("INVALID_PASSWORD", "The password is not correct.");
            }
            String pin = c.s("pin");
            if (pin == null || !pin.matches("\\d{4,8}")) {
                return failure("INVALID_PIN", "The PIN must be 4 to 8 digits.");
            }
            c.user.addProperty("pin", pin);
            c.user.addProperty("_pinFailures", 0);
            return ok();
        });
        // Unlike the PIN path of login, a wrong PIN here is not counted toward removing the PIN.
        session("verifyPin", c -> has(c.user, "pin") && eq(c.user, "pin", c.s("pin")) ? ok() : failure("INVALID_PIN", "The PIN is not correct."));
        session("changePin", c -> {
            if (!has(c.user, "pin") || !eq(c.user, "pin", c.s("oldPin"))) {
                return failure("INVALID_PIN", "The current PIN is not correct.");
            }
            String pin = c.s("newPin");
            if (pin == null || !pin.matches("\\d{4,8}")) {
                return failure("INVALID_PIN", "The PIN must be 4 to 8 digits.");
            }
            c.user.addProperty("pin", pin);
            return ok();
        });
        session("removePin", c -> {
            c.user.remove("pin");
            return ok();
        });
        session("hasPIN", c -> {
            JsonObject r = ok();
            r.addProperty("hasPIN", has(c.user, "pin"));
            return r;
        });
        session("changePassword", c -> {
            if (!checkPassword(c.user, c.s("currentPassword"))) {
                return failure("CHANGE_PASSWORD_FAILED", "The current password is not correct.");
            }
            String problem = passwordProblem(c.s("newPassword"));
            if (problem != null) {
                return failure("CHANGE_PASSWORD_FAILED", problem);
            }
            c.user.addProperty("password", c.s("newPassword"));
            JsonObject r = ok();
            r.addProperty("message", "Your password has been changed.");
            r.addProperty("restoreCredentials", newRestoreCredentials(c.user));
            r.addProperty("restoreSalt", c.user.get("_restoreSalt").getAsString());
            return r;
        });
        open("forgotPassword", c -> {
            Map<String, String> form = formAnswers(c.s("formData"));
            JsonObject user = byLogin(answer(form, "email", "username"));
            if (user != null) {
                String token = UUID.randomUUID().toString();
                resetCodes.put(token, user);
                // this stand-in sends no mail: the reset link it would send is printed instead
                System.out.println("Password reset link for " + str(user, "username") + ": " + c.s("resetPasswordLink") + "?token=" + token);
            }
            // the same answer whether or not the address is known
            JsonObject r = ok();
            r.addProperty("message", "If an account exists for this e-mail address, we have sent it a link to reset the password.");
            return r;
        });
        open("resetPassword", c -> {
            JsonObject user = resetCodes.get(c.s("resetPasswordToken"));
            if (user == null) {
                return failure("INVALID_RESET_TOKEN", "The reset link is not valid or has already been used.");
            }
            Map<String, String> form = formAnswers(c.s("formData"));
            String password = answer(form, "newpassword", "password");
            String confirm = answer(form, "confirm");
            if (confirm != null && !confirm.equals(password)) {
                return failure("PASSWORDS_DIFFER", "The passwords do not match.");
            }
            String problem = passwordProblem(password);
            if (problem != null) {
                return failure("INVALID_PASSWORD", problem);
            }
            resetCodes.values().removeIf(u -> u == user);
            user.addProperty("password", password);
            JsonObject r = ok();
            r.addProperty("message", "Your password has been reset. You can now sign in.");
            return r;
        });
        open("createAccount", c -> {
            Map<String, String> form = formAnswers(c.s("formData"));
            String email = answer(form, "email", "username");
            if (email == null || !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
                return failure("INVALID_EMAIL", "Enter a valid e-mail address.");
            }
            if (byLogin(email) != null) {
                return failure("ACCOUNT_EXISTS", "An account already exists for this e-mail address.");
            }
            String password = answer(form, "password");
            String confirm = answer(form, "confirm");
            if (confirm != null && !confirm.equals(password)) {
                return failure("PASSWORDS_DIFFER", "The passwords do not match.");
            }
            String problem = passwordProblem(password);
            if (problem != null) {
                return failure("INVALID_PASSWORD", problem);
            }
            JsonObject user = new JsonObject();
            user.addProperty("username", email);
            user.addProperty("email", email);
            user.addProperty("password", password);
            user.addProperty("firstname", answer(form, "firstname", "first"));
            user.addProperty("lastname", answer(form, "lastname", "last", "surname"));
            user.addProperty("accountConnected", false);
            users.add(user);
            JsonObject r = ok();
            r.addProperty("message", "Your account has been created. You can now sign in.");
            return r;
        });
        session("connectAccount", c -> {
            // connected when the form's answers match a record of the chosen back-end system
            Map<String, String> form = formAnswers(c.s("formData"));
            JsonObject link = find(array(world, "connectableAccounts"), a -> eq(a, "_backEndSystemReference", c.s("backEndSystemReference"))
                    && a.entrySet().stream().allMatch(e -> e.getKey().startsWith("_")
                            || e.getValue().getAsString().equalsIgnoreCase(form.get(e.getKey().toLowerCase(Locale.ROOT)))));
            if (link == null) {
                return failure("CONNECT_ACCOUNT_FAILED", "The details you entered do not match our records.");
            }
            c.user.addProperty("accountConnected", true);
            // the account's case joins the user's cases, with its children, payments, documents and health insurance
            String reference = str(link, "caseReference");
            JsonObject owner = find(users, u -> u != c.user && find(array(u, "cases"), k -> eq(k, "reference", reference)) != null);
            String caseID = owner == null ? null : str(find(array(owner, "cases"), k -> eq(k, "reference", reference)), "caseID");
            for (String collection : owner == null ? new String[0] : new String[] {"cases", "children", "payments", "documents", "healthInsurance"}) {
                for (JsonObject record : filter(array(owner, collection), "caseID", caseID)) {
                    add(c.user, collection, record);
                }
            }
            JsonObject r = ok();
            r.addProperty("message", "Your account is now connected.");
            r.addProperty("deviceAuthKey", deviceKeyFor(c.user));
            r.add("tags", c.user.has("tags") ? c.user.get("tags") : new JsonArray());
            return r;
        });

        // -- dashboard and cases
        session("listDashboardItems", c -> data(dashboard(c.user)));
        session("listCases", c -> data(pub(array(c.user, "cases"))));
        session("listClientCases", c -> {
            JsonObject r = new JsonObject();
            r.add("cases", pub(array(c.user, "cases")));
            // the user's clients (each related person as JSON text) and the groups they are shown in
            JsonArray clients = pub(array(c.user, "clients"));
            for (JsonElement client : clients) {
                JsonArray people = new JsonArray();
                for (JsonElement person : jsonArray(client.getAsJsonObject(), "relatedPeople")) {
                    people.add(person.toString());
                }
                client.getAsJsonObject().add("relatedPeople", people);
            }
            r.add("clients", clients);
            r.add("groups", pub(array(c.user, "clientGroups")));
            return r;
        });
        session("readCSECase", c -> {
            JsonObject r = new JsonObject();
            r.add("data", pub(item(c.user, "cases", "caseID", c.s("caseID"))));
            return r;
        });
        session("listChildren", c -> data(pub(filter(array(c.user, "children"), "caseID", c.s("caseID")))));
        // the placement record clients a form's client search picks from: the children of the user's cases
        session("listPlacementRecordClients", c -> {
            JsonArray clients = new JsonArray();
            for (JsonObject child : array(c.user, "children")) {
                JsonObject client = new JsonObject();
                client.addProperty("clientID", str(child, "clientID"));
                client.addProperty("firstName", str(child, "firstName"));
                client.addProperty("lastName", str(child, "lastName"));
                client.addProperty("name", str(child, "fullName"));
                client.addProperty("dateOfBirth", str(child, "dateOfBirth"));
                clients.add(client);
            }
            return data(clients);
        });
        session("listHealthInsurance", c -> data(pub(filter(array(c.user, "healthInsurance"), "caseID", c.s("caseID")))));

        // -- payments
        session("listPayments", c -> {
            JsonObject r = changedSince(c, array(c.user, "payments"), "lastPaymentDateTime");
            r.add("payableTypes", pub(array(c.user, "payableTypes")));
            return r;
        });
        session("listCasePayments", c -> {
            JsonObject r = data(pub(filter(array(c.user, "payments"), "caseID", c.s("caseID"))));
            JsonArray types = new JsonArray();
            for (JsonObject type : array(c.user, "payableTypes")) {
                if (payableCase(type, c.s("caseID")) != null) {
                    types.add(pub(type));
                }
            }
            r.add("payableTypes", types);
            return r;
        });
        session("makePayment", c -> {
            JsonObject type = item(c.user, "payableTypes", "paymentTypeID", c.s("paymentTypeID"));
            // the payment form's answers (the payment type's newPaymentScript XForm): amount, card, caseID
            Map<String, String> form = formAnswers(c.s("formData"));
            double amount;
            try {
                // Thousands separators are stripped, so "1,250.00" is read as 1250.0. A missing
                // amount becomes the text "null", which fails parsing and is answered 400.
                amount = Double.parseDouble(String.valueOf(form.get("amount")).replace(",", ""));
            } catch (NumberFormatException e) {
                throw new Refusal(400, "INVALID_AMOUNT", "Enter a valid amount.");
            }
            if (amount <= 0) {
                throw new Refusal(400, "INVALID_AMOUNT", "The amount must be more than zero.");
            }
            // the card comes as base64 JSON (collect's credit card widget)
            JsonObject card;
            try {
                // The MIME decoder tolerates line breaks in the base64 text. Only the card
                // number's shape is checked after this point: 12 to 19 digits, with no checksum
                // test and no charge against the card.
                card = JsonParser.parseString(new String(Base64.getMimeDecoder().decode(String.valueOf(form.get("card"))), StandardCharsets.UTF_8)).getAsJsonObject();
            } catch (RuntimeException e) {
                throw new Refusal(400, "INVALID_CARD", "Enter the card to pay with.");
            }
            String cardNumber = String.valueOf(str(card, "cardNumber"));
            if (!cardNumber.matches("\\d{12,19}")) {
                throw new Refusal(400, "INVALID_CARD", "Enter the card to pay with.");
            }
            // the payment goes to the form's case, else the (first) case the payment type is for
            JsonObject aCase = item(c.user, "cases", "caseID", str(payableCase(type, form.get("caseid") == null || form.get("caseid").isEmpty() ? null : form.get("caseid")), "caseID"));
            JsonObject payment = new JsonObject();
            payment.addProperty("paymentID", nextId("PAY"));
            payment.addProperty("amount", amount);
            payment.addProperty("currencySymbol", str(type, "currencySymbol") == null ? "$" : str(type, "currencySymbol"));
            payment.addProperty("paymentDate", now());
            payment.addProperty("caseID", str(aCase, "caseID"));
            payment.addProperty("caseReference", str(aCase, "reference"));
            payment.addProperty("caseType", str(aCase, "caseType"));
            payment.addProperty("otherPartyName", str(aCase, "otherPartyName"));
            payment.addProperty("caseRole", str(aCase, "caseRole"));
            payment.addProperty("paymentTypeID", str(type, "paymentTypeID"));
            // New payments stay PENDING, and isMade counts only PAID payments. A payment made here
            // therefore never becomes the "last payment" in quickInfo or on the dashboard.
            payment.addProperty("status", "PENDING");
            payment.addProperty("method", "CARD");
            payment.addProperty("payor", fullName(c.user));
            payment.addProperty("paidTo", str(type, "paidTo"));
            payment.addProperty("upcomingPaymentInd", false);
            add(c.user, "payments", payment);
            if (aCase.has("balanceDue")) {
                // The balance is rounded to cents and never goes below zero. For example, 120.50
                // minus 20 gives 100.5, while 15 minus 20 gives 0.
                aCase.addProperty("balanceDue", Math.max(0, Math.round((aCase.get("balanceDue").getAsDouble() - amount) * 100) / 100.0));
                touch(aCase);
            }
            JsonObject r = ok();
            r.addProperty("paymentID", payment.get("paymentID").getAsString());
            r.addProperty("successText", String.format(Locale.US, "Your payment of %s%.2f for case %s has been received.",
                    payment.get("currencySymbol").getAsString(), amount, str(aCase, "reference")));
            return r;
        });

        session("getPaymentReceipt", c -> {
            JsonObject payment = item(c.user, "payments", "paymentID", c.s("paymentID"));
            String text = String.format(Locale.US, "Payment receipt\nPayment: %s\nCase: %s\nAmount: %s%.2f\nDate: %s\nStatus: %s\nPaid by: %s\nPaid to: %s",
                    str(payment, "paymentID"), str(payment, "caseReference"), str(payment, "currencySymbol"), payment.get("amount").getAsDouble(),
                    String.valueOf(str(payment, "paymentDate")).substring(0, 10), str(payment, "status"), str(payment, "payor"), str(payment, "paidTo"));
            JsonObject r = new JsonObject();
            r.addProperty("pdf", Base64.getEncoder().encodeToString(pdf(text)));
            r.addProperty("fileName", "receipt-" + str(payment, "paymentID") + ".pdf");
            return r;
        });

        // -- documents and notices
        session("listDocuments", c -> changedSince(c, array(c.user, "documents"), "lastDocumentDateTime"));
        session("listCaseDocuments", c -> data(pub(filter(array(c.user, "documents"), "caseID", c.s("caseID")))));
        session("readDocumentContents", c -> {
            JsonObject doc = item(c.user, "documents", "documentHeaderID", c.s("documentHeaderID"));
            JsonObject r = new JsonObject();
            r.addProperty("binaryData", contents(doc));
            return r;
        });
        session("listENotices", c -> changedSince(c, array(c.user, "notices"), "lastDocumentDateTime"));
        session("getENoticeDocumentContents", c -> {
            JsonObject notice = item(c.user, "notices", "eNoticeID", c.s("eNoticeDocumentID"));
            if (!notice.has("readInd") || !notice.get("readInd").getAsBoolean()) {
                notice.addProperty("readInd", true);
                touch(notice);
            }
            JsonObject r = new JsonObject();
            r.addProperty("data", contents(notice));
            return r;
        });
        session("listMessages", c -> changedSince(c, array(c.user, "messages"), "lastMessageDateTime"));

        // -- uploads and required documents
        session("getUploadsConfiguration", c -> {
            JsonObject r = new JsonObject();
            r.add("config", world.getAsJsonObject("uploadsConfig"));
            r.add("documentTypes", world.getAsJsonArray("documentTypes"));
            r.add("documentCategories", world.getAsJsonArray("documentCategories"));
            JsonArray caseList = new JsonArray();
            for (JsonObject aCase : array(c.user, "cases")) {
                JsonObject entry = new JsonObject();
                entry.addProperty("caseID", str(aCase, "caseID"));
                entry.addProperty("caseType", str(aCase, "caseType"));
                entry.addProperty("reference", str(aCase, "reference"));
                JsonArray clients = new JsonArray();
                for (JsonObject child : filter(array(c.user, "children"), "caseID", str(aCase, "caseID"))) {
                    JsonObject client = new JsonObject();
                    client.addProperty("clientID", str(child, "clientID"));
                    client.addProperty("name", str(child, "fullName"));
                    client.addProperty("dateOfBirth", str(child, "dateOfBirth"));
                    clients.add(client);
                }
                entry.add("clients", clients);
                caseList.add(entry);
            }
            r.add("caseList", caseList);
            JsonArray applicationList = new JsonArray();
            for (JsonObject app : array(c.user, "applications")) {
                JsonObject entry = new JsonObject();
                entry.addProperty("applicationID", str(app, "applicationID"));
                entry.addProperty("applicationType", str(app, "type"));
                entry.addProperty("reference", str(app, "reference"));
                entry.add("clients", new JsonArray());
                applicationList.add(entry);
            }
            r.add("applicationList", applicationList);
            r.add("reports", pub(array(c.user, "reports")));
            return r;
        });
        session("listUploads", c -> {
            JsonObject r = data(pub(array(c.user, "uploads")));
            r.addProperty("disableUploadsForUser", !c.user.has("accountConnected") || !c.user.get("accountConnected").getAsBoolean());
            return r;
        });
        session("uploadDocumentHeader", c -> {
            String typeCode = c.s("documentType");
            JsonObject type = find(array(world, "documentTypes"), t -> eq(t, "code", typeCode));
            if (type == null) {
                throw new Refusal(400, "UNKNOWN_DOCUMENT_TYPE", "Unknown document type '" + typeCode + "'.");
            }
            String tID = nextId("T");
            JsonObject header = c.params.deepCopy();
            header.remove("sID");
            header.add("_owner", new JsonPrimitive(str(c.user, "username")));
            header.addProperty("_documentTypeName", str(type, "name"));
            header.add("_pages", new JsonArray());
            uploadTransactions.put(tID, header);
            JsonObject r = ok();
            r.addProperty("tID", tID);
            return r;
        });
        session("uploadDocumentContents", c -> {
            JsonObject header = transaction(c);
            if (c.files.isEmpty()) {
                throw new Refusal(400, "NO_FILE", "No file was sent.");
            }
            Part file = c.files.get(0);
            JsonObject page = new JsonObject();
            page.addProperty("index", c.s("index"));
            page.addProperty("fileName", file.fileName);
            page.addProperty("type", file.contentType);
            page.addProperty("data", Base64.getEncoder().encodeToString(file.data));
            header.getAsJsonArray("_pages").add(page);
            JsonObject r = ok();
            r.addProperty("index", c.s("index"));
            return r;
        });
        session("completeUpload", c -> {
            JsonObject header = transaction(c);
            JsonArray pages = header.getAsJsonArray("_pages");
            String expected = str(header, "totalImages");
            // If totalImages was not sent in the header, any non-zero number of pages completes
            // the upload.
            if (pages.size() == 0 || (expected != null && Integer.parseInt(expected) != pages.size())) {
                throw new Refusal(400, "UPLOAD_INCOMPLETE", "Not every page of the upload has arrived.");
            }
            uploadTransactions.remove(c.s("tID"));
            String documentID = nextId("UPL");
            JsonObject first = pages.get(0).getAsJsonObject();
            // Only the first page's file is stored as a binary under the new documentID. The
            // remaining pages are counted in _pageCount and are not kept.
            binaries.put(documentID, binary(c.user, first.get("fileName").getAsString(), first.get("type").getAsString(), first.get("data").getAsString()));
            JsonObject upload = new JsonObject();
            JsonObject details = new JsonObject();
            details.addProperty("documentID", documentID);
            upload.add("documentDetails", details);
            upload.addProperty("documentType", str(header, "_documentTypeName"));
            upload.addProperty("documentTypeCode", str(header, "documentType"));
            upload.addProperty("dateTime", now());
            upload.addProperty("clientName", str(header, "clientName"));
            upload.addProperty("caseType", str(header, "caseType", "reportType"));
            upload.addProperty("relatedCaseType", str(header, "relatedCaseType"));
            upload.addProperty("reference", str(header, "reference"));
            upload.addProperty("requiredDocumentID", str(header, "requiredDocumentID"));
            upload.addProperty("requiredDocumentCategory", str(header, "requiredDocumentCategory"));
            upload.addProperty("_pageCount", pages.size());
            add(c.user, "uploads", upload);
            // an upload for a required document satisfies it
            String required = str(header, "requiredDocumentID");
            if (required != null) {
                array(c.user, "requiredDocuments").removeIf(d -> eq(d, "requiredDocumentID", required));
            }
            JsonObject r = ok();
            r.addProperty("documentID", documentID);
            return r;
        });
        session("getUploadDocumentContents", c -> {
            JsonObject bin = ownBinary(c, c.s("documentID"));
            JsonObject r = new JsonObject();
            r.addProperty("binaryData", bin.get("data").getAsString());
            return r;
        });
        session("listRequiredDocuments", c -> data(requiredDocumentGroups(array(c.user, "requiredDocuments"))));
        session("listRequiredDocumentsForForm", c -> data(requiredDocumentGroups(filter(array(c.user, "requiredDocuments"), "formDefinitionReference", c.s("formDefinitionReference")))));

        // -- forms and applications
        session("listSelfServiceForms", c -> forms(c, "FORM"));
        session("listApplications", c -> data(pub(array(c.user, "applications"))));
        session("listApplicationForms", c -> forms(c, "APPLICATION"));
        session("listReports", c -> forms(c, "REPORT"));
        for (String[] kind : new String[][] {{"FORM", "SelfServiceForm", "selfServiceFormID"}, {"APPLICATION", "ApplicationForm", "applicationID"}, {"REPORT", "Report", "reportID"}}) {
            String formType = kind[0];
            String idKey = kind[2];
            session("insert" + kind[1], c -> saveForm(c, formType, idKey, false));
            session("update" + kind[1], c -> saveForm(c, formType, idKey, true));
            session("delete" + kind[1], c -> {
                String id = c.s(idKey);
                if (!array(c.user, "forms").removeIf(f -> eq(f, "sorID", id) && eq(f, "_formType", formType))) {
                    throw new Refusal(404, "NOT_FOUND", "The form no longer exists.");
                }
                return ok();
            });
            session("submit" + kind[1], c -> submitForm(c, formType, idKey));
        }
        session("prePopulateForm", c -> {
            // answers the app can fill in from what the server knows of the user
            JsonObject properties = new JsonObject();
            properties.addProperty("firstName", str(c.user, "firstname"));
            properties.addProperty("lastName", str(c.user, "lastname"));
            properties.addProperty("email", str(c.user, "email"));
            JsonObject external = new JsonObject();
            external.add("properties", properties);
            JsonObject r = new JsonObject();
            r.addProperty("formData", "");
            r.add("externalData", external);
            return r;
        });
        session("formCallOut", c -> {
            // a form question's callout(function, args...): the function computed from the user's state; its
            // answer becomes the question's value, the external data's properties what the form reads with property()
            JsonArray args = c.params.has("calloutArgs") ? c.params.getAsJsonArray("calloutArgs") : new JsonArray();
            if (!"caseOtherParty".equals(c.s("calloutReference")) || args.size() == 0) {
                throw new Refusal(404, "UNKNOWN_CALLOUT", "Unknown callout '" + c.s("calloutReference") + "'.");
            }
            String reference = args.get(0).getAsString().trim();
            JsonObject found = find(array(c.user, "cases"), k -> reference.equalsIgnoreCase(str(k, "reference")));
            if (found == null) {
                // a callout's user error reaches the form through the app's server-error broadcast, which a 500 raises
                throw new Refusal(500, "NOT_FOUND", "None of your cases has the reference '" + reference + "'.");
            }
            JsonObject properties = new JsonObject();
            properties.addProperty("otherPartyName", str(found, "otherPartyName"));
            JsonObject external = new JsonObject();
            external.add("properties", properties);
            JsonObject r = new JsonObject();
            r.addProperty("calloutResult", str(found, "caseID"));
            r.add("externalData", external);
            return r;
        });
        session("getSelfServiceFormDocument", c -> formDocument(c, c.s("selfServiceFormID")));
        session("getApplicationFormDocument", c -> formDocument(c, c.s("applicationID")));
        session("getReportDocument", c -> formDocument(c, c.s("reportID")));
        session("withdrawApplicationForm", c -> {
            String id = c.s("applicationID");
            JsonObject app = find(array(c.user, "applications"), a -> eq(a, "applicationID", id));
            JsonObject submitted = find(array(c.user, "forms"), f -> eq(f, "submittedID", id));
            String programID = c.s("programID");
            if (programID != null && submitted != null) {
                // one program of the submitted form is withdrawn; the app stores the record it is answered with
                JsonObject program = find(array(submitted, "programs"), p -> eq(p, "programID", programID));
                if (program == null) {
                    throw new Refusal(404, "NOT_FOUND", "The program was not found.");
                }
                if (!program.has("canWithdrawApplication") || !program.get("canWithdrawApplication").getAsBoolean()) {
                    throw new Refusal(409, "CANNOT_WITHDRAW", "This program can no longer be withdrawn.");
                }
                program.addProperty("status", "Withdrawn");
                program.addProperty("canWithdrawApplication", false);
                touch(submitted);
                JsonObject application = pub(submitted);
                application.addProperty("applicationID", id); // read as an application record
                JsonObject r = ok();
                r.add("application", application);
                return r;
            }
            if (app == null) {
                throw new Refusal(404, "NOT_FOUND", "The application was not found.");
            }
            app.addProperty("status", "WITHDRAWN");
            touch(app);
            for (JsonObject f : array(c.user, "forms")) {
                if (eq(f, "submittedID", id)) {
                    f.addProperty("status", "WITHDRAWN");
                    f.addProperty("canWithdrawApplication", false);
                    touch(f);
                }
            }
            return ok();
        });

        // -- profile
        session("listProfileItems", c -> {
            JsonObject r = data(pub(array(c.user, "profileItems")));
            r.add("codeLookups", world.has("codeLookups") ? world.get("codeLookups") : new JsonObject());
            return r;
        });
        session("upsertProfileItem", c -> {
            // {profileItemID, dynamicDataID, data: {fieldID: value}} or a contact change as formData
            JsonObject item = item(c.user, "profileItems", "profileItemID", c.s("profileItemID"));
            if (!item.has("editable") || !item.get("editable").getAsBoolean()) {
                throw new Refusal(403, "NOT_EDITABLE", "This item cannot be changed.");
            }
            JsonObject values = item.has("values") ? item.getAsJsonObject("values") : new JsonObject();
            JsonObject given = c.params.has("data") && c.params.get("data").isJsonObject() ? c.params.getAsJsonObject("data") : new JsonObject();
            for (JsonElement f : item.getAsJsonArray("fields")) {
                String fieldID = str(f.getAsJsonObject(), "fieldID");
                boolean mandatory = f.getAsJsonObject().has("mandatory") && f.getAsJsonObject().get("mandatory").getAsBoolean();
                if (mandatory && !has(given, fieldID) && !has(c.params, "formData")) {
                    throw new Refusal(400, "FIELD_REQUIRED", str(f.getAsJsonObject(), "label") + " is required.");
                }
                if (has(given, fieldID)) {
                    values.add(fieldID, given.get(fieldID));
                }
            }
            if (has(c.params, "formData")) {
                item.addProperty("_pendingChange", c.s("formData"));
            }
            item.add("values", values);
            item.addProperty("dataString", dataString(item));
            touch(item);
            return ok();
        });
        session("listProfileItemsV2", c -> data(pub(array(c.user, "profileItemsV2"))));
        session("getProfileItemData", c -> {
            JsonObject item = item(c.user, "profileItemsV2", "profileItemType", c.s("profileItemType"));
            JsonObject r = new JsonObject();
            r.add("data", item.get("values"));
            return r;
        });
        session("updateProfileItemData", c -> {
            JsonObject item = item(c.user, "profileItemsV2", "profileItemType", c.s("profileItemType"));
            if (item.has("readOnly") && item.get("readOnly").getAsBoolean()) {
                throw new Refusal(403, "READ_ONLY", "This item cannot be changed.");
            }
            JsonElement given = c.params.has("data") ? c.params.get("data") : c.params.get("values");
            JsonObject values = given != null && given.isJsonPrimitive() ? JsonParser.parseString(given.getAsString()).getAsJsonObject()
                    : given != null && given.isJsonObject() ? given.getAsJsonObject() : null;
            if (values == null) {
                throw new Refusal(400, "NO_VALUES", "No values were sent.");
            }
            JsonObject merged = item.getAsJsonObject("values").deepCopy();
            values.entrySet().forEach(e -> merged.add(e.getKey(), e.getValue()));
            item.add("values", merged);
            List<String> parts = new ArrayList<>();
            merged.entrySet().forEach(e -> parts.add(e.getValue().isJsonNull() ? "" : e.getValue().getAsString()));
            item.addProperty("summary", String.join(", ", parts));
            item.addProperty("profileDataID", nextId("PD"));
            touch(item);
            JsonObject r = ok();
            r.addProperty("profileDataID", str(item, "profileDataID"));
            r.addProperty("summary", str(item, "summary"));
            r.add("data", merged);
            r.addProperty("message", str(item.getAsJsonObject("type"), "title") + " has been updated.");
            return r;
        });
        session("setUserPhoto", c -> {
            if (c.files.isEmpty()) {
                throw new Refusal(400, "NO_FILE", "No photo was sent.");
            }
            Part photo = c.files.get(0);
            String id = nextId("PHOTO");
            binaries.put(id, binary(c.user, photo.fileName, photo.contentType, Base64.getEncoder().encodeToString(photo.data)));
            c.user.addProperty("_photoID", id);
            JsonObject r = ok();
            r.addProperty("photoID", id);
            return r;
        });
        session("deleteUserPhoto", c -> {
            if (!has(c.user, "_photoID")) {
                throw new Refusal(404, "NOT_FOUND", "There is no photo to delete.");
            }
            binaries.remove(c.user.remove("_photoID").getAsString());
            return ok();
        });
        session("getPersonThumbnails", c -> {
            JsonArray thumbnails = new JsonArray();
            for (JsonObject child : array(c.user, "children")) {
                if (has(child, "_thumbnailID") && binaries.containsKey(str(child, "_thumbnailID"))) {
                    JsonObject t = new JsonObject();
                    t.addProperty("personID", str(child, "clientID"));
                    t.addProperty("thumbnail", binaries.get(str(child, "_thumbnailID")).get("data").getAsString());
                    thumbnails.add(t);
                }
            }
            JsonObject r = new JsonObject();
            r.add("thumbnails", thumbnails);
            return r;
        });

        // -- appointments, offices, help, systems, dynamic screens
        session("listAppointments", c -> data(pub(array(c.user, "appointments"))));
        session("listAppointmentsV2", c -> data(pub(array(c.user, "appointmentsV2"))));
        session("listOffices", c -> data(pub(array(world, "offices"))));
        session("listHelp", c -> {
            JsonObject r = new JsonObject();
            r.add("helpTopics", pub(array(world, "help")));
            return r;
        });
        session("listServices", c -> data(pub(array(world, "services"))));
        session("listBackendSystems", c -> {
            JsonArray systems = new JsonArray();
            boolean connected = !c.user.has("accountConnected") || c.user.get("accountConnected").getAsBoolean();
            for (JsonObject system : array(world, "backendSystems")) {
                JsonObject entry = new JsonObject();
                entry.addProperty("reference", str(system, "reference"));
                entry.addProperty("name", str(system, "name"));
                entry.addProperty("status", connected ? "CONNECTED" : "NOT_CONNECTED");
                entry.addProperty("clientCanConnect", !connected);
                entry.addProperty("order", systems.size());
                systems.add(entry);
            }
            JsonObject r = new JsonObject();
            r.add("backendSystems", systems);
            return r;
        });
        session("getLocationImageByID", c -> {
            JsonObject bin = ownBinary(c, c.s("imageBinaryID"));
            JsonObject r = new JsonObject();
            r.addProperty("binaryData", bin.get("data").getAsString());
            return r;
        });
        session("submitFeedback", c -> {
            JsonObject feedback = c.params.deepCopy();
            feedback.remove("sID");
            feedback.addProperty("submittedDateTime", now());
            add(c.user, "feedback", feedback);
            JsonObject r = ok();
            r.addProperty("userMessage", "Thank you, " + str(c.user, "firstname") + ". Your feedback has been received.");
            return r;
        });
        session("listDynamicScreenItems", c -> data(pub(dynamicRows(c, "dynamicScreenItems"))));
        // a table's rows are its fields ({fieldID, value}, as DynamicTableLoader reads them)
        session("readDynamicTableScreen", c -> data(pub(dynamicRows(c, "dynamicTableItems"), "screenID", "relatedType", "relatedID")));
        session("updateDynamicTableScreen", c -> {
            // the app sends its edit screen (<screen>_edit) and data as a field-to-value map: each field's row
            // takes the value; a case's table is the case's custom data (caseCustomData of listCases)
            String screenID = c.s("screenID").replaceFirst("_edit$", "");
            boolean ofCase = "CASE".equals(c.s("relatedType"));
            JsonObject owner = ofCase ? item(c.user, "cases", "caseID", c.s("relatedID")) : c.user;
            String collection = ofCase ? "caseCustomData" : "dynamicTableItems";
            for (Map.Entry<String, JsonElement> e : c.params.getAsJsonObject("data").entrySet()) {
                JsonObject row = find(array(owner, collection), r -> eq(r, "fieldID", e.getKey())
                        && (ofCase || eq(r, "screenID", screenID) && eq(r, "relatedID", c.s("relatedID"))));
                if (row == null) {
                    row = new JsonObject();
                    if (!ofCase) {
                        row.addProperty("screenID", screenID);
                        row.addProperty("relatedType", c.s("relatedType"));
                        row.addProperty("relatedID", c.s("relatedID"));
                    }
                    row.addProperty("fieldID", e.getKey());
                    owner.getAsJsonArray(collection).add(row);
                }
                row.add("value", e.getValue());
            }
            return ok();
        });
        session("insertDynamicModalScreenData", c -> {
            JsonObject row = new JsonObject();
            row.addProperty("dynamicScreenDataID", nextId("DS"));
            row.addProperty("reference", c.s("reference"));
            row.add("data", c.params.get("data"));
            add(c.user, "dynamicScreenItems", row);
            JsonObject r = ok();
            r.addProperty("dynamicScreenDataID", str(row, "dynamicScreenDataID"));
            return r;
        });
        // a dynamic screen's own items (CitizenDynamicScreenDetailsViewModel: create, update, delete)
        session("createDynamicScreen", c -> {
            JsonObject row = new JsonObject();
            row.addProperty("dynamicScreenDataID", nextId("DS"));
            row.addProperty("screenID", c.s("screenID"));
            row.addProperty("relatedType", c.s("relatedType"));
            row.addProperty("relatedID", c.s("relatedID"));
            row.addProperty("order", array(c.user, "dynamicScreenItems").size() + 1);
            row.add("values", c.params.has("data") ? c.params.get("data") : new JsonObject());
            add(c.user, "dynamicScreenItems", row);
            JsonObject r = ok();
            r.addProperty("dynamicScreenDataID", str(row, "dynamicScreenDataID"));
            return r;
        });
        session("updateDynamicScreen", c -> {
            JsonObject row = item(c.user, "dynamicScreenItems", "dynamicScreenDataID", c.s("dynamicScreenDataID"));
            row.add("values", c.params.has("data") ? c.params.get("data") : new JsonObject());
            return ok();
        });
        session("deleteDynamicScreen", c -> {
            JsonObject row = item(c.user, "dynamicScreenItems", "dynamicScreenDataID", c.s("dynamicScreenDataID"));
            array(c.user, "dynamicScreenItems").remove(row);
            return ok();
        });

        // -- chats
        session("listChats", c -> data(pub(array(c.user, "chats"), "messages")));
        session("getClientChatTopics", c -> {
            JsonArray cases = new JsonArray();
            for (JsonObject aCase : array(c.user, "cases")) {
                JsonObject entry = new JsonObject();
                entry.addProperty("caseID", str(aCase, "caseID"));
                entry.addProperty("caseReference", str(aCase, "reference"));
                boolean open = !"CLOSED".equalsIgnoreCase(str(aCase, "caseStatus"));
                entry.addProperty("caseChatEnabled", open);
                entry.add("topics", open ? world.getAsJsonArray("chatTopics") : new JsonArray());
                entry.addProperty("caseChatNotEnabledReason", open ? null : "Chat is not available for closed cases.");
                cases.add(entry);
            }
            JsonObject d = new JsonObject();
            d.addProperty("userChatEnabled", true);
            d.add("caseChatTopics", cases);
            JsonObject r = new JsonObject();
            r.add("data", d);
            return r;
        });
        session("createClientChat", c -> {
            JsonObject aCase = item(c.user, "cases", "caseID", c.s("caseID"));
            String topicID = c.s("topicID");
            JsonObject topic = find(array(world, "chatTopics"), t -> eq(t, "topicID", topicID));
            if (topic == null) {
                throw new Refusal(400, "UNKNOWN_TOPIC", "Unknown chat topic.");
            }
            JsonObject chat = new JsonObject();
            chat.addProperty("chatID", nextId("CHAT"));
            chat.addProperty("status", "ACTIVE");
            chat.addProperty("topicTitle", str(topic, "title"));
            chat.addProperty("topicHelp", str(topic, "help"));
            chat.addProperty("caseReference", str(aCase, "reference"));
            chat.addProperty("caseID", str(aCase, "caseID"));
            chat.addProperty("createdDateTime", now());
            chat.add("messages", new JsonArray());
            postChatMessage(c, chat);
            add(c.user, "chats", chat);
            JsonObject r = new JsonObject();
            r.add("data", pub(chat));
            return r;
        });
        session("getChatDetails", c -> {
            JsonObject chat = item(c.user, "chats", "chatID", c.s("chatID"));
            chat.addProperty("numberUnreadMessages", 0);
            JsonObject r = new JsonObject();
            r.add("data", pub(chat));
            return r;
        });
        session("submitChatMessage", c -> {
            JsonObject chat = item(c.user, "chats", "chatID", c.s("chatID"));
            if (!"ACTIVE".equals(str(chat, "status"))) {
                throw new Refusal(409, "CHAT_CLOSED", "This chat has been closed.");
            }
            JsonObject r = new JsonObject();
            r.add("data", pub(postChatMessage(c, chat)));
            return r;
        });
        session("getChatMessageAttachment", c -> {
            JsonObject bin = ownBinary(c, c.s("attachmentBinaryID"));
            JsonObject r = new JsonObject();
            r.addProperty("data", bin.get("data").getAsString());
            return r;
        });

        // -- clearances and firms (a list holds firm IDs; firms come from the seed's register)
        session("getClearanceLists", c -> {
            JsonArray out = new JsonArray();
            for (JsonObject list : array(c.user, "clearanceLists")) {
                out.add(pub(list));
            }
            return data(out);
        });
        session("getClearanceListDetails", c -> {
            JsonObject list = pub(item(c.user, "clearanceLists", "clearanceListID", c.s("clearanceListID")));
            JsonArray firms = new JsonArray();
            for (JsonElement id : list.getAsJsonArray("firmIDs")) {
                JsonObject firm = find(array(world, "firms"), f -> eq(f, "firmID", id.getAsString()));
                if (firm != null) {
                    firms.add(pub(firm));
                }
            }
            list.add("firms", firms);
            JsonObject r = new JsonObject();
            r.add("data", list);
            return r;
        });
        session("insertClearanceList", c -> {
            String name = c.s("name");
            if (name == null || name.isBlank()) {
                throw new Refusal(400, "NAME_REQUIRED", "Enter a name for the list.");
            }
            if (find(array(c.user, "clearanceLists"), l -> name.trim().equalsIgnoreCase(str(l, "name"))) != null) {
                throw new Refusal(409, "NAME_IN_USE", "You already have a list with this name.");
            }
            JsonObject list = new JsonObject();
            list.addProperty("clearanceListID", nextId("CL"));
            list.addProperty("name", name.trim());
            list.addProperty("createdDateTime", c.s("createdDateTime") == null ? now() : c.s("createdDateTime"));
            list.add("firmIDs", new JsonArray());
            add(c.user, "clearanceLists", list);
            JsonObject d = new JsonObject();
            d.addProperty("clearanceListID", str(list, "clearanceListID"));
            JsonObject r = ok();
            r.add("data", d);
            return r;
        });
        session("deleteClearanceList", c -> {
            String id = c.s("clearanceListID");
            if (!array(c.user, "clearanceLists").removeIf(l -> eq(l, "clearanceListID", id))) {
                throw new Refusal(404, "NOT_FOUND", "The clearance list was not found.");
            }
            return ok();
        });
        session("searchFirms", c -> {
            String text = String.valueOf(c.s("searchText")).trim().toLowerCase(Locale.ROOT);
            if (text.length() < 2) {
                throw new Refusal(400, "SEARCH_TOO_SHORT", "Enter at least two characters.");
            }
            JsonArray found = new JsonArray();
            for (JsonObject firm : array(world, "firms")) {
                if (String.valueOf(str(firm, "name")).toLowerCase(Locale.ROOT).contains(text) || text.equalsIgnoreCase(str(firm, "firmID"))) {
                    found.add(pub(firm));
                }
            }
            return data(found);
        });
        session("getFirmDetails", c -> {
            JsonObject d = new JsonObject();
            d.add("firm", pub(item(world, "firms", "firmID", c.s("firmID"))));
            JsonObject r = new JsonObject();
            r.add("data", d);
            return r;
        });
        session("addFirmToClearanceList", c -> {
            JsonObject list = item(c.user, "clearanceLists", "clearanceListID", c.s("clearanceListID"));
            JsonObject firm = item(world, "firms", "firmID", c.s("firmID"));
            if (firm.has("cannotAddToClearanceList") && firm.get("cannotAddToClearanceList").getAsBoolean()) {
                throw new Refusal(409, "CANNOT_ADD", "This firm cannot be added to a clearance list.");
            }
            JsonArray ids = list.getAsJsonArray("firmIDs");
            if (ids.contains(new JsonPrimitive(str(firm, "firmID")))) {
                throw new Refusal(409, "ALREADY_ON_LIST", "The firm is already on this list.");
            }
            ids.add(str(firm, "firmID"));
            touch(list);
            JsonObject d = new JsonObject();
            d.add("firm", pub(firm));
            JsonObject r = ok();
            r.add("data", d);
            return r;
        });
        session("removeFirmFromClearanceList", c -> {
            JsonObject list = item(c.user, "clearanceLists", "clearanceListID", c.s("clearanceListID"));
            if (!list.getAsJsonArray("firmIDs").remove(new JsonPrimitive(String.valueOf(c.s("firmID"))))) {
                throw new Refusal(404, "NOT_FOUND", "The firm is not on this list.");
            }
            touch(list);
            return ok();
        });
        session("getClearanceLetter", c -> {
            // one letter for the chosen firms; a firm without a certificate is refused with its reason
            StringBuilder text = new StringBuilder("Clearance letter\nRequested by: " + fullName(c.user) + "\nDate: " + now().substring(0, 10) + "\n");
            JsonArray ids = jsonArray(c.params, "firmIDs");
            if (ids.size() == 0) {
                throw new Refusal(400, "NO_FIRMS", "Choose at least one firm.");
            }
            for (JsonElement id : ids) {
                JsonObject firm = item(world, "firms", "firmID", id.getAsString());
                if (firm.has("cannotGenerateClearanceCertificate") && firm.get("cannotGenerateClearanceCertificate").getAsBoolean()) {
                    // the reason is a code of the DMCannotGenerateClearanceReason table; its text is given
                    JsonObject reason = find(array(world.getAsJsonObject("userCodeLookups"), "DMCannotGenerateClearanceReason"),
                            e -> eq(e, "code", str(firm, "cannotGenerateCertificateReason")));
                    throw new Refusal(409, "CANNOT_GENERATE", str(firm, "name") + ": " + (reason == null ? str(firm, "cannotGenerateCertificateReason") : str(reason, "value")));
                }
                text.append("\n").append(str(firm, "name")).append(" (").append(str(firm, "firmID")).append("): in ").append(String.valueOf(str(firm, "standing")).toLowerCase(Locale.ROOT)).append(" standing");
            }
            JsonObject r = new JsonObject();
            r.addProperty("data", Base64.getEncoder().encodeToString(pdf(text.toString())));
            return r;
        });

        // -- discussions module (shapes of dm.discussions.data.JSONDiscussion / JSONDiscussionPost)
        session("listDiscussions", c -> data(discussions(c, null)));
        session("listNewDiscussions", c -> data(discussions(c, parseTime(c.s("dateTime")))));
        session("getDiscussionParticipants", c -> {
            // the caseworkers of the cases of the chosen clients take part, each with those clients
            JsonArray participants = new JsonArray();
            Map<String, JsonArray> clientsByWorker = new LinkedHashMap<>();
            for (JsonElement e : jsonArray(c.params, "clients")) {
                JsonObject client = e.getAsJsonObject();
                JsonObject aCase = find(array(c.user, "cases"), k -> eq(k, "caseID", str(client, "caseID")));
                if (aCase != null && has(aCase, "caseWorkerName")) {
                    clientsByWorker.computeIfAbsent(str(aCase, "caseWorkerName"), w -> new JsonArray()).add(client);
                }
            }
            clientsByWorker.forEach((worker, clients) -> {
                String[] names = worker.split(" ", 2);
                JsonObject p = new JsonObject();
                p.add("personID", JsonNull.INSTANCE);
                p.addProperty("username", worker.toLowerCase(Locale.ROOT).replace(' ', '.'));
                p.addProperty("role", "CASEWORKER");
                p.addProperty("firstName", names[0]);
                p.addProperty("lastName", names.length > 1 ? names[1] : "");
                p.addProperty("userCategory", "STAFF");
                p.add("clients", clients);
                participants.add(p);
            });
            JsonObject creator = new JsonObject();
            creator.addProperty("personID", str(c.user, "username"));
            creator.addProperty("role", "CLIENT");
            creator.addProperty("userCategory", "CITIZEN");
            JsonObject r = new JsonObject();
            r.add("discussionCreator", creator);
            r.add("participants", participants);
            return r;
        });
        session("createDiscussion", c -> {
            String subject = c.s("subject");
            if (subject == null || subject.isBlank()) {
                throw new Refusal(400, "SUBJECT_REQUIRED", "Enter a subject.");
            }
            JsonObject discussion = new JsonObject();
            discussion.addProperty("discussionID", nextId("DISC"));
            discussion.addProperty("status", "ACTIVE");
            discussion.addProperty("subject", subject);
            discussion.addProperty("createdDateTime", now());
            discussion.addProperty("createdBy", str(c.user, "username"));
            JsonArray clients = new JsonArray();
            for (JsonElement e : jsonArray(c.params, "clients")) {
                JsonObject person = e.getAsJsonObject().deepCopy();
                person.addProperty("role", "CHILD");
                clients.add(person);
            }
            JsonArray participants = new JsonArray();
            JsonObject me = new JsonObject();
            me.addProperty("username", str(c.user, "username"));
            me.addProperty("firstName", str(c.user, "firstname"));
            me.addProperty("lastName", str(c.user, "lastname"));
            me.addProperty("role", "CLIENT");
            participants.add(me);
            for (JsonElement e : jsonArray(c.params, "participants")) {
                if (!eq(e.getAsJsonObject(), "username", str(c.user, "username"))) { // the app lists its creator too
                    participants.add(e);
                }
            }
            discussion.add("clients", clients);
            discussion.add("participants", participants);
            discussion.add("_posts", new JsonArray());
            JsonObject r = discussionPosted(c, discussion);
            add(c.user, "discussions", discussion);
            return r;
        });
        session("getDiscussionMessages", c -> data(posts(c, null)));
        session("getNewDiscussionMessages", c -> data(posts(c, parseTime(c.s("dateTime")))));
        session("insertDiscussionMessage", c -> {
            JsonObject discussion = item(c.user, "discussions", "discussionID", c.s("discussionID"));
            if (!"ACTIVE".equals(str(discussion, "status"))) {
                throw new Refusal(409, "DISCUSSION_CLOSED", "This discussion has been closed.");
            }
            return discussionPosted(c, discussion);
        });
        session("closeDiscussion", c -> {
            JsonObject discussion = item(c.user, "discussions", "discussionID", c.s("discussionID"));
            discussion.addProperty("status", "CLOSED");
            discussion.addProperty("closedDateTime", c.s("closedDateTime") == null ? now() : c.s("closedDateTime"));
            discussion.addProperty("closedBy", str(c.user, "username"));
            touch(discussion);
            return ok();
        });
        session("updateDiscussion", c -> {
            JsonObject discussion = item(c.user, "discussions", "discussionID", c.s("discussionID"));
            String subject = c.s("subject");
            if (subject == null || subject.isBlank()) {
                throw new Refusal(400, "SUBJECT_REQUIRED", "Enter a subject.");
            }
            discussion.addProperty("subject", subject);
            touch(discussion);
            return ok();
        });
        session("getDiscussionMessageFileContents", c -> {
            JsonObject bin = ownBinary(c, c.s("binaryID"));
            JsonObject r = new JsonObject();
            r.addProperty("binaryData", bin.get("data").getAsString());
            return r;
        });
    }

    /** The rows of a dynamic screen or table for the call's screenID (and related item, when given). */
    private static List<JsonObject> dynamicRows(Call c, String collection) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject row : array(c.user, collection)) {
            if (eq(row, "screenID", c.s("screenID")) && (c.s("relatedID") == null || eq(row, "relatedID", c.s("relatedID")))) {
                out.add(row);
            }
        }
        return out;
    }

    private JsonArray discussions(Call c, Instant since) {
        JsonArray out = new JsonArray();
        for (JsonObject d : array(c.user, "discussions")) {
            // Discussions are compared by their _modified stamp, so any post, close or subject
            // change brings the whole discussion back on a refresh.
            if (since == null || d.get("_modified").getAsLong() > since.toEpochMilli()) {
                out.add(pub(d));
            }
        }
        return out;
    }

    private JsonArray posts(Call c, Instant since) throws Refusal {
        JsonObject discussion = item(c.user, "discussions", "discussionID", c.s("discussionID"));
        JsonArray out = new JsonArray();
        for (JsonElement e : discussion.getAsJsonArray("_posts")) {
            Instant sent = parseTime(str(e.getAsJsonObject(), "sentDateTime"));
            // A post whose sentDateTime cannot be parsed is always included, whatever the since
            // time is.
            if (since == null || sent == null || sent.isAfter(since)) {
                out.add(e);
            }
        }
        // the user has now seen every post
        for (JsonElement e : discussion.getAsJsonArray("_posts")) {
            JsonArray seen = e.getAsJsonObject().getAsJsonArray("seenByParticipants");
            boolean already = false;
            for (JsonElement s : seen) {
                already |= eq(s.getAsJsonObject(), "username", str(c.user, "username"));
            }
            if (!already) {
                JsonObject s = new JsonObject();
                s.addProperty("username", str(c.user, "username"));
                s.addProperty("seenDateTime", now());
                seen.add(s);
            }
        }
        return out;
    }

    /** Adds the call's message (and files) as a post and answers {discussion, discussionPost}. */
    private JsonObject discussionPosted(Call c, JsonObject discussion) throws Refusal {
        String message = c.s("message");
        if ((message == null || message.isEmpty()) && c.files.isEmpty()) {
            throw new Refusal(400, "EMPTY_MESSAGE", "Enter a message.");
        }
        JsonObject post = new JsonObject();
        post.addProperty("discussionPostID", nextId("DP"));
        post.addProperty("discussionID", str(discussion, "discussionID"));
        post.addProperty("message", message == null ? "" : message);
        post.addProperty("sentBy", str(c.user, "username"));
        post.addProperty("sentDateTime", c.s("createdDateTime") == null ? now() : c.s("createdDateTime"));
        JsonArray seen = new JsonArray();
        JsonObject me = new JsonObject();
        me.addProperty("username", str(c.user, "username"));
        me.addProperty("seenDateTime", str(post, "sentDateTime"));
        seen.add(me);
        post.add("seenByParticipants", seen);
        JsonArray binaryList = new JsonArray();
        for (Part p : c.files) {
            String id = nextId("BIN");
            binaries.put(id, binary(c.user, p.fileName, p.contentType, Base64.getEncoder().encodeToString(p.data)));
            JsonObject b = new JsonObject();
            b.addProperty("binaryID", id);
            b.addProperty("type", p.contentType == null ? "application/octet-stream" : p.contentType);
            b.addProperty("size", p.data.length);
            binaryList.add(b);
        }
        post.add("binaries", binaryList);
        discussion.getAsJsonArray("_posts").add(post);
        discussion.addProperty("lastPostUsername", str(c.user, "username"));
        discussion.addProperty("lastPostDateTime", str(post, "sentDateTime"));
        discussion.addProperty("lastPostMessage", str(post, "message"));
        discussion.addProperty("lastPostType", c.files.isEmpty() ? "TEXT" : "FILE");
        touch(discussion);
        JsonObject r = new JsonObject();
        r.add("discussion", pub(discussion));
        r.add("discussionPost", post);
        return r;
    }

    // ---- sign-in ------------------------------------------------------------------------------

    private JsonObject login(Call c) throws Refusal {
        String pin = c.s("pin");
        if (pin != null && !pin.isEmpty()) {
            JsonObject user = devices.get(c.s("deviceAuthKey"));
            if (user == null || !has(user, "pin")) {
                return failure("PIN_LOGIN_FAILED", "PIN sign-in is not set up on this device. Please sign in with your password.");
            }
            if (!eq(user, "pin", pin)) {
                // Failures count from an absent field. Three wrong PINs in a row give 1, then 2,
                // then 3, and on the third the PIN is removed and the counter reset. A correct PIN
                // resets the counter to 0.
                int failures = user.has("_pinFailures") ? user.get("_pinFailures").getAsInt() + 1 : 1;
                user.addProperty("_pinFailures", failures);
                if (failures >= MAX_PIN_ATTEMPTS) {
                    user.remove("pin");
                    user.addProperty("_pinFailures", 0);
                    return failure("PIN_LOGIN_FAILED_PIN_REMOVED", "Too many wrong PIN attempts. Your PIN has been removed; please sign in with your password.");
                }
                return failure("PIN_LOGIN_FAILED", "The PIN is not correct.");
            }
            user.addProperty("_pinFailures", 0);
            return signIn(user, c);
        }
        String username = c.s("username");
        String password = c.s("password");
        if (username == null || username.isBlank() || password == null || password.isEmpty()) {
            return failure("CREDENTIALS_REQUIRED", "Enter your user name and password.");
        }
        JsonObject user = byLogin(username);
        if (user == null || !checkPassword(user, password)) {
            return failure("INVALID_CREDENTIALS", "The user name or password is not correct.");
        }
        JsonObject r = signIn(user, c);
        if (has(user, "mfaRequired") && user.get("mfaRequired").getAsBoolean()) {
            // the session starts only when verifyMFACode gets the one-time code; this stand-in sends
            // no mail or text: the code it would send is printed instead
            String sid = str(r, "sID");
            mfaSessions.put(sid, sessions.remove(sid));
            // The code is zero-padded to six digits, so a draw of 4217 gives "004217".
            user.addProperty("_mfaCode", String.format("%06d", new java.security.SecureRandom().nextInt(1_000_000)));
            System.out.println("Sign-in code for " + str(user, "username") + ": " + str(user, "_mfaCode"));
            r.addProperty("mfaRequired", true);
            r.addProperty("mfaScreenText", "Enter the sign-in code we sent to " + str(user, "email") + ".");
        }
        return r;
    }

    /** Completes a sign-in that waits for its second factor when the code sent for it comes back. */
    private JsonObject verifyMFACode(Call c) throws Refusal {
        JsonObject user = mfaSessions.get(c.sid);
        if (user == null) {
            throw new Refusal(401, "INVALID_SESSION", "Your session has ended. Please sign in again.");
        }
        if (!eq(user, "_mfaCode", c.s("code"))) {
            return failure("INVALID_MFA_CODE", "The code is not correct.");
        }
        mfaSessions.remove(c.sid);
        user.remove("_mfaCode");
        sessions.put(c.sid, user);
        lastCall.put(c.sid, System.currentTimeMillis());
        JsonObject r = ok();
        r.addProperty("sID", c.sid);
        return r;
    }

    private JsonObject signIn(JsonObject user, Call c) {
        String sid = UUID.randomUUID().toString();
        sessions.put(sid, user);
        lastCall.put(sid, System.currentTimeMillis());
        String deviceAuthKey = deviceKeyFor(user);
        devices.put(deviceAuthKey, user);
        if (!has(user, "_deviceKey")) {
            user.addProperty("_deviceKey", UUID.randomUUID().toString().replace("-", ""));
        }
        JsonObject r = ok();
        r.addProperty("sID", sid);
        r.addProperty("deviceKey", str(user, "_deviceKey"));
        r.addProperty("deviceAuthKey", deviceAuthKey);
        r.addProperty("pinAvailable", has(user, "pin"));
        boolean connected = !user.has("accountConnected") || user.get("accountConnected").getAsBoolean();
        r.addProperty("accountConnected", connected);
        // Restore credentials are created once and then reused on later sign-ins. Only
        // changePassword replaces them, together with the salt.
        r.addProperty("restoreCredentials", has(user, "_restoreCredentials") ? str(user, "_restoreCredentials") : newRestoreCredentials(user));
        r.addProperty("restoreSalt", str(user, "_restoreSalt"));
        r.addProperty("userLinkID", str(user, "username"));
        r.addProperty("registrationRequired", !has(user, "_pushToken"));
        JsonObject u = new JsonObject();
        u.addProperty("username", str(user, "username"));
        u.addProperty("firstname", str(user, "firstname"));
        u.addProperty("lastname", str(user, "lastname"));
        u.add("tags", user.has("tags") ? user.get("tags") : new JsonArray());
        u.add("reportProperties", new JsonArray());
        r.add("user", u);
        // data the app's forms may read (FormInstanceFragment: its "properties" become form properties)
        JsonObject formProperties = new JsonObject();
        formProperties.addProperty("userEmail", str(user, "email"));
        JsonObject formsExternalData = new JsonObject();
        formsExternalData.add("properties", formProperties);
        r.add("formsExternalData", formsExternalData);
        r.addProperty("unreadMessagesCount", count(array(user, "messages"), m -> m.has("isNew") && m.get("isNew").getAsBoolean()));
        r.addProperty("unreadENoticesCount", count(array(user, "notices"), n -> !n.has("readInd") || !n.get("readInd").getAsBoolean()));
        r.addProperty("unreadChatsCount", array(user, "chats").stream().mapToInt(ch -> ch.has("numberUnreadMessages") ? ch.get("numberUnreadMessages").getAsInt() : 0).sum());
        // the posts of the user's discussions that the user has not seen (posts() marks them seen)
        r.addProperty("unreadDiscussionsCount", array(user, "discussions").stream().mapToLong(d -> count(array(d, "_posts"),
                p -> find(array(p, "seenByParticipants"), s -> eq(s, "username", str(user, "username"))) == null)).sum());
        if (world.has("appExpiry")) {
            r.addProperty("appExpiry", world.get("appExpiry").getAsString());
        }
        // the configuration goes out only when the app's copy is older than the server's; else an empty
        // section tells the app to read its saved copy again (CitizenLoginRequestUtil)
        String configDateTime = world.get("configDateTime").getAsString();
        // When the app sends the same configDateTime that the server holds, an empty object goes
        // back. setConfig stamps a new configDateTime, so the next sign-in receives the full
        // section.
        r.add("initialData", configDateTime.equals(c.s("configDateTime")) ? new JsonObject() : initialData(configDateTime));
        return r;
    }

    private JsonObject initialData(String configDateTime) {
        JsonObject d = new JsonObject();
        d.add("config", world.getAsJsonObject("config"));
        d.addProperty("configDateTime", configDateTime);
        d.add("menus", world.getAsJsonArray("menus"));
        // this app's own sections: the case detail tabs per case role and the payment types
        for (String key : new String[] {"menuCPCase", "menuNCPCase"}) {
            if (world.has(key)) {
                d.add(key, world.get(key));
            }
        }
        // each payment type's payment form (an XForm of the seed) goes out base64 encoded as its newPaymentScript
        JsonArray paymentTypes = new JsonArray();
        for (JsonObject type : array(world, "paymentTypes")) {
            JsonObject entry = pub(type);
            entry.addProperty("newPaymentScript", Base64.getEncoder().encodeToString(String.valueOf(str(type, "_newPaymentXform")).getBytes(StandardCharsets.UTF_8)));
            paymentTypes.add(entry);
        }
        d.add("paymentTypes", paymentTypes);
        if (world.has("customText")) {
            d.add("customText", world.get("customText"));
        }
        if (world.has("userCodeLookups")) {
            d.add("userCodeLookups", world.get("userCodeLookups"));
        }
        if (world.has("dynamicScreenConfig")) {
            d.add("dynamicScreenConfig", world.get("dynamicScreenConfig"));
        }
        // the screens to reload after an event ({navigationItemReference, trigger}, CitizenLoginRequestUtil.parseScreenRefreshConfig)
        if (world.has("screenRefreshConfigurations")) {
            d.add("screenRefreshConfigurations", world.get("screenRefreshConfigurations"));
        }
        // the profile (second version) item types, keyed by type, as CitizenLoginRequestUtil.parseProfileItems reads them
        if (world.has("profileItemTypes")) {
            d.add("profileItems", world.get("profileItemTypes"));
        }
        // each back-end system's connect-account form goes out base64 encoded as its connection script
        JsonArray systems = new JsonArray();
        for (JsonObject system : array(world, "backendSystems")) {
            JsonObject entry = pub(system);
            entry.addProperty("connectionScript", Base64.getEncoder().encodeToString(String.valueOf(str(system, "_connectionXform")).getBytes(StandardCharsets.UTF_8)));
            entry.add("formBinaries", new JsonArray());
            systems.add(entry);
        }
        d.add("backendSystems", systems);
        // self-service form types: each XForm of the seed goes out base64 encoded as its version data
        JsonArray categories = new JsonArray();
        for (JsonObject category : array(world, "formCategories")) {
            JsonObject cat = new JsonObject();
            cat.addProperty("name", str(category, "name"));
            cat.addProperty("localeName", str(category, "localeName"));
            cat.addProperty("active", true);
            JsonArray types = new JsonArray();
            for (JsonElement t : category.getAsJsonArray("forms")) {
                JsonObject form = t.getAsJsonObject().deepCopy();
                String xform = form.remove("xform").getAsString();
                JsonObject version = new JsonObject();
                version.addProperty("formTypeVersionNumber", 1);
                version.addProperty("formTypeData", Base64.getEncoder().encodeToString(xform.getBytes(StandardCharsets.UTF_8)));
                version.addProperty("pdfFormAvailable", true);
                JsonArray versions = new JsonArray();
                versions.add(version);
                JsonObject formType = new JsonObject();
                formType.addProperty("name", str(form, "name"));
                formType.addProperty("localeName", str(form, "localeName"));
                formType.addProperty("latestVersionNumber", 1);
                formType.add("versions", versions);
                form.add("formType", formType);
                form.addProperty("latestVersionNumber", 1);
                types.add(form);
            }
            cat.add("caseFormTypes", types);
            categories.add(cat);
        }
        d.add("caseFormTypeCategories", categories);
        return d;
    }

    private String deviceKeyFor(JsonObject user) {
        if (!has(user, "_deviceAuthKey")) {
            user.addProperty("_deviceAuthKey", UUID.randomUUID().toString());
        }
        return str(user, "_deviceAuthKey");
    }

    private static String newRestoreCredentials(JsonObject user) {
        user.addProperty("_restoreCredentials", UUID.randomUUID().toString());
        user.addProperty("_restoreSalt", UUID.randomUUID().toString().substring(0, 8));
        return str(user, "_restoreCredentials");
    }

    private JsonObject byLogin(String login) {
        return login == null ? null : find(users, u -> login.equalsIgnoreCase(str(u, "username")) || login.equalsIgnoreCase(str(u, "email")));
    }

    /** The app may send the password as typed or as its SHA-256 hex digest; both are accepted. */
    private static boolean checkPassword(JsonObject user, String given) {
        String password = str(user, "password");
        // The stored password is plain text from the seed or from the latest change. A SHA-256
        // digest is accepted in either letter case because the computed hex is lower case.
        return given != null && password != null && (given.equals(password) || given.equalsIgnoreCase(sha256(password)));
    }

    /** The leaf elements of a form instance XML as name -> text (lower-case names). */
    private static Map<String, String> formAnswers(String xml) {
        Map<String, String> answers = new LinkedHashMap<>();
        if (xml != null) {
            java.util.regex.Matcher m = java.util.regex.Pattern.compile("<([A-Za-z_][\\w.-]*)(?:\\s[^>]*)?>([^<]*)</\\1>").matcher(xml);
            while (m.find()) {
                // the form's XML writer also escapes characters by number (e.g. "@" as &#64;)
                String value = java.util.regex.Pattern.compile("&#(x?)([0-9A-Fa-f]+);").matcher(m.group(2).trim())
                        .replaceAll(r -> java.util.regex.Matcher.quoteReplacement(new String(Character.toChars(
                                Integer.parseInt(r.group(2), r.group(1).isEmpty() ? 10 : 16)))));
                // &amp; is replaced last, so "&amp;lt;" ends as "&lt;" and not as "<".
                answers.put(m.group(1).toLowerCase(Locale.ROOT), value
                        .replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"").replace("&apos;", "'").replace("&amp;", "&"));
            }
        }
        return answers;
    }

    /** The first answer whose element name contains one of the words (a "confirm" field only when asked). */
    private static String answer(Map<String, String> answers, String... words) {
        for (String word : words) {
            for (Map.Entry<String, String> e : answers.entrySet()) {
                boolean confirm = e.getKey().contains("confirm") || e.getKey().contains("repeat");
                // With keys newpassword and confirmnewpassword, answer(form, "newpassword",
                // "password") returns the first one. The second also contains the word but is a
                // confirm field, so it is skipped. answer(form, "confirm") returns only confirm or
                // repeat fields, and empty values are always passed over.
                if (e.getKey().contains(word) && (confirm == word.equals("confirm")) && !e.getValue().isEmpty()) {
                    return e.getValue();
                }
            }
        }
        return null;
    }

    private static String passwordProblem(String password) {
        if (password == null || password.length() < 8) {
            return "The password must be at least 8 characters long.";
        }
        if (!password.matches(".*\\d.*") || !password.matches(".*[A-Za-z].*")) {
            return "The password must contain letters and digits.";
        }
        return null;
    }

    private static String sha256(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- computed answers -------------------------------------------------------------------

    private String quickInfo(JsonObject user) {
        StringBuilder html = new StringBuilder("<p>Hello " + str(user, "firstname") + ".</p>");
        JsonObject latest = null;
        for (JsonObject p : array(user, "payments")) {
            if (isMade(p) && (latest == null || String.valueOf(str(p, "paymentDate")).compareTo(String.valueOf(str(latest, "paymentDate"))) > 0)) {
                latest = p;
            }
        }
        if (latest != null) {
            html.append(String.format(Locale.US, "<p>Last payment: %s%.2f on %s.</p>", str(latest, "currencySymbol"),
                    latest.get("amount").getAsDouble(), String.valueOf(str(latest, "paymentDate")).substring(0, 10)));
        }
        long unread = count(array(user, "messages"), m -> m.has("isNew") && m.get("isNew").getAsBoolean());
        html.append("<p>Unread messages: ").append(unread).append(".</p>");
        return html.toString();
    }

    /** The appointments still to come and not cancelled, the next first. */
    private List<JsonObject> upcoming(List<JsonObject> appointments) {
        List<JsonObject> upcoming = new ArrayList<>();
        for (JsonObject a : appointments) {
            if (String.valueOf(str(a, "startDateTime")).compareTo(now()) > 0 && !(a.has("cancelled") && a.get("cancelled").getAsBoolean())) {
                upcoming.add(a);
            }
        }
        upcoming.sort((a, b) -> String.valueOf(str(a, "startDateTime")).compareTo(String.valueOf(str(b, "startDateTime"))));
        return upcoming;
    }

    private JsonArray dashboard(JsonObject user) {
        JsonArray items = new JsonArray();
        if (user.has("accountConnected") && !user.get("accountConnected").getAsBoolean()) {
            items.add(dashboardItem("CONNECT_ACCOUNT", 0, new JsonObject()));
        }
        List<JsonObject> cases = array(user, "cases");
        JsonArray casesList = new JsonArray();
        for (JsonObject aCase : cases) {
            JsonObject entry = new JsonObject();
            for (String key : new String[] {"caseID", "reference", "caseStatus", "otherPartyName", "caseRole", "balanceDue"}) {
                if (aCase.has(key)) {
                    entry.add(key, aCase.get(key));
                }
            }
            JsonObject last = null;
            for (JsonObject p : filter(array(user, "payments"), "caseID", str(aCase, "caseID"))) {
                if (isMade(p) && (last == null || String.valueOf(str(p, "paymentDate")).compareTo(String.valueOf(str(last, "paymentDate"))) > 0)) {
                    last = p;
                }
            }
            if (last != null) {
                entry.add("lastPaymentAmount", last.get("amount"));
                entry.addProperty("lastPaymentDate", str(last, "paymentDate"));
            }
            casesList.add(entry);
        }
        JsonObject casesDetails = new JsonObject();
        casesDetails.add("casesList", casesList);
        casesDetails.addProperty("casesCount", cases.size());
        items.add(dashboardItem(cases.isEmpty() ? "APPLICATIONS" : "CASES", cases.size(), casesDetails));
        JsonObject lastPayment = null;
        for (JsonObject p : array(user, "payments")) {
            if (isMade(p) && (lastPayment == null || String.valueOf(str(p, "paymentDate")).compareTo(String.valueOf(str(lastPayment, "paymentDate"))) > 0)) {
                lastPayment = p;
            }
        }
        if (lastPayment != null) {
            JsonObject details = new JsonObject();
            details.add("amount", lastPayment.get("amount"));
            details.addProperty("currencySymbol", str(lastPayment, "currencySymbol"));
            details.addProperty("dateTime", str(lastPayment, "paymentDate"));
            items.add(dashboardItem("PAYMENTS", array(user, "payments").size(), details));
        }
        JsonObject newest = null;
        for (JsonObject m : array(user, "messages")) {
            if (newest == null || String.valueOf(str(m, "sentDateTime")).compareTo(String.valueOf(str(newest, "sentDateTime"))) > 0) {
                newest = m;
            }
        }
        if (newest != null) {
            JsonObject details = newest.getAsJsonObject("details").deepCopy();
            details.addProperty("type", str(newest, "type"));
            items.add(dashboardItem("MESSAGES", count(array(user, "messages"), m -> m.has("isNew") && m.get("isNew").getAsBoolean()), details));
        }
        List<JsonObject> upcoming = upcoming(array(user, "appointments"));
        if (!upcoming.isEmpty()) {
            JsonObject next = upcoming.get(0);
            JsonObject details = new JsonObject();
            for (String key : new String[] {"type", "appointmentDate", "dueDate", "startDateTime"}) {
                if (next.has(key)) {
                    details.add(key, next.get(key));
                }
            }
            items.add(dashboardItem("APPOINTMENTS", upcoming.size(), details));
        }
        // the events (second version) screen's card, where the menu has that screen: the next of the upcoming appointments
        if (find(array(world, "menus"), m -> eq(m, "menuItemID", "APPOINTMENTSV2")) != null) {
            List<JsonObject> events = upcoming(array(user, "appointmentsV2"));
            if (!events.isEmpty()) {
                items.add(dashboardItem("APPOINTMENTSV2", events.size(), pub(events.get(0))));
            }
        }
        long open = count(array(user, "requiredDocuments"), d -> true);
        if (open > 0) {
            JsonObject details = new JsonObject();
            details.addProperty("message", open + " document" + (open == 1 ? " is" : "s are") + " still needed.");
            items.add(dashboardItem("REQUIRED_DOCUMENTS", open, details));
        }
        // the user's alerts and EBT cards (each with its balances), each group as one item
        for (String[] group : new String[][] {{"ALERTS", "alerts"}, {"EBTCARDS", "ebtCards"}}) {
            if (!array(user, group[1]).isEmpty()) {
                JsonObject details = new JsonObject();
                details.add(group[1], pub(array(user, group[1])));
                items.add(dashboardItem(group[0], array(user, group[1]).size(), details));
            }
        }
        return items;
    }

    /** The profile item's values in field order, as its one-line summary. */
    private static String dataString(JsonObject item) {
        List<String> parts = new ArrayList<>();
        JsonObject values = item.getAsJsonObject("values");
        for (JsonElement f : item.getAsJsonArray("fields")) {
            String value = str(values, str(f.getAsJsonObject(), "fieldID"));
            if (value != null && !value.isEmpty()) {
                parts.add(value);
            }
        }
        return String.join(", ", parts);
    }

    /** Required documents in their groups: [{title, requiredDocuments: [...]}], in seed order. */
    private static JsonArray requiredDocumentGroups(List<JsonObject> documents) {
        Map<String, JsonArray> groups = new LinkedHashMap<>();
        for (JsonObject d : documents) {
            String title = str(d, "_group") == null ? "Documents we need" : str(d, "_group");
            groups.computeIfAbsent(title, t -> new JsonArray()).add(pub(d));
        }
        JsonArray out = new JsonArray();
        groups.forEach((title, docs) -> {
            JsonObject group = new JsonObject();
            group.addProperty("title", title);
            group.add("requiredDocuments", docs);
            out.add(group);
        });
        return out;
    }

    /** The case entry of a payable type for the given case ID (or its first case when null). */
    private static JsonObject payableCase(JsonObject type, String caseID) {
        for (JsonElement e : type.has("cases") ? type.getAsJsonArray("cases") : new JsonArray()) {
            if (caseID == null || eq(e.getAsJsonObject(), "caseID", caseID)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** A payment that has gone through (not scheduled, pending or upcoming). */
    private static boolean isMade(JsonObject payment) {
        return "PAID".equals(str(payment, "status"));
    }

    private static JsonObject dashboardItem(String type, long count, JsonObject details) {
        JsonObject item = new JsonObject();
        item.addProperty("type", type);
        item.addProperty("count", count);
        item.add("tags", new JsonArray());
        item.add("details", details);
        return item;
    }

    /** A list answer: every record, or on a refresh (dateTime given) those changed since then. */
    private JsonObject changedSince(Call c, List<JsonObject> records, String stampKey) {
        Instant since = parseTime(c.s("dateTime"));
        JsonArray out = new JsonArray();
        for (JsonObject r : records) {
            // Records without a _modified stamp are always sent, even on a refresh.
            if (since == null || !r.has("_modified") || r.get("_modified").getAsLong() > since.toEpochMilli()) {
                out.add(pub(r));
            }
        }
        JsonObject answer = data(out);
        answer.addProperty(stampKey, now());
        return answer;
    }

    private JsonObject forms(Call c, String formType) {
        JsonArray out = new JsonArray();
        for (JsonObject f : array(c.user, "forms")) {
            if (eq(f, "_formType", formType)) {
                out.add(pub(f));
            }
        }
        return data(out);
    }

    private JsonObject saveForm(Call c, String formType, String idKey, boolean update) throws Refusal {
        String id = c.s(idKey);
        JsonObject form = update ? find(array(c.user, "forms"), f -> eq(f, "sorID", id) && eq(f, "_formType", formType)) : null;
        if (update && form == null) {
            throw new Refusal(404, "NOT_FOUND", "The form no longer exists.");
        }
        if (form == null) {
            form = new JsonObject();
            form.addProperty("sorID", nextId("F"));
            form.addProperty("_formType", formType);
            add(c.user, "forms", form);
        }
        for (Map.Entry<String, JsonElement> e : c.params.entrySet()) {
            if (!e.getKey().equals("sID") && !e.getKey().equals("deviceUUID") && !e.getKey().equals(idKey)) {
                form.add(e.getKey(), e.getValue());
            }
        }
        if (!form.has("formData")) {
            form.addProperty("formData", "");
        }
        // the record as JSONInProgressForm reads it
        form.addProperty(idKey, str(form, "sorID"));
        form.addProperty("type", formType);
        form.addProperty("status", "IN_PROGRESS");
        form.addProperty("savedVersionNumber", (form.has("savedVersionNumber") ? form.get("savedVersionNumber").getAsInt() : 0) + 1);
        form.addProperty("canDelete", true);
        form.add("binaries", new JsonArray());
        form.addProperty("lastUpdatedDateTime", now());
        form.add("_files", files(c));
        touch(form);
        JsonObject r = ok();
        r.addProperty(idKey, str(form, "sorID"));
        return r;
    }

    private JsonObject submitForm(Call c, String formType, String idKey) throws Refusal {
        String id = c.s(idKey);
        if (id != null) {
            array(c.user, "forms").removeIf(f -> eq(f, "sorID", id) && eq(f, "_formType", formType));
        }
        String xml = c.s("formData");
        for (Part p : c.files) {
            if ((xml == null || xml.isBlank()) && p.fileName != null && p.fileName.endsWith(".xml")) {
                xml = new String(p.data, StandardCharsets.UTF_8);
            }
        }
        if (xml == null || xml.isBlank()) {
            throw new Refusal(400, "NO_FORM_DATA", "The form was sent without its answers.");
        }
        String name = c.s("formName");
        JsonObject submitted = new JsonObject();
        String submittedID = nextId("S");
        submitted.addProperty("submittedID", submittedID);
        submitted.addProperty(idKey, submittedID);
        submitted.addProperty("_formType", formType);
        // the record as JSONSubmittedForm reads it
        submitted.addProperty("type", name);
        submitted.addProperty("name", name);
        submitted.addProperty("status", "SUBMITTED");
        submitted.addProperty("submittedDateTime", now());
        submitted.addProperty("createdDateTime", c.s("createdDateTime") == null ? now() : c.s("createdDateTime"));
        submitted.addProperty("reference", "REF-" + submittedID);
        submitted.addProperty("summary", c.s("summary"));
        submitted.addProperty("documentInd", true);
        submitted.addProperty("canDelete", false);
        submitted.addProperty("canWithdrawApplication", "APPLICATION".equals(formType));
        submitted.addProperty("_answers", xml);
        // the form's files (e.g. a signature image) as the app sent them, each with the name the answers give it
        JsonArray files = new JsonArray();
        for (Part p : c.files) {
            String binaryID = nextId("BIN");
            binaries.put(binaryID, binary(c.user, p.fileName, p.contentType, Base64.getEncoder().encodeToString(p.data)));
            JsonObject file = new JsonObject();
            file.addProperty("binaryID", binaryID);
            file.addProperty("fileName", p.fileName);
            files.add(file);
        }
        submitted.add("_files", files);
        add(c.user, "forms", submitted);
        if ("APPLICATION".equals(formType)) {
            JsonObject app = new JsonObject();
            app.addProperty("applicationID", submittedID);
            app.addProperty("status", "SUBMITTED");
            app.addProperty("type", name);
            app.addProperty("dateSubmitted", now());
            app.addProperty("reference", "REF-" + submittedID);
            add(c.user, "applications", app);
        }
        JsonObject r = ok();
        r.addProperty(idKey, submittedID);
        r.addProperty("submittedID", submittedID);
        r.addProperty("reference", "REF-" + submittedID);
        r.addProperty("message", "Your form has been submitted. Your reference is REF-" + submittedID + ".");
        return r;
    }

    /** The submitted form as a PDF of its answers. */
    private JsonObject formDocument(Call c, String id) throws Refusal {
        JsonObject form = find(array(c.user, "forms"), f -> eq(f, "submittedID", id));
        if (form == null) {
            throw new Refusal(404, "NOT_FOUND", "The form was not found.");
        }
        String answers = String.valueOf(str(form, "_answers")).replaceAll("<[^>]*/>", "").replaceAll("<([^/>]+)>([^<]*)</\\1>", "$1: $2\n").replaceAll("<[^>]+>", "");
        JsonObject r = new JsonObject();
        r.addProperty("documentName", str(form, "name"));
        r.addProperty("documentExtension", "pdf");
        r.addProperty("binaryData", Base64.getEncoder().encodeToString(pdf(str(form, "name") + "\nReference: " + str(form, "reference") + "\n\n" + answers)));
        r.addProperty("data", r.get("binaryData").getAsString());
        return r;
    }

    private JsonObject postChatMessage(Call c, JsonObject chat) throws Refusal {
        String text = c.s("messageText");
        if ((text == null || text.isEmpty()) && c.files.isEmpty()) {
            throw new Refusal(400, "EMPTY_MESSAGE", "Enter a message.");
        }
        JsonObject message = new JsonObject();
        message.addProperty("chatID", str(chat, "chatID"));
        message.addProperty("chatMessageID", nextId("MSG"));
        message.addProperty("messageText", text == null ? "" : text);
        message.addProperty("messageType", c.files.isEmpty() ? "TEXT" : String.valueOf(c.s("messageType")));
        message.addProperty("submittedByClient", true);
        message.addProperty("submittedDateTime", now());
        if (!c.files.isEmpty()) {
            Part file = c.files.get(0);
            String binaryID = nextId("BIN");
            binaries.put(binaryID, binary(c.user, file.fileName, file.contentType, Base64.getEncoder().encodeToString(file.data)));
            JsonObject attachment = new JsonObject();
            attachment.addProperty("binaryID", binaryID);
            attachment.addProperty("type", file.contentType);
            attachment.addProperty("size", file.data.length);
            attachment.addProperty("fileName", file.fileName);
            if (c.files.size() > 1) {
                attachment.addProperty("thumbnailData", Base64.getEncoder().encodeToString(c.files.get(1).data));
            }
            message.add("attachment", attachment);
        }
        chat.getAsJsonArray("messages").add(message);
        chat.addProperty("latestMessageDateTime", str(message, "submittedDateTime"));
        chat.addProperty("latestMessageText", str(message, "messageText"));
        chat.addProperty("latestMessageType", str(message, "messageType"));
        chat.addProperty("latestMessageSubmittedByClient", true);
        touch(chat);
        return message;
    }

    private JsonObject transaction(Call c) throws Refusal {
        JsonObject header = uploadTransactions.get(c.s("tID"));
        if (header == null || !eq(header, "_owner", str(c.user, "username"))) {
            throw new Refusal(404, "UNKNOWN_UPLOAD", "The upload was not started or has already completed.");
        }
        return header;
    }

    private JsonObject ownBinary(Call c, String id) throws Refusal {
        JsonObject bin = id == null ? null : binaries.get(id);
        if (bin == null || !eq(bin, "owner", str(c.user, "username"))) {
            throw new Refusal(404, "NOT_FOUND", "The file was not found.");
        }
        return bin;
    }

    private static JsonObject binary(JsonObject user, String fileName, String type, String base64) {
        JsonObject bin = new JsonObject();
        bin.addProperty("owner", str(user, "username"));
        bin.addProperty("fileName", fileName);
        bin.addProperty("type", type);
        bin.addProperty("data", base64);
        return bin;
    }

    private static JsonArray jsonArray(JsonObject o, String key) {
        return o.has(key) && o.get(key).isJsonArray() ? o.getAsJsonArray(key)
                : o.has(key) && o.get(key).isJsonPrimitive() ? JsonParser.parseString(o.get(key).getAsString()).getAsJsonArray() : new JsonArray();
    }

    private static JsonArray files(Call c) {
        JsonArray out = new JsonArray();
        for (Part p : c.files) {
            out.add(p.fileName);
        }
        return out;
    }

    /** A document's contents: its seeded text rendered as a PDF, or as plain text for txt documents. */
    private static String contents(JsonObject doc) {
        String text = String.valueOf(str(doc, "_text"));
        byte[] bytes = "txt".equalsIgnoreCase(str(doc, "extension")) ? text.getBytes(StandardCharsets.UTF_8)
                : pdf(str(doc, "title") + "\n\n" + text);
        return Base64.getEncoder().encodeToString(bytes);
    }

    /** A minimal one-page PDF showing the given lines in Helvetica. */
    static byte[] pdf(String text) {
        // The text starts at y=790 and each line moves down 14 points, so on a 842-point page only
        // about 57 lines fit. Lines after that fall below the page.
        StringBuilder stream = new StringBuilder("BT /F1 11 Tf 50 790 Td 14 TL\n");
        for (String line : text.split("\n")) {
            stream.append('(').append(line.replace("\\", "\\\\").replace("(", "\\(").replace(")", "\\)")).append(") Tj T*\n");
        }
        stream.append("ET");
        String[] objects = {
                "<< /Type /Catalog /Pages 2 0 R >>",
                "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Contents 4 0 R /Resources << /Font << /F1 5 0 R >> >> >>",
                "<< /Length " + stream.toString().getBytes(StandardCharsets.ISO_8859_1).length + " >>\nstream\n" + stream + "\nendstream",
                "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>"};
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
        int[] offsets = new int[objects.length];
        for (int i = 0; i < objects.length; i++) {
            // Offsets are byte counts in ISO-8859-1, the same encoding as the output. Characters
            // outside Latin-1 become '?', which keeps the xref offsets consistent.
            offsets[i] = pdf.toString().getBytes(StandardCharsets.ISO_8859_1).length;
            pdf.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        int xref = pdf.toString().getBytes(StandardCharsets.ISO_8859_1).length;
        pdf.append("xref\n0 ").append(objects.length + 1).append("\n0000000000 65535 f \n");
        for (int offset : offsets) {
            // Each xref entry is exactly 20 bytes: ten digits, a space, the five-digit generation,
            // a space, "n", a space and a newline.
            pdf.append(String.format("%010d 00000 n \n", offset));
        }
        pdf.append("trailer\n<< /Size ").append(objects.length + 1).append(" /Root 1 0 R >>\nstartxref\n").append(xref).append("\n%%EOF\n");
        return pdf.toString().getBytes(StandardCharsets.ISO_8859_1);
    }

    // ---- small helpers over the JSON state ----------------------------------------------------

    private static JsonObject ok() {
        JsonObject r = new JsonObject();
        r.addProperty("success", true);
        return r;
    }

    private static JsonObject failure(String code, String message) {
        JsonObject r = new JsonObject();
        r.addProperty("success", false);
        r.addProperty("error", code);
        r.addProperty("message", message);
        return r;
    }

    private static JsonObject data(JsonArray items) {
        JsonObject r = new JsonObject();
        r.add("data", items);
        r.addProperty("informationalText", "");
        return r;
    }

    private String nextId(String prefix) {
        return prefix + ids.incrementAndGet();
    }

    private static String now() {
        return Instant.now().truncatedTo(java.time.temporal.ChronoUnit.SECONDS).toString();
    }

    private static Instant parseTime(String text) {
        if (text == null || text.isEmpty()) {
            return null;
        }
        try {
            return OffsetDateTime.parse(text).toInstant();
        } catch (DateTimeParseException e) {
            try {
                return Instant.parse(text);
            } catch (DateTimeParseException e2) {
                return null;
            }
        }
    }

    private static void touch(JsonObject record) {
        record.addProperty("_modified", System.currentTimeMillis());
    }

    private static void add(JsonObject owner, String collection, JsonObject record) {
        if (!owner.has(collection)) {
            owner.add(collection, new JsonArray());
        }
        touch(record);
        owner.getAsJsonArray(collection).add(record);
    }

    /** A live view of a collection of records (removing from it removes from the state). */
    private static List<JsonObject> array(JsonObject owner, String collection) {
        if (!owner.has(collection)) {
            // Even a read creates the missing collection on its owner, so listing something can
            // add an empty array to a user or to the seed world.
            owner.add(collection, new JsonArray());
        }
        JsonArray array = owner.getAsJsonArray(collection);
        // The view supports get, size and removal by index or through the iterator, so removeIf
        // and remove(Object) write through to the JsonArray. add is not supported and throws
        // UnsupportedOperationException, which is why new records go through add(owner,
        // collection, record).
        return new java.util.AbstractList<>() {
            @Override
            public JsonObject get(int i) {
                return array.get(i).getAsJsonObject();
            }

            @Override
            public int size() {
                return array.size();
            }

            @Override
            public JsonObject remove(int i) {
                return array.remove(i).getAsJsonObject();
            }
        };
    }

    private static List<JsonObject> filter(List<JsonObject> records, String key, String value) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject r : records) {
            if (eq(r, key, value)) {
                out.add(r);
            }
        }
        return out;
    }

    private static JsonObject find(List<JsonObject> records, Predicate<JsonObject> test) {
        for (JsonObject r : records) {
            if (test.test(r)) {
                return r;
            }
        }
        return null;
    }

    private static long count(List<JsonObject> records, Predicate<JsonObject> test) {
        return records.stream().filter(test).count();
    }

    /** The record of the collection with the given ID, or a 404 refusal. */
    private static JsonObject item(JsonObject owner, String collection, String key, String id) throws Refusal {
        JsonObject found = id == null ? null : find(array(owner, collection), r -> eq(r, key, id));
        if (found == null) {
            throw new Refusal(404, "NOT_FOUND", "No " + collection + " item with " + key + " '" + id + "'.");
        }
        return found;
    }

    /** A copy without the server's private fields (names starting with '_') or the named keys. */
    private static JsonObject pub(JsonObject record, String... without) {
        JsonObject out = new JsonObject();
        for (Map.Entry<String, JsonElement> e : record.entrySet()) {
            if (!e.getKey().startsWith("_") && !List.of(without).contains(e.getKey())) {
                // Nested objects are filtered recursively, but arrays are passed through as they
                // are. Underscore keys inside array elements are therefore still sent.
                out.add(e.getKey(), e.getValue().isJsonObject() ? pub(e.getValue().getAsJsonObject()) : e.getValue());
            }
        }
        return out;
    }

    private static JsonArray pub(List<JsonObject> records, String... without) {
        JsonArray out = new JsonArray();
        for (JsonObject r : records) {
            out.add(pub(r, without));
        }
        return out;
    }

    private static boolean has(JsonObject o, String key) {
        return o != null && o.has(key) && !o.get(key).isJsonNull();
    }

    private static boolean eq(JsonObject o, String key, String value) {
        return value != null && value.equals(str(o, key));
    }

    /** The first of the keys present as a string (numbers and booleans as text, JSON as JSON text). */
    private static String str(JsonObject o, String... keys) {
        if (o == null) {
            return null;
        }
        for (String key : keys) {
            JsonElement e = o.get(key);
            if (e != null && !(e instanceof JsonNull)) {
                // A nested object or array comes back as its JSON text. For example, a values
                // object becomes "{\"a\":1}".
                return e.isJsonPrimitive() ? e.getAsString() : e.toString();
            }
        }
        return null;
    }

    private static String fullName(JsonObject user) {
        return (String.valueOf(str(user, "firstname")) + " " + String.valueOf(str(user, "lastname"))).trim();
    }
}
