/*
 * Drives PersonContainFr through the view contract: it loads member info, builds the grid's module
 * list from platform configuration, and changes the avatar in two requests. start shows the
 * loader, requests member info, stores a parsed Member in PlatformContext on success and calls
 * afterLoadMember whether or not the request succeeds. uploadImage compresses and encodes the
 * picture on a worker thread and posts it. A code of 1000 leads to updateIcon, which saves the
 * returned URL to the profile and, on another 1000, calls refreshMemberIcon. The signing fields
 * for both requests come from mMember, which start sets.
 */
package epd.module.Person;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import com.talnora.core.tools.EfunLogUtil;
import com.talnora.core.tools.EfunStringUtil;
import com.google.gson.Gson;

import epd.config.PlatformContext;
import epd.config.bean.ConfigInfo;
import epd.config.bean.Member;
import epd.config.constant.HttpConstants;
import epd.entrance.RequestManager;
import epd.module.Common.base.bean.BaseModuleInfo;
import epd.module.Common.view.CommonWebFr;
import epd.module.Person.message.PersonMessageContainFr;
import epd.module.Person.record.PersonRecordContainFr;
import epd.module.Person.security.PersonSafeContainFr;
import epd.utils.CommonUtil;
import epd.utils.HttpUtil.EpdRequestClient;
import epd.utils.HttpUtil.bean.EpdRequestBean;
import epd.utils.HttpUtil.callback.EpdRequestCallback;
import epd.utils.log.PlatformLogUtil;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class PersonContainPresenter implements PersonContainContract.Presenter{

    private Context mContext;
    private PersonContainContract.View mView;

    /**
     * One list reused across parses. parseBaseModuleInfo clears and refills this same instance,
     * which lets the view's adapter pick up changes through notifyDataSetChanged.
     */
    ArrayList<BaseModuleInfo> personModuleBeens = new ArrayList<>();
    /**
     * Member whose sign, timestamp, uid and language fill the upload and icon requests.
     */
    private Member mMember;

    public PersonContainPresenter(Context context, PersonContainContract.View view) {
        this.mContext = context;
        this.mView = view;
    }

    @Override
    public void start() {
        // Seeds mMember from PlatformContext, so this earlier value stays in use for uploads if
        // the member request fails.
        mMember = PlatformContext.getInstance().getMember();
        mView.showLoading();

        RequestManager.initMemberInfo(new EpdRequestCallback() {
            @Override
            public void onSuccess(String rspInfo) {
                mView.stopLoading();
                Gson gson = new Gson();
                // The whole response body is parsed as a Member and stored in PlatformContext,
                // where the view's afterLoadMember reads it.
                mMember = gson.fromJson(rspInfo, Member.class);
                PlatformContext.getInstance().setMember(mMember);
                mView.afterLoadMember();

            }

            @Override
            public void onError() {
                // On failure the view is still refreshed, so any earlier member is shown and the
                // module grid is still built.
                mView.stopLoading();
                mView.afterLoadMember();
                EfunLogUtil.logI("TAG", "member 请求失败");
            }
        });
    }

    @Override
    public void uploadImage(final String iconUrl) {
        mView.showLoading();

        // Compression, encoding and request setup run off the main thread, and the request is
        // executed from this worker thread.
        new Thread() {
            @Override
            public void run() {
                super.run();
                // Compresses the file within the HttpConstants side and byte limits. An empty
                // result ends the upload without any request.
                ByteArrayOutputStream compressedBitmap = CommonUtil.getCompressedBitmap(iconUrl,
                        HttpConstants.IMAGE_UPLOAD_MAX_SIDE_LENGTH, HttpConstants.IMAGE_UPLOAD_MAX_BYTE_LENGTH);
                if (compressedBitmap.size() == 0) {
                    EfunLogUtil.logE("上传图片大小为0！！！");
                    // The loader shown above goes away on the main thread.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            mView.stopLoading();
                        }
                    });
                    return;
                }
                // The image bytes are sent as text in imgStr, produced from the compressed byte
                // array.
                String hexString = CommonUtil.byte2hex
                        (compressedBitmap.toByteArray());
                HashMap<String, String> paramsMap = new HashMap<>();
                // Signature, timestamp and uid are read from mMember, so a member must be present
                // before an upload starts.
                paramsMap.put("signature", mMember.getSign());
                paramsMap.put("timestamp", mMember.getTimestamp());
                paramsMap.put("userid", String.valueOf(mMember.getUid()));
                paramsMap.put("gameCode", PlatformContext.getInstance().getGameCode());
                paramsMap.put("imgName", EfunStringUtil.toMd5(compressedBitmap.toString(), false));
                paramsMap.put("suffix", "jpg");
                paramsMap.put("group", "pfen");
                paramsMap.put("packageVersion", PlatformContext.getInstance().getPackageVersion
                        ());
                paramsMap.put("language", mMember.getLanguage());
                paramsMap.put("imgStr", hexString);
                // gameVersion defaults to 1.0 and is overwritten with the host package's
                // versionName when the lookup succeeds. On NameNotFoundException the default is
                // kept.
                paramsMap.put("gameVersion", "1.0");
                try {
                    String versionName = mContext.getPackageManager()
                            .getPackageInfo(mContext.getPackageName(), 0).versionName;
                    paramsMap.put("gameVersion", versionName);
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }

                // The upload URL is the efunImgUploadUrl entry of the platform URL map with the
                // upload endpoint appended.
                EpdRequestBean requestBean = new EpdRequestBean.Builder()
                        .url(PlatformContext.getInstance().getPlatUrlMaps().get
                                ("efunImgUploadUrl") + "image_uploadByChar.shtml")
                        .params(paramsMap)
                        .callback(new EpdRequestCallback() {
                            @Override
                            public void onSuccess(String rspInfo) {
                                mView.stopLoading();
                                try {
                                    JSONObject jsonObject = new JSONObject(rspInfo);
                                    // Only code 1000 counts as success, and it passes imgUrl to
                                    // updateIcon. A missing code reads as an empty string through
                                    // optString, so the comparison cannot throw. Other codes or
                                    // unparsable JSON just end the loader.
                                    if (jsonObject.optString("code").equals("1000")) {
                                        PlatformLogUtil.logI("上传成功");
                                        String icon = jsonObject.optString("imgUrl");
                                        updateIcon(icon);
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                            }

                            @Override
                            public void onError() {
                                mView.stopLoading();

                                EfunLogUtil.logI("TAG", "请求失败");
                            }
                        })
                        .build();

                EpdRequestClient.newCall(requestBean, EpdRequestClient.EnumRequest.POST, false)
                        .execute();
            }
        }.start();
    }

    @Override
    public void parseBaseModuleInfo() {
        // An empty configuration list rebuilds nothing and skips both view calls, so the grid
        // keeps whatever it showed before.
        if (!PlatformContext.getInstance().getEpdResquet().isEmpty()) {
            personModuleBeens.clear();
            for (ConfigInfo.EpdresquetBean moduleBean : PlatformContext.getInstance().getEpdResquet()) {
                // Only the top-level entry with id 1, when it is open, contributes modules: its
                // open sub-entries in configuration order.
                if ("1".equals(moduleBean.getId())) {
                    if (moduleBean.isIsOpen()) {

                        for (ConfigInfo.EpdresquetBean.SubListBeanX subListBeanX : moduleBean
                                .getSubList()) {
                            if (subListBeanX.isIsOpen()) {
                                // Ids 1-2, 1-3 and 1-4 map to dedicated fragments. Any other open
                                // id, such as 1-1, becomes a CommonWebFr module carrying the
                                // sub-entry's URL.
                                switch (subListBeanX.getId()) {
                                    case "1-2":
                                        BaseModuleInfo accountSafeModule = new BaseModuleInfo(subListBeanX
                                                .getName(), PersonSafeContainFr.class.getName(),
                                                subListBeanX.getId());
                                        accountSafeModule.setIcon(subListBeanX.getIcon());
                                        personModuleBeens.add(accountSafeModule);

                                        break;
                                    case "1-3":
                                        BaseModuleInfo myMessageModule = new BaseModuleInfo(subListBeanX
                                                .getName(), PersonMessageContainFr.class.getName(), subListBeanX
                                                .getId());
                                        myMessageModule.setIcon(subListBeanX.getIcon());
                                        personModuleBeens.add(myMessageModule);

                                        break;
                                    case "1-4":
                                        BaseModuleInfo myRecordModule = new BaseModuleInfo(subListBeanX
                                                .getName(), PersonRecordContainFr.class.getName(),
                                                subListBeanX.getId());
                                        myRecordModule.setIcon(subListBeanX.getIcon());
                                        personModuleBeens.add(myRecordModule);
                                        break;
                                    default:
                                        BaseModuleInfo personWebBean = new BaseModuleInfo
                                                (subListBeanX.getName(), CommonWebFr.class.getName
                                                        (), subListBeanX.getId());
                                        personWebBean.setIcon(subListBeanX.getIcon());
                                        personWebBean.setUrl(subListBeanX.getUrl());
                                        personModuleBeens.add(personWebBean);
                                        break;
                                }
                            }
                        }
                    }
                }
            }

            // The view must store the list before refreshGridView runs, because that method builds
            // its adapter from the stored list.
            mView.setBaseModuleInfo(personModuleBeens);
            mView.refreshGridView();
        }
    }


    /**
     * Second step of an avatar change: it records the uploaded image URL on the member profile
     * together with uid, platform and language. The view is told to show the new icon only when
     * the reply code is 1000.
     */
    public void updateIcon(final String iconUrl) {
        // The loader appears again because the upload callback has just hidden it before calling
        // this method.
        mView.showLoading();
        HashMap<String, String> paramsMap = new HashMap<>();
        paramsMap.put("uid", String.valueOf(mMember.getUid()));
        paramsMap.put("platform", "sea");
        paramsMap.put("icon", iconUrl);
        paramsMap.put("language", mMember.getLanguage());


        EpdRequestBean requestBean = new EpdRequestBean.Builder()
                .url(PlatformContext.getInstance().getPlatUrlMaps().get
                        ("efunPlatformPreferredUrl") + "member_updateIcon.shtml")
                .params(paramsMap)
                .callback(new EpdRequestCallback() {
                    @Override
                    public void onSuccess(String rspInfo) {
                        mView.stopLoading();
                        try {
                            JSONObject jsonObject = new JSONObject(rspInfo);
                            if ("1000".equals(jsonObject.optString("code"))) {
                                PlatformLogUtil.logI("更新成功");
                                mView.refreshMemberIcon(iconUrl);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError() {
                        mView.stopLoading();
                        EfunLogUtil.logI("TAG", "请求失败");
                    }
                })
                .build();

        EpdRequestClient.newCall(requestBean, EpdRequestClient.EnumRequest.POST).execute();
    }


}
