// Replacement of the app's server, which can't be had: runs on this machine; see README.md.
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Pattern;

/**
 * Replacement of the app's server, which can't be had: a small working server on this machine,
 * built on the JDK's HTTP server and Gson. It answers every action the app's APIHelper builds
 * (query parameter "method") from its own data in server/data.json, with the JSON keys the app's
 * response classes read and errors as {"error":"#100xx"}. Users, sessions and the requests it
 * records live in memory. getAds is a plain stand-in for the ad service: its banner image and link
 * page are served here too.
 *
 * Start: mvn -q compile exec:java [-Dexec.args=PORT]
 */
public class ReplacementServer {

    public static final int DEFAULT_PORT = 18089;

    private static final Set<String> POST_ACTIONS = new HashSet<>(Arrays.asList(
            "authUser", "registerUser", "forgotPassword", "reAuthSession", "sendFeedback", "shareApp", "shareArticle"));
    private static final Set<String> AD_POSITIONS = new HashSet<>(Arrays.asList("bottom", "middle", "middle1"));
    private static final Pattern EMAIL = Pattern.compile("[^@\\s,]+@[^@\\s,]+\\.[^@\\s,]+");
    private static final String ANONYMOUS_UIC = "ZZ";

    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final JsonObject data;
    private final Map<String, JsonObject> users = new LinkedHashMap<>();
    private final Map<String, String> uics = new HashMap<>();
    private final Map<String, String> sessionTokens = new HashMap<>();
    private final Map<String, List<Map<String, String>>> requests = new HashMap<>();
    private final int port;
    private HttpServer httpServer;

