package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import static stubserver.StubServer.same;

/**
 * The main screen's paths: the home banners, the notices, the app's latest version and its download page, the member's
 * messages (order notices and activities) with their unread count, the after-sales outlets, service
 * centres and engineers near a position or in an area (with their distance), and the member's position.
 */
public class MainRoutes implements StubServer.Routes {
    /** How far "near" reaches, in metres. */
    static final double NEAR = 50000;
    private StubServer s;
    private Store store;
    private Map<String, JsonObject> messages;

    @Override
    public void add(StubServer server) {
        s = server;
        store = server.store;
        messages = store.table("messages");
        s.on("rest/product/index.do", (p, f) -> s.list("banners"));
        s.on("rest/notice/list.do", (p, f) -> s.list("notices"));
        s.on("rest/notice/findEdition.do", (p, f) -> {
            JsonObject edition = s.catalogue.getAsJsonObject("edition").deepCopy();
            edition.addProperty("urlPath", s.url() + edition.get("urlPath").getAsString());
            return edition;
        });
        s.on("app/download.do", (p, f) -> StubServer.html("下载", "<p>最新版本 " + s.catalogue.getAsJsonObject("edition").get("edition").getAsString() + "</p>"));
        s.on("rest/member/message/list.do", (p, f) -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject m : mine(p.get("memberId"))) {
                if (m.get("type").getAsString().equals(p.get("type"))) {
                    rows.add(0, m);
                }
            }
            return s.page(rows, p, Math.max(rows.size(), 1));
        });
        s.on("rest/member/message/detail.do", (p, f) -> {
            JsonObject m = message(p.get("id"));
            m.addProperty("isRead", "1");
            return m;
        });
        s.on("rest/member/message/deleteMessage.do", (p, f) -> {
            messages.remove(message(p.get("id")).get("id").getAsString());
            return null;
        });
        s.on("rest/member/message/unread/count.do", (p, f) -> {
            int unread = 0;
            for (JsonObject m : mine(p.get("memberId"))) {
                if ("0".equals(m.get("isRead").getAsString())) {
                    unread++;
                }
            }
            return String.valueOf(unread);
        });
        s.on("rest/sale/after/node/list/near.do", (p, f) -> near("outlets", p));
        s.on("rest/sale/after/node/list.do", (p, f) -> inArea("outlets", p));
        s.on("rest/agent/list/near.do", (p, f) -> near("agents", p));
        s.on("rest/agent/list.do", (p, f) -> inArea("agents", p));
        s.on("rest/engineer/list/near.do", (p, f) -> near("engineers", p));
        s.on("rest/engineer/list.do", (p, f) -> inArea("engineers", p));
        s.on("rest/member/updatePosition.do", (p, f) -> {
            JsonObject at = new JsonObject();
            at.addProperty("lat", p.get("lat"));
            at.addProperty("lon", p.get("lon"));
            store.<JsonObject>table("positions").put(store.member(p.get("id")).id, at);
            return null;
        });
    }

    /**
     * Adds a message for a member: type "0" an order notice (with the order's id), "1" an activity.
     * The order paths call it when an order moves on.
     */
    public static JsonObject message(Store store, String memberId, String type, String title, String content, String orderId) {
        JsonObject m = new JsonObject();
        m.addProperty("id", store.nextId());
        m.addProperty("memberId", memberId);
        m.addProperty("type", type);
        m.addProperty("title", title);
        m.addProperty("msgContent", content);
        m.addProperty("orderId", orderId);
        m.addProperty("isRead", "0");
        m.addProperty("createTime", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
        store.<JsonObject>table("messages").put(m.get("id").getAsString(), m);
        return m;
    }

    private JsonObject message(String id) {
        return store.record("messages", id, "消息不存在");
    }

    /** The member's messages, oldest first; the catalogue's activities reach each member once. */
    private List<JsonObject> mine(String memberId) {
        Member member = store.member(memberId);
        List<String> given = store.<List<String>>table("activitiesGiven").computeIfAbsent(member.id, k -> new ArrayList<>());
        for (JsonElement e : s.list("activities")) {
            JsonObject a = e.getAsJsonObject();
            if (!given.contains(a.get("id").getAsString())) {
                given.add(a.get("id").getAsString());
                message(store, member.id, "1", a.get("title").getAsString(), a.get("msgContent").getAsString(), "");
            }
        }
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject m : messages.values()) {
            if (m.get("memberId").getAsString().equals(member.id)) {
                list.add(m);
            }
        }
        return list;
    }

    /** The places within NEAR of lat, lon, nearest first. */
    private JsonArray near(String key, Map<String, String> p) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : s.list(key)) {
            JsonObject place = place(e.getAsJsonObject(), p);
            if (place.get("distance").getAsDouble() <= NEAR) {
                found.add(place);
            }
        }
        found.sort((a, b) -> Double.compare(a.get("distance").getAsDouble(), b.get("distance").getAsDouble()));
        return s.gson.toJsonTree(found).getAsJsonArray();
    }

    /** The places of a province (and city, when given); isservice "1" keeps the service centres alone. */
    private JsonArray inArea(String key, Map<String, String> p) {
        JsonArray found = new JsonArray();
        for (JsonElement e : s.list(key)) {
            JsonObject o = e.getAsJsonObject();
            if (same(o, "province", p.get("province")) && same(o, "city", p.get("city")) && same(o, "isservice", p.get("isservice"))) {
                found.add(place(o, p));
            }
        }
        return found;
    }

    /** A place as the app reads it (an engineer's name and phone are his realName and mobile), with its distance in metres from lat, lon. */
    private static JsonObject place(JsonObject o, Map<String, String> p) {
        JsonObject r = new JsonObject();
        r.addProperty("name", (o.has("name") ? o.get("name") : o.get("realName")).getAsString());
        r.addProperty("address", o.get("address").getAsString());
        r.addProperty("phone", (o.has("phone") ? o.get("phone") : o.get("mobile")).getAsString());
        r.add("lat", o.get("lat"));
        r.add("lon", o.get("lon"));
        r.addProperty("distance", Math.round(distance(Double.parseDouble(p.get("lat")), Double.parseDouble(p.get("lon")),
                o.get("lat").getAsDouble(), o.get("lon").getAsDouble())));
        return r;
    }

    /** Great-circle distance in metres. */
    static double distance(double lat1, double lon1, double lat2, double lon2) {
        double a = Math.pow(Math.sin(Math.toRadians(lat2 - lat1) / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(Math.toRadians(lon2 - lon1) / 2), 2);
        return 6371000 * 2 * Math.asin(Math.sqrt(a));
    }
}
