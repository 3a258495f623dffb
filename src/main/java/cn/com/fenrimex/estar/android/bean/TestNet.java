/*
 * Same set of static endpoint accessors as ProductionNet, but with test hosts. Each method passes
 * a fixed literal to the statically imported local and returns its result. There is no state, so
 * the call order does not matter.
 */
package cn.com.fenrimex.estar.android.bean;

import static com.fenrimex.cmp.utils.Coatans.local;

/**
 * 测试环境
 */

public class TestNet extends DataVO {
    public static String getHttpUrl() {
        return local("http://203.0.113.20/claimapp/public/newMobileServlet");
    }

    public static String getMAMUrl(){
        return local("http://203.0.113.21/public-ease-sdk.interface.php");
    }

    public static String getUpdateUrl() {
        return local("http://203.0.113.20/claimapp/public/appload.html?appurl=");
    }

    /**
     * The bank-card and ID-card endpoints share a host and the same query flags and differ only in
     * port and path.
     */
    public static String getBankCardUrl() {
        return local("http://203.0.113.22:8556/icr/recognize_bank_card?encoding=utf8&head_portrait=0&crop_image=0");
    }

    public static String getIdCardUrl(){
        return local("http://203.0.113.22:8080/icr/recognize_id_card?encoding=utf8&head_portrait=0&crop_image=0");
    }

    public static String getLoginUrl(){
        return local("http://test-login.example/cmps/access/innerService.do");
    }

    public static String getmassageUrl(){
        return  local("http://test-behavior.example/maic/user_behavior/add.htm");
    }
}
