package com.talnora.os.ui.fragment;

import android.support.v4.app.Fragment;

/** Placeholder so that IndexFragment builds: an empty screen in place of the guest upgrade's choice (guest-upgrade issue). */
public class ChooseBindMethodFragment extends Fragment {
}
