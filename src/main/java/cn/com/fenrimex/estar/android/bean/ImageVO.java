/*
 * Empty class with no members; it does not extend DataVO.
 */
package cn.com.fenrimex.estar.android.bean;

public class ImageVO {

}
