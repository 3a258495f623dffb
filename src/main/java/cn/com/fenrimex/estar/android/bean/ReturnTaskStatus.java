/*
 * Response bean combining an operation type and a task type with a list of ReturnNewTaskVOOList
 * supply entries and one ReturnTaskStatusVO. All fields start null, and each setter stores the
 * reference exactly as passed.
 */
package cn.com.fenrimex.estar.android.bean;

import java.util.List;

public class ReturnTaskStatus extends DataVO {
    private String optType;
    private String taskType;
    /**
     * The element type here is ReturnNewTaskVOOList, not ReturnNewTaskVO, so these entries cannot
     * be used where a ReturnNewTaskVO list is expected.
     */
    private List<ReturnNewTaskVOOList> supplyInfo;
    private ReturnTaskStatusVO taskStatusInfo;

    public String getOptType() {
        return optType;
    }

    public void setOptType(String optType) {
        this.optType = optType;
    }

    public String getTaskType() {
        return taskType;
    }

    public void setTaskType(String taskType) {
        this.taskType = taskType;
    }

    public List<ReturnNewTaskVOOList> getSupplyInfo() {
        return supplyInfo;
    }

    public void setSupplyInfo(List<ReturnNewTaskVOOList> supplyInfo) {
        this.supplyInfo = supplyInfo;
    }

    public ReturnTaskStatusVO getTaskStatusInfo() {
        return taskStatusInfo;
    }

    public void setTaskStatusInfo(ReturnTaskStatusVO taskStatusInfo) {
        this.taskStatusInfo = taskStatusInfo;
    }
}
