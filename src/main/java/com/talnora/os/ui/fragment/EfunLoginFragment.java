package com.talnora.os.ui.fragment;

import android.support.v4.app.Fragment;

/** Placeholder so that IndexFragment builds: an empty screen in place of the member account login (member-account issue). */
public class EfunLoginFragment extends Fragment {
}
