package stubserver;

import com.google.gson.JsonObject;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.UUID;

import stubserver.StubServer.Fail;

/** The member paths of the stub server: codes, register, sign-in, other sign-ins, phone and password, the invitation page. */
class MemberRoutes implements StubServer.Routes {
    private final SecureRandom random = new SecureRandom();
    private StubServer s;
    private Store store;

    @Override
    public void add(StubServer server) {
        s = server;
        store = server.store;
        s.on("rest/engineer/findUserExistence.do", (p, f) -> {
            Member m = store.byMobile(p.getOrDefault("mobile", ""));
            if ("1".equals(p.get("sendtype")) && m != null) {
                throw new Fail("该手机号已注册");
            }
            if ("2".equals(p.get("sendtype")) && m == null) {
                throw new Fail("该手机号未注册");
            }
            return null;
        });
        s.on("rest/member/sendCode.do", (p, f) -> {
            String mobile = p.getOrDefault("mobile", "");
            if (mobile.isEmpty()) {
                throw new Fail("手机号不能为空");
            }
            String code = String.format("%06d", random.nextInt(1000000));
            store.codes.put(mobile, code);
            // The code goes to standard output instead of by SMS as a real service sends it; read
            // it there to register, bind a phone or reset a password.
            System.out.println("stub server SMS to " + mobile + ": " + code);
            return null;
        });
        s.on("rest/member/register.do", (p, f) -> {
            String mobile = p.getOrDefault("mobile", "");
            if (store.byMobile(mobile) != null) {
                throw new Fail("该手机号已注册");
            }
            store.useCode(mobile, p.get("validCode"));
            Member m = new Member();
            m.id = store.nextId();
            m.mobile = mobile;
            m.nickName = mobile;
            m.passWord = p.getOrDefault("passWord", "");
            m.identityType = p.getOrDefault("identityType", "1");
            m.address = p.getOrDefault("address", "");
            m.bankId = p.get("bankId");
            m.bankNodeId = p.get("bankNodeId");
            m.groupCompanyId = p.get("groupCompanyId");
            m.province = p.get("province");
            m.city = p.get("city");
            m.area = p.get("area");
            store.members.put(m.id, m);
            return null;
        });
        s.on("rest/member/login.do", (p, f) -> {
            Member m = store.byMobile(p.getOrDefault("mobile", ""));
            if (m == null) {
                throw new Fail("该手机号未注册");
            }
            if (!m.passWord.equals(p.get("passWord"))) {
                throw new Fail("密码错误");
            }
            return data(s, m);
        });
        s.on("rest/member/other/login.do", (p, f) -> {
            String mkey = p.getOrDefault("mkey", "");
            if (mkey.isEmpty()) {
                throw new Fail("第三方账号不能为空");
            }
            for (Member m : store.members.values()) {
                if (mkey.equals(m.mkey)) {
                    return data(s, m);
                }
            }
            Member m = new Member();
            m.id = store.nextId();
            m.mkey = mkey;
            m.nickName = p.getOrDefault("nickName", "");
            m.headImgUrlPath = p.getOrDefault("headImgUuid", p.getOrDefault("headImg", ""));
            m.sex = p.getOrDefault("sex", "");
            m.passWord = md5(UUID.randomUUID().toString());
            store.members.put(m.id, m);
            return data(s, m);
        });
        s.on("rest/member/mobile/bind.do", (p, f) -> {
            Member m = store.member(p.get("id"));
            String mobile = p.getOrDefault("mobile", "");
            Member other = store.byMobile(mobile);
            if (other != null && other != m) {
                throw new Fail("该手机号已被绑定");
            }
            store.useCode(mobile, p.get("validCode"));
            m.mobile = mobile;
            return null;
        });
        s.on("rest/member/pass/set.do", (p, f) -> {
            Member m = store.member(p.get("id"));
            String pass = p.getOrDefault("passWord", "");
            if (pass.isEmpty() || !pass.equals(p.get("passWord2"))) {
                throw new Fail("两次密码不一致");
            }
            m.passWord = pass;
            return null;
        });
        s.on("rest/member/pass/find.do", (p, f) -> {
            String mobile = p.getOrDefault("mobile", "");
            Member m = store.byMobile(mobile);
            if (m == null) {
                throw new Fail("该手机号未注册");
            }
            store.useCode(mobile, p.get("validCode"));
            m.passWord = p.getOrDefault("passWord", "");
            return null;
        });
        s.on("rest/member/pass/modify.do", (p, f) -> {
            Member m = store.member(p.get("id"));
            if (!m.passWord.equals(p.get("passWordOld"))) {
                throw new Fail("原密码错误");
            }
            m.passWord = p.getOrDefault("passWord", "");
            return null;
        });
        // the page of the invitation QR code
        s.on("rest/member/share.do", (p, f) -> StubServer.html("邀请注册",
                "<p>" + store.member(p.get("memberId")).nickName + " 邀请您注册报修服务</p>"));
    }

    /** The member as the app's User bean reads it, with its place in the points ranking. */
    static JsonObject data(StubServer s, Member m) {
        int rank = 1;
        for (Member o : s.store.members.values()) {
            if (o.score > m.score) {
                rank++;
            }
        }
        JsonObject o = s.gson.toJsonTree(m).getAsJsonObject();
        o.addProperty("scoreRank", String.valueOf(rank));
        return o;
    }

    static String md5(String text) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, d));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
