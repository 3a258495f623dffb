/*
 * Response bean for vehicle survey and loss data. It holds a success flag with result and error
 * strings, lists of fitted parts, repaired or replaced parts and accessories, an estimate, a
 * verification string and an id. Fields start null. The list setters keep the caller's list
 * reference, so later changes to that list show through the getters.
 */
package cn.com.fenrimex.estar.android.bean;

import java.util.List;

/**
 * 车辆查勘信息
 */
public class ReturnInventoryLossVO extends DataVO {
    /**
     * ifSuccess is a String rather than a boolean, so callers must compare its text, and nothing
     * here limits which values it takes.
     */
    private String ifSuccess;
    private String result;
    private String errMsg;
    //安装的车辆配件
    private List<FitType> fits;
    //维修或更换的零件
    private List<RepairType> repairs;

    private List<AccessoryType> accessories;
    /**
     * 估损信息
     */
    private EstimateType estimate;
    private String crcVerify;
    private String qId;

    public String getqId() {
        return qId;
    }

    public void setqId(String qId) {
        this.qId = qId;
    }

    public String getCrcVerify() {
        return crcVerify;
    }

    public void setCrcVerify(String crcVerify) {
        this.crcVerify = crcVerify;
    }

    public String getIfSuccess() {
        return ifSuccess;
    }

    public void setIfSuccess(String ifSuccess) {
        this.ifSuccess = ifSuccess;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getErrMsg() {
        return errMsg;
    }

    public void setErrMsg(String errMsg) {
        this.errMsg = errMsg;
    }

    public List<FitType> getFits() {
        return fits;
    }

    public void setFits(List<FitType> fits) {
        this.fits = fits;
    }

    /**
     * getRepaires/setRepaires and getRepairs/setRepairs all read and write the same repairs field,
     * so a list set through one spelling is returned by the other.
     */
    public List<RepairType> getRepaires() {
        return repairs;
    }

    public void setRepaires(List<RepairType> repairs) {
        this.repairs = repairs;
    }

    public List<RepairType> getRepairs() {
        return repairs;
    }

    public void setRepairs(List<RepairType> repairs) {
        this.repairs = repairs;
    }

    public List<AccessoryType> getAccessories() {
        return accessories;
    }

    public void setAccessories(List<AccessoryType> accessories) {
        this.accessories = accessories;
    }

    public EstimateType getEstimate() {
        return estimate;
    }

    public void setEstimate(EstimateType estimate) {
        this.estimate = estimate;
    }
}
