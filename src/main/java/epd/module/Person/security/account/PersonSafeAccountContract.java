/*
 * Declares the account-binding screen. The presenter loads phone areas, sends a phone code, checks
 * a login name and binds the account. It moves the view between the phone segment and the member
 * segment, with loading shown around each request.
 */
package epd.module.Person.security.account;

import epd.base.BasePresenter;
import epd.base.BaseView;
import epd.module.Person.security.info.bean.AreaBean;

/**
 * Pairs the member account screen with its presenter: a guest or third-party user binds a member
 * account (a user name and password, or a phone number with its code).
 */
public interface PersonSafeAccountContract {

    interface Presenter extends BasePresenter {

        void loadAreas();

        void bindAccount(String loginName, String loginPwd, String phone, String vCode);

        void loadVCode(String phone);

        void checkLoginName(String loginName, String loginPwd);
    }

    interface View extends BaseView<Presenter> {

        void showLoading();

        void stopLoading();

        void setAreaModuleBeen(AreaBean areaBean);

        void switchToPhoneBindSegment();

        void switchToMemberSegment(String accountName);
    }
}
