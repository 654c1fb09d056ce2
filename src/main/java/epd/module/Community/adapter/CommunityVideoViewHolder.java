/*
 * Finds the four row views once, when the holder is made, and keeps them for the adapter to fill
 * in. A click on the row's root goes to the listener with the row's current adapter position, and
 * then hides the row's red dot.
 */
package epd.module.Community.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talnora.core.tools.EfunResourceUtil;

import epd.android.support.v7.widget.RecyclerView;
import epd.callback.OnRvItemClickListener;

/**
 * Row holder for the video list. Only the root layout takes clicks, and it forwards the view and
 * the row's adapter position to the shared listener.
 */
class CommunityVideoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener
{
    LinearLayout root;
    TextView txtTitle;
    ImageView imgIcon;
    ImageView redDot;
    OnRvItemClickListener listener;

    public CommunityVideoViewHolder(View itemView, OnRvItemClickListener listener)
    {
        super(itemView);
        // Each id is looked up by name through EfunResourceUtil; root must exist in the layout,
        // since the click listener is set on it below.
        root = (LinearLayout) itemView.findViewById(EfunResourceUtil.findViewIdByName(itemView.getContext(), "ly_root_recyle"));
        txtTitle = (TextView) itemView.findViewById(EfunResourceUtil.findViewIdByName(itemView.getContext(), "txt_title"));
        imgIcon = (ImageView) itemView.findViewById(EfunResourceUtil.findViewIdByName(itemView.getContext(), "img_commu_video_item"));
        redDot = (ImageView) itemView.findViewById(EfunResourceUtil.findViewIdByName(itemView.getContext(), "img_commu_vide_red_dot"));
        // Stored before the click is wired, so a click always finds a listener to call.
        this.listener = listener;
        root.setOnClickListener(this);
    }

    //RecyclerView中的点击事件
    @Override
    public void onClick(View v)
    {
        // During a pending layout or after removal, getAdapterPosition() can return
        // RecyclerView.NO_POSITION (-1).
        listener.onClick(v, getAdapterPosition());
        // This hides the dot on this row right away. A later bind shows it again if the red-dot
        // data still lists the row's id.
        redDot.setVisibility(View.GONE);
    }
}
