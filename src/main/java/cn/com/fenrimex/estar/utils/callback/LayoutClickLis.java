/*
 * Single no-argument callback, so implementers learn nothing about the event itself.
 */
package cn.com.fenrimex.estar.utils.callback;

public interface LayoutClickLis {

	/**
	 *点击布局 事件
	 */
	void layoutOnClick();
}
