/*
 * Serves the app's API, media and web paths from one in-process HttpServer on a loopback port.
 * start() reads catalog.json once into a shared JsonObject and binds the server. Every request
 * then passes through handle(), which sends /media/ to media(), answers /web/ with a generated
 * page, and passes POST /api/ to api() together with the parsed body and the device-id header.
 * api() builds each answer from deep copies of catalog arrays through list(), filter(), sorted()
 * and page(). It keeps per-device sets in three concurrent maps, which stop() clears.
 */
package localserver;

/*
 * Stand-in for the app's content server (which cannot be had): a small HTTP server on 127.0.0.1
 * that answers the app's API client (unnamed.ApiRequestSender, RequestHelper, PayModel) from the
 * data file catalog.json and the placeholder media in media/, both read from the folder
 * stubs/localserver (or the folder named by the system property "localserver.dir").
 *
 * POST /api/<name> answers {"code":0,"msg":"ok", <payload key>: payload}; the payload sits under
 * the keys the app's callers read (their hidden keys passed through: "" and "SVBGVA=="). Where a
 * caller's request keys are hidden they all are "", so the body holds only the caller's last value
 * under "": the server reads that value where it is the page, a module, a category code, an id or a
 * name, and answers page 1 where the page is lost. It never grants VIP, an unlock, "paid" or
 * "signed"; the ad switch stays on. GET /media/<file> serves the media, GET /web/<page> a plain page.
 */

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Predicate;

public final class LocalContentServer {

    /** Keys the app's callers read an answer's payload under. */
    private static final String[] PAYLOAD_KEYS = {"", "SVBGVA=="};
    private static final int PAGE_SIZE = 10;

    private static HttpServer server;
    private static File dir;
    private static JsonObject catalog;
    /** Per device id: ids of the 3D wallpapers the device has set. */
    private static final Map<String, Set<Integer>> set3d = new ConcurrentHashMap<>();
    /** Per device id: ids of the pets the device has added. */
    private static final Map<String, Set<Integer>> savedPets = new ConcurrentHashMap<>();
    /** Per device id: the day it was first seen. */
    private static final Map<String, String> firstSeen = new ConcurrentHashMap<>();

    private LocalContentServer() {
    }

