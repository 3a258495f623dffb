/*
 * Passes the onEvent action to BaiduTJ.onEvent, using the first two arguments as event id and
 * label, and answers success or an error text; any other action is left to Cordova as invalid.
 */
package com.fenrimex.cmp.cordova.plugin.tongji;

import belletec.libraries.baidu.tj.BaiduTJ;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaArgs;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONException;

/**
 * 百度统计 插件
 */

/**
 * @ClassName: CPICBDTongji
 * @Description: 百度移动端统计
 */
public class CPICBDTongji extends CordovaPlugin {
    @Override
    public boolean execute(String action, CordovaArgs args,
                           CallbackContext callbackContext) throws JSONException {
        if (action.equals("onEvent")) {
            // A missing argument throws JSONException from CordovaArgs.getString inside the try,
            // so it becomes an error callback that joins the message and localized message, and
            // the action still returns true.
            try {
                String id = args.getString(0);
                String label = args.getString(1);
                BaiduTJ.onEvent(cordova.getActivity(), id, label);
                callbackContext.success();
            } catch (Exception e) {
                callbackContext.error(e.getMessage() + " : "+ e.getLocalizedMessage());
            }
            return true;
        }
        else{
        	 return false;
        }
       
       
    }
}
