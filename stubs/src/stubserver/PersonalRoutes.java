package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import stubserver.StubServer.Fail;

import static stubserver.StubServer.find;
import static stubserver.StubServer.html;
import static stubserver.StubServer.now;
import static stubserver.StubServer.str;

/**
 * The personal tab's paths: the member's profile and role (member/update.do), the member's devices
 * (JsonObjects in store.table("products"), names from the dictionary, made date and warranty from the
 * catalogue's "snCodes"), feedback (store.table("feedback")) and the help page (catalogue "help").
 */
class PersonalRoutes implements StubServer.Routes {
    private StubServer s;
    private Store store;

    @Override
    public void add(StubServer server) {
        s = server;
        store = server.store;
        s.on("rest/member/update.do", (p, f) -> {
            Member m = store.member(p.get("id"));
            if (p.containsKey("nickName")) {
                if (p.get("nickName").trim().isEmpty()) {
                    throw new Fail("请输入昵称");
                }
                m.nickName = p.get("nickName").trim();
            }
            if (f.containsKey("headImg")) {
                m.headImgUrlPath = f.get("headImg").get(0);
            }
            String type = p.getOrDefault("identityType", "");
            if (type.equals("2")) {
                JsonObject node = find(s.list("bankNodes"), p.get("bankNodeId"));
                if (find(s.dictionary("bank"), p.get("bankId")) == null
                        || node == null || !str(node, "bankId").equals(p.get("bankId"))) {
                    throw new Fail("请选择银行网点");
                }
            } else if (type.equals("3")) {
                if (find(s.list("companies"), p.get("groupCompanyId")) == null) {
                    throw new Fail("请选择单位");
                }
            } else if (!type.isEmpty() && !type.equals("1")) {
                throw new Fail("用户类型有误");
            }
            if (!type.isEmpty()) {
                m.identityType = type;
                m.bankId = p.get("bankId");
                m.bankNodeId = p.get("bankNodeId");
                m.groupCompanyId = p.get("groupCompanyId");
                m.province = p.get("province");
                m.city = p.get("city");
                m.area = p.get("area");
            }
            if (p.containsKey("address")) {
                m.address = p.get("address");
            }
            return MemberRoutes.data(s, m);
        });
        s.on("rest/member/product/list.do", (p, f) -> products(p.get("memberId")));
        s.on("rest/member/product/add.do", (p, f) -> {
            Member m = store.member(p.get("memberId"));
            String sn = p.getOrDefault("snCode", "").trim();
            if (sn.isEmpty()) {
                throw new Fail("请输入SN码");
            }
            for (JsonObject d : table().values()) {
                if (str(d, "memberId").equals(m.id) && str(d, "snCode").equalsIgnoreCase(sn)) {
                    throw new Fail("该设备已添加");
                }
            }
            JsonObject d = new JsonObject();
            d.addProperty("id", store.nextId());
            d.addProperty("memberId", m.id);
            d.addProperty("snCode", sn);
            d.addProperty("model", p.getOrDefault("model", ""));
            d.addProperty("categoryId", p.getOrDefault("categoryId", ""));
            d.addProperty("categoryName", s.dictionaryName("product_category", p.get("categoryId")));
            d.addProperty("brandId", p.getOrDefault("brandId", ""));
            d.addProperty("brandName", s.dictionaryName("brand", p.get("brandId")));
            JsonObject known = null;
            for (JsonElement e : s.list("snCodes")) {
                if (str(e.getAsJsonObject(), "snCode").equalsIgnoreCase(sn)) {
                    known = e.getAsJsonObject();
                }
            }
            d.addProperty("madeDate", known == null ? "" : str(known, "makeTime"));
            d.addProperty("isDated", RepairRoutes.inWarranty(known));
            table().put(str(d, "id"), d);
            return d;
        });
        s.on("rest/member/product/delete.do", (p, f) -> {
            JsonObject d = table().get(p.getOrDefault("productId", ""));
            if (d == null || !str(d, "memberId").equals(p.get("memberId"))) {
                throw new Fail("设备不存在");
            }
            table().remove(str(d, "id"));
            return products(p.get("memberId"));
        });
        s.on("rest/member/feedback/add.do", (p, f) -> {
            store.member(p.get("memberId"));
            if (p.getOrDefault("msgContent", "").trim().isEmpty()) {
                throw new Fail("请输入反馈意见");
            }
            JsonObject fb = new JsonObject();
            fb.addProperty("memberId", p.get("memberId"));
            fb.addProperty("msgContent", p.get("msgContent").trim());
            fb.addProperty("type", p.getOrDefault("type", "0"));
            fb.addProperty("createDate", now());
            store.<JsonObject>table("feedback").put(store.nextId(), fb);
            return null;
        });
        s.on("system/help/list.do", (p, f) -> {
            StringBuilder body = new StringBuilder();
            for (JsonElement e : s.list("help")) {
                body.append("<h3>").append(str(e.getAsJsonObject(), "title")).append("</h3><p>")
                        .append(str(e.getAsJsonObject(), "content")).append("</p>");
            }
            return html("帮助中心", body.toString());
        });
    }

    private Map<String, JsonObject> table() {
        return store.table("products");
    }

    /** The member's devices, newest first. */
    private JsonObject products(String memberId) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject d : table().values()) {
            if (str(d, "memberId").equals(memberId)) {
                rows.add(d);
            }
        }
        Collections.reverse(rows);
        JsonObject data = new JsonObject();
        data.add("rows", s.gson.toJsonTree(rows));
        return data;
    }
}
