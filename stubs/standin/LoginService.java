/* Stand-in for the login/user service that can't be had (not its code): innerService.do takes the
 * form fields transCode + requestBodyJson (+ appId, appSecret, accessToken, version) and answers
 * {resultCode ("0000" = success), resultMessage, responseBody}. Users, passwords, tokens issued at
 * login and captchas are real state. Also the push binding (/cmps/push/bind.do) and crash reports
 * (/cmps/log/crash.do) of unnamed.AppConfig, both JSON bodies. */
package standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

class LoginService {

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final SecureRandom RANDOM = new SecureRandom();

    private final StandInServer server;

    LoginService(StandInServer server) {
        this.server = server;
    }

    void innerService(HttpExchange ex, byte[] body) throws IOException {
        Map<String, String> form = StandInServer.form(new String(body, StandardCharsets.UTF_8));
        String code = ClaimsService.s(form, "transCode");
        Map<String, Object> req;
        try {
            @SuppressWarnings("unchecked")
            Map<String, Object> m = GSON.fromJson(form.containsKey("requestBodyJson") ? form.get("requestBodyJson") : "{}", Map.class);
            req = m == null ? new LinkedHashMap<String, Object>() : m;
        } catch (Exception e) {
            StandInServer.sendText(ex, "application/json; charset=utf-8", error("E400", "requestBodyJson格式错误"));
            return;
        }
        String token = ClaimsService.s(req, "accessToken").length() > 0 ? ClaimsService.s(req, "accessToken") : ClaimsService.s(form, "accessToken");
        State st = server.current();
        String answer;
        synchronized (st) {
            if ("T1001".equals(code)) {
                answer = register(st, req);
            } else if ("T1002".equals(code)) {
                answer = login(st, req);
            } else if ("T1003".equals(code)) {
                answer = resetPassword(st, req);
            } else if ("T1005".equals(code)) {
                answer = phoneEquals(st, req);
            } else if ("T1006".equals(code)) {
                answer = captcha(st, req);
            } else if ("T2001".equals(code)) {
                State.User u = st.userOfToken(token);
                answer = u == null ? error("E201", "未登录或登录已过期") : ok(session(u));
            } else if ("T2002".equals(code)) {
                answer = isLogin(st, token, ClaimsService.s(req, "loginName"));
            } else if ("T3001".equals(code)) {
                req.put("time", System.currentTimeMillis());
                st.launches.add(req);
                Map<String, Object> r = new LinkedHashMap<String, Object>();
                r.put("deviceId", ClaimsService.s(req, "deviceId"));
                r.put("launchCount", st.launches.size());
                answer = ok(r);
            } else if ("T3002".equals(code)) {
                answer = versionCheck(st, req);
            } else {
                answer = error("E404", "不支持的交易码: " + code);
            }
        }
        StandInServer.sendText(ex, "application/json; charset=utf-8", answer);
    }

    private String register(State st, Map<String, Object> q) {
        String name = ClaimsService.s(q, "loginName"), password = ClaimsService.s(q, "loginPassword");
        if (name.length() == 0 || password.length() == 0) {
            return error("E101", "用户名和密码不能为空");
        }
        if (st.user(name) != null) {
            return error("E102", "用户名已存在");
        }
        State.User u = new State.User();
        u.loginName = name;
        u.password = password;
        u.userName = ClaimsService.s(q, "uesrName");
        u.idNumber = ClaimsService.s(q, "idNumber");
        u.telphone = ClaimsService.s(q, "telphone");
        u.email = ClaimsService.s(q, "email");
        st.users.add(u);
        Map<String, Object> r = new LinkedHashMap<String, Object>();
        r.put("loginName", name);
        return ok(r);
    }

    private String login(State st, Map<String, Object> q) {
        State.User u = st.user(ClaimsService.s(q, "loginName"));
        if (u == null || !u.password.equals(ClaimsService.s(q, "loginPassword"))) {
            return error("E103", "用户名或密码错误");
        }
        String token = UUID.randomUUID().toString().replace("-", "");
        st.sessions.put(token, u.loginName);
        Map<String, Object> r = session(u);
        r.put("accessToken", token);
        return ok(r);
    }

    /** Needs the phone of the user, confirmed by T1005 before. */
    private String resetPassword(State st, Map<String, Object> q) {
        State.User u = st.user(ClaimsService.s(q, "loginName"));
        String phone = ClaimsService.s(q, "phone"), password = ClaimsService.s(q, "loginPassword");
        if (u == null || !phone.equals(u.telphone)) {
            return error("E104", "用户名与手机号不匹配");
        }
        if (!st.verifiedPhones.remove(phone)) {
            return error("E105", "请先验证手机号");
        }
        if (password.length() == 0) {
            return error("E101", "密码不能为空");
        }
        u.password = password;
        st.sessions.values().remove(u.loginName); // old tokens end
        Map<String, Object> r = new LinkedHashMap<String, Object>();
        r.put("loginName", u.loginName);
        return ok(r);
    }

