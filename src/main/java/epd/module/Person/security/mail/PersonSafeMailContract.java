/*
 * Declares both sides of the e-mail binding flow. The presenter sends codes, checks the old
 * address and binds the new one. The view shows the rebind, bind or completion segment it is told
 * to and clears its inputs between steps.
 */
package epd.module.Person.security.mail;

import epd.base.BasePresenter;
import epd.base.BaseView;

/**
 * Pairs the e-mail screen with its presenter: a code to an address, binding it with the code, and,
 * to change a bound address, a code to the bound one first. bindType is PersonSafeMailFr's
 * FIRST_BINDED (the code is for the address to bind) or RE_BINDED (for the one bound now).
 */
public interface PersonSafeMailContract {

    interface Presenter extends BasePresenter {

        void acquireValidateCode(String mail, int bindType);

        /** Binds mail with its code; oldMail is "" on a first binding, else the address bound now. */
        void sendValidateCode(String oldMail, String mail, String vCode);

        /** Checks the code sent to the address bound now, before a new one is bound. */
        void validateOldMail(String vCode);
    }

    interface View extends BaseView<Presenter> {

        void showLoading();

        void stopLoading();

        void showReceiveMail(String mail, int bindType);

        void showBindSegment();

        /**
         * Receives the address as the server returns it, masked, for display only.
         */
        void showBindCompletionSegment(String privateNumber);

        void showReBindSegment();

        void hideHandlerArea(String privateNumber);

        void clearEditText();
    }
}