    public ReplacementServer(int port) throws IOException {
        try (InputStream in = ReplacementServer.class.getResourceAsStream("/server/data.json")) {
            data = gson.fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), JsonObject.class);
        }
        for (JsonElement user : data.getAsJsonArray("users")) {
            users.put(user.getAsJsonObject().get("email").getAsString(), user.getAsJsonObject());
        }
        this.port = port;
    }

    public static void main(String[] args) throws IOException {
        ReplacementServer server = new ReplacementServer(args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT);
        server.start();
        System.out.println("Replacement server listening on http://localhost:" + server.port);
    }

    /**
     * Starts listening; after stop, start listens again with the data and sessions kept.
     */
    public void start() throws IOException {
        httpServer = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        httpServer.createContext("/", this::handle);
        httpServer.start();
    }

    public void stop() {
        httpServer.stop(0);
    }

    /**
     * The parameters of every request of an action, in arrival order.
     */
    public synchronized List<Map<String, String>> requests(String action) {
        return new ArrayList<>(requests.getOrDefault(action, new ArrayList<>()));
    }

    /**
     * Forgets every issued uic, as when user codes expire; session tokens stay valid for
     * reAuthSession.
     */
    public synchronized void expireUics() {
        uics.clear();
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        Map<String, String> params = parseQuery(exchange.getRequestURI().getRawQuery());
        String action = params.get("method");
        String base = "http://" + exchange.getRequestHeaders().getFirst("Host");
        if (action == null) {
            servePage(exchange, base);
            return;
        }
        requests.computeIfAbsent(action, key -> new ArrayList<>()).add(params);
        Object answer;
        if (POST_ACTIONS.contains(action) && !"POST".equals(exchange.getRequestMethod())) {
            answer = error(10002);
        } else {
            answer = answer(action, params, base);
        }
        send(exchange, 200, "application/json", gson.toJson(answer).getBytes(StandardCharsets.UTF_8));
    }

    private Object answer(String action, Map<String, String> params, String base) {
        String uic = params.getOrDefault("uic", "");
        switch (action) {
            case "authUser": {
                JsonObject user = users.get(params.getOrDefault("u", ""));
                if (user == null || !user.get("password").getAsString().equals(params.get("p"))) {
                    return error(10003);
                }
                return signIn(user);
            }
            case "registerUser":
                return registerUser(params);
            case "forgotPassword":
                return users.containsKey(params.getOrDefault("u", "")) ? map("email", params.get("u")) : error(10004);
            case "reAuthSession": {
                String email = sessionTokens.remove(params.getOrDefault("session_token", ""));
                if (email == null) {
                    return error(10001);
                }
                Map<String, Object> signedIn = signIn(users.get(email));
                return map("session_token", signedIn.get("session_token"), "user_id_code", signedIn.get("uic"));
            }
            case "getRegistrationData":
                return map("countries", data.get("countries"), "professions", data.get("professions"),
                        "specialties", data.get("specialties"));
            case "getPrivacy":
                return map("content", URLEncoder.encode(data.get("privacy").getAsString(), StandardCharsets.UTF_8));
            case "getTOS":
                return map("content", URLEncoder.encode(data.get("tos").getAsString(), StandardCharsets.UTF_8));
            case "getDisclaimer":
                return map("content", data.get("disclaimer"));
            case "getGoogleStore":
                return map("url", data.get("share_link"));
            case "getShareApplicationSubject":
                return map("url", data.get("share_app_subject"));
            case "getShareArticleSubject":
                return map("url", data.get("share_article_subject"));
            case "getAds":
            case "addTracking":
            case "sendPushRegistration":
                // These also answer a user who has not signed in (an empty uic, or ZZ).
                if (!uic.isEmpty() && !uic.equals(ANONYMOUS_UIC) && !uics.containsKey(uic)) {
                    return error(10001);
                }
                return anonymousAction(action, params, base);
            default:
                if (!uics.containsKey(uic)) {
                    return error(10001);
                }
                return userAction(action, params, base);
        }
    }

    private Object anonymousAction(String action, Map<String, String> params, String base) {
        switch (action) {
            case "getAds":
                if (!AD_POSITIONS.contains(params.get("position"))) {
                    return error(10013);
                }
                return map("BANNER_HREF", base + "/ad?position=" + params.get("position"), "BANNER_IMG", base + "/banner.png",
                        "BANNER_AD", "Sponsored");
            case "addTracking": {
                int type = parseInt(params.get("trackingtype_id"), 0);
                return type >= 1 && type <= 15 ? map("success", 1) : error(10011);
            }
            default:
                return map("success", 1);
        }
    }

    private Object userAction(String action, Map<String, String> params, String base) {
        switch (action) {
            case "getSubspecs":
                return map("num_subspecs", data.getAsJsonArray("subspecs").size(), "subspecs", data.get("subspecs"));
            case "getTopJournals": {
                JsonArray journals = new JsonArray();
                for (JsonElement id : data.getAsJsonArray("top_journals")) {
                    JsonObject journal = new JsonObject();
                    journal.add("journal_id", id);
                    journals.add(journal);
                }
                return map("journals", journals);
            }
            case "getJournals":
                return getJournals(params);
            case "searchArticlesNew":
                return searchArticles(params);
            case "getArticle":
                return getArticle(params, base);
            case "sendFeedback":
                return params.getOrDefault("content", "").trim().isEmpty() ? error(1) : map("success", 1);
            case "shareApp":
            case "shareArticle": {
                for (String address : params.getOrDefault("to_email", "").split(",")) {
                    if (!EMAIL.matcher(address.trim()).matches()) {
                        return error(10024);
                    }
                }
                if (action.equals("shareArticle") && findArticle(parseInt(params.get("aid"), -1)) == null) {
                    return error(10025);
                }
                return map("success", 1);
            }
            default:
                return error(1);
        }
    }

    private Object registerUser(Map<String, String> params) {
        String email = params.getOrDefault("u", "");
        String password = params.getOrDefault("p", "");
        String firstName = params.getOrDefault("fname", "");
        String lastName = params.getOrDefault("lname", "");
        String zip = params.getOrDefault("zip", "");
        String country = params.getOrDefault("country", "");
        if (!EMAIL.matcher(email).matches()) return error(10014);
        if (email.length() > 100) return error(10017);
        if (users.containsKey(email)) return error(10006);
        if (password.length() < 4) return error(10007);
        if (password.length() > 50) return error(10018);
        if (firstName.isEmpty() || firstName.length() > 50) return error(10015);
        if (lastName.isEmpty() || lastName.length() > 50) return error(10016);
        if (zip.isEmpty() || zip.length() > 10) return error(10019);
        boolean knownCountry = false;
        for (JsonElement c : data.getAsJsonArray("countries")) {
            knownCountry |= c.getAsJsonObject().get("country_code").getAsString().equals(country);
        }
        if (!knownCountry) return error(10012);
        if (parseInt(params.get("prof_id"), -1) < 0) return error(10021);
        if (!Arrays.asList("true", "false", "1", "0").contains(params.get("nl"))) return error(10020);
        JsonObject user = new JsonObject();
        user.addProperty("email", email);
        user.addProperty("password", password);
        user.addProperty("fname", firstName);
        user.addProperty("lname", lastName);
        user.addProperty("country", country);
        user.addProperty("zip", zip);
        users.put(email, user);
        return signIn(user);
    }

    private Map<String, Object> signIn(JsonObject user) {
        String uic = UUID.randomUUID().toString().replace("-", "");
        String sessionToken = UUID.randomUUID().toString();
        String email = user.get("email").getAsString();
        uics.put(uic, email);
        sessionTokens.put(sessionToken, email);
        return map("success", 1, "fname", user.get("fname"), "lname", user.get("lname"), "uic", uic,
                "session_token", sessionToken);
    }

    private Object getJournals(Map<String, String> params) {
        int page = parseInt(params.get("page_id"), 0);
        if (page < 1) {
            return error(10023);
        }
        List<JsonObject> all = new ArrayList<>();
        for (JsonElement element : data.getAsJsonArray("journals")) {
            JsonObject journal = element.getAsJsonObject().deepCopy();
            int count = 0;
            for (JsonElement article : data.getAsJsonArray("articles")) {
                count += article.getAsJsonObject().get("journal_id").equals(journal.get("journal_id")) ? 1 : 0;
            }
            journal.addProperty("num_arts", count);
            all.add(journal);
        }
        List<JsonObject> pageItems = page(all, page, parseInt(params.get("maxrows"), 10));
        return map("num_returned", pageItems.size(), "num_journals", all.size(), "journals", pageItems);
    }

    private Object searchArticles(Map<String, String> params) {
        String keyword = params.getOrDefault("keyword", "").trim().toLowerCase();
        if (keyword.length() > 100) {
            return error(10026);
        }
        Set<Integer> subspecs = parseIds(params.get("subspec_id"));
        Set<Integer> journals = parseIds(params.get("journal_id"));
        Set<Integer> excludedJournals = parseIds(params.get("neg_journal_id"));
        String from = params.getOrDefault("publish_dt_start", "");
        String to = params.getOrDefault("publish_dt_end", "");
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement element : data.getAsJsonArray("articles")) {
            JsonObject article = element.getAsJsonObject();
            int journal = article.get("journal_id").getAsInt();
            String date = article.get("publish_dt").getAsString().substring(0, 10);
            String text = (article.get("title").getAsString() + " " + article.get("abstract").getAsString()).toLowerCase();
            if ((subspecs.isEmpty() || subspecs.contains(article.get("subspec_id").getAsInt()))
                    && (journals.isEmpty() || journals.contains(journal))
                    && !excludedJournals.contains(journal)
                    && (keyword.isEmpty() || text.contains(keyword))
                    && (from.isEmpty() || date.compareTo(from) >= 0)
                    && (to.isEmpty() || date.compareTo(to) <= 0)) {
                found.add(article);
            }
        }
        Comparator<JsonObject> order = "read_cnt".equals(params.get("sort"))
                ? Comparator.comparingInt(a -> a.get("read_cnt").getAsInt())
                : Comparator.comparing(a -> a.get("publish_dt").getAsString());
        found.sort(order.reversed());
        List<Map<String, Object>> results = new ArrayList<>();
        for (JsonObject article : page(found, Math.max(parseInt(params.get("page_id"), 1), 1), parseInt(params.get("maxrows"), 10))) {
            results.add(map("aid", article.get("aid"), "title", article.get("title"),
                    "journal_name", journalName(article), "publish_dt", article.get("publish_dt")));
        }
        return map("restrict_ads", false, "num_returned", results.size(), "num_results", found.size(), "results", results);
    }

    private Object getArticle(Map<String, String> params, String base) {
        JsonObject article = findArticle(parseInt(params.get("aid"), -1));
        if (article == null) {
            return error(10010);
        }
        article.addProperty("read_cnt", article.get("read_cnt").getAsInt() + 1);
        int aid = article.get("aid").getAsInt();
        String abstractContent = article.get("abstract").getAsString();
        return map("title", article.get("title"), "abstract", abstractContent, "abstract_size", abstractContent.length(),
                "journal_name", journalName(article), "publish_dt", article.get("publish_dt"),
                "url", base + "/publisher?aid=" + aid,
                "pubmed_url", article.get("pubmed").getAsBoolean() ? base + "/pubmed?aid=" + aid : "",
                "sydera_url", base + "/article?aid=" + aid, "article_keyword", article.get("keyword"), "restrict_ads", false);
    }

    private JsonObject findArticle(int aid) {
        for (JsonElement article : data.getAsJsonArray("articles")) {
            if (article.getAsJsonObject().get("aid").getAsInt() == aid) {
                return article.getAsJsonObject();
            }
        }
        return null;
    }

    private String journalName(JsonObject article) {
        for (JsonElement journal : data.getAsJsonArray("journals")) {
            if (journal.getAsJsonObject().get("journal_id").equals(article.get("journal_id"))) {
                return journal.getAsJsonObject().get("journal_name").getAsString();
            }
        }
        return "";
    }

    /**
     * The banner image, and plain pages for the ad link and the article links.
     */
    private void servePage(HttpExchange exchange, String base) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if (path.equals("/banner.png")) {
            try (InputStream in = ReplacementServer.class.getResourceAsStream("/server/banner.png")) {
                send(exchange, 200, "image/png", in.readAllBytes());
            }
            return;
        }
        String query = String.valueOf(exchange.getRequestURI().getQuery());
        String page = "<html><body><h3>" + path.substring(1) + "</h3><p>" + query + "</p></body></html>";
        boolean known = Arrays.asList("/ad", "/publisher", "/pubmed", "/article").contains(path);
        send(exchange, known ? 200 : 404, "text/html", page.getBytes(StandardCharsets.UTF_8));
    }

    private static <T> List<T> page(List<T> items, int page, int rows) {
        int from = Math.min((page - 1) * rows, items.size());
        return items.subList(from, Math.min(from + rows, items.size()));
    }

    private static Set<Integer> parseIds(String list) {
        Set<Integer> ids = new HashSet<>();
        for (String id : String.valueOf(list).split(",")) {
            if (parseInt(id, -1) >= 0) {
                ids.add(parseInt(id, -1));
            }
        }
        return ids;
    }

    private static int parseInt(String value, int fallback) {
        try {
            return Integer.parseInt(value.trim());
        } catch (RuntimeException e) {
            return fallback;
        }
    }

    private static Map<String, String> parseQuery(String rawQuery) {
        Map<String, String> params = new LinkedHashMap<>();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                int equals = pair.indexOf('=');
                if (equals > 0) {
                    params.put(pair.substring(0, equals), URLDecoder.decode(pair.substring(equals + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return params;
    }

    private static Map<String, Object> error(int code) {
        return map("error", "#" + code);
    }

    private static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