    private String phoneEquals(State st, Map<String, Object> q) {
        String phone = ClaimsService.s(q, "phone"), captcha = ClaimsService.s(q, "captcha");
        String sent = st.captchas.get(phone);
        if (sent == null || !sent.equals(captcha)) {
            return error("E106", "验证码错误");
        }
        st.captchas.remove(phone);
        if (!st.verifiedPhones.contains(phone)) {
            st.verifiedPhones.add(phone);
        }
        Map<String, Object> r = new LinkedHashMap<String, Object>();
        r.put("phone", phone);
        return ok(r);
    }

    private String captcha(State st, Map<String, Object> q) {
        String phone = ClaimsService.s(q, "telphone");
        if (!phone.matches("1\\d{10}")) {
            return error("E107", "手机号格式错误");
        }
        String code = String.format("%06d", RANDOM.nextInt(1000000));
        st.captchas.put(phone, code);
        Map<String, Object> r = new LinkedHashMap<String, Object>();
        r.put("telphone", phone);
        r.put("smsType", ClaimsService.s(q, "smsType"));
        return ok(r);
    }

    private String isLogin(State st, String token, String loginName) {
        State.User u = st.userOfToken(token);
        if (u == null || loginName.length() > 0 && !loginName.equals(u.loginName)) {
            Map<String, Object> r = new LinkedHashMap<String, Object>();
            r.put("loginStatus", "0");
            return ok(r);
        }
        return ok(session(u));
    }

    /** appVersion below latestVersionCode -> updateStatus "1" with appUrl. */
    private String versionCheck(State st, Map<String, Object> q) {
        int version;
        try {
            version = (int) Double.parseDouble(ClaimsService.s(q, "appVersion"));
        } catch (NumberFormatException e) {
            return error("E108", "appVersion格式错误");
        }
        Map<String, Object> r = new LinkedHashMap<String, Object>();
        boolean update = version < st.latestVersionCode;
        r.put("updateStatus", update ? "1" : "0");
        r.put("latestVersion", String.valueOf(st.latestVersionCode));
        if (update) {
            r.put("appUrl", StandInServer.address() + st.apkPath);
            r.put("remark", st.updateRemark);
        }
        return ok(r);
    }

    private static Map<String, Object> session(State.User u) {
        Map<String, Object> user = new LinkedHashMap<String, Object>();
        user.put("loginName", u.loginName);
        user.put("userName", u.userName);
        user.put("idNumber", u.idNumber);
        user.put("telphone", u.telphone);
        user.put("email", u.email);
        Map<String, Object> r = new LinkedHashMap<String, Object>();
        r.put("loginStatus", "1");
        r.put("loginName", u.loginName);
        r.put("user", user);
        return r;
    }

    private static String ok(Object body) {
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        m.put("resultCode", "0000");
        m.put("resultMessage", "成功");
        m.put("responseBody", body);
        return GSON.toJson(m);
    }

    private static String error(String code, String message) {
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        m.put("resultCode", code);
        m.put("resultMessage", message);
        return GSON.toJson(m);
    }

    // ---- push binding and crash reports (JSON bodies)

    void pushBind(HttpExchange ex, byte[] body) throws IOException {
        Map<String, Object> q = json(body);
        State st = server.current();
        String answer;
        synchronized (st) {
            if (q == null || ClaimsService.s(q, "channelId").length() == 0 || ClaimsService.s(q, "deviceNo").length() == 0) {
                answer = error("E301", "channelId和deviceNo不能为空");
            } else {
                for (int i = st.pushBindings.size() - 1; i >= 0; i--) {
                    if (ClaimsService.s(st.pushBindings.get(i), "deviceNo").equals(ClaimsService.s(q, "deviceNo"))) {
                        st.pushBindings.remove(i);
                    }
                }
                st.pushBindings.add(q);
                Map<String, Object> r = new LinkedHashMap<String, Object>();
                r.put("deviceNo", ClaimsService.s(q, "deviceNo"));
                r.put("bindings", st.pushBindings.size());
                answer = ok(r);
            }
        }
        StandInServer.sendText(ex, "application/json; charset=utf-8", answer);
    }

    void crash(HttpExchange ex, byte[] body) throws IOException {
        Map<String, Object> q = json(body);
        State st = server.current();
        String answer;
        synchronized (st) {
            if (q == null || ClaimsService.s(q, "error").length() == 0) {
                answer = error("E302", "error不能为空");
            } else {
                st.crashReports.add(q);
                Map<String, Object> r = new LinkedHashMap<String, Object>();
                r.put("reportNo", String.valueOf(st.crashReports.size()));
                answer = ok(r);
            }
        }
        StandInServer.sendText(ex, "application/json; charset=utf-8", answer);
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> json(byte[] body) {
        try {
            return GSON.fromJson(new String(body, StandardCharsets.UTF_8), Map.class);
        } catch (Exception e) {
            return null;
        }
    }
}
