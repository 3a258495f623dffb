package cn.com.fenrimex.estar.android.bean;

/**
 * 生产环境
 */

public class ProductionNet extends DataVO {

    public static String getHttpUrl() {
        return "http://prod-claims.example/claimapp/public/newMobileServlet";
    }

    public static String getMANUrl(){
        return "http://prod-mam.example/public-ease-sdk.interface.php";
    }

    public static String getUpdateUrl() {
        return "http://prod-claims.example/claimapp/public/appload.html?appurl=";
    }

    public static String getBankCardUrl() {
        return "http://203.0.113.10:8556/icr/recognize_bank_card?encoding=utf8&head_portrait=0&crop_image=0";
    }

    public static String getIdCardUrl(){
        return "http://203.0.113.10:8080/icr/recognize_id_card?encoding=utf8&head_portrait=0&crop_image=0";
    }

    public static String getLoginUrl(){
        return "http://prod-login.example/cmps/access/innerService.do";
    }

    public static String getmassageUrl(){
        return  "http://prod-behavior.example/maic/user_behavior/add.htm";
    }
}
