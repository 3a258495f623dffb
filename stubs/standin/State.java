/* Stand-in for the servers that can't be had (not their code): the in-memory state of the one
 * stand-in server, seeded from the resource standin/seed.json (claims users with their 6-digit
 * codes, the open case, the app users, the newest app version). Tests may read and change it;
 * StandInServer.reset() seeds it afresh. */
package standin;

import com.google.gson.Gson;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class State {

    /** A phone that may log in to the claims app with the code sent to it (the "authorization code"). */
    public static class ClaimUser {
        public String mobile;
        public String validCode;
    }

    /** One picture to be supplied (supplyInfo of TaskStatusNew). */
    public static class Doc {
        public String picType;
        public String picName;
    }

    /** A case with its survey task. */
    public static class ClaimCase {
        /** rptTime "yyyy-MM-dd HH:mm:ss"; empty in the seed: ten minutes before seeding. */
        public String caseNo, reportno, taskSerialNo, mobile, objectName, rptTime, claimType, claimReason, taskTypeStatus;
        /** 0 waiting, 1 received/not submitted, 2 submitted, 8 given up or handed back to a surveyor (ended). */
        public String taskStatus;
        /** 1 self-survey open, 0 supplement stage (reshoot the supply list), 2 submitted. */
        public String taskType;
        public List<Doc> supplyInfo = new ArrayList<Doc>();
        /** taskSubmitStatus (1 waiting, 2 handled, 3 overdue, 4 done, 5 returned, 6 complete), supervisorPhone, surveyorCode, surveyorPhone. */
        public Map<String, String> taskStatusInfo = new LinkedHashMap<String, String>();
        /** GiveUpMessageVO fields. */
        public Map<String, String> giveUpMessage = new LinkedHashMap<String, String>();
        /** ClaimMessageVO fields. */
        public Map<String, String> claimMessage = new LinkedHashMap<String, String>();

        /** What the app sent about this case: TakePhoto, common, MendPic, SaveTask, backp17 requests. */
        public List<Map<String, Object>> photos = new ArrayList<Map<String, Object>>();
        public List<Map<String, Object>> commons = new ArrayList<Map<String, Object>>();
        public List<Map<String, Object>> mends = new ArrayList<Map<String, Object>>();
        public List<Map<String, Object>> saveTasks = new ArrayList<Map<String, Object>>();
        public Map<String, Object> backP17;
    }

    /** A user of the main app (login service). */
    public static class User {
        public String loginName, password, userName, idNumber, telphone, email;
    }

    /** One stored photo upload. */
    public static class Upload {
        public String caseNo, taskSerialNo, taskStatus, taskType, picType, picName, optType, cardInfo, fileName;
        public byte[] data;
    }

    public List<ClaimUser> claimUsers = new ArrayList<ClaimUser>();
    public List<ClaimCase> cases = new ArrayList<ClaimCase>();
    public List<User> users = new ArrayList<User>();
    /** Builds below this versionCode are told to update (T3002 and the MAN update check). */
    public int latestVersionCode;
    public String apkPath;
    public String updateRemark;

    /** accessToken -> loginName, issued by T1002. */
    public Map<String, String> sessions = new LinkedHashMap<String, String>();
    /** phone -> the last captcha sent to it by T1006. */
    public Map<String, String> captchas = new LinkedHashMap<String, String>();
    /** Phones whose captcha was confirmed by T1005 and not yet used for a password reset. */
    public List<String> verifiedPhones = new ArrayList<String>();
    /** caseNo -> its uploaded photos, in arrival order. */
    public Map<String, List<Upload>> uploads = new LinkedHashMap<String, List<Upload>>();
    /** sendData of the last SaveTask accepted. */
    public Map<String, Object> lastSaveTask;
    /** T3001 launch reports, push bindings, crash reports, behaviour reports (form fields / JSON as sent). */
    public List<Map<String, Object>> launches = new ArrayList<Map<String, Object>>();
    public List<Map<String, Object>> pushBindings = new ArrayList<Map<String, Object>>();
    public List<Map<String, Object>> crashReports = new ArrayList<Map<String, Object>>();
    public List<Map<String, String>> behaviourReports = new ArrayList<Map<String, String>>();
    /** OCR requests: kind ("bank_card"/"id_card") and the number read, null when none. */
    public List<String[]> ocrCalls = new ArrayList<String[]>();

    static State seed() {
        Reader in = new InputStreamReader(State.class.getResourceAsStream("/standin/seed.json"), StandardCharsets.UTF_8);
        try {
            State st = new Gson().fromJson(in, State.class);
            // a case without a report time was reported ten minutes before seeding (codes hold on the day of the report)
            String reported = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() - 10 * 60 * 1000L));
            for (ClaimCase c : st.cases) {
                if (c.rptTime == null || c.rptTime.length() == 0) {
                    c.rptTime = reported;
                }
            }
            return st;
        } finally {
            try {
                in.close();
            } catch (Exception e) {
            }
        }
    }

    public synchronized ClaimUser claimUser(String mobile) {
        for (ClaimUser u : claimUsers) {
            if (u.mobile.equals(mobile)) {
                return u;
            }
        }
        return null;
    }

    /** The case with this number (and task, when taskSerialNo is not empty). */
    public synchronized ClaimCase claimCase(String caseNo, String taskSerialNo) {
        for (ClaimCase c : cases) {
            if (c.caseNo.equals(caseNo) && (taskSerialNo == null || taskSerialNo.length() == 0 || c.taskSerialNo.equals(taskSerialNo))) {
                return c;
            }
        }
        return null;
    }

    public ClaimCase claimCase(String caseNo) {
        return claimCase(caseNo, null);
    }

    /** The newest case of this phone. */
    public synchronized ClaimCase caseOfMobile(String mobile) {
        ClaimCase found = null;
        for (ClaimCase c : cases) {
            if (c.mobile.equals(mobile)) {
                found = c;
            }
        }
        return found;
    }

    public synchronized User user(String loginName) {
        for (User u : users) {
            if (u.loginName.equals(loginName)) {
                return u;
            }
        }
        return null;
    }

    /** The user logged in with this token, or null. */
    public synchronized User userOfToken(String token) {
        String name = token == null ? null : sessions.get(token);
        return name == null ? null : user(name);
    }

    /** Whether a user with this phone holds a live token (the claims app entered from the main app). */
    public synchronized boolean phoneLoggedIn(String mobile) {
        for (String name : sessions.values()) {
            User u = user(name);
            if (u != null && mobile != null && mobile.equals(u.telphone)) {
                return true;
            }
        }
        return false;
    }

    public synchronized List<Upload> uploads(String caseNo) {
        List<Upload> list = uploads.get(caseNo);
        if (list == null) {
            list = new ArrayList<Upload>();
            uploads.put(caseNo, list);
        }
        return list;
    }

    public int uploadCount(String caseNo) {
        return uploads(caseNo).size();
    }
}
