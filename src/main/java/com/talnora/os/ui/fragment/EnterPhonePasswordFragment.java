package com.talnora.os.ui.fragment;

import android.support.v4.app.Fragment;

/** Placeholder so that IndexFragment builds: an empty screen in place of the phone account's password entry (phone-account issue). */
public class EnterPhonePasswordFragment extends Fragment {
}
