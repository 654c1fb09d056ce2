/*
 * Template for the login screens. onAttach stores the context, and onCreateView builds the view
 * and runs the three init steps in order. The startFragment variants pack sign and data into
 * arguments, then replace this screen in its container and push it on the back stack, so Back
 * returns to the previous screen.
 */
package com.talnora.os.ui.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.talnora.os.utils.Constants;
import com.talnora.os.utils.EfunHelper;

/**
 * Base of the login screens. The view comes from getContentView (mContext, the login activity, is
 * set by then), then initViews, initDatas and initListeners run in that order. A screen opens the
 * next one in its own place with startFragment; its arguments are read as getInt("sign") and
 * getString("data").
 */
public abstract class BaseFragment extends Fragment implements View.OnClickListener {

    /** The progress dialog of a sign-in that runs outside the command runner (RequestManager). */
    public static ProgressDialog dialog;

    /**
     * Set in onAttach, so it holds the host activity whenever onCreateView or toast runs.
     */
    protected Context mContext;
    protected View mView;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // getContentView runs first because initViews reads mView.
        mView = getContentView();
        initViews();
        initDatas();
        initListeners();
        return mView;
    }

    protected abstract View getContentView();

    protected abstract void initViews();

    protected abstract void initDatas();

    protected abstract void initListeners();

    /**
     * The bundle is empty, so the new screen reads sign as 0 and data as null.
     */
    protected void startFragment(Fragment fragment, String tag) {
        show(fragment, tag, new Bundle());
    }

    protected void startFragment(Fragment fragment, String tag, int sign) {
        Bundle args = new Bundle();
        args.putInt("sign", sign);
        show(fragment, tag, args);
    }

    protected void startFragment(Fragment fragment, String tag, String data) {
        Bundle args = new Bundle();
        args.putString("data", data);
        show(fragment, tag, args);
    }

    /**
     * Example: startFragment(f, tag, 2, "a!b") gives the new screen sign 2 and data "a!b".
     */
    protected void startFragment(Fragment fragment, String tag, int sign, String data) {
        Bundle args = new Bundle();
        args.putInt("sign", sign);
        args.putString("data", data);
        show(fragment, tag, args);
    }

    /**
     * Opens fragment (with sign) for a result, which it hands back as
     * target.onActivityResult(REQUEST_COUNTRY_CODE (100), resultCode, data).
     */
    protected void startFragmentForResult(Fragment target, Fragment fragment, String tag, int sign) {
        // The target is set before the arguments; show replaces only the arguments, so the link
        // back survives.
        fragment.setTargetFragment(target, Constants.FragmentReturnCode.REQUEST_COUNTRY_CODE);
        startFragment(fragment, tag, sign);
    }

    /** Toasts the string of the SDK language, see EfunHelper.getString. */
    protected void toast(String name) {
        Toast.makeText(mContext, EfunHelper.getString(mContext, name), Toast.LENGTH_SHORT).show();
    }

    private void show(Fragment fragment, String tag, Bundle args) {
        fragment.setArguments(args);
        // getId() is the container this screen sits in, so the new screen takes its place; the tag
        // serves as both the fragment tag and the back stack name.
        getFragmentManager().beginTransaction().replace(getId(), fragment, tag).addToBackStack(tag).commit();
    }
}
