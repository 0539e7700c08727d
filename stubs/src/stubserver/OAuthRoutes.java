package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;
import java.util.UUID;

import stubserver.StubServer.Fail;

/**
 * The OAuth sign-in host (setting oauth.url) as LoginWRYActivity calls it: authorize hands a token
 * for an account of the catalogue's "oauthAccounts", resource gives that account's
 * user_login_service_impl record for the token. Client id and secret are not checked.
 */
class OAuthRoutes implements StubServer.Routes {

    @Override
    public void add(final StubServer s) {
        final Map<String, JsonObject> tokens = s.store.table("oauthTokens");
        s.on("/oauth-server/authorize", (p, f) -> {
            if (!"token".equals(p.get("response_type"))) {
                throw new Fail("unsupported response_type");
            }
            for (JsonElement e : s.list("oauthAccounts")) {
                JsonObject a = e.getAsJsonObject();
                if (a.get("username").getAsString().equals(p.get("username"))
                        && a.get("password").getAsString().equals(p.get("password"))) {
                    String token = UUID.randomUUID().toString();
                    tokens.put(token, a);
                    JsonObject data = new JsonObject();
                    data.addProperty("access_token", token);
                    return data;
                }
            }
            throw new Fail("用户名或密码错误");
        });
        s.on("/oauth-server/resource", (p, f) -> {
            JsonObject a = tokens.get(p.getOrDefault("access_token", ""));
            if (a == null) {
                throw new Fail("access_token无效");
            }
            if (!"user_login_service_impl".equals(p.get("scope"))) {
                throw new Fail("scope无效");
            }
            JsonObject user = new JsonObject();
            user.add("userLoginId", a.get("userLoginId"));
            user.add("nickName", a.get("nickName"));
            user.add("sex", a.get("sex"));
            JsonObject data = new JsonObject();
            data.add("user_login_service_impl", user);
            return data;
        });
    }
}
