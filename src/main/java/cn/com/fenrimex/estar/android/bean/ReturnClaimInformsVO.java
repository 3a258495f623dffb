/*
 * Response bean holding an operation type, a task type, a claim message and a give-up message.
 * Every field starts null, and each setter stores the reference it is given with no copy and no
 * check, so any mix of the two messages can be present.
 */
package cn.com.fenrimex.estar.android.bean;

public class ReturnClaimInformsVO extends DataVO {
    private String optType;
    private String taskType;
    private ClaimMessageVO claimMessageVo;
    private  GiveUpMessageVO giveUpMessageVo;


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


    public ClaimMessageVO getClaimMessageVo() {
        return claimMessageVo;
    }

    public void setClaimMessageVo(ClaimMessageVO claimMessageVo) {
        this.claimMessageVo = claimMessageVo;
    }

    public GiveUpMessageVO getGiveUpMessageVo() {
        return giveUpMessageVo;
    }

    public void setGiveUpMessageVo(GiveUpMessageVO giveUpMessageVo) {
        this.giveUpMessageVo = giveUpMessageVo;
    }
}
