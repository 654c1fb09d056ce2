/*
 * Three buttons lead a guest to the member-account bind screen, to the phone-number entry in its
 * binding mode, or to help. A static helper asks the server for this device's guest user id; the
 * phone path calls it later, once a new number has been checked.
 */
package com.talnora.os.ui.fragment;

import android.content.Context;
import android.view.View;

import com.talnora.core.db.EfunDatabase;
import com.talnora.core.tools.EfunLocalUtil;
import com.talnora.os.callback.GetMacLoginUidCallBack;
import com.talnora.os.control.RequestManager;
import com.talnora.os.ui.view.ChooseBindMethodView;
import com.talnora.os.utils.Constants;

/**
 * A guest's upgrade (sign 1), opened from the index's remind dialog: a member account (the bind
 * screen) or a phone account (its number, then the SMS code and password of the phone registration
 * in its binding form, sign 7).
 */
public class ChooseBindMethodFragment extends BaseFragment {

    private ChooseBindMethodView chooseBindMethodView;

    @Override
    protected View getContentView() {
        return new ChooseBindMethodView(mContext);
    }

    @Override
    protected void initViews() {
        chooseBindMethodView = (ChooseBindMethodView) mView;
    }

    @Override
    protected void initDatas() {

    }

    @Override
    protected void initListeners() {
        chooseBindMethodView.getBtnEfun().setOnClickListener(this);
        chooseBindMethodView.getBtnPhone().setOnClickListener(this);
        chooseBindMethodView.getBtnProblem().setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == chooseBindMethodView.getBtnEfun()) {
            startFragment(new BindEfunAccountFragment(), Constants.FragmentTag.BIND_EFUN_ACCOUNT_FRAGMENT);
        } else if (v == chooseBindMethodView.getBtnPhone()) {
            // The HELP_CENTER sign is what EnterPhoneAccountFragment tests to take its binding
            // branch, where a registered number is refused and a new one is joined with the
            // guest's user id.
            startFragment(new EnterPhoneAccountFragment(), Constants.FragmentTag.BIND_PHONE_ACCOUNT_FRAGMENT, Constants.WidgetSign.HELP_CENTER);
        } else if (v == chooseBindMethodView.getBtnProblem()) {
            startFragment(new HelpCenterFragment(), "help_center_fragment");
        }
    }

    /** Asks the server for the user id of this device's guest, which a binding names. */
    static void getGuestUserId(Context context, GetMacLoginUidCallBack callBack) {
        // The request carries the device MAC address, the advertiser and partner names stored in
        // the EFUN_FILE preferences, the platform constant and the "mac" type, and the user id
        // comes back through callBack. It is package-visible and static so
        // EnterPhoneAccountFragment can call it with its own context.
        new RequestManager().getMacLoginUserId(context, EfunLocalUtil.getLocalMacAddress(context.getApplicationContext()),
                EfunDatabase.getSimpleString(context, Constants.DatabaseValue.EFUN_FILE, Constants.DatabaseValue.ADS_ADVERTISERS_NAME),
                EfunDatabase.getSimpleString(context, Constants.DatabaseValue.EFUN_FILE, Constants.DatabaseValue.ADS_PARTNER_NAME),
                Constants.PLATFORM, "mac", callBack);
    }
}
