/* Stand-in for the claims servers that can't be had (not their code): the servlet
 * .../public/newMobileServlet, whose body is a RequestVO {functionName, sendData} encoded with the
 * app's Base64Utils and whose answer {code, message, resultData} (code "1" = success) goes back
 * encoded the same way; the photo uploads posted to the same servlet; busy.jpg for the speed test;
 * the app download page appload.html; the MAN update check; the behaviour reports of CollectUrl. */
package standin;

import cn.com.fenrimex.estar.utils.Base64Utils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

class ClaimsService {

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static byte[] busy;

    private final StandInServer server;

    ClaimsService(StandInServer server) {
        this.server = server;
    }

    // ---- the servlet

    void servlet(HttpExchange ex, byte[] body) throws IOException {
        Headers h = ex.getRequestHeaders();
        List<StandInServer.Part> parts = StandInServer.multipart(ex, body);
        String answer;
        if (!parts.isEmpty()) {
            // AndroidHttpServer.upLoadPic: part "data", metadata in headers; the answer is read encoded
            StandInServer.Part data = parts.get(0);
            for (StandInServer.Part p : parts) {
                if ("data".equals(p.name)) {
                    data = p;
                }
            }
            answer = Base64Utils.encryption(upload(h, data.fileName, data.data));
        } else if (h.getFirst("picType") != null) {
            // AndroidHttpServer.sendUpImageData: the raw file as body, metadata in headers; read plain
            answer = upload(h, h.getFirst("picName"), body);
        } else {
            answer = Base64Utils.encryption(call(Base64Utils.decryption(new String(body, StandardCharsets.ISO_8859_1))));
        }
        StandInServer.sendText(ex, "text/plain; charset=utf-8", answer);
    }

    private String call(String requestJson) {
        JsonObject req;
        try {
            req = JsonParser.parseString(requestJson).getAsJsonObject();
        } catch (Exception e) {
            return fail("请求格式错误");
        }
        String fn = req.has("functionName") && !req.get("functionName").isJsonNull() ? req.get("functionName").getAsString() : "";
        JsonElement sd = req.get("sendData");
        @SuppressWarnings("unchecked")
        Map<String, Object> d = sd == null || !sd.isJsonObject() ? new LinkedHashMap<String, Object>() : GSON.fromJson(sd, Map.class);
        State st = server.current();
        synchronized (st) {
            if ("login".equals(fn)) {
                return login(st, d);
            } else if ("NewTask".equals(fn)) {
                return newTask(st, d);
            } else if ("TaskStatusNew".equals(fn)) {
                return taskStatus(st, d);
            } else if ("claimInforms".equals(fn)) {
                return claimInforms(st, d);
            } else if ("TakePhoto".equals(fn)) {
                return takePhoto(st, d);
            } else if ("SaveTask".equals(fn)) {
                return saveTask(st, d);
            } else if ("backp17".equals(fn)) {
                return backP17(st, d);
            } else if ("common".equals(fn)) {
                return common(st, d);
            } else if ("MendPic".equals(fn)) {
                return mendPic(st, d);
            }
            return fail("未知的服务: " + fn);
        }
    }

    /** The phone's code matches, or (no code given) the phone's user holds a login token. */
    private static boolean authorized(State st, String mobile, String validCode) {
        State.ClaimUser u = st.claimUser(mobile);
        if (u == null) {
            return false;
        }
        if (validCode.length() > 0) {
            return validCode.equals(u.validCode);
        }
        return st.phoneLoggedIn(mobile);
    }

    private String login(State st, Map<String, Object> d) {
        String mobile = s(d, "mobile"), code = s(d, "validCode");
        if (code.length() == 0 || !authorized(st, mobile, code)) {
            return fail("手机号或授权码错误");
        }
        Map<String, Object> r = new LinkedHashMap<String, Object>();
        r.put("mobile", mobile);
        r.put("validCode", code);
        return ok(r);
    }

    private String newTask(State st, Map<String, Object> d) {
        String mobile = s(d, "mobile");
        if (!authorized(st, mobile, s(d, "validCode"))) {
            return fail("手机号或授权码错误");
        }
        State.ClaimCase c = st.caseOfMobile(mobile);
        if (c == null) {
            return fail("您当前没有需要处理的查勘任务");
        }
        if ("0".equals(c.taskStatus)) {
            c.taskStatus = "1"; // received
        }
        return ok(task(c));
    }

    private String taskStatus(State st, Map<String, Object> d) {
        State.ClaimCase c = st.claimCase(s(d, "caseNo"), s(d, "taskSerialNo"));
        if (c == null) {
            return fail("案件不存在");
        }
        if (!authorized(st, c.mobile, s(d, "validCode"))) {
            return fail("授权码错误");
        }
        if ("8".equals(c.taskStatus)) {
            return fail("案件已结束");
        }
        Map<String, Object> r = new LinkedHashMap<String, Object>();
        r.put("optType", s(d, "optType"));
        r.put("taskType", c.taskType);
        r.put("supplyInfo", c.supplyInfo);
        r.put("taskStatusInfo", c.taskStatusInfo);
        return ok(r);
    }

