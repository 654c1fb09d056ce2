// Stand-in for the maker's core library class EfunCommandExecute, which can't be had.
package com.talnora.core.task;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.talnora.core.task.command.abstracts.EfunCommand;
import com.talnora.core.tools.EfunLogUtil;
import com.talnora.core.tools.EfunStringUtil;

/** Runs commands on a worker thread and calls their callback on the main thread. */
public class EfunCommandExecute {

    private static final EfunCommandExecute INSTANCE = new EfunCommandExecute();

    public static EfunCommandExecute getInstance() {
        return INSTANCE;
    }

    /**
     * Shows a progress dialog with the command message when context is a live Activity, runs the
     * command (a failure leaves its response null), then dismisses the dialog and calls back.
     */
    public void asynExecute(Context context, final EfunCommand command) {
        final ProgressDialog dialog = showProgress(context, command.getCommandMsg());
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    command.execute();
                } catch (Exception e) {
                    EfunLogUtil.logE("command " + command.getClass().getSimpleName() + " failed", e);
                }
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (dialog != null && dialog.isShowing()) {
                            try {
                                dialog.dismiss();
                            } catch (IllegalArgumentException e) {
                                EfunLogUtil.logE("dialog's window is gone", e);
                            }
                        }
                        if (command.getCallback() != null) {
                            command.getCallback().cmdCallBack(command);
                        }
                    }
                });
            }
        }).start();
    }

    private static ProgressDialog showProgress(Context context, String msg) {
        if (!(context instanceof Activity) || EfunStringUtil.isEmpty(msg) || ((Activity) context).isFinishing()) {
            return null;
        }
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setMessage(msg);
        dialog.setCancelable(false);
        dialog.show();
        return dialog;
    }
}
