package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/** Catalogue lists: the dictionary (by typeCode), the group companies and the bank nodes of an area. */
class ListRoutes implements StubServer.Routes {

    @Override
    public void add(final StubServer s) {
        s.on("rest/systemDictionary/multiple/list.do", (p, f) -> {
            JsonObject dictionary = s.catalogue.getAsJsonObject("dictionary");
            JsonObject data = new JsonObject();
            for (String code : p.getOrDefault("typeCode", "").split(",")) {
                JsonElement e = dictionary == null ? null : dictionary.get(code.trim());
                data.add(code.trim(), e != null ? e : new JsonArray());
            }
            return data;
        });
        s.on("rest/group/company/list.do", (p, f) -> s.list("companies"));
        s.on("rest/bank/node/list.do", (p, f) -> {
            JsonArray nodes = new JsonArray();
            for (JsonElement e : s.list("bankNodes")) {
                JsonObject n = e.getAsJsonObject();
                if (same(n, "bankId", p.get("bankId")) && same(n, "province", p.get("province"))
                        && same(n, "city", p.get("city")) && same(n, "area", p.get("area"))) {
                    nodes.add(n);
                }
            }
            return nodes;
        });
    }

    /** A value the app left out or empty selects every node. */
    private static boolean same(JsonObject n, String key, String value) {
        return value == null || value.isEmpty() || n.has(key) && value.equals(n.get(key).getAsString());
    }
}
