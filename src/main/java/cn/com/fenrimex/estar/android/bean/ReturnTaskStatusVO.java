/*
 * String bean holding a task's submit status, the supervisor phone, the surveyor code and the
 * surveyor phone; ReturnTaskStatus nests it as taskStatusInfo. Every field starts null and is
 * stored without validation, so checks on phone formats and status codes are left to the code that
 * reads them.
 */
package cn.com.fenrimex.estar.android.bean;

public class ReturnTaskStatusVO extends DataVO {
    private String taskSubmitStatus;
    private String supervisorPhone;
    private String surveyorCode;
    private String surveyorPhone;

    public String getTaskSubmitStatus() {
        return taskSubmitStatus;
    }

    public void setTaskSubmitStatus(String taskSubmitStatus) {
        this.taskSubmitStatus = taskSubmitStatus;
    }

    public String getSupervisorPhone() {
        return supervisorPhone;
    }

    public void setSupervisorPhone(String supervisorPhone) {
        this.supervisorPhone = supervisorPhone;
    }

    public String getSurveyorCode() {
        return surveyorCode;
    }

    public void setSurveyorCode(String surveyorCode) {
        this.surveyorCode = surveyorCode;
    }

    public String getSurveyorPhone() {
        return surveyorPhone;
    }

    public void setSurveyorPhone(String surveyorPhone) {
        this.surveyorPhone = surveyorPhone;
    }
}
