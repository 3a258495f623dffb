/*
 * Static accessors for the production service endpoints: each method passes one fixed literal to
 * the statically imported local and returns local's result, not the raw literal. The class keeps
 * no state, so the methods can be called in any order.
 */
package cn.com.fenrimex.estar.android.bean;

import static com.fenrimex.cmp.utils.Coatans.local;

/**
 * 生产环境
 */

public class ProductionNet extends DataVO {

    /**
     * These methods are static, so extending DataVO gives no way to swap this class for TestNet
     * through a DataVO reference; callers name the class directly.
     */
    public static String getHttpUrl() {
        return local("http://prod-claims.example/claimapp/public/newMobileServlet");
    }

    public static String getMANUrl(){
        return local("http://prod-mam.example/public-ease-sdk.interface.php");
    }

    public static String getUpdateUrl() {
        return local("http://prod-claims.example/claimapp/public/appload.html?appurl=");
    }

    public static String getBankCardUrl() {
        return local("http://203.0.113.10:8556/icr/recognize_bank_card?encoding=utf8&head_portrait=0&crop_image=0");
    }

    public static String getIdCardUrl(){
        return local("http://203.0.113.10:8080/icr/recognize_id_card?encoding=utf8&head_portrait=0&crop_image=0");
    }

    public static String getLoginUrl(){
        return local("http://prod-login.example/cmps/access/innerService.do");
    }

    public static String getmassageUrl(){
        return  local("http://prod-behavior.example/maic/user_behavior/add.htm");
    }
}
