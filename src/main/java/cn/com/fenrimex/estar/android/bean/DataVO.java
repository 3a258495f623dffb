/*
 * Common base of the beans here: it adds Serializable to VOBase and declares no members.
 */
package cn.com.fenrimex.estar.android.bean;

import java.io.Serializable;

public class DataVO extends VOBase implements Serializable {

}
