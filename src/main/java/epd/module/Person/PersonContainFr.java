/*
 * Shows the signed-in member's profile screen inside a FragmentContainerActivity and lets the
 * member replace the avatar with a cropped photo. The presenter is created in onCreate, views are
 * bound in initView, and then start shows the loader, requests member info and calls back
 * afterLoadMember. That method fills the header from the member held by PlatformContext and asks
 * the presenter to build the module list, which returns through setBaseModuleInfo and then
 * refreshGridView. Grid taps hand the chosen module to the activity. A photo result is shown at
 * once, uploaded by the presenter, and confirmed through refreshMemberIcon.
 */
package epd.module.Person;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.talnora.core.tools.EfunResourceUtil;
import com.jph.takephoto.model.TImage;

import epd.config.PlatformContext;
import epd.config.bean.Member;
import epd.config.bean.PlatformRedDotInfo;
import epd.entrance.RequestManager;
import epd.event.util.PlatformEventUtil;
import epd.module.Common.base.BaseContainFragment;
import epd.module.Common.base.adapter.BaseModuleGridAdapter;
import epd.module.Common.base.bean.BaseModuleInfo;
import epd.module.FragmentContainerActivity;
import epd.utils.CommonUtil;
import epd.utils.EEETakePhotoActivity;
import epd.utils.language.LanguageUtil;
import epd.utils.log.PlatformLogUtil;
import epd.widget.StripProgressBar;

import java.util.ArrayList;

/**
 * Plays the view side of PersonContainContract. Every callback touches views, so each one depends
 * on initView having run first.
 */
public class PersonContainFr extends BaseContainFragment implements PersonContainContract.View {
    private BaseModuleGridAdapter personGridAdapter;
    private GridView mGridView;
    /**
     * Empty until setBaseModuleInfo hands over the presenter's list. The presenter clears and
     * refills that same instance on each parse, so an adapter built from it sees later changes
     * once notified.
     */
    private ArrayList<BaseModuleInfo> mPersonModuleList;
    private FragmentContainerActivity mActivity;
    private PersonContainContract.Presenter mPresenter;
    private ImageView ivTakePhoto;
    private ImageView ivIcon;
    private TextView tvAccount;
    private TextView tvNickName;
    private TextView tvReword;
    private TextView tvLevel;
    private TextView tvUID;
    private StripProgressBar mStripProgressBar;
    private RelativeLayout mProgressBar;
    private TextView tvVersionName;
    /**
     * Snapshot taken from PlatformContext in afterLoadMember. It is null until then, or when no
     * member is stored, which is why refreshMemberIcon checks it before writing the new icon.
     */
    private Member mMember;
    private RelativeLayout rlIcon;
    private TextView tvIcon;
    private ImageView ivLoading;


    public PersonContainFr() {
        this.mPersonModuleList = new ArrayList<>();

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter uses the host activity as its context. Creating it here means it already
        // exists when initData calls start.
        mPresenter = new PersonContainPresenter(getActivity(), this);
    }

    @Override
    protected int LayoutId() {
        // Layout and view ids in this class are resolved from resource names through the resource
        // helper, not through generated constants.
        return EfunResourceUtil.findLayoutIdByName(getActivity(), "epd_fr_person_contain");
    }

    @Override
    protected void onActivityCreated(View view, Bundle savedInstanceState) {
        // Views must be bound before initData, because start immediately calls showLoading, which
        // uses mProgressBar and ivLoading.
        initView(view);
        initData();
    }

    private void initData() {
        mPresenter.start();
    }


    @Override
    public void initView(View view) {
        // The cast requires a FragmentContainerActivity host. The title, close and back controls
        // used here and in the grid listener all come from it.
        mActivity = (FragmentContainerActivity) getActivity();
        mStripProgressBar = (StripProgressBar) view.findViewById(EfunResourceUtil.findViewIdByName(getActivity(),
                "spb"));
        mGridView = (GridView) view.findViewById(EfunResourceUtil.findViewIdByName(mActivity, "gv_person"));
        ivIcon = (ImageView) view.findViewById(EfunResourceUtil.findViewIdByName(mActivity, "iv_person_contain_icon"));
        ivTakePhoto = (ImageView) view.findViewById(EfunResourceUtil.findViewIdByName(mActivity, "iv_person_contain_take_photo"
        ));
        tvAccount = (TextView) view.findViewById(EfunResourceUtil.findViewIdByName(mActivity, "tv_person_contain_account"));
        rlIcon = (RelativeLayout) view.findViewById(EfunResourceUtil.findViewIdByName(mActivity, "rl_person_contain_icon"));
        tvIcon = (TextView) view.findViewById(EfunResourceUtil.findViewIdByName(mActivity,
                "tv_person_contain_icon"));
        tvNickName = (TextView) view.findViewById(EfunResourceUtil.findViewIdByName(mActivity, "tv_person_contain_nickname"
        ));
        tvReword = (TextView) view.findViewById(EfunResourceUtil.findViewIdByName(mActivity, "tv_person_contain_reword"));
        tvLevel = (TextView) view.findViewById(EfunResourceUtil.findViewIdByName(mActivity, "tv_person_contain_level"));
        tvUID = (TextView) view.findViewById(EfunResourceUtil.findViewIdByName(mActivity, "tv_person_contain_uid"));
        mProgressBar = (RelativeLayout) view.findViewById(EfunResourceUtil.findViewIdByName(mActivity, "rl_loading"));
        tvVersionName = (TextView) view.findViewById(EfunResourceUtil.findViewIdByName(mActivity, "tv_version_name"));
        ivLoading = (ImageView) view.findViewById(EfunResourceUtil.findViewIdByName(mActivity, "iv_loading"));


        //text
        ((TextView) view.findViewById(EfunResourceUtil.findViewIdByName(mActivity,
                "tv_person_contain_account_desc"))).setText(LanguageUtil.getString(mActivity, "person_member"));
        ((TextView) view.findViewById(EfunResourceUtil.findViewIdByName(mActivity,
                "tv_person_contain_nickname_desc"))).setText(LanguageUtil.getString(mActivity, "person_nickname"));
        ((TextView) view.findViewById(EfunResourceUtil.findViewIdByName(mActivity,
                "tv_person_contain_uid_desc"))).setText(LanguageUtil.getString(mActivity, "person_id"));

        // The profile screen hides the activity title and shows its own close icon. A grid tap
        // later sets a title and a back icon for the opened module.
        mActivity.hideTitleView();
        mActivity.setCloseImage(EfunResourceUtil.findDrawableIdByName(mActivity, "epd_person_btn_close"));

    }

