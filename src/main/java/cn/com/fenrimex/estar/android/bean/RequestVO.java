/*
 * Serializable envelope that pairs a function name with a DataVO payload; both fields stay null
 * until their setters run, and neither setter validates its value.
 */
package cn.com.fenrimex.estar.android.bean;

import java.io.Serializable;

public class RequestVO implements Serializable {

    private String functionName;
    private DataVO sendData;


    public String getFunctionName() {
        return functionName;
    }

    public void setFunctionName(String functionName) {
        this.functionName = functionName;
    }

    public DataVO getSendData() {
        return sendData;
    }

    public void setSendData(DataVO sendData) {
        this.sendData = sendData;
    }


}
