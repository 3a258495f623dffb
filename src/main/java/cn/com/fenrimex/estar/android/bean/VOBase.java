package cn.com.fenrimex.estar.android.bean;

import java.io.Serializable;

/** Root of the value objects sent to and read from the claims server. */
public class VOBase implements Serializable {
}