    @Override
    public void showLoading() {
        // Every view callback returns early when the fragment is being removed or has no activity,
        // since presenter replies can arrive after the screen has gone.
        if (isRemoving()) {
            return;
        }
        if (getActivity() == null) {
            return;
        }
        mProgressBar.setVisibility(View.VISIBLE);
        // Plays the loading GIF into ivLoading while the overlay is visible.
        Glide.with(mActivity)
                .load(Integer.valueOf(CommonUtil.getEfunOrQfunDrawableId(mActivity, "loading")))
                .asGif()
                .into(ivLoading);
    }

    @Override
    public void stopLoading() {
        if (isRemoving()) {
            return;
        }
        if (getActivity() == null) {
            return;
        }
        mProgressBar.setVisibility(View.GONE);
        Glide.with(mActivity)
                .load("")
                .into(ivLoading);
    }

    @Override
    public void afterLoadMember() {
        if (isRemoving()) {
            return;
        }

        if (getActivity() == null) {
            return;
        }

        // Reads the member the presenter stored. After a failed request this is whatever
        // PlatformContext already held, and if that is null the header is left as it was, while
        // the module list below is still parsed.
        mMember = PlatformContext.getInstance().getMember();
        if (mMember != null) {

            String nickName;

            // A missing username falls back to a localized placeholder, which also feeds the
            // letter avatar below.
            if (TextUtils.isEmpty(mMember.getUsername())) {
                nickName = LanguageUtil.getString(getActivity(), "person_nick_name_player");
            } else {
                nickName = mMember.getUsername();
            }

            PlatformLogUtil.logI("nickName:" + nickName);


            // An icon URL is loaded into the image view. Otherwise the letter avatar shows the
            // first character of the nickname, so "Alex" gives "A". The emptiness check guards
            // substring on an empty name.
            if (!TextUtils.isEmpty(mMember.getIcon())) {
                ivIcon.setVisibility(View.VISIBLE);
                rlIcon.setVisibility(View.GONE);
                Glide.with(mActivity).load(mMember.getIcon()).into(ivIcon);
            } else {
                ivIcon.setVisibility(View.GONE);
                rlIcon.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(nickName)) {
                    tvIcon.setText(nickName.substring(0, 1));
                }

            }


            // The account label depends on the login type. mMember is non-null here, which
            // getAccountNameByLoginType needs for the efun case.
            tvAccount.setText(getAccountNameByLoginType());
            tvNickName.setText(nickName);
            tvReword.setText(String.valueOf(mMember.getGoldValue()));
            tvLevel.setText(LanguageUtil.getString(mActivity, "person_level") + mMember.getMemberLevel());
            tvUID.setText(String.valueOf(mMember.getUid()));
            int levelupExp = mMember.getLevelupExp();
            // A levelupExp of 0 is treated as unset and replaced by currentExp + 100, so with
            // non-negative experience the divisor below is never zero. For example, currentExp 40
            // shows "40/140".
            if (levelupExp == 0) {
                levelupExp = mMember.getCurrentExp() + 100;
            }

            mStripProgressBar.setText(mMember.getCurrentExp() + "/" + levelupExp);
            // Multiplying before dividing gives a whole percentage. For example, 250 * 100 / 1000
            // = 25, and 40 * 100 / 140 = 28 after integer truncation. Dividing first would yield 0
            // for any value below the target.
            final int progress = mMember.getCurrentExp() * 100 / levelupExp;
            // Posted to the bar's queue so setProgress runs on its UI thread after the current
            // pass, not immediately.
            mStripProgressBar.post(new Runnable() {
                @Override
                public void run() {
                    mStripProgressBar.setProgress(progress);
                }
            });
            // SDK version
            tvVersionName.setText(PlatformContext.getInstance().getPackageVersion());
        }
        //加载基本模块数据
        mPresenter.parseBaseModuleInfo();

    }

    @Override
    public void setBaseModuleInfo(ArrayList<BaseModuleInfo> personModuleBeens) {
        // Only stores the reference. Nothing is redrawn until refreshGridView, which the presenter
        // calls right after this.
        mPersonModuleList = personModuleBeens;

    }

    @Override
    public void refreshGridView() {
        if (isRemoving()) {
            return;
        }
        if (getActivity() == null) {
            return;
        }
        // The adapter is built once per grid view (the view is rebuilt on the way back from a
        // module). Later refreshes only notify it, so it stays bound to that list instance.
        if (mGridView.getAdapter() == null) {
            personGridAdapter = new BaseModuleGridAdapter(mPersonModuleList, mActivity);
            mGridView.setAdapter(personGridAdapter);
        } else {
            personGridAdapter.notifyDataSetChanged();

        }
    }

    @Override
    protected void setOnClickEvent() {

        // A tap opens the module at that position in the container activity, titles it with the
        // module's name and swaps the close icon for a back icon.
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mActivity.replaceFr(mPersonModuleList.get(position));
                mActivity.setTitleAndColor(mPersonModuleList.get(position)
                                .getName(),
                        EfunResourceUtil.findColorIdByName(mActivity, "epd_dark_blue_3f5898"));
                mActivity.setBackImage(EfunResourceUtil.findDrawableIdByName(mActivity, "epd_person_btn_back"));
                // Opening module 1-1 also updates the stored red-dot value for 1-1 and asks
                // RequestManager to dismiss the pointTask dot.
                if ("1-1".equals(mPersonModuleList.get(position).getModuleId())) {
                    PlatformRedDotInfo.getInstance().updateValue("1-1");
                    RequestManager.dismissPlatformRedDot("pointTask", 1);
                }
            }
        });

        ivTakePhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts the take-photo-and-crop flow with this fragment as the result target, so
                // the result arrives in onActivityResult below.
                EEETakePhotoActivity.startCropPicByTakePhoto(PersonContainFr.this);
            }
        });
    }


    @Override
    protected String getModuleId() {
        return PlatformEventUtil.getModuleIdWithBundle(this);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null check result means this is not a photo result, so other request codes pass
        // through untouched.
        if (EEETakePhotoActivity.checkActivityResult(requestCode, resultCode, data) == null) {
            return;
        }
        // The loader shown here is shown again by uploadImage, and that method's failure branch or
        // request callbacks hide it.
        showLoading();

        ArrayList<TImage> images = EEETakePhotoActivity.checkActivityResult(requestCode, resultCode, data);
        if (images != null && images.size() > 0) {

            // Only the first image is used. Its compressed file is decoded for an immediate local
            // preview, and that same path is what the presenter uploads.
            String compressPath = images.get(0).getCompressPath();

            final Bitmap newShotPicBitmap = BitmapFactory.decodeFile(compressPath);

            ivIcon.setImageBitmap(newShotPicBitmap);
            ivIcon.setVisibility(View.VISIBLE);
            tvIcon.setVisibility(View.GONE);
            rlIcon.setVisibility(View.GONE);
            mPresenter.uploadImage(compressPath);
        }
    }


    @Override
    public void refreshMemberIcon(String iconUrl) {
        if (isRemoving()) {
            return;
        }
        if (getActivity() == null) {
            return;
        }
        // An empty URL leaves the current avatar as it is.
        if (TextUtils.isEmpty(iconUrl)) {
            return;
        }
        // mMember is null while no member answer has been shown (afterLoadMember sets it).
        if (mMember != null) {
            mMember.setIcon(iconUrl);
        }
        // Replaces the local preview from onActivityResult with the stored server URL and hides
        // the letter avatar.
        if (ivIcon != null) {
            ivIcon.setVisibility(View.VISIBLE);
            Glide.with(mActivity).load(iconUrl).into(ivIcon);
        }
        if (tvIcon != null) {
            tvIcon.setVisibility(View.GONE);
        }
    }

    /**
     * Maps PlatformContext's login type to the account label. The type efun shows the member's
     * account name, mac shows a localized guest label, each other listed type shows a fixed
     * provider name, and any unlisted type gives an empty string.
     */
    private String getAccountNameByLoginType() {
        String accountName = "";
        switch (PlatformContext.getInstance().getLoginType()) {
            case "efun":
                accountName = mMember.getAccountName();
                break;
            case "mac":
                accountName = LanguageUtil.getString(mActivity, "person_guest");
                break;
            case "fb":
                accountName = "Facebook";
                break;
            case "twitter":
                accountName = "Twitter";
                break;
            case "vk":
                accountName = "VK";
                break;
            case "google":
                accountName = "Google+";
                break;
            case "gc":
                accountName = "Game Center";
                break;
        }

        return accountName;
    }
}
