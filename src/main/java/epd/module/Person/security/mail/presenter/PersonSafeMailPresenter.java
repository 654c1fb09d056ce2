/*
 * Sends every e-mail request through one helper. memberParams builds the signed member fields,
 * then request shows loading, sends a GET to the preferred platform URL plus the path, toasts the
 * server's message and runs the step's Answer only on code "1000". Under RE_BINDED, a sent code
 * leads to the rebind segment. A passed validateOldMail leads to the bind segment, and a
 * successful sendValidateCode leads to the completion segment.
 */
package epd.module.Person.security.mail.presenter;

import android.content.Context;

import com.talnora.core.tools.EfunLogUtil;
import com.talnora.core.tools.EfunToast;

import epd.config.PlatformContext;
import epd.config.bean.Member;
import epd.config.bean.PlatformRedDotInfo;
import epd.config.constant.CommonConstants;
import epd.module.Person.security.mail.PersonSafeMailContract;
import epd.module.Person.security.mail.view.PersonSafeMailFr;
import epd.utils.HttpUtil.EpdRequestClient;
import epd.utils.HttpUtil.bean.EpdRequestBean;
import epd.utils.HttpUtil.callback.EpdRequestCallback;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The e-mail screen's requests: a code to an address (user_sendVcodeToEmail), the check of the
 * code sent to the bound address before a change (user_verifyEmail) and the binding of an address
 * with its code (user_bindEmailByVcode). Every request reads the Member cached by start().
 */
public class PersonSafeMailPresenter implements PersonSafeMailContract.Presenter {

    private Context mContext;
    private PersonSafeMailContract.View mView;
    /**
     * Cached by start(); while it is null, memberParams and validateOldMail throw
     * NullPointerException.
     */
    private Member mMember;

    public PersonSafeMailPresenter(Context context, PersonSafeMailContract.View view) {
        mContext = context;
        mView = view;
    }

    @Override
    public void start() {
        mMember = PlatformContext.getInstance().getMember();
    }

    @Override
    public void acquireValidateCode(final String mail, final int bindType) {
        // Each step starts from the same member fields and then adds its own keys.
        HashMap<String, String> paramsMap = memberParams();
        paramsMap.put("email", mail);
        request(CommonConstants.RequestShtml.USER_SEND_VCODE_TO_EMAIL, paramsMap, new Answer() {
            @Override
            void onSuccess(JSONObject response) {
                mView.showReceiveMail(mail, bindType);
                // A code to the bound address starts a change: its code is asked for first.
                if (bindType == PersonSafeMailFr.RE_BINDED) {
                    mView.showReBindSegment();
                }
            }
        });
    }

    @Override
    public void sendValidateCode(String oldMail, String mail, String vCode) {
        HashMap<String, String> paramsMap = memberParams();
        // Present even on a first binding, where the contract passes "".
        paramsMap.put("oldEmail", oldMail);
        paramsMap.put("email", mail);
        paramsMap.put("vcode", vCode);
        request(CommonConstants.RequestShtml.USER_BIND_EMAIL_BY_VCODE, paramsMap, new Answer() {
            @Override
            void onSuccess(JSONObject response) {
                // The server shows the bound address masked; the member has it from now on.
                JSONObject result = response.optJSONObject("result");
                // Without a result object the member's address becomes "" though it is still
                // marked bound below.
                String bound = result == null ? "" : result.optString("email");
                // Reads the member afresh rather than mMember, so the change lands on the member
                // the platform holds now.
                Member member = PlatformContext.getInstance().getMember();
                member.setEmail(bound);
                member.setBindEmail("1");
                mView.clearEditText();
                mView.showBindCompletionSegment(bound);
                PlatformRedDotInfo.getInstance().updateValue("__kEmailVerifyIdStr__");
            }
        });
    }

    @Override
    public void validateOldMail(String vCode) {
        HashMap<String, String> paramsMap = memberParams();
        // Uses the address cached at start(), so the code is checked against the address bound at
        // that time.
        paramsMap.put("email", mMember.getEmail());
        paramsMap.put("vcode", vCode);
        request(CommonConstants.RequestShtml.USER_VERIFY_EMAIL, paramsMap, new Answer() {
            @Override
            void onSuccess(JSONObject response) {
                mView.clearEditText();
                mView.showBindSegment();
            }
        });
    }

    private HashMap<String, String> memberParams() {
        HashMap<String, String> paramsMap = new HashMap<>();
        // The sign and timestamp are sent as stored on the member, not computed here.
        paramsMap.put("uid", String.valueOf(mMember.getUid()));
        paramsMap.put("sign", mMember.getSign());
        paramsMap.put("timestamp", mMember.getTimestamp());
        paramsMap.put("platform", PlatformContext.getInstance().getArea());
        paramsMap.put("language", mMember.getLanguage());
        paramsMap.put("gameCode", PlatformContext.getInstance().getGameCode());
        return paramsMap;
    }

    /** What a "1000" answer does, after the server's message, which shows whatever the code. */
    private abstract static class Answer {
        abstract void onSuccess(JSONObject response);
    }

    private void request(String path, HashMap<String, String> paramsMap, final Answer answer) {
        // Both callbacks stop the indicator before anything else, so a body that fails to parse
        // still hides it.
        mView.showLoading();
        EpdRequestBean requestBean = new EpdRequestBean.Builder()
                .url(PlatformContext.getInstance().getPlatUrlMaps().get("efunPlatformPreferredUrl") + path)
                .params(paramsMap)
                .callback(new EpdRequestCallback() {
                    @Override
                    public void onSuccess(String responseString) {
                        mView.stopLoading();
                        try {
                            JSONObject responseObject = new JSONObject(responseString);
                            // The toast shows for every parsed answer, success or not, so the
                            // Answers report nothing themselves.
                            EfunToast.showS(mContext, responseObject.optString("message"));
                            // Only "1000" counts as success; any other code leaves the view on its
                            // current segment.
                            if ("1000".equals(responseObject.optString("code"))) {
                                answer.onSuccess(responseObject);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError() {
                        mView.stopLoading();
                        // A failed request only logs, and the user sees no message.
                        EfunLogUtil.logI("返回值为null");
                    }
                })
                .build();
        EpdRequestClient.newCall(requestBean, EpdRequestClient.EnumRequest.GET).execute();
    }
}
