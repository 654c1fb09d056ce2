/*
 * onActivityCreated finds the views, then builds and starts the presenter, so the presenter exists
 * before loadData asks it for the thread by the tgppid argument. A picture goes from the add
 * button to the photo activity to onActivityResult, is uploaded into the first free slot, and
 * comes back through setImageUrl and putImageToView. Submitting sends the id and title from the
 * arguments, the typed text and the filled slots' urls. The arguments set by CSResponseAdapter
 * must be present, because loadData and submit read them without a check.
 */
package epd.module.CS.response.detail.view;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.jph.takephoto.model.TImage;
import com.talnora.core.tools.EfunResourceUtil;

import epd.android.support.v7.widget.LinearLayoutManager;
import epd.android.support.v7.widget.RecyclerView;
import epd.event.util.PlatformEventUtil;
import epd.module.CS.response.detail.CSResponseDetailContract;
import epd.module.CS.response.detail.CSResponseDetailPresenter;
import epd.module.CS.response.detail.adapter.CSResponseDetailAdapter;
import epd.module.CS.response.detail.bean.CSResponseDetailBean;
import epd.module.Common.base.BaseContainFragment;
import epd.module.FragmentContainerActivity;
import epd.utils.EEETakePhotoActivity;

import java.util.ArrayList;

/**
 * A question's detail: its thread (cs_getDetailById), and a follow-up with up to three pictures,
 * each uploaded into its slot as it is picked.
 */
public class CSResponseDetailFr extends BaseContainFragment implements CSResponseDetailContract.View {

    /**
     * Argument keys written by CSResponseAdapter.
     */
    public static final String ARG_TGPPID = "tgppid";
    public static final String ARG_TITLE = "title";

    private CSResponseDetailContract.Presenter mPresenter;
    private ArrayList<CSResponseDetailBean.ResultBean> resultBeens = new ArrayList<>();
    private CSResponseDetailAdapter mAdapter;
    private RecyclerView mRecyclerView;
    private EditText etContent;
    private View mLoading, mUploadLoading, btnAddPic, btnSubmit;
    /**
     * Three picture slots. imageUrls takes its size from this array, so changing the length
     * changes the number of slots.
     */
    private ImageView[] ivPics = new ImageView[3];
    /** The uploaded pictures' urls by slot; null for an empty slot. */
    private String[] imageUrls = new String[ivPics.length];

    @Override
    protected int LayoutId() {
        return EfunResourceUtil.findLayoutIdByName(getActivity(), "epd_fr_cs_response_detail");
    }

    @Override
    protected void onActivityCreated(View view, Bundle savedInstanceState) {
        initView(view);
        mPresenter = new CSResponseDetailPresenter(getActivity(), this);
        mPresenter.start();
    }

    @Override
    public void initView(View view) {
        ((FragmentContainerActivity) getActivity()).getIvBack().setVisibility(View.VISIBLE);
        mRecyclerView = (RecyclerView) view.findViewById(EfunResourceUtil.findViewIdByName(getActivity(), "rv_cs_response_detail"));
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mAdapter = new CSResponseDetailAdapter(getActivity(), resultBeens);
        mRecyclerView.setAdapter(mAdapter);
        etContent = (EditText) view.findViewById(EfunResourceUtil.findViewIdByName(getActivity(), "et_cs_response_detail_content"));
        mLoading = view.findViewById(EfunResourceUtil.findViewIdByName(getActivity(), "pb_cs_response_detail_loading"));
        mUploadLoading = view.findViewById(EfunResourceUtil.findViewIdByName(getActivity(), "pb_cs_response_detail_upload"));
        btnAddPic = view.findViewById(EfunResourceUtil.findViewIdByName(getActivity(), "btn_cs_response_detail_add_pic"));
        btnSubmit = view.findViewById(EfunResourceUtil.findViewIdByName(getActivity(), "btn_cs_response_detail_submit"));
        // Slot views are looked up as iv_cs_response_detail_pic_0 to _2, so the layout needs one
        // id per slot.
        for (int i = 0; i < ivPics.length; i++) {
            ivPics[i] = (ImageView) view.findViewById(EfunResourceUtil.findViewIdByName(getActivity(), "iv_cs_response_detail_pic_" + i));
        }
        // Runs last, after btnAddPic has been found. Because imageUrls outlives the view, it also
        // restores which slots show when the view is rebuilt.
        showPictures();
    }

