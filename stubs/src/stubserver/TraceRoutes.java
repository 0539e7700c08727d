package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Map;

/**
 * The trace service (setting trace.url) in its own format, {"errCode":"0","errMsg":"","list":[...]}:
 * every query of a serial (gzh) is a record of where and when that note was seen (table "traces":
 * gzh, location, longitude, latitude, recordTime); the reply lists every record of the serial in
 * the order they came, isShow where the record has a position.
 */
class TraceRoutes implements StubServer.Routes {

    @Override
    public void add(final StubServer s) {
        final Map<String, JsonObject> traces = s.store.table("traces");
        s.on("/antifakeWebApi/service/gzhWebService/getTraceRecord", (p, f) -> {
            JsonObject out = new JsonObject();
            String gzh = p.getOrDefault("gzh", "");
            if (gzh.length() != 10) {
                out.addProperty("errCode", "1");
                out.addProperty("errMsg", "冠字号格式不对");
                return new StubServer.Raw(out);
            }
            JsonObject t = new JsonObject();
            t.addProperty("gzh", gzh);
            t.addProperty("location", p.getOrDefault("location", ""));
            t.addProperty("longitude", p.getOrDefault("longitude", ""));
            t.addProperty("latitude", p.getOrDefault("latitude", ""));
            t.addProperty("recordTime", StubServer.now());
            traces.put(s.store.nextId(), t);
            JsonArray list = new JsonArray();
            for (JsonObject r : traces.values()) {
                if (r.get("gzh").getAsString().equals(gzh)) {
                    JsonObject item = r.deepCopy();
                    item.remove("gzh");
                    item.addProperty("isShow", number(r.get("latitude").getAsString()) && number(r.get("longitude").getAsString()));
                    list.add(item);
                }
            }
            out.addProperty("errCode", "0");
            out.addProperty("errMsg", "");
            out.add("list", list);
            return new StubServer.Raw(out);
        });
    }

    private static boolean number(String s) {
        try {
            Double.parseDouble(s);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }
}
