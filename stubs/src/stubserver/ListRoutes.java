package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import static stubserver.StubServer.same;

/** Catalogue lists: the dictionary (by typeCode), the group companies and the bank nodes of an area. */
class ListRoutes implements StubServer.Routes {

    @Override
    public void add(final StubServer s) {
        s.on("rest/systemDictionary/multiple/list.do", (p, f) -> {
            JsonObject data = new JsonObject();
            for (String code : p.getOrDefault("typeCode", "").split(",")) {
                data.add(code.trim(), s.dictionary(code.trim()));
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
}
