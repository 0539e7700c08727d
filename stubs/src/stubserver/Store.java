package stubserver;

import java.nio.file.Path;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The stub server's memory: members, the SMS codes sent, uploads, and one named table for each
 * other kind of record (orders, devices, messages, points, wallet, coupons...) that a route class
 * keeps; tests read it directly through StubServer.get().store.
 */
public class Store {
    /** Members by id. */
    public final Map<String, Member> members = new LinkedHashMap<>();
    /** The last code sent to each phone (the SMS stand-in also prints it). */
    public final Map<String, String> codes = new HashMap<>();
    /** Uploaded files: the URL that serves each back → the stored copy. */
    public final Map<String, Path> uploads = new LinkedHashMap<>();
    private final Map<String, Map<String, ?>> tables = new HashMap<>();
    private int lastId = 1000;

    public String nextId() {
        return String.valueOf(++lastId);
    }

    /** A named table of records by id, made on first use, e.g. table("orders"). */
    @SuppressWarnings("unchecked")
    public <T> Map<String, T> table(String name) {
        return (Map<String, T>) tables.computeIfAbsent(name, k -> new LinkedHashMap<String, T>());
    }

    /** The record with this id in the named table; fails with the msg given when there is none. */
    public <T> T record(String name, String id, String missing) {
        T r = id == null ? null : this.<T>table(name).get(id);
        if (r == null) {
            throw new StubServer.Fail(missing);
        }
        return r;
    }

    public Member member(String id) {
        Member m = id == null ? null : members.get(id);
        if (m == null) {
            throw new StubServer.Fail("用户不存在");
        }
        return m;
    }

    /** The member with this phone, or null (also for no phone). */
    public Member byMobile(String mobile) {
        if (mobile == null || mobile.isEmpty()) {
            return null;
        }
        for (Member m : members.values()) {
            if (m.mobile.equals(mobile)) {
                return m;
            }
        }
        return null;
    }

    /** Takes the code sent to this phone; fails unless it is the one given. */
    public void useCode(String mobile, String code) {
        if (code == null || code.isEmpty() || !code.equals(codes.get(mobile))) {
            throw new StubServer.Fail("验证码错误");
        }
        codes.remove(mobile);
    }
}