    @Override
    protected void setOnClickEvent() {
        btnAddPic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picked picture is handled in onActivityResult below.
                EEETakePhotoActivity.startCropPicByTakePhoto(CSResponseDetailFr.this);
            }
        });
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Slots fill lowest first, so skipping nulls keeps slot order: with u0 and u1
                // filled the join gives "u0,u1".
                ArrayList<String> urls = new ArrayList<>();
                for (String url : imageUrls) {
                    if (url != null) {
                        urls.add(url);
                    }
                }
                // The content is sent as typed, with no check for empty text.
                mPresenter.commitQuestion(getArguments().getInt(ARG_TGPPID), getArguments().getString(ARG_TITLE),
                        etContent.getText().toString(), TextUtils.join(",", urls));
            }
        });
    }

    @Override
    protected void loadData() {
        mPresenter.getQuestionDetail(getArguments().getInt(ARG_TGPPID));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the first image is used. A null result, an empty list or full slots drop the pick.
        ArrayList<TImage> images = EEETakePhotoActivity.checkActivityResult(requestCode, resultCode, data);
        int slot = freeSlot();
        if (images != null && !images.isEmpty() && slot >= 0) {
            mPresenter.uploadImage(images.get(0).getCompressPath(), slot);
        }
    }

    /** The first slot without a picture, or -1 when all hold one. */
    private int freeSlot() {
        // For example, [u0, null, null] gives 1, and three urls give -1.
        for (int i = 0; i < imageUrls.length; i++) {
            if (imageUrls[i] == null) {
                return i;
            }
        }
        return -1;
    }

    /** Filled slots show; the add button shows while a slot is free. */
    private void showPictures() {
        for (int i = 0; i < ivPics.length; i++) {
            // Visibility follows imageUrls, not the bitmap, so a slot shows once setImageUrl has
            // filled it and this runs again.
            ivPics[i].setVisibility(imageUrls[i] == null ? View.GONE : View.VISIBLE);
        }
        btnAddPic.setVisibility(freeSlot() < 0 ? View.GONE : View.VISIBLE);
    }

    @Override
    public void showLoading() {
        mLoading.setVisibility(View.VISIBLE);
    }

    @Override
    public void stopLoading() {
        mLoading.setVisibility(View.GONE);
    }

    @Override
    public void setData(CSResponseDetailBean bean) {
        resultBeens.clear();
        // Changed in place, because the adapter holds this same list.
        resultBeens.addAll(bean.getResult());
        mAdapter.notifyDataSetChanged();
        // Scrolls to the last message, the newest, since the thread comes oldest first.
        mRecyclerView.scrollToPosition(resultBeens.size() - 1);
    }

    @Override
    public void showUploadLoading() {
        mUploadLoading.setVisibility(View.VISIBLE);
        // One picture at a time: the next one is added once this one is in its slot.
        btnAddPic.setVisibility(View.GONE);
    }

    @Override
    public void stopUploadLoading() {
        mUploadLoading.setVisibility(View.GONE);
        // Recomputes visibility, which brings back the add button that showUploadLoading hid, as
        // long as a slot is free.
        showPictures();
    }

    @Override
    public void setImageUrl(String imageUrl, int index) {
        // index is the slot that was passed to uploadImage. A non-null url marks it taken for
        // freeSlot and for submit.
        imageUrls[index] = imageUrl;
    }

    @Override
    public void putImageToView(String imageUri, int index) {
        // decodeFile with no options decodes the picture at full size, on the calling thread.
        ivPics[index].setImageBitmap(BitmapFactory.decodeFile(imageUri));
        showPictures();
    }

    @Override
    public void clearContentAndPic() {
        etContent.setText("");
        for (int i = 0; i < ivPics.length; i++) {
            // Both the url and the bitmap are cleared, so every slot reads as free again.
            imageUrls[i] = null;
            ivPics[i].setImageDrawable(null);
        }
        showPictures();
    }

    @Override
    protected String getModuleId() {
        return PlatformEventUtil.getModuleIdWithBundle(this);
    }
}
