/*
 * Loads one support question's reply thread, uploads a picked image, and posts a follow-up reply,
 * handing each result to the contract's View. start() must run before any other call, because
 * every request reads uid, language, sign and timestamp from the member it stores. Each request is
 * built as an EpdRequestBean (URL from PlatformContext's URL map plus an endpoint name, a
 * parameter map and a callback) and run through EpdRequestClient. Success means a JSON body whose
 * "code" is "1000"; other codes end silently after the loading indicator is stopped. A successful
 * follow-up reloads the detail through getQuestionDetail.
 */
package epd.module.CS.response.detail;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import com.talnora.core.tools.EfunLogUtil;
import com.talnora.core.tools.EfunStringUtil;
import com.google.gson.Gson;

import epd.config.PlatformContext;
import epd.config.bean.Member;
import epd.config.constant.HttpConstants;
import epd.module.CS.response.detail.bean.CSResponseDetailBean;
import epd.utils.CommonUtil;
import epd.utils.HttpUtil.EpdRequestClient;
import epd.utils.HttpUtil.bean.EpdRequestBean;
import epd.utils.HttpUtil.callback.EpdRequestCallback;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class CSResponseDetailPresenter implements CSResponseDetailContract.Presenter {
    private Context mContext;
    private CSResponseDetailContract.View mView;
    /**
     * Stays null until start() runs; getQuestionDetail, uploadImage and commitQuestion all
     * dereference it.
     */
    private Member mMember;

    /**
     * Turns a detail response that passed the "1000" check into a CSResponseDetailBean.
     */
    private Gson mGson;

    private ArrayList<CSResponseDetailBean.ResultBean> list = new ArrayList<>();

    public CSResponseDetailPresenter(Context context, CSResponseDetailContract.View view) {
        this.mContext = context;
        this.mView = view;
        mGson = new Gson();
    }


    @Override
    public void start() {
        // Holds whatever member PlatformContext returns when start runs; later requests read their
        // user fields from this reference.
        mMember = PlatformContext.getInstance().getMember();
    }

    //根据问题id获取问题详情
    @Override
    public void getQuestionDetail(final int tgppid) {
        // Both callbacks below call stopLoading, so the indicator ends whether the request
        // succeeds, fails or returns a non-"1000" code.
        mView.showLoading();

        HashMap<String, String> paramsMap = new HashMap<>();
        paramsMap.put("uid", String.valueOf(mMember.getUid()));
        paramsMap.put("tgppid", String.valueOf(tgppid));
        paramsMap.put("language", mMember.getLanguage());
        paramsMap.put("gameCode", PlatformContext.getInstance().getGameCode());

        // The base URL comes from the "efunPlatformPreferredUrl" entry of the platform URL map,
        // and the endpoint name is appended to it.
        EpdRequestBean epdRequestBean = new EpdRequestBean.Builder()
                .url(PlatformContext.getInstance().getPlatUrlMaps().get("efunPlatformPreferredUrl") + "cs_getDetailById.shtml")
                .params(paramsMap)
                .callback(new EpdRequestCallback() {
                    @Override
                    public void onSuccess(String result) {
                        mView.stopLoading();
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            String code = jsonObject.optString("code");
                            // Any other code returns before setData, so the view keeps what it
                            // showed before.
                            if (!code.equals("1000")) {
                                return;
                            }
                            // org.json only reads the code; Gson then maps the whole body into the
                            // bean the view renders.
                            CSResponseDetailBean csResponseDetailBean = mGson.fromJson(result, CSResponseDetailBean.class);
                            mView.setData(csResponseDetailBean);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError() {
                        EfunLogUtil.logI("返回值为null");
                        mView.stopLoading();
                    }
                }).build();
        EpdRequestClient.newCall(epdRequestBean, EpdRequestClient.EnumRequest.GET).execute();
    }

    //上传图片
    @Override
    public void uploadImage(final String imageUri, final int index) {
        // Stopped in three places: the empty-image branch, onSuccess and onError.
        mView.showUploadLoading();
        // Compressing and hex-encoding the image run on a new thread instead of the calling
        // thread.
        new Thread() {
            @Override
            public void run() {
                super.run();
                // Compressed against the side-length and byte-length limits in HttpConstants.
                ByteArrayOutputStream outputStream = CommonUtil.getCompressedBitmap(imageUri, HttpConstants.IMAGE_UPLOAD_MAX_SIDE_LENGTH, HttpConstants.IMAGE_UPLOAD_MAX_BYTE_LENGTH);
                // An empty compressed stream means no request is sent: an error is logged and the
                // upload indicator is stopped on the main thread.
                if (outputStream.size() == 0) {
                    EfunLogUtil.logE("上传图片大小为0！！！");
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            mView.stopUploadLoading();
                        }
                    });
                } else {
                    // The compressed bytes travel as a string in the imgStr parameter, not as a
                    // multipart body.
                    String imgStr = CommonUtil.byte2hex(outputStream.toByteArray());
                    HashMap<String, String> paramsMap = new HashMap<>();
                    paramsMap.put("signature", mMember.getSign());
                    paramsMap.put("timestamp", mMember.getTimestamp());
                    paramsMap.put("userid", String.valueOf(mMember.getUid()));
                    paramsMap.put("gameCode", PlatformContext.getInstance().getGameCode());
                    // The image name is the MD5 of the stream's contents read as a string, so
                    // identical compressed bytes give the same name.
                    paramsMap.put("imgName", EfunStringUtil.toMd5(outputStream.toString(), false));
                    paramsMap.put("suffix", "jpg");
                    paramsMap.put("group", "pfen");
                    paramsMap.put("packageVersion", PlatformContext.getInstance().getPackageVersion());
                    paramsMap.put("language", mMember.getLanguage());
                    paramsMap.put("imgStr", imgStr);
                    // Fallback: "1.0" is sent only if the package lookup below throws
                    // NameNotFoundException; otherwise the installed versionName replaces it.
                    paramsMap.put("gameVersion", "1.0");

                    try {
                        paramsMap.put("gameVersion", String.valueOf(mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0).versionName));
                    } catch (PackageManager.NameNotFoundException e) {
                        e.printStackTrace();
                    }

                    EpdRequestBean epdRequestBean = new EpdRequestBean.Builder()
                            .url(PlatformContext.getInstance().getPlatUrlMaps().get("efunImgUploadUrl") + "image_uploadByChar.shtml")
                            .params(paramsMap)
                            .callback(new EpdRequestCallback() {
                                @Override
                                public void onSuccess(String result) {
                                    mView.stopUploadLoading();
                                    try {
                                        JSONObject jsonObject = new JSONObject(result);
                                        String code = jsonObject.optString("code");
                                        if (!code.equals("1000")) {
                                            return;
                                        }

                                        // The server URL is stored under the caller's index, and
                                        // the local uri is shown at that same index, so both stay
                                        // paired by slot.
                                        String imageUrl = jsonObject.optString("imgUrl");
                                        mView.setImageUrl(imageUrl, index);
                                        mView.putImageToView(imageUri, index);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }

                                }

                                @Override
                                public void onError() {
                                    mView.stopUploadLoading();
                                    EfunLogUtil.logI("TAG", "请求失败");

                                }
                            }).build();
                    // Sent as POST with an extra false flag, unlike the two GET requests in this
                    // class.
                    EpdRequestClient.newCall(epdRequestBean, EpdRequestClient.EnumRequest.POST, false).execute();
                }
            }
        }.start();

    }

    //发表追问
    @Override
    public void commitQuestion(final int questionId, final String problemTitle, String problemContent, String filePath) {
        mView.showLoading();
        PlatformContext instance = PlatformContext.getInstance();
        HashMap<String, String> paramsMap = new HashMap();
        paramsMap.put("tgppid", String.valueOf(questionId));
        paramsMap.put("replyName", problemTitle);
        paramsMap.put("replyContent", problemContent);
        paramsMap.put("isPlayer", "player");
        paramsMap.put("hasRead", "check");
        paramsMap.put("fromType", instance.getFromType());
        paramsMap.put("icon", "");
        paramsMap.put("filePath", filePath);
        paramsMap.put("uid", String.valueOf(mMember.getUid()));
        paramsMap.put("platform", instance.getArea());
        paramsMap.put("version", instance.getVERSION());
        paramsMap.put("packageVersion", instance.getPackageVersion());
        paramsMap.put("language", mMember.getLanguage());
        paramsMap.put("sign", mMember.getSign());
        paramsMap.put("timestamp", mMember.getTimestamp());
        paramsMap.put("gameCode", instance.getGameCode());

        EpdRequestBean epdRequestBean = new EpdRequestBean.Builder()
                .url(instance.getPlatUrlMaps().get("efunPlatformPreferredUrl") + "csreply_create.shtml")
                .params(paramsMap)
                .callback(new EpdRequestCallback() {
                    @Override
                    public void onSuccess(String result) {
                        mView.stopLoading();
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            // On "1000", the thread is reloaded with the same question id, which
                            // starts its own loading cycle, and the input is cleared; other codes
                            // leave the input as typed.
                            if ("1000".equals(jsonObject.optString("code"))) {
                                getQuestionDetail(questionId);
                                mView.clearContentAndPic();
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onError() {
                        EfunLogUtil.logI("返回值为null");
                        mView.stopLoading();
                    }
                }).build();
        EpdRequestClient.newCall(epdRequestBean, EpdRequestClient.EnumRequest.GET).execute();
    }
}
