/*
 * Defines the two sides of the phone-binding screen: a presenter that loads area codes, requests
 * and submits a phone verification code, and lists and claims a bind-phone gift, and a view that
 * it drives with loading state and results.
 */
package epd.module.Person.security.phone;

import android.widget.TextView;

import epd.base.BasePresenter;
import epd.base.BaseView;
import epd.module.Person.security.info.bean.AreaBean;
import epd.module.Person.security.phone.bean.PersonSafePerfectInfoGiftBean;

public interface PersonSafePhoneContract {

    interface Presenter extends BasePresenter {

        void loadAreas();

        /**
         * On a success code the presenter echoes the number back through showReceiveNumber as
         * areaCode-phoneNumber.
         */
        void acquireValidateCode(String areaCode, String phoneNumber, TextView tvNotifyPhone);

        void sendValidateCode(String areaCode, String vCode, String phoneNumber);

        void getBindPhoneGiftContent();

        void getBindPhoneGift(String rewardGiftId);

    }

    interface View extends BaseView<Presenter> {

        void setAreaModuleBeen(AreaBean areaModuleBean);

        void showLoading();

        void stopLoading();

        void showReceiveNumber(String phone);

        void hideHandlerArea(String bindPhoneNumber);

        void showBindPhoneGift(PersonSafePerfectInfoGiftBean safePerfectInfoGiftBean);

        void onGetReward();

    }

}
