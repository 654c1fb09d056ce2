/*
 * Shows a support conversation as a RecyclerView list, one row per reply bean. Rows whose reply
 * role is "player" use the player layout, and their name and avatar come from the signed-in
 * platform member. Every other row uses the support layout, with its own nickname and icon taken
 * from the bean. Both row kinds turn a comma-separated image field into a row of thumbnails.
 * Tapping a thumbnail reports that row's thumbnails and URLs through the Callback set by
 * setPictureClickCallBack. Layouts, view ids and dimensions are looked up by resource name at
 * runtime.
 */
package epd.module.CS.response.detail.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.talnora.core.tools.EfunResourceUtil;
import com.talnora.core.tools.EfunStringUtil;

import epd.android.support.v7.widget.RecyclerView;
import epd.config.PlatformContext;
import epd.module.CS.response.detail.bean.CSResponseDetailBean;
import epd.utils.language.LanguageUtil;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CSResponseDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    /**
     * Kept by reference, not copied, so the caller fills this list and notifies the adapter for
     * changes to show.
     */
    private ArrayList<CSResponseDetailBean.ResultBean> mBeen;
    private LayoutInflater mInflater;

    /**
     * Decided by getItemViewType from each bean's reply role.
     */
    private static final int TYPE_PLAYER = 0;
    private static final int TYPE_REPLY = 1;

    private Callback mCallback;

    /**
     * Returns the adapter so the call can be chained after the constructor; with no callback set,
     * thumbnail taps do nothing.
     */
    public CSResponseDetailAdapter setPictureClickCallBack(Callback callBack) {
        this.mCallback = callBack;
        return this;
    }

    public CSResponseDetailAdapter(Context context, ArrayList<CSResponseDetailBean.ResultBean> been) {
        this.mContext = context;
        this.mBeen = been;
        mInflater = LayoutInflater.from(mContext);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stays null only for a view type other than the two that getItemViewType returns.
        RecyclerView.ViewHolder viewHolder = null;
        switch (viewType) {
            case TYPE_PLAYER:
                // Both layouts are resolved by name through EfunResourceUtil rather than through a
                // generated R class.
                viewHolder = new PlayerViewHolder(mInflater.inflate(EfunResourceUtil.findLayoutIdByName(mContext, "epd_fr_cs_response_detail_item_player"), parent, false));
                break;
            case TYPE_REPLY:
                viewHolder = new ReplyViewHolder(mInflater.inflate(EfunResourceUtil.findLayoutIdByName(mContext, "epd_fr_cs_response_detail_item_cs"), parent, false));
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        CSResponseDetailBean.ResultBean bean = mBeen.get(position);
        PlatformContext platformContext = PlatformContext.getInstance();

        if (holder instanceof PlayerViewHolder) {
            String nickName;
            // Player rows ignore the bean's identity fields: every player row shows the current
            // member's username, or the localized "person_nick_name_player" text when that is
            // empty.
            if (TextUtils.isEmpty(platformContext.getMember().getUsername())) {
                nickName = LanguageUtil.getString(mContext, "person_nick_name_player");
            } else {
                nickName = platformContext.getMember().getUsername();
            }


            // With no member icon, a text badge replaces the image view, and the two visibilities
            // are always set as a pair so a recycled row never shows both.
            if (TextUtils.isEmpty(platformContext.getMember().getIcon())) {
                ((PlayerViewHolder) holder).rlTextIcon.setVisibility(View.VISIBLE);
                ((PlayerViewHolder) holder).ivIcon.setVisibility(View.GONE);
                // Guards substring(0, 1), which would throw on an empty string; the badge gets the
                // first character, for example "A" from "Alex".
                if (!TextUtils.isEmpty(nickName)) {
                    //文字图标只设置第一个文字
                    ((PlayerViewHolder) holder).tvTextIcon.setText(nickName.substring(0, 1));
                }
            } else {
                ((PlayerViewHolder) holder).rlTextIcon.setVisibility(View.GONE);
                ((PlayerViewHolder) holder).ivIcon.setVisibility(View.VISIBLE);
                Glide.with(mContext)
                        .load(platformContext.getMember().getIcon())
                        .into(((PlayerViewHolder) holder).ivIcon);
            }
            ((PlayerViewHolder) holder).tvName.setText(nickName);
            ((PlayerViewHolder) holder).tvTime.setText(bean.getReplyTime());
            ((PlayerViewHolder) holder).tvContent.setText(bean.getContent());

            // An empty image field hides the thumbnail strip so a recycled row does not keep a
            // previous row's pictures.
            if (!TextUtils.isEmpty(bean.getImg())) {
                ((PlayerViewHolder) holder).lyPic.setVisibility(View.VISIBLE);
                // For example, "a.jpg,b.jpg" gives two entries and therefore two thumbnails.
                String[] imgArray = bean.getImg().split(",");
                setImageViewPager(((PlayerViewHolder) holder).lyPic, imgArray);
            } else {
                ((PlayerViewHolder) holder).lyPic.setVisibility(View.GONE);
            }
        } else if (holder instanceof ReplyViewHolder) {
            // A missing support nickname falls back to the localized "cs" string; if that is empty
            // too, the name and badge text are left as they were.
            if (EfunStringUtil.isEmpty(bean.getCsNickname())) {
                String nickname = LanguageUtil.getString(mContext, "cs");
                if (!TextUtils.isEmpty(nickname)) {
                    ((ReplyViewHolder) holder).tvName.setText(nickname);
                    ((ReplyViewHolder) holder).tvTextIcon.setText(nickname.substring(0, 1));
                }
            } else {
                ((ReplyViewHolder) holder).tvName.setText(bean.getCsNickname());
                ((ReplyViewHolder) holder).tvTextIcon.setText(bean.getCsNickname().substring(0, 1));
            }
            ((ReplyViewHolder) holder).tvTime.setText(bean.getReplyTime());
            ((ReplyViewHolder) holder).tvContent.setText(bean.getContent());
            // Unlike player rows, the badge text here was already set above, so only visibility
            // switches.
            if (TextUtils.isEmpty(bean.getCsIcon())) {
                ((ReplyViewHolder) holder).rlTextIcon.setVisibility(View.VISIBLE);
                ((ReplyViewHolder) holder).ivIcon.setVisibility(View.GONE);
            } else {
                ((ReplyViewHolder) holder).rlTextIcon.setVisibility(View.GONE);
                ((ReplyViewHolder) holder).ivIcon.setVisibility(View.VISIBLE);
                Glide.with(mContext)
                        .load(bean.getCsIcon())
                        .into(((ReplyViewHolder) holder).ivIcon);
            }
            if (!TextUtils.isEmpty(bean.getImg())) {
                ((ReplyViewHolder) holder).lyPic.setVisibility(View.VISIBLE);
                String[] imgArray = bean.getImg().split(",");
                setImageViewPager(((ReplyViewHolder) holder).lyPic, imgArray);
            } else {
                ((ReplyViewHolder) holder).lyPic.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public int getItemCount() {
        return mBeen.size();
    }

    @Override
    public int getItemViewType(int position) {
        CSResponseDetailBean.ResultBean bean = mBeen.get(position);
        // Only the exact string "player" selects the player layout; any other role, including
        // other casings, gets the support layout.
        return bean.getReplyRole().equals("player") ? TYPE_PLAYER : TYPE_REPLY;
    }

    static class PlayerViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout rlTextIcon;
        TextView tvTextIcon;

        ImageView ivIcon;
        TextView tvName, tvTime, tvContent;
        LinearLayout lyPic;

        public PlayerViewHolder(View itemView) {
            super(itemView);
            // Each id is resolved by name, so a missing id in the layout gives a null field here
            // rather than a build error.
            rlTextIcon = (RelativeLayout) itemView.findViewById(EfunResourceUtil.findViewIdByName(itemView.getContext(), "rl_cs_response_detail_player_text_icon"));
            tvTextIcon = (TextView) itemView.findViewById(EfunResourceUtil.findViewIdByName(itemView.getContext(), "tv_cs_response_detail_player_text_icon"));
            ivIcon = (ImageView) itemView.findViewById(EfunResourceUtil.findViewIdByName(itemView.getContext(), "iv_cs_response_detail_player_icon"));
            tvName = (TextView) itemView.findViewById(EfunResourceUtil.findViewIdByName(itemView.getContext(), "tv_cs_response_detail_name_player"));
            tvTime = (TextView) itemView.findViewById(EfunResourceUtil.findViewIdByName(itemView.getContext(), "tv_cs_response_detail_time_player"));
            tvContent = (TextView) itemView.findViewById(EfunResourceUtil.findViewIdByName(itemView.getContext(), "tv_cs_response_detail_content_player"));
            lyPic = (LinearLayout) itemView.findViewById(EfunResourceUtil.findViewIdByName(itemView.getContext(), "ly_response_detail_item_player"));
        }
    }

    static class ReplyViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout rlTextIcon;
        TextView tvTextIcon;

        ImageView ivIcon;
        TextView tvName, tvTime, tvContent;
        LinearLayout lyPic;

        public ReplyViewHolder(View itemView) {
            super(itemView);
            rlTextIcon = (RelativeLayout) itemView.findViewById(EfunResourceUtil.findViewIdByName(itemView.getContext(), "rl_cs_response_detail_reply_text_icon"));
            tvTextIcon = (TextView) itemView.findViewById(EfunResourceUtil.findViewIdByName(itemView.getContext(), "tv_cs_response_detail_reply_text_icon"));
            ivIcon = (ImageView) itemView.findViewById(EfunResourceUtil.findViewIdByName(itemView.getContext(), "iv_cs_response_detail_reply_icon"));
            tvName = (TextView) itemView.findViewById(EfunResourceUtil.findViewIdByName(itemView.getContext(), "tv_cs_response_detail_name_reply"));
            tvTime = (TextView) itemView.findViewById(EfunResourceUtil.findViewIdByName(itemView.getContext(), "tv_cs_response_detail_time_reply"));
            tvContent = (TextView) itemView.findViewById(EfunResourceUtil.findViewIdByName(itemView.getContext(), "tv_cs_response_detail_content_reply"));
            lyPic = (LinearLayout) itemView.findViewById(EfunResourceUtil.findViewIdByName(itemView.getContext(), "ly_response_detail_item_reply"));
        }
    }

    private void setImageViewPager(LinearLayout containerView, String[] uris) {
        //清除父容器中所有子view
        containerView.removeAllViews();
        // Filled by the loop, so when a click happens it holds every thumbnail of this row in URL
        // order.
        final ArrayList<ImageView> imageViews = new ArrayList<>();
        for (int i = 0; i < uris.length; i++) {
            final ImageView imageView = new ImageView(mContext);
            // Each thumbnail is a square whose side is the "y76" dimension in pixels, with a fixed
            // 10-pixel margin on every side.
            final int size = mContext.getResources().getDimensionPixelSize(EfunResourceUtil.getResourcesIdByName(mContext, "dimen", "y76"));
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(size, size);
            layoutParams.setMargins(10, 10, 10, 10);
            imageView.setLayoutParams(layoutParams);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            Glide.with(mContext)
                    .load(uris[i])
                    .into(imageView);
            imageViews.add(imageView);
            containerView.addView(imageView);
            final String[] finalUris = uris;
            // Each listener captures its own view and the shared list, so the callback learns both
            // which thumbnail was tapped and its position among the row's thumbnails.
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Checked at click time, so a callback set after binding still receives taps.
                    if (mCallback != null) {
                        // The URL list matches imageViews one to one by index, because both follow
                        // the order of the split string.
                        mCallback.onThumbPictureClick(imageView, imageViews, Arrays.asList(finalUris));
                    }
                }
            });
        }
    }

    public interface Callback {
        void onThumbPictureClick(ImageView view, List<ImageView> imageViews, List<String> imageUrls);
    }

    /**
     * 计算状态栏高度
     */
    public int calcStatusBarHeight(Context context) {
        // -1 is returned when the lookup below fails in any way, because every exception is
        // caught.
        int height = -1;
        try {
            // Reads the framework's internal status_bar_height dimension by reflection, because it
            // is not part of the public resource set.
            Class<?> c = Class.forName("com.android.internal.R$dimen");
            Object o = c.newInstance();
            Field field = c.getField("status_bar_height");
            // The field holds a resource id, which getDimensionPixelSize then turns into a pixel
            // height for the given context.
            int x = Integer.parseInt(field.get(o).toString());
            height = context.getResources().getDimensionPixelSize(x);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return height;
    }
}
