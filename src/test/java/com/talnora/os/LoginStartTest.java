/*
 * Checks what the login's first screen shows, and how the method order from the server's login
 * switch is filtered and sorted. Both tests go through openLogin, which waits for the switch's
 * answer before building the activity, so what is read afterwards comes from the server.
 */
package com.talnora.os;

import android.view.View;
import android.widget.LinearLayout;

import com.talnora.os.bean.LoginOrderBean;
import com.talnora.os.ui.activity.EfunLoginActivity;
import com.talnora.os.ui.view.IndexView;
import com.talnora.os.utils.EfunLoginUtils;
import com.talnora.os.utils.ThirdSdkUtil;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import standin.LoginRoutes;

import static org.junit.Assert.assertEquals;

public class LoginStartTest extends LoginTestBase {

    @Test
    public void opensTheIndexWithTheServersOrder() {
        EfunLoginActivity login = openLogin();

        IndexView index = index(login);
        // data/loginSwitch.json: efun 1, mac 2, phone 3 in the big row; the social methods (4-7) as small icons
        LinearLayout row = (LinearLayout) index.getBtnEfunLogin().getParent();
        // Index 0 for the member button and 1 for the guest button within the same row confirm the
        // orders 1 and 2.
        assertEquals(0, row.indexOfChild(index.getBtnEfunLogin()));
        assertEquals(1, row.indexOfChild(index.getBtnMacLogin()));
        assertEquals("Member", index.getBtnEfunLogin().getTv().getText().toString());
        assertEquals("Guest", index.getBtnMacLogin().getTv().getText().toString());
        assertEquals("Problems?", index.getBtnProblem().getTv().getText().toString());
        ArrayList<View> logo = new ArrayList<>();
        index.findViewsWithText(logo, "logo", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        // Exactly one view carries the "logo" content description.
        assertEquals(1, logo.size());
    }

    @Test
    public void serverOrderKeepsKnownMethodsWithTheirSdkSortedByOrder() {
        // wechat has order 1 but is in no expected list below. vk and phonelogin are expected only
        // when ThirdSdkUtil finds their SDK, and phonelogin comes back as phone_login.
        LoginRoutes.setLoginSwitch("{\"logintype\":[{\"logintype\":\"mac\",\"order\":5},{\"logintype\":\"wechat\",\"order\":1},"
                + "{\"logintype\":\"vk\",\"order\":2},{\"logintype\":\"phonelogin\",\"order\":4},{\"logintype\":\"efun\",\"order\":3}]}");
        openLogin();

        // Sorted by order: vk 2, efun 3, phone 4, mac 5; with neither SDK present the list is just
        // efun then mac.
        List<String> expected = new ArrayList<>();
        if (ThirdSdkUtil.hasVk(app)) expected.add("vk");
        expected.add("efun");
        if (ThirdSdkUtil.hasPhone(app)) expected.add("phone_login");
        expected.add("mac");
        List<String> types = new ArrayList<>();
        for (LoginOrderBean bean : EfunLoginUtils.getInstance().getLoginOrderBeans()) {
            types.add(bean.getLogintype());
        }
        assertEquals(expected, types);
    }
}