    /** Starts the server on a free port (once) and returns its base URL, ending with '/'. */
    public static synchronized String start() {
        if (server == null) {
            try {
                dir = new File(System.getProperty("localserver.dir", "stubs/localserver"));
                catalog = JsonParser.parseString(new String(Files.readAllBytes(new File(dir, "catalog.json").toPath()),
                        StandardCharsets.UTF_8)).getAsJsonObject();
                server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
                server.createContext("/", LocalContentServer::handle);
                server.start();
            } catch (IOException e) {
                throw new IllegalStateException("local content server: " + e.getMessage(), e);
            }
        }
        return baseUrl();
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
            set3d.clear();
            savedPets.clear();
            firstSeen.clear();
        }
    }

    public static synchronized String baseUrl() {
        return server == null ? "" : "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    private static void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.startsWith("/media/")) {
                media(ex, path.substring(7));
            } else if (path.startsWith("/web/")) {
                send(ex, 200, "text/html; charset=utf-8", ("<html><body><h1>" + path.substring(5)
                        + "</h1><p>Local placeholder page.</p></body></html>").getBytes(StandardCharsets.UTF_8));
            } else if (path.startsWith("/api/") && "POST".equals(ex.getRequestMethod())) {
                String device = ex.getRequestHeaders().getFirst("device-id");
                JsonObject answer = api(path.substring(5), body(ex.getRequestBody()), device == null ? "" : device);
                // The replace runs on the serialized text, so every "{base}" in any field of the
                // answer becomes the live base URL.
                byte[] out = answer.toString().replace("{base}", baseUrl()).getBytes(StandardCharsets.UTF_8);
                // Only an unknown name gives an object without "code", which goes out as 404;
                // fail() answers carry code 1 and still go out with 200.
                send(ex, answer.has("code") ? 200 : 404, "application/json; charset=utf-8", out);
            } else {
                send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            send(ex, 500, "application/json; charset=utf-8",
                    fail(String.valueOf(e.getMessage())).toString().getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private static JsonObject body(InputStream in) throws IOException {
        String text = new String(in.readAllBytes(), StandardCharsets.UTF_8).trim();
        if (text.isEmpty()) return new JsonObject();
        JsonObject o = JsonParser.parseString(text).getAsJsonObject();
        // drake Net's JsonRequestBody wraps its pairs as {"data": {...}}
        return o.size() == 1 && o.has("data") && o.get("data").isJsonObject() ? o.getAsJsonObject("data") : o;
    }

    /** The answer for /api/[name]; a JsonObject without "code" means the name is unknown (404). */
    private static JsonObject api(String name, JsonObject body, String device) {
        JsonElement value = body.get("");
        switch (name) {
            // launch configuration
            case "mainTab": return ok(obj("tabList", new JsonArray(), "naturalStatus", true, "controlAppStyle", true));
            case "adSwitch": return ok(obj("adOpenState", 1));
            case "platformConfig": return ok(obj("showNewUserGift", 0, "adUnlockVipContent", 3, "showGenderDialog", 0,
                    "slideInterval", 6, "showInterval", 30));
            case "platformInfo": return ok(obj("specialChannelPromotionPlatform", ""));
            case "videoRingtone": return ok(obj("natureEnable", 0, "videoRingtoneUrl", ""));
            case "deviceInfo": return ok(deviceInfo(device));
            case "insertTag": return ok(new JsonObject());
            case "abConfig": return ok(new JsonArray());
            case "userInfo": return ok(obj("ageDescList", strings("00s", "90s", "80s", "70s"), "ageDesc", "", "sexDesc", ""));
            // one answer for the three callers of sendRequest(): red packet, VIP page banner, newbie materials
            case "sendRequest": return ok(obj("nonReceive", false, "redEnvelope", obj("amount", "0", "redPackageDes", ""),
                    "lamps", new JsonArray(), "mediaID", "", "wps", page(filter("wallpapers", typeIs(0)), 1, 3)));
            // content lists
            case "homeFeed": return ok(feed(page(list("wallpapers"), 1, PAGE_SIZE * 2)));
            case "guestWallPapers": case "wallPapers": case "recommendDialog": case "wallPapersCp": case "authorWallPapers":
                return ok(page(list("wallpapers"), 1, PAGE_SIZE));
            case "wallPaperList": case "searchResults": case "wallPapersByType":
                return ok(page("wallPapersByType".equals(name) ? mine(device) : list("wallpapers"), pageOf(value), PAGE_SIZE));
            case "wallPapers4K": return ok(page(filter("wallpapers", typeIs(0)), 1, PAGE_SIZE));
            case "keywordWallPapers": return ok(filter("wallpapers", o -> hasKeyword(o, value == null ? 0 : value.getAsInt())));
            case "hotWallPapers": return ok(page(sorted(list("wallpapers"), "downloadNum"), 1, PAGE_SIZE));
            case "recommendWallPapers": return ok(page(sorted(list("wallpapers"), "likeNum"), 1, 6));
            case "popularRecommend": return ok(obj("wallpaperList", page(sorted(list("wallpapers"), "likeNum"), 1, 6)));
            // the set-success recommend dialog: a tab per wallpaper category, then the wallpapers of a tab's category
            case "recommendTabs": {
                JsonArray tabs = new JsonArray();
                for (JsonElement c : filter("categories", o -> o.get("module").getAsInt() == 0)) {
                    tabs.add(obj("tabCode", c.getAsJsonObject().get("code").getAsString(), "tabName", c.getAsJsonObject().get("name").getAsString()));
                }
                return ok(tabs);
            }
            case "recommendTabList": {
                String code = body.has("tabCode") ? body.get("tabCode").getAsString() : "";
                List<Integer> ids = new ArrayList<>();
                for (JsonElement c : filter("categories", o -> code.equals(o.get("code").getAsString()))) ids.add(c.getAsJsonObject().get("id").getAsInt());
                return ok(page(filter("wallpapers", o -> ids.contains(o.get("categoryId").getAsInt())), 1, 6));
            }
            case "recommendInfo": return ok(obj("renew", false, "dayStr", today(), "recommendDoc", "Picks of the day"));
            case "homeDayRecommend": return ok(obj("dayStr", today(), "wallpaperList", page(sorted(list("wallpapers"), "likeNum"), 1, 3)));
            case "dayRecommendList": return ok(obj("list", dayGroups(pageOf(value))));
            case "categoryList": return ok(page(list("categories"), pageOf(body.get("page")), PAGE_SIZE));
            case "categories": return ok(filter("categories", o -> o.get("module").getAsInt() == body.get("module").getAsInt()));
            case "tagGroups": return ok(tagGroups());
            case "topicDetail": return ok(topic(list("topics").get(0).getAsJsonObject()));
            case "baseBeans": return ok(baseBeans(value == null ? "" : value.getAsString()));
            case "gravityList": return ok(list("gravity"));
            case "magicList": case "magicSearch": return ok(list("magic"));
            case "magicDetail": return ok(list("magic").get(0));
            case "landingList": case "landingSearch": return ok(list("landing"));
            case "landingDetail": return ok(list("landing").get(0));
            case "decorations": return ok(list("decorations"));
            case "chargeAnimations": return ok(list("charges"));
            case "themes": return ok(page(list("themes"), 1, PAGE_SIZE));
            case "themeDetail": {
                JsonArray found = filter("themes", o -> o.get("id").getAsString().equals(body.has("id") ? body.get("id").getAsString() : ""));
                return found.size() > 0 ? ok(found.get(0)) : fail("no theme");
            }
            case "pets": return ok(list("pets"));
            case "myPets": return ok(filter("pets", o -> savedPets.getOrDefault(device, Set.of()).contains(o.get("id").getAsInt())));
            case "videoCommunity": return ok(list("videoCommunity"));
            case "mineWallPapers": return ok(mine(device));
            case "mineGravities": return ok(filter("gravity", o -> set3d.getOrDefault(device, Set.of()).contains(o.get("id").getAsInt())));
            case "searchGuess": return ok(searchGuess());
            case "authorInfo": return ok(authorCounts(value == null ? "" : value.getAsString()));
            case "send": return value != null && value.isJsonPrimitive() && value.getAsJsonPrimitive().isNumber()
                    ? ok(bySourceType(value.getAsInt())) : fail("unknown request");
            case "brandNew": case "dailyRecommendation": return ok(brandNew());
            case "timeWidgets": return ok(obj("bgUrl", image(0), "bgColor", "#3F51B5", "week", day("EEEE"), "ymd", today(),
                    "title", "Today", "copywritingContent", "Have a good day", "copywritingImage", image(1)));
            case "widgetDetail": return ok(obj("widgetInfoList", list("widgets")));
            case "widgetList": return ok(widgetList());
            // actions and reports
            case "set3d":
                if (value != null && value.isJsonPrimitive()) {
                    set3d.computeIfAbsent(device, d -> ConcurrentHashMap.newKeySet()).add(value.getAsInt());
                }
                return ok(new JsonObject());
            case "savePet":
                if (!body.has("id")) return fail("no pet");
                savedPets.computeIfAbsent(device, d -> ConcurrentHashMap.newKeySet()).add(body.get("id").getAsInt());
                return ok(new JsonObject());
            case "action": case "stat": case "gender": case "age": case "suggest": case "refresh": case "pushReport":
            case "payStart": case "paidProduct": case "orderPaid":
                return ok(new JsonObject());
            case "pushTags": return ok(new JsonArray());
            // entitlements: nothing is ever granted
            case "products": case "productsByGroup": return ok(list("products"));
            case "unlockList": return ok(obj("userUnlockList", new JsonArray()));
            case "newUserGift": return ok(obj("taskStatus", 0, "needNum", 0, "completeNum", 0));
            case "giftUsers": return ok(obj("activityUserCount", 0, "activityUserList", new JsonArray()));
            case "partnerOrder": return ok(obj("orderStatus", 0));
            case "partnerVip": return ok(obj("day", 0));
            case "signStatus": case "aliOrder": case "detainInfo": case "autoRenewalInfo":
                return fail("no order");
            default: return new JsonObject();
        }
    }

    private static JsonObject deviceInfo(String device) {
        String first = firstSeen.computeIfAbsent(device, d -> today());
        JsonObject user = obj("wallpaperVipDto", obj("wallpaperVipList", new JsonArray()), "deviceId", device, "vip", 0,
                "vipFeatures", 0, "userLevel", 0, "useNum", 0, "curVipName", "", "vipDoc", "", "firstDay", first.equals(today()));
        return obj("userInfo", user, "vipDoc", "", "popVipWindows", 0, "qqWxSkinAB", 1, "firstStartAdPositionAB", 0,
                "taskAB", 0, "isPopAdForSlideHomeList", 0);
    }

    private static JsonArray mine(String device) {
        Set<Integer> ids = set3d.getOrDefault(device, Set.of());
        return filter("wallpapers", o -> ids.contains(o.get("id").getAsInt()));
    }

    private static JsonArray feed(JsonArray wallpapers) {
        JsonArray out = new JsonArray();
        for (JsonElement e : wallpapers) out.add(obj("type", e.getAsJsonObject().get("type").getAsInt(), "data", e));
        return out;
    }

    private static JsonArray baseBeans(String categoryCode) {
        JsonArray out = new JsonArray();
        for (String kind : new String[]{"touch", "avatars", "gravity", "magic", "landing"}) {
            for (JsonElement e : list(kind)) {
                JsonElement code = e.getAsJsonObject().get("categoryCode");
                if (categoryCode.isEmpty() || (code != null && code.getAsString().equals(categoryCode))) out.add(e);
            }
        }
        return out;
    }

    private static JsonArray bySourceType(int sourceType) {
        switch (sourceType) {
            case 2: return list("gravity");
            case 3: return list("magic");
            case 4: return list("landing");
            case 8: return list("pets");
            case 9: return list("widgets");
            default: return list("wallpapers");
        }
    }

    private static JsonArray dayGroups(int page) {
        Map<String, JsonArray> byDay = new HashMap<>();
        List<String> days = new ArrayList<>();
        for (JsonElement e : list("wallpapers")) {
            String d = e.getAsJsonObject().get("tagDayStr").getAsString();
            if (!byDay.containsKey(d)) days.add(d);
            byDay.computeIfAbsent(d, k -> new JsonArray()).add(e);
        }
        days.sort(Comparator.reverseOrder());
        JsonArray out = new JsonArray();
        // Each page holds two days, newest first, because yyyy-MM-dd strings sort by date: page 2
        // takes days 2 and 3, and a page past the end gives an empty array.
        for (int i = (page - 1) * 2; i < Math.min(days.size(), page * 2); i++) {
            String[] ymd = days.get(i).split("-");
            out.add(obj("yyyyStr", ymd[0], "mmStr", ymd[1], "ddStr", ymd[2], "tagDes", "", "type", 0,
                    "wallpaperList", byDay.get(days.get(i))));
        }
        return out;
    }

    private static JsonArray tagGroups() {
        JsonArray out = new JsonArray();
        for (JsonElement t : list("topics")) {
            JsonObject o = t.getAsJsonObject();
            out.add(obj("id", o.get("id").getAsInt(), "name", o.get("name").getAsString(), "itemType", 0,
                    "list", topic(o).get("wallpaperList")));
        }
        return out;
    }

    private static JsonObject topic(JsonObject t) {
        JsonArray ids = t.getAsJsonArray("wallpaperIds");
        JsonArray wps = filter("wallpapers", o -> ids.contains(o.get("id")));
        return obj("id", t.get("id").getAsInt(), "alreadyConcern", false, "concernCount", 0, "tagName",
                t.get("tagName").getAsString(), "tagDes", t.get("tagDes").getAsString(), "bgImgUrl",
                t.get("bgImgUrl").getAsString(), "wallpaperList", wps);
    }

    private static JsonObject searchGuess() {
        JsonArray words = new JsonArray();
        for (JsonElement w : list("searchWords")) words.add(obj("type", 0, "guessName", w.getAsString(), "name", w.getAsString()));
        return obj("tips", "", "guideNum", 0, "configHotWords", words, "inputPlaceholder", list("searchWords").get(0).getAsString());
    }

    private static JsonObject authorCounts(String authorName) {
        int statics = 0, dynamics = 0;
        for (JsonElement e : list("wallpapers")) {
            JsonObject o = e.getAsJsonObject();
            if (!o.getAsJsonObject("author").get("name").getAsString().equals(authorName)) continue;
            if (o.get("type").getAsInt() == 0) statics++; else dynamics++;
        }
        return obj("staticCount", statics, "dynamicCount", dynamics);
    }

    private static JsonObject brandNew() {
        JsonArray wps = new JsonArray();
        for (JsonElement e : page(sorted(list("wallpapers"), "id"), 1, 3)) {
            wps.add(obj("imgUrl", e.getAsJsonObject().get("previewImage").getAsString()));
        }
        return obj("wps", wps, "bgUrl", image(2), "bgColor", "#009688");
    }

    private static JsonObject widgetList() {
        JsonArray groups = new JsonArray();
        for (JsonElement c : list("widgetCategories")) {
            String code = c.getAsJsonObject().get("categoryCode").getAsString();
            groups.add(obj("categoryCode", code, "widgetList",
                    filter("widgets", o -> o.get("widgetCategory").getAsString().equals(code))));
        }
        return obj("widgetCategoryList", list("widgetCategories"), "widgetInfoList", groups);
    }

    // ---- media ----

    private static void media(HttpExchange ex, String name) throws IOException {
        File f = new File(new File(dir, "media"), name);
        if (name.contains("..") || !f.isFile()) {
            send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        byte[] all = Files.readAllBytes(f.toPath());
        String type = name.endsWith(".png") ? "image/png" : name.endsWith(".mp4") ? "video/mp4"
                : name.endsWith(".zip") ? "application/zip" : "application/octet-stream";
        ex.getResponseHeaders().set("Accept-Ranges", "bytes");
        ex.getResponseHeaders().set("ETag", "\"" + all.length + "-" + f.lastModified() + "\"");
        String range = ex.getRequestHeaders().getFirst("Range");
        if (range != null && range.startsWith("bytes=")) {
            String[] se = range.substring(6).split("-", 2);
            int start = Integer.parseInt(se[0]);
            // The end is clamped to the last byte: for a 100-byte file, "bytes=90-200" sends bytes
            // 90 to 99 as 206; a start at or past the length falls through to a full 200.
            int end = se.length > 1 && !se[1].isEmpty() ? Math.min(Integer.parseInt(se[1]), all.length - 1) : all.length - 1;
            if (start < all.length && start <= end) {
                ex.getResponseHeaders().set("Content-Range", "bytes " + start + "-" + end + "/" + all.length);
                byte[] part = new byte[end - start + 1];
                System.arraycopy(all, start, part, 0, part.length);
                send(ex, 206, type, part);
                return;
            }
        }
        send(ex, 200, type, all);
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        // A length of -1 tells HttpServer that no body follows, so an empty array sends only the
        // headers.
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    // ---- helpers ----

    private static JsonObject ok(JsonElement payload) {
        JsonObject o = obj("code", 0, "msg", "ok");
        for (String key : PAYLOAD_KEYS) o.add(key, payload);
        return o;
    }

    private static JsonObject fail(String message) {
        return obj("code", 1, "msg", message);
    }

    private static JsonArray list(String kind) {
        // The deep copy leaves the shared catalog unchanged when an answer is assembled from its
        // elements.
        return catalog.getAsJsonArray(kind).deepCopy();
    }

    private static JsonArray filter(String kind, Predicate<JsonObject> keep) {
        JsonArray out = new JsonArray();
        for (JsonElement e : list(kind)) if (keep.test(e.getAsJsonObject())) out.add(e);
        return out;
    }

    /** A wallpaper is featured under a keyword when one of its words ("wds") carries that keyword's id. */
    private static boolean hasKeyword(JsonObject wallpaper, int id) {
        if (!wallpaper.has("wds")) return false;
        for (JsonElement w : wallpaper.getAsJsonArray("wds")) {
            JsonObject word = w.getAsJsonObject();
            if (word.has("id") && word.get("id").getAsInt() == id) return true;
        }
        return false;
    }

    private static Predicate<JsonObject> typeIs(int type) {
        return o -> o.get("type").getAsInt() == type;
    }

    private static JsonArray sorted(JsonArray items, String field) {
        List<JsonElement> l = new ArrayList<>();
        items.forEach(l::add);
        l.sort(Comparator.comparingInt((JsonElement e) -> e.getAsJsonObject().get(field).getAsInt()).reversed());
        JsonArray out = new JsonArray();
        l.forEach(out::add);
        return out;
    }

    /** Page [page] (from 1) of [items], [size] a page. */
    private static JsonArray page(JsonArray items, int page, int size) {
        JsonArray out = new JsonArray();
        // Page 2 at size 10 holds items 10 to 19, cut at the array's length; a page that starts
        // past the end is empty.
        for (int i = (page - 1) * size; i < Math.min(items.size(), page * size); i++) out.add(items.get(i));
        return out;
    }

    private static int pageOf(JsonElement value) {
        // A missing or non-numeric value gives page 1, and 0 or a negative number is raised to 1.
        return value != null && value.isJsonPrimitive() && value.getAsJsonPrimitive().isNumber()
                ? Math.max(1, value.getAsInt()) : 1;
    }

    private static String image(int index) {
        return list("wallpapers").get(index).getAsJsonObject().get("previewImage").getAsString();
    }

    private static String today() {
        return day("yyyy-MM-dd");
    }

    private static String day(String pattern) {
        return new SimpleDateFormat(pattern, Locale.US).format(new Date());
    }

    private static JsonArray strings(String... values) {
        JsonArray a = new JsonArray();
        for (String v : values) a.add(v);
        return a;
    }

    private static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        Gson gson = new Gson();
        for (int i = 0; i < kv.length; i += 2) {
            Object v = kv[i + 1];
            // Keys and values alternate; a value that is not already a JsonElement goes through
            // Gson, so Integer, Boolean and String become JSON primitives.
            o.add((String) kv[i], v instanceof JsonElement ? (JsonElement) v : gson.toJsonTree(v));
        }
        return o;
    }
}
