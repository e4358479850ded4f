// Stand-in for the app's server: accounts, session ids, tokens and the SMS gateway (account/*,
// us/sendsms/, us/checksms/).
package com.nornelor.stub.backend;

import static com.nornelor.stub.backend.Backend.m;

import com.google.gson.JsonObject;
import com.nornelor.stub.backend.Backend.Call;
import com.nornelor.stub.backend.Backend.Fail;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

final class Accounts {
    static final String[] PROFILE = {"nickname", "gender", "avatar_uri", "birthday", "introduction", "height", "weight", "province", "city"};
    private static final String[] REQUIRED = {"nickname", "gender", "birthday", "height", "weight"};
    private static final long CODE_TTL_MS = 10 * 60 * 1000;

    static final class Account {
        final String uid;
        final long regTime = System.currentTimeMillis() / 1000;
        String phone = "", password = "", openid = "", loginType = "";
        long loginTime;
        int loginCnt;
        final Map<String, String> profile = new LinkedHashMap<>();
        final Map<String, Integer> setting = new LinkedHashMap<>();
        final List<Records.Rec> records = new ArrayList<>();
        final Map<String, JsonObject> details = new HashMap<>();
        final List<Map<String, Object>> msgs = new ArrayList<>();
        final Set<String> readMsgs = new HashSet<>();

        Account(String uid) {
            this.uid = uid;
            for (String k : PROFILE) profile.put(k, "");
        }

        boolean completed() {
            for (String k : REQUIRED) if (profile.get(k).isEmpty()) return false;
            return true;
        }
    }

    private final Backend b;
    private final Map<String, Account> byUid = new LinkedHashMap<>();
    private final Map<String, String> tokens = new HashMap<>();
    private final Set<String> sessions = new HashSet<>();
    private final Map<String, String> codes = new HashMap<>();
    private final Map<String, Long> codeTimes = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    private int nextUid = 10001;

    Accounts(Backend b) {
        this.b = b;
        b.routes.put("account/sessionid/", c -> {
            String id = UUID.randomUUID().toString();
            sessions.add(id);
            return m("session_id", id);
        });
        // No text message is ever delivered, unlike a real SMS gateway: the code is only kept in
        // memory, where Backend.smsCode lets a run read it.
        b.routes.put("us/sendsms/", c -> {
            String phone = phone(c.req("phone"));
            String code = String.format("%06d", random.nextInt(1_000_000));
            codes.put(phone, code);
            codeTimes.put(phone, System.currentTimeMillis());
            return m();
        });
        b.routes.put("us/checksms/", c -> {
            checkCode(c.req("phone"), c.req("code"));
            return m();
        });
        b.routes.put("account/regstatus/", c -> {
            session(c);
            return m("is_reg", byPhone(phone(c.req("phone"))) != null ? "1" : "0");
        });
        b.routes.put("account/register/", c -> {
            session(c);
            String phone = phone(c.req("phone"));
            checkCode(phone, c.req("code"));
            if (byPhone(phone) != null) throw new Fail(20005, "this phone number is already registered");
            Account a = create();
            a.phone = phone;
            a.password = newPassword(c);
            return login(a, "1");
        });
        b.routes.put("account/login/simple/", c -> {
            session(c);
            String phone = phone(c.req("phone"));
            Account a = byPhone(phone);
            String type = c.req("login_type");
            if (type.equals("1")) {
                checkCode(phone, c.req("code"));
                if (a == null) throw new Fail(20003, "this phone number is not registered");
            } else if (type.equals("2")) {
                String pwd = c.req("password");
                if (a == null) throw new Fail(20003, "this phone number is not registered");
                if (a.password.isEmpty()) throw new Fail(20008, "no password is set, log in with a verification code");
                if (!a.password.equals(pwd)) throw new Fail(20002, "wrong password");
            } else {
                throw new Fail(40001, "invalid parameter: login_type");
            }
            return login(a, type);
        });
        b.routes.put("account/login/third/", c -> {
            if (!c.s("third_type").equals("1")) throw new Fail(40001, "invalid parameter: third_type");
            // The WeChat stand-in's code identifies its user, so it serves as the openid.
            String openid = c.req("open_code");
            Account a = byUid.values().stream().filter(x -> x.openid.equals(openid)).findFirst().orElse(null);
            if (a == null) {
                a = create();
                a.openid = openid;
            }
            return login(a, "3");
        });
        b.routes.put("account/info/", c -> m("user_info", userInfo(c.me())));
        b.routes.put("account/edit/", c -> {
            Account a = c.me();
            for (String k : PROFILE) if (!c.s(k).isEmpty()) a.profile.put(k, c.s(k));
            return m();
        });
        b.routes.put("account/setpwd/", c -> {
            Account a = c.me();
            String phone = phone(c.req("phone"));
            if (!phone.equals(a.phone)) throw new Fail(20010, "the phone number is not the account's");
            checkCode(phone, c.req("code"));
            a.password = newPassword(c);
            return m();
        });
        b.routes.put("account/resetpwd/", c -> {
            Account a = c.me();
            if (!a.password.equals(c.req("old_password"))) throw new Fail(20007, "the old password is wrong");
            a.password = newPassword(c);
            return m();
        });
        b.routes.put("account/forgetpwd/", c -> {
            String phone = phone(c.req("phone"));
            checkCode(phone, c.req("code"));
            Account a = byPhone(phone);
            if (a == null) throw new Fail(20003, "this phone number is not registered");
            a.password = newPassword(c);
            return m();
        });
        b.routes.put("account/bindphone/", c -> {
            Account a = c.me();
            String phone = phone(c.req("phone"));
            checkCode(phone, c.req("code"));
            Account other = byPhone(phone);
            if (other != null && other != a) throw new Fail(20004, "this phone number is bound to another account");
            a.phone = phone;
            return m();
        });
        b.routes.put("account/resetphone/", c -> {
            Account a = c.me();
            String oldPhone = phone(c.req("old_phone"));
            if (!oldPhone.equals(a.phone)) throw new Fail(20010, "the old phone number is not the account's");
            checkCode(oldPhone, c.req("old_code"));
            String phone = phone(c.req("phone"));
            checkCode(phone, c.req("code"));
            Account other = byPhone(phone);
            if (other != null && other != a) throw new Fail(20004, "this phone number is bound to another account");
            a.phone = phone;
            return m();
        });
        b.routes.put("account/delete/", c -> {
            Account a = c.me();
            byUid.remove(a.uid);
            tokens.values().removeIf(uid -> uid.equals(a.uid));
            return m();
        });
    }

