package cn.com.fenrimex.estar.android.bean;

/**
 * A part to be repaired or replaced, an element of ReturnInventoryLossVO.repairs. No screen reads
 * its fields yet, so it has none.
 */
public class RepairType extends DataVO {

}
