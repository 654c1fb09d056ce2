/*
 * onCreate binds the title bar, wires back to onBackPressed and close to finish, and on a fresh
 * start reads the module name from the intent bundle and hands it to openModule. openModule maps
 * the name to a container class and base module id, creates the fragment by reflection, gives it
 * the id and commits it; an unknown name or a failed creation only logs, which leaves the screen
 * empty under the title bar. The public setters let the shown screens restyle or hide the title
 * bar.
 */
package epd.module;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.talnora.core.tools.EfunLogUtil;
import com.talnora.core.tools.EfunResourceUtil;

import epd.base.BaseFragment;
import epd.base.BaseFragmentActivity;
import epd.config.constant.CommonConstants;
import epd.config.constant.ModuleConstants;

/**
 * Hosts one platform module: the module's container (named by "Intent_Module" in the
 * "Intent_Bundle_Data" bundle) goes into contain_commu under a title bar with back and close;
 * sub-screens replace it with back stack (replaceFr), full-screen pages go over it in
 * epd_full_screen. Back pops the last screen or leaves; close leaves.
 */
public class FragmentContainerActivity extends BaseFragmentActivity {

    private View titleView;
    private TextView tvTitle;
    private ImageView ivBack;
    private ImageView ivClose;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(EfunResourceUtil.findLayoutIdByName(this, "epd_activity_fragment_container"));
        titleView = findViewById(EfunResourceUtil.findViewIdByName(this, "rl_title"));
        tvTitle = (TextView) findViewById(EfunResourceUtil.findViewIdByName(this, "tv_title"));
        ivBack = (ImageView) findViewById(EfunResourceUtil.findViewIdByName(this, "iv_back"));
        ivClose = (ImageView) findViewById(EfunResourceUtil.findViewIdByName(this, "iv_close"));
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // onBackPressed pops the top back-stack entry first and finishes only when none is
                // left.
                onBackPressed();
            }
        });
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // After a re-creation the fragment manager restores the screens itself.
        if (savedInstanceState == null) {
            Bundle data = getIntent().getBundleExtra(CommonConstants.IntentKey.INTENT_BUNDLE_DATA);
            // A missing bundle gives null, which openModule logs as an unknown module.
            openModule(data == null ? null : data.getString(CommonConstants.IntentKey.INTENT_MODULE));
        }
    }

    /** Puts the module's container into contain_commu, as its root: back from it leaves. */
    private void openModule(String module) {
        String moduleClass;
        String moduleId;
        // equals is called on the constant, so a null module falls through to the else branch
        // without a NullPointerException.
        if (ModuleConstants.Module.MODULE_PERSON.equals(module)) {
            moduleClass = "epd.module.Person.PersonContainFr";
            moduleId = ModuleConstants.BaseModuleId.PERSON_ID;
        } else if (ModuleConstants.Module.MODULE_COMMUNITY.equals(module)) {
            moduleClass = "epd.module.Community.CommunityContainFr";
            moduleId = ModuleConstants.BaseModuleId.COMMUNITY_ID;
        } else if (ModuleConstants.Module.MODULE_CS.equals(module)) {
            moduleClass = "epd.module.CS.CSContainFr";
            moduleId = ModuleConstants.BaseModuleId.CS_ID;
        } else if (ModuleConstants.Module.MODULE_RECHARGE.equals(module)) {
            moduleClass = "epd.module.Recharge.RechargeContainFr";
            moduleId = ModuleConstants.BaseModuleId.RECHARGE_ID;
        } else {
            EfunLogUtil.logE("FragmentContainerActivity: unknown module " + module);
            return;
        }
        BaseFragment fragment;
        try {
            // newInstance needs a public no-argument constructor; a class that is not a
            // BaseFragment throws ClassCastException, which the catch of Exception below takes.
            fragment = (BaseFragment) Class.forName(moduleClass).newInstance();
        } catch (ClassNotFoundException e) {
            // Caught apart from the rest so the log names the container that cannot be found.
            EfunLogUtil.logE("FragmentContainerActivity: the container " + moduleClass + " of " + module + " is missing");
            return;
        } catch (Exception e) {
            EfunLogUtil.logE("FragmentContainerActivity: cannot create " + moduleClass, e);
            return;
        }
        // The id is given before the commit, so it is set before the fragment's lifecycle starts.
        fragment.setTypeId(moduleId);
        getSupportFragmentManager().beginTransaction()
                .replace(EfunResourceUtil.findViewIdByName(this, "contain_commu"), fragment).commit();
    }

    public void showTitleView() {
        titleView.setVisibility(View.VISIBLE);
    }

    public void hideTitleView() {
        titleView.setVisibility(View.GONE);
    }

    /** The title text, and the title bar's colour given as a colour resource id. */
    public void setTitleAndColor(String title, int colorResId) {
        tvTitle.setText(title);
        // 0 keeps the bar's current colour; e.g. setTitleAndColor("Help", 0) only changes the
        // text.
        if (colorResId != 0) {
            titleView.setBackgroundColor(getResources().getColor(colorResId));
        }
    }

    public void setCloseImage(int drawableResId) {
        // 0 keeps the current image; setBackImage keeps the same rule.
        if (drawableResId != 0) {
            ivClose.setImageResource(drawableResId);
        }
    }

    public void setBackImage(int drawableResId) {
        if (drawableResId != 0) {
            ivBack.setImageResource(drawableResId);
        }
    }

    public ImageView getIvBack() {
        return ivBack;
    }

    public ImageView getIvClose() {
        return ivClose;
    }
}
