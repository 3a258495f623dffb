/* Stand-in for the Blueware agent's page scripts (not the vendor's code): getJsStr() defines
 * window._PelroVoBridge, whose start() sends the page's navigation timing (and, if asked, the
 * resource list) to the "__PelroVoInterface" Java object; getInitStr() configures it. */
package com.blueware.agent.android.util;

public class JsScriptProvider {

    private JsScriptProvider() {
    }

    private static final String BRIDGE =
        "javascript:(function(){"
        + "if(window._PelroVoBridge){return;}"
        + "var b={cfg:{id:'',timing:true,resource:false,ajax:false},ajax:[],"
        + "init:function(c){for(var k in c){this.cfg[k]=c[k];}"
        + "if(this.cfg.ajax&&window.XMLHttpRequest&&!this.hooked){this.hooked=true;var self=this;"
        + "var o=XMLHttpRequest.prototype.open,s=XMLHttpRequest.prototype.send;"
        + "XMLHttpRequest.prototype.open=function(m,u){this._pv={m:m,u:u};return o.apply(this,arguments);};"
        + "XMLHttpRequest.prototype.send=function(){var x=this,t=Date.now();"
        + "x.addEventListener('loadend',function(){if(x._pv){self.ajax.push({m:x._pv.m,u:x._pv.u,s:x.status,d:Date.now()-t});}});"
        + "return s.apply(this,arguments);};}},"
        + "start:function(){var r={id:this.cfg.id,url:location.href};"
        + "var p=window.performance;"
        + "if(this.cfg.timing&&p&&p.timing){r.timing=p.timing.toJSON?p.timing.toJSON():p.timing;}"
        + "if(this.cfg.resource&&p&&p.getEntriesByType){r.resources=p.getEntriesByType('resource').map(function(e){return {n:e.name,d:e.duration};});}"
        + "if(this.cfg.ajax){r.ajax=this.ajax;this.ajax=[];}"
        + "if(window.__PelroVoInterface){window.__PelroVoInterface.report(JSON.stringify(r));}}};"
        + "window._PelroVoBridge=b;})();";

    /** The script that defines the bridge. */
    public static String getJsStr() {
        return BRIDGE;
    }

    /** The script that configures the bridge for one WebView. */
    public static String getInitStr(String webViewId, boolean timing, boolean resource, boolean ajax) {
        return "javascript:window._PelroVoBridge&&window._PelroVoBridge.init({id:'"
            + escape(webViewId) + "',timing:" + timing + ",resource:" + resource + ",ajax:" + ajax + "});";
    }

    private static String escape(String s) {
        if (s == null) return "";
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == '\\' || c == '\'') sb.append('\\').append(c);
            else if (c < 0x20 || c == '<' || c == '>') sb.append(String.format("\\u%04x", (int) c));
            else sb.append(c);
        }
        return sb.toString();
    }
}
