/* Stand-in for Baidu Mobile Statistics (not the vendor's code): when logs would be sent. */
package com.baidu.mobstat;

public enum SendStrategyEnum {
    APP_START
}