    private String claimInforms(State st, Map<String, Object> d) {
        State.ClaimCase c = st.claimCase(s(d, "caseNo"), s(d, "taskSerialNo"));
        if (c == null) {
            return fail("案件不存在");
        }
        if (!authorized(st, c.mobile, s(d, "validCode"))) {
            return fail("授权码错误");
        }
        Map<String, Object> r = new LinkedHashMap<String, Object>();
        r.put("optType", s(d, "optType"));
        r.put("taskType", c.taskType);
        r.put("claimMessageVo", c.claimMessage);
        r.put("giveUpMessageVo", c.giveUpMessage);
        return ok(r);
    }

    private String takePhoto(State st, Map<String, Object> d) {
        State.ClaimCase c = st.claimCase(s(d, "caseNo"), s(d, "taskSerialNo"));
        if (c == null) {
            return fail("案件不存在");
        }
        d.put("time", System.currentTimeMillis());
        c.photos.add(d);
        return ok(task(c));
    }

    /** optType 1 photos of the self survey, 2 documents / signed claim, 3 claim given up; taskType 1 self survey, 0 supplement. */
    private String saveTask(State st, Map<String, Object> d) {
        State.ClaimCase c = st.claimCase(s(d, "caseNo"), s(d, "taskSerialNo"));
        if (c == null) {
            return fail("案件不存在");
        }
        if (s(d, "mobile").length() > 0 && !s(d, "mobile").equals(c.mobile) || !authorized(st, c.mobile, s(d, "validCode"))) {
            return fail("授权码错误");
        }
        if ("8".equals(c.taskStatus)) {
            return fail("案件已结束");
        }
        c.saveTasks.add(d);
        st.lastSaveTask = d;
        if ("3".equals(s(d, "optType"))) {
            c.taskStatus = "8";
        } else {
            if (!"1".equals(s(d, "taskType"))) {
                c.supplyInfo.clear();
            }
            c.taskStatus = "2";
            c.taskStatusInfo.put("taskSubmitStatus", "1");
        }
        c.taskType = "2";
        return ok(task(c));
    }

    private String backP17(State st, Map<String, Object> d) {
        State.ClaimCase c = st.claimCase(s(d, "caseNo"), s(d, "taskSerialNo"));
        if (c == null) {
            return fail("案件不存在");
        }
        if ("8".equals(c.taskStatus)) {
            return fail("案件已结束");
        }
        d.put("messageId", "P17" + c.caseNo.substring(Math.max(0, c.caseNo.length() - 6)) + System.currentTimeMillis() % 100000);
        c.backP17 = d;
        c.taskStatus = "8";
        return ok(d);
    }

    private String common(State st, Map<String, Object> d) {
        State.ClaimCase c = st.claimCase(s(d, "caseNo"), s(d, "taskSerialNo"));
        if (c == null) {
            return fail("案件不存在");
        }
        c.commons.add(d);
        return ok(task(c));
    }

    private String mendPic(State st, Map<String, Object> d) {
        State.ClaimCase c = st.claimCase(s(d, "caseNo"), s(d, "taskSerialNo"));
        if (c == null) {
            return fail("案件不存在");
        }
        Object pic = d.remove("picData");
        d.put("picDataLength", pic instanceof List ? ((List<?>) pic).size() : 0);
        c.mends.add(d);
        Map<String, Object> r = new LinkedHashMap<String, Object>();
        r.put("caseNo", c.caseNo);
        r.put("count", c.mends.size());
        return ok(r);
    }

    /** ReturnNewTaskVO of the case. */
    private static Map<String, Object> task(State.ClaimCase c) {
        Map<String, Object> r = new LinkedHashMap<String, Object>();
        r.put("caseNo", c.caseNo);
        r.put("taskSerialNo", c.taskSerialNo);
        r.put("taskStatus", c.taskStatus);
        r.put("mobile", c.mobile);
        r.put("objectName", c.objectName);
        r.put("taskType", c.taskType);
        r.put("rptTime", c.rptTime);
        r.put("claimType", c.claimType);
        r.put("reportno", c.reportno);
        r.put("taskTypeStatus", c.taskTypeStatus);
        r.put("claimReason", c.claimReason);
        return r;
    }

