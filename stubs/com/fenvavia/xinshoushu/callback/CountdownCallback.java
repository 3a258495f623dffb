/* Stand-in for the xinshoushu signature SDK (not the vendor's code): callback type held by utils.TextInputController; no project code calls a member of it. */
package com.fenvavia.xinshoushu.callback;

public interface CountdownCallback {
}