    String smsCode(String phone) {
        return codes.get(phone);
    }

    Account byToken(String token) {
        String uid = tokens.get(token);
        return uid == null ? null : byUid.get(uid);
    }

    Account byPhone(String phone) {
        for (Account a : byUid.values()) if (a.phone.equals(phone)) return a;
        return null;
    }

    Iterable<Account> all() {
        return byUid.values();
    }

    private Account create() {
        Account a = new Account(String.valueOf(nextUid++));
        b.data.getAsJsonObject("default_setting").entrySet().forEach(e -> a.setting.put(e.getKey(), e.getValue().getAsInt()));
        b.data.getAsJsonArray("messages").forEach(e -> b.catalog.message(a, e.getAsJsonObject(), ""));
        byUid.put(a.uid, a);
        return a;
    }

    private Map<String, Object> login(Account a, String type) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, a.uid);
        a.loginType = type;
        a.loginCnt++;
        a.loginTime = System.currentTimeMillis() / 1000;
        return m("token", token, "is_bind", a.phone.isEmpty() ? "0" : "1", "account_info", accountInfo(a));
    }

    private void session(Call c) throws Fail {
        if (!sessions.contains(c.session)) throw new Fail(40003, "invalid session, please retry");
    }

    private static String phone(String phone) throws Fail {
        if (!phone.matches("\\d{11}")) throw new Fail(40002, "invalid phone number");
        return phone;
    }

    /** A code stays valid for ten minutes, until a newer one is sent to the same phone. */
    private void checkCode(String phone, String code) throws Fail {
        Long at = codeTimes.get(phone);
        if (at == null || System.currentTimeMillis() - at > CODE_TTL_MS || !code.equals(codes.get(phone))) {
            throw new Fail(20001, "wrong verification code");
        }
    }

    private static String newPassword(Call c) throws Fail {
        String pwd = c.req("password");
        if (!pwd.equals(c.req("confirm_password"))) throw new Fail(20006, "the two passwords differ");
        return pwd;
    }

    private Map<String, Object> third(Account a) {
        return m("id", a.uid, "account_id", a.uid, "app_id", "1", "status", "1", "third_type", "1", "openid", a.openid,
                "avatar", "", "userinfo", "", "union_id", "", "access_token", "", "access_token_expire", "",
                "refresh_token", "", "extra", "", "add_time", String.valueOf(a.regTime), "update_time", String.valueOf(a.regTime));
    }

    private Map<String, Object> accountInfo(Account a) {
        Map<String, String> p = a.profile;
        return m("id", a.uid, "app_id", "1", "status", "1", "dail_code", "+86", "phone", a.phone, "email", "",
                "nickname", p.get("nickname"), "username", a.phone, "gender", p.get("gender"), "avatar_uri", p.get("avatar_uri"),
                "birthday", p.get("birthday"), "introduction", p.get("introduction"), "height", p.get("height"),
                "weight", p.get("weight"), "provinces", p.get("province"), "city", p.get("city"), "country_code", "CN",
                "reg_time", String.valueOf(a.regTime), "login_cnt", String.valueOf(a.loginCnt),
                "login_time", String.valueOf(a.loginTime), "login_type", a.loginType,
                "add_time", String.valueOf(a.regTime), "update_time", String.valueOf(a.loginTime),
                "third_part_list", a.openid.isEmpty() ? List.of() : List.of(third(a)));
    }

    private Map<String, Object> userInfo(Account a) {
        Map<String, String> p = a.profile;
        return m("uid", a.uid, "account_id", a.uid, "nickname", p.get("nickname"), "gender", p.get("gender"),
                "avatar_uri", p.get("avatar_uri"), "birthday", p.get("birthday"), "desc", p.get("introduction"),
                "height", p.get("height"), "weight", p.get("weight"), "country_code", "CN", "province", p.get("province"),
                "city", p.get("city"), "reg_time", String.valueOf(a.regTime), "is_set_pwd", a.password.isEmpty() ? "0" : "1",
                "is_completed", a.completed() ? "1" : "0", "is_bind", a.phone.isEmpty() ? "0" : "1", "app_id", "1",
                "extra", "", "account_info", accountInfo(a), "third_part_info", a.openid.isEmpty() ? List.of() : List.of(third(a)));
    }
}
