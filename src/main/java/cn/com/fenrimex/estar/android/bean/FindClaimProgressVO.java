package cn.com.fenrimex.estar.android.bean;

/**
 * Claim-progress query (getCaseList of FindClaimProgress). No screen uses it yet, so it has no
 * fields.
 */
public class FindClaimProgressVO extends DataVO {

}
