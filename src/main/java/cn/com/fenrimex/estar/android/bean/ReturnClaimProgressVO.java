/*
 * Flat string bean for a claim's progress: the claim numbers, handler, notifier, notify and
 * accident times, contact, driver, vehicle and damage details. Every field starts null, and each
 * setter stores its value unchanged, so no format for times, numbers or codes is enforced here.
 */
package cn.com.fenrimex.estar.android.bean;

public class ReturnClaimProgressVO extends DataVO {
    /**
     * Unitcode starts with a capital letter, so setUnitcode can assign it without this. Its
     * parameter is unitcode, which differs in case, so it does not shadow the field.
     */
    private String Unitcode;
    private String notifyor;
    /**
     * MClaimNo and FClaimNo keep the capital prefix in both field and accessor names, e.g.
     * getMClaimNo. Their setters use this because each parameter has exactly the field's name.
     */
    private String MClaimNo;
    private String transactor;
    private String caseProcess;
    private String FClaimNo;
    /**
     * notifyTime and accidentTime are plain strings, so any parsing or ordering by time has to
     * happen in the code that reads them.
     */
    private String notifyTime;
    private String contacts;
    private String accidentTime;
    private String driver;
    private String licenseNo;
    /**
     * vName's accessors are getvName and setvName, with a lower-case v after get/set, matching the
     * field name as written.
     */
    private String vName;
    private String damageCause;
    private String damagePlace;
    private String damageCase;

    public String getCaseProcess() {
        return caseProcess;
    }

    public void setCaseProcess(String caseProcess) {
        this.caseProcess = caseProcess;
    }

    public String getMClaimNo() {
        return MClaimNo;
    }

    public void setMClaimNo(String MClaimNo) {
        this.MClaimNo = MClaimNo;
    }

    public String getFClaimNo() {
        return FClaimNo;
    }

    public void setFClaimNo(String FClaimNo) {
        this.FClaimNo = FClaimNo;
    }

    public String getTransactor() {
        return transactor;
    }

    public void setTransactor(String transactor) {
        this.transactor = transactor;
    }

    public String getUnitcode() {
        return Unitcode;
    }

    public void setUnitcode(String unitcode) {
        Unitcode = unitcode;
    }

    public String getNotifyor() {
        return notifyor;
    }

    public void setNotifyor(String notifyor) {
        this.notifyor = notifyor;
    }


    public String getNotifyTime() {
        return notifyTime;
    }

    public void setNotifyTime(String notifyTime) {
        this.notifyTime = notifyTime;
    }

    public String getContacts() {
        return contacts;
    }

    public void setContacts(String contacts) {
        this.contacts = contacts;
    }

    public String getDriver() {
        return driver;
    }

    public void setDriver(String driver) {
        this.driver = driver;
    }

    public String getAccidentTime() {
        return accidentTime;
    }

    public void setAccidentTime(String accidentTime) {
        this.accidentTime = accidentTime;
    }

    public String getLicenseNo() {
        return licenseNo;
    }

    public void setLicenseNo(String licenseNo) {
        this.licenseNo = licenseNo;
    }

    public String getvName() {
        return vName;
    }

    public void setvName(String vName) {
        this.vName = vName;
    }

    public String getDamageCause() {
        return damageCause;
    }

    public void setDamageCause(String damageCause) {
        this.damageCause = damageCause;
    }

    public String getDamagePlace() {
        return damagePlace;
    }

    public void setDamagePlace(String damagePlace) {
        this.damagePlace = damagePlace;
    }

    public String getDamageCase() {
        return damageCase;
    }

    public void setDamageCase(String damageCase) {
        this.damageCase = damageCase;
    }
}
