/*
 * Binds each interaction message, either a like or a reply, to a list row, and opens the message's
 * page when the row is tapped. Each row shows the replier's avatar and name, then either a picture
 * or the source text, then either a like icon or the reply text, and finally a formatted time. The
 * adapter keeps the list it is given and reads it on every bind, so changes to that list appear
 * once the adapter is notified.
 */
package epd.module.Person.message.comment.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.talnora.core.tools.EfunResourceUtil;
import com.talnora.core.tools.EfunStringUtil;

import epd.android.support.v7.widget.RecyclerView;
import epd.module.Common.view.CommonWebFr;
import epd.module.FragmentContainerActivity;
import epd.module.Person.message.comment.bean.PersonMessageCommentBean;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class PersonMessageCommentAdapter extends RecyclerView.Adapter<PersonMessageCommentAdapter.ViewHolder> {

    /**
     * The row's replyType is compared with this value only. Any other value, including null, is
     * shown as a text reply.
     */
    private static String REPLY_TYPE_LIKE="LIKE";//点赞通知
    private static String REPLY_TYPE_TOPIC="TOPIC";//评论
    private Context mContext;
    private LayoutInflater mInflater;
    private ArrayList<PersonMessageCommentBean.ResultBeanX.ResultBean> mBeen;

    public PersonMessageCommentAdapter(Context mContext, ArrayList<PersonMessageCommentBean.ResultBeanX.ResultBean> been) {
        this.mContext = mContext;
        this.mBeen = been;
        // The context must be the hosting FragmentContainerActivity, because the row click casts
        // it to that type.
        mInflater = LayoutInflater.from(mContext);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with the parent but not attached, so the row gets the parent's layout params
        // while RecyclerView handles attaching it.
        return new ViewHolder(mInflater.inflate(EfunResourceUtil.findLayoutIdByName(mContext, "epd_fr_person_msg_comment_item"), parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final PersonMessageCommentBean.ResultBeanX.ResultBean bean = mBeen.get(position);
        Glide.with(mContext).load(bean.getReplyIcon()).into(holder.smallIcon);
        // Each branch sets both views' visibility, because recycled holders keep the state left by
        // their previous item.
        if (EfunStringUtil.isNotEmpty(bean.getPicture())) {
            Glide.with(mContext).load(bean.getPicture()).into(holder.bigIcon);
            holder.bigIcon.setVisibility(View.VISIBLE);
            holder.title.setVisibility(View.GONE);
        } else {
            holder.bigIcon.setVisibility(View.GONE);
            holder.title.setText(bean.getSourceContent());
            holder.title.setVisibility(View.VISIBLE);
        }
        holder.tvNickname.setText(bean.getReplyUsername());
        // Calling equals on the constant is null-safe, so a missing replyType falls through to the
        // text branch.
        if (REPLY_TYPE_LIKE.equals(bean.getReplyType())){
            holder.like.setVisibility(View.VISIBLE);
            holder.tvComment.setVisibility(View.GONE);
        }else {
            holder.like.setVisibility(View.GONE);
            holder.tvComment.setText(bean.getReplyContent());
            holder.tvComment.setVisibility(View.VISIBLE);
        }
        // A zero or negative time clears the text, so a recycled row never shows a stale time.
        if (bean.getCreatedTime() > 0) {
            holder.tvTime.setText(getFormatCreatedTime(bean.getCreatedTime()));
        } else {
            holder.tvTime.setText("");
        }

        // The listener is replaced on every bind and captures this position's bean, so the tap
        // opens the current item's URL.
        holder.llRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap creates a new web fragment whose "Url" argument is the message URL.
                CommonWebFr commuSumDetailFr = new CommonWebFr();
                Bundle mBundle = new Bundle();
                mBundle.putString("Url", bean.getUrl());
                commuSumDetailFr.setArguments(mBundle);
                ((FragmentContainerActivity) mContext).replaceFr(commuSumDetailFr, "");
            }
        });

    }

    private String getFormatCreatedTime(long createdTime) {
        // The time is read as milliseconds since the epoch and formatted in the device's time zone
        // and locale. The pattern omits the year.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM-dd HH:mm", Locale.getDefault());
        return simpleDateFormat.format(new Date(createdTime));
    }


    @Override
    public int getItemCount() {
        return mBeen.size();
    }

    /**
     * Views are found by resource name once, when the holder is created, not on every bind.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {

        LinearLayout llRoot;
        ImageView smallIcon, bigIcon;
        TextView tvNickname, tvComment, tvTime, title;
        ImageView like;

        public ViewHolder(View itemView) {
            super(itemView);

            llRoot = itemView.findViewById(EfunResourceUtil.findViewIdByName(itemView.getContext(), "ll_root"));
            smallIcon = itemView.findViewById(EfunResourceUtil.findViewIdByName(itemView.getContext(), "iv_person_msg_comment_small_icon"));
            tvNickname = itemView.findViewById(EfunResourceUtil.findViewIdByName(itemView.getContext(), "tv_person_msg_comment_nickname"));
            tvComment = itemView.findViewById(EfunResourceUtil.findViewIdByName(itemView.getContext(), "tv_person_msg_comment_content"));
            tvTime = itemView.findViewById(EfunResourceUtil.findViewIdByName(itemView.getContext(), "tv_person_msg_comment_time"));
            bigIcon = itemView.findViewById(EfunResourceUtil.findViewIdByName(itemView.getContext(), "iv_person_msg_comment_big_icon"));
            like=itemView.findViewById(EfunResourceUtil.findViewIdByName(itemView.getContext(),"person_msg_comment_like"));
            title=itemView.findViewById(EfunResourceUtil.findViewIdByName(itemView.getContext(), "person_msg_comment_title"));
        }
    }


}
