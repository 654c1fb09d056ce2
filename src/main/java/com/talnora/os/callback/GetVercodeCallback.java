/*
 * Reports, as one boolean, whether the code request succeeded.
 */
package com.talnora.os.callback;

/**
 * Whether the server has sent the verification code.
 */
public interface GetVercodeCallback {

    void onFinish(boolean isSuccessed);
}
