/*
 * Serves the repair side of the stub back end by registering handlers on the StubServer passed to
 * add, which must run before any request because every handler and helper reads the stored server
 * reference. The SN lookups scan catalogue "snCodes" for an exact match, and the warranty reply
 * compares warrantyEnd with today as yyyy-MM-dd strings. submit validates the form, fills absent
 * text fields with "" and reformats the reservation times, then stores the record in table
 * "orders" under a fresh id with status "0". Product lists filter catalogue "products" by type and
 * isNew, ten per page. Pages, parts lists and the cooperation form come back as HTML.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import stubserver.StubServer.Fail;
import stubserver.StubServer.Raw;

import static stubserver.StubServer.html;
import static stubserver.StubServer.same;
import static stubserver.StubServer.str;
import static stubserver.StubServer.today;

/**
 * Asking for a repair: the device SN catalogue (catalogue "snCodes": model, brand, category, warranty end,
 * maker's data), the order submit (voice, photos, address, invoice; kept in table "orders" in state "0"),
 * the product lists (catalogue "products") and the pages the app shows in a WebView (catalogue "pages").
 */
class RepairRoutes implements StubServer.Routes {
    private StubServer s;

    @Override
    public void add(StubServer server) {
        s = server;
        s.on("rest/order/findSn.do", (p, f) -> {
            JsonObject d = device(p.get("snCode"));
            if (d == null) {
                throw new Fail("未查询到该SN码的设备");
            }
            JsonObject out = new JsonObject();
            for (String k : new String[]{"model", "brandId", "categoryId"}) {
                out.add(k, d.get(k));
            }
            return out;
        });
        s.on("rest/order/findSnDate.do", (p, f) -> inWarranty(device(p.get("snCode"))));
        s.on("rest/order/findSnTrue.do", (p, f) -> {
            JsonObject d = device(p.get("snCode"));
            JsonObject out = new JsonObject();
            out.addProperty("CheckOut", d == null ? "No" : "Yes");
            if (d != null) {
                out.add("GoodsCode", d.get("goodsCode"));
                out.add("MakeTime", d.get("makeTime"));
                out.add("ManufactureName", d.get("manufactureName"));
            }
            return out;
        });
        s.on("rest/order/submit.do", this::submit);
        s.on("rest/product/list.do", (p, f) -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonElement e : s.list("products")) {
                JsonObject o = e.getAsJsonObject();
                if (o.get("type").getAsString().equals(p.get("type")) && same(o, "isNew", p.get("isNew"))) {
                    rows.add(o);
                }
            }
            return s.page(rows, p, 10);
        });
        s.on("systemFullText.do", (p, f) -> page(p.get("id")));
        s.on("product/findHomeShare.do", (p, f) -> page("share"));
        s.on("product/parts/list.do", (p, f) -> {
            StringBuilder body = new StringBuilder();
            for (JsonElement e : s.list("products")) {
                JsonObject o = e.getAsJsonObject();
                if (o.get("id").getAsString().equals(p.get("productId"))) {
                    body.append("<h3>").append(o.get("model").getAsString()).append("</h3>");
                    for (JsonElement part : o.has("parts") ? o.getAsJsonArray("parts") : new JsonArray()) {
                        body.append("<p>").append(part.getAsString()).append("</p>");
                    }
                }
            }
            if (body.length() == 0) {
                throw new Fail("产品不存在");
            }
            return html("配件列表", body.toString());
        });
        s.on("business/cooperation/add.do", (p, f) -> {
            if (p.get("name") == null) {
                return html("城市代理商合作", "<form method='post'><input type='hidden' name='memberId' value='" + p.get("memberId")
                        + "'><input type='hidden' name='type' value='" + p.get("type") + "'><p>姓名 <input name='name'></p>"
                        + "<p>电话 <input name='mobile'></p><p>城市 <input name='city'></p><button>提交申请</button></form>");
            }
            JsonObject a = new JsonObject();
            for (Map.Entry<String, String> e : p.entrySet()) {
                a.addProperty(e.getKey(), e.getValue());
            }
            s.store.<JsonObject>table("cooperation").put(s.store.nextId(), a);
            return html("城市代理商合作", "<p>提交成功，我们会尽快与您联系</p>");
        });
    }

    /** A new order from the full form (isFull 1) or the voice button of the main screen (isFull 0). */
    private Object submit(Map<String, String> p, Map<String, List<String>> f) {
        Member m = s.store.member(p.get("memberId"));
        boolean full = "1".equals(p.get("isFull"));
        if (!full && !f.containsKey("voice")) {
            throw new Fail("请录语音");
        }
        if (full && p.getOrDefault("snCode", "").isEmpty()) {
            throw new Fail("请输入SN码");
        }
        if (p.getOrDefault("province", "").isEmpty()) {
            throw new Fail("请选择省市区");
        }
        JsonObject o = new JsonObject();
        for (Map.Entry<String, String> e : p.entrySet()) {
            o.addProperty(e.getKey(), e.getValue());
        }
        // a whole record: the member's text fields not given are empty, the reservation times date-times
        for (String k : new String[]{"snCode", "brandId", "categoryId", "model", "problemDesc", "address"}) {
            o.addProperty(k, p.getOrDefault(k, ""));
        }
        for (String k : new String[]{"reservationStart", "reservationEnd"}) {
            o.addProperty(k, dateTime(p.get(k)));
        }
        String id = s.store.nextId();
        Date now = new Date();
        o.addProperty("id", id);
        o.addProperty("orderSn", new SimpleDateFormat("yyyyMMddHHmmss").format(now) + id);
        o.addProperty("orderStatus", "0");
        o.addProperty("createDate", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(now));
        o.addProperty("identityType", m.identityType);
        o.addProperty("provinceName", p.get("province"));
        o.addProperty("cityName", p.get("city"));
        o.addProperty("areaName", p.get("area"));
        o.addProperty("brandName", s.dictionaryName("brand", p.get("brandId")));
        o.addProperty("categoryName", s.dictionaryName("product_category", p.get("categoryId")));
        o.addProperty("voiceUrlPath", f.containsKey("voice") ? f.get("voice").get(0) : "");
        JsonArray imgs = new JsonArray();
        for (String url : f.getOrDefault("orderImgs", List.of())) {
            JsonObject img = new JsonObject();
            img.addProperty("httpUrl", url);
            imgs.add(img);
        }
        o.add("imgs", imgs);
        s.store.<JsonObject>table("orders").put(id, o);
        JsonObject out = new JsonObject();
        out.addProperty("id", id);
        return out;
    }

    /** "2026-12-19 9:05" as a back end keeps it: "2026-12-19 09:05:00"; none stays empty. */
    private static String dateTime(String given) {
        if (given == null || given.isEmpty()) {
            return "";
        }
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new SimpleDateFormat("yyyy-MM-dd H:mm").parse(given));
        } catch (ParseException e) {
            throw new Fail("预约时间有误");
        }
    }

    private JsonObject device(String sn) {
        for (JsonElement e : s.list("snCodes")) {
            if (e.getAsJsonObject().get("snCode").getAsString().equals(sn)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** "1" while the device's warranty runs, else "0" (also for no device). */
    static String inWarranty(JsonObject d) {
        return d != null && str(d, "warrantyEnd").compareTo(today()) >= 0 ? "1" : "0";
    }

    private Raw page(String id) {
        JsonObject pages = s.catalogue.getAsJsonObject("pages");
        if (id == null || pages == null || !pages.has(id)) {
            throw new Fail("页面不存在");
        }
        JsonObject page = pages.getAsJsonObject(id);
        return html(page.get("title").getAsString(), page.get("content").getAsString());
    }
}
