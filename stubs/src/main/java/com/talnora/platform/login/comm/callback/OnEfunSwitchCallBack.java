// Stand-in for the maker's login library interface OnEfunSwitchCallBack (com.talnora.platform.login.comm), which can't be had.
package com.talnora.platform.login.comm.callback;

import com.talnora.platform.login.comm.bean.SwitchParameters;

/** Called on the main thread with the server's switch answer. */
public interface OnEfunSwitchCallBack {

    void switchCallBack(SwitchParameters params);
}