    private String upload(Headers h, String fileName, byte[] data) {
        State st = server.current();
        synchronized (st) {
            String caseNo = h.getFirst("caseNo");
            State.ClaimCase c = caseNo == null ? null : st.claimCase(caseNo, h.getFirst("taskSerialNo"));
            if (c == null) {
                return fail(caseNo == null ? "缺少案件号" : "案件不存在");
            }
            State.Upload u = new State.Upload();
            u.caseNo = c.caseNo;
            u.taskSerialNo = h.getFirst("taskSerialNo");
            u.taskStatus = h.getFirst("taskStatus");
            u.taskType = h.getFirst("taskType");
            u.picType = h.getFirst("picType");
            u.picName = h.getFirst("picName");
            u.optType = h.getFirst("optType");
            u.cardInfo = h.getFirst("cardInfo");
            u.fileName = fileName;
            u.data = data;
            st.uploads(c.caseNo).add(u);
            Map<String, Object> r = new LinkedHashMap<String, Object>();
            r.put("caseNo", c.caseNo);
            r.put("picName", u.picName);
            r.put("count", st.uploadCount(c.caseNo));
            return ok(r);
        }
    }

    static String ok(Object data) {
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        m.put("code", "1");
        m.put("message", "成功");
        m.put("resultData", data);
        return GSON.toJson(m);
    }

    static String fail(String message) {
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        m.put("code", "0");
        m.put("message", message);
        return GSON.toJson(m);
    }

    static String s(Map<String, ?> d, String key) {
        Object v = d.get(key);
        return v == null ? "" : String.valueOf(v);
    }

    // ---- busy.jpg, appload.html, the MAN update check, behaviour reports

    /** A 320x240 JPEG of noise (about 40 KB, so the speed test has something to time). */
    static synchronized byte[] busyJpeg() throws IOException {
        if (busy == null) {
            BufferedImage img = new BufferedImage(320, 240, BufferedImage.TYPE_INT_RGB);
            Random r = new Random(7);
            for (int y = 0; y < 240; y++) {
                for (int x = 0; x < 320; x++) {
                    img.setRGB(x, y, r.nextInt(0x1000000));
                }
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, "jpg", out);
            busy = out.toByteArray();
        }
        return busy;
    }

    /** The newest package offered by the update checks: a zip (built here) naming the package and its versionCode. */
    byte[] apk(String path) throws IOException {
        String name = path.substring(path.lastIndexOf('/') + 1);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ZipOutputStream zip = new ZipOutputStream(out);
        zip.putNextEntry(new ZipEntry("version.txt"));
        zip.write((name + " versionCode=" + server.current().latestVersionCode + "\n").getBytes(StandardCharsets.UTF_8));
        zip.closeEntry();
        zip.close();
        return out.toByteArray();
    }

    /** appload.html?appurl=...: the page the update dialog opens, linking to the package. */
    void appLoadPage(HttpExchange ex) throws IOException {
        String url = StandInServer.form(ex.getRequestURI().getRawQuery()).get("appurl");
        if (url == null || url.length() == 0) {
            StandInServer.send(ex, 404, "text/plain; charset=utf-8", "appurl missing".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String safe = url.replace("&", "&amp;").replace("\"", "&quot;").replace("<", "&lt;");
        StandInServer.sendText(ex, "text/html; charset=utf-8", "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>应用更新</title></head>"
                + "<body><p>请下载新版本：</p><a href=\"" + safe + "\">" + safe + "</a></body></html>");
    }

    /** {params:{clientversion, packname, type}, method, id} -> {id, result:{update, url}}. */
    void updateCheck(HttpExchange ex, byte[] body) throws IOException {
        Map<String, Object> r = new LinkedHashMap<String, Object>();
        Map<String, Object> result = new LinkedHashMap<String, Object>();
        try {
            JsonObject req = JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject();
            JsonObject params = req.getAsJsonObject("params");
            int version = params.get("clientversion").getAsInt();
            State st = server.current();
            r.put("id", req.has("id") ? req.get("id").getAsString() : "1");
            boolean update = version < st.latestVersionCode;
            result.put("update", String.valueOf(update));
            if (update) {
                result.put("url", StandInServer.address() + st.apkPath);
            }
            r.put("result", result);
        } catch (Exception e) {
            r.put("error", "bad request: " + e);
        }
        StandInServer.sendText(ex, "application/json; charset=utf-8", GSON.toJson(r));
    }

    /** Form requestType + content -> {result:"200", data:<report number>}. */
    void behaviour(HttpExchange ex, String path, byte[] body) throws IOException {
        Map<String, String> f = StandInServer.form(new String(body, StandardCharsets.UTF_8));
        Map<String, String> r = new LinkedHashMap<String, String>();
        State st = server.current();
        synchronized (st) {
            if (s(f, "requestType").length() == 0 || s(f, "content").length() == 0) {
                r.put("result", "400");
                r.put("data", "requestType和content不能为空");
            } else {
                f.put("path", path);
                st.behaviourReports.add(f);
                r.put("result", "200");
                r.put("data", String.valueOf(st.behaviourReports.size()));
            }
        }
        StandInServer.sendText(ex, "application/json; charset=utf-8", GSON.toJson(r));
    }
}
