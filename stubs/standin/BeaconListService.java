/* Stand-in for the iBeacon list service of the demo centre that can't be had (not its code):
 * .../itl/itlService/mobileService takes the form field appkey and answers, in the shape
 * com.fenrimex.ibeaconshow.Msg reads, {result "0", msg, beaconsInfo: the centre's beacons as a JSON
 * text} (uuid, major, minor, x, y, udid, needAcquireBatteryInfo and the three messages); without an
 * appkey it answers result "1" and no list. */
package standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class BeaconListService {

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    /** The centre's beacons: uuid, major, minor, entering, near (within 1 m), leaving message. */
    static final String[][] BEACONS = {
        {"FDA50693-A4E2-4FB1-AFCF-C6EB07647825", "10001", "1", "欢迎来到示例机构演示中心", "您已到达理赔服务台", "感谢光临，欢迎再来"},
        {"FDA50693-A4E2-4FB1-AFCF-C6EB07647825", "10001", "2", "您已进入产品展示区", "", ""},
    };

    static void list(HttpExchange ex, byte[] body) throws IOException {
        Map<String, String> f = StandInServer.form(new String(body, StandardCharsets.UTF_8));
        Map<String, Object> r = new LinkedHashMap<String, Object>();
        if (ClaimsService.s(f, "appkey").length() == 0) {
            r.put("result", "1");
            r.put("msg", "appkey不能为空");
        } else {
            List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
            for (String[] b : BEACONS) {
                Map<String, Object> m = new LinkedHashMap<String, Object>();
                m.put("uuid", b[0]);
                m.put("major", Integer.parseInt(b[1]));
                m.put("minor", Integer.parseInt(b[2]));
                m.put("x", 0);
                m.put("y", 0);
                m.put("udid", b[0] + "-" + b[2]);
                m.put("needAcquireBatteryInfo", false);
                m.put("inpushMessage", b[3]);
                m.put("immediateMessage", b[4]);
                m.put("outpushMessage", b[5]);
                list.add(m);
            }
            r.put("result", "0");
            r.put("msg", "成功");
            r.put("beaconsInfo", GSON.toJson(list));
        }
        StandInServer.sendText(ex, "application/json; charset=utf-8", GSON.toJson(r));
    }
}
