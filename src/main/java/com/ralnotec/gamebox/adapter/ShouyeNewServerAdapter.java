/*
 * Shows games with newly opened servers from OldServerResult.ServerBean entries, one
 * newserver_game_item row each, stretched to the full list width. Each bind sets the game name, an
 * image from pic, and a content line joining the start time and server id in a fixed color with a
 * top margin. It also logs two static values from NewServerFragment. A listener set before binding
 * gets taps and long presses with the row view and its current layout position.
 */
package com.ralnotec.gamebox.adapter;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ralnotec.gamebox.R;
import com.ralnotec.gamebox.domain.OldServerResult;
import com.ralnotec.gamebox.fragment.NewServerFragment;
import com.ralnotec.gamebox.util.LogUtils;
import com.ralnotec.gamebox.view.CircleBarView;

import java.util.List;

public class ShouyeNewServerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The caller's list, held by reference and read by position on each bind; its size is the item
     * count.
     */
    private List<OldServerResult.ServerBean> datas;
    private Context context;
    private ShouyeNewServerAdapter.OnItemClickListener onItemClickListener;
    public void setOnItemClickListener(ShouyeNewServerAdapter.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
        void onItemLongClick(View view, int position);
    }

    public ShouyeNewServerAdapter(Context context, List<OldServerResult.ServerBean> serverBeen) {
        this.context = context;
        this.datas = serverBeen;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.newserver_game_item, parent, false);
        // Replaces whatever params the inflated root had, forcing full width and content height
        // for every row.
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,RecyclerView.LayoutParams.WRAP_CONTENT));
        return new ItemViewHolder(view);
    }

    @Override
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // Holders are never reused, so each row's views are configured from a freshly inflated
        // layout.
        holder.setIsRecyclable(false);
        // The content line is built from start_time, " | ", sid and the suffix 服. For example,
        // start_time 10:00 and sid 3 give "10:00 | 3服".
        if (holder instanceof ItemViewHolder) {
            ((ItemViewHolder) holder).tv.setText(datas.get(position).getGamename());
            ((ItemViewHolder) holder).game_tv_content.setText(datas.get(position).getStart_time() + " | " + datas.get(position).getSid() + "服");
            ((ItemViewHolder) holder).game_tv_content.setTextColor(Color.parseColor("#ec3a3e"));
            // The cast requires the content TextView's parent in the layout to be a LinearLayout;
            // any other parent type would throw ClassCastException here.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) ((ItemViewHolder) holder).game_tv_content.getLayoutParams();
            // The margin is in pixels, so its visual size changes with screen density. It is
            // reassigned on every bind because setLayoutParams is needed to apply the change.
            layoutParams.topMargin=15;
            ((ItemViewHolder) holder).game_tv_content.setLayoutParams(layoutParams);
            // A white background is set only when pic is non-null, while setImageURI still runs
            // for a null pic.
            if (datas.get(position).getPic() != null) {
                ((ItemViewHolder) holder).game_item_sdv.setBackground(ContextCompat.getDrawable(context,R.color.common_white));
            }
            ((ItemViewHolder) holder).game_item_sdv.setImageURI(datas.get(position).getPic());
            // Logs static download progress and id fields from NewServerFragment on every bind;
            // they do not affect what the row shows.
            LogUtils.e("downloadpercent=" + NewServerFragment.downloadPercent + "gameid=" + NewServerFragment.sid);
            //如果设置了回调，则设置点击事件
            if (onItemClickListener != null) {
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Reads the layout position when tapped, so moved rows report where they
                        // are now rather than where they were bound.
                        int position = holder.getLayoutPosition();
                        onItemClickListener.onItemClick(holder.itemView,position);
                    }
                });
                holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        int position = holder.getLayoutPosition();
                        onItemClickListener.onItemLongClick(holder.itemView,position);
                        // The long press is not consumed, so releasing the finger also triggers
                        // the ordinary click callback.
                        return false;
                    }
                });
            }
        }
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    /**
     * Caches every child view lookup once per inflated row for use in onBindViewHolder.
     */
    static class ItemViewHolder extends RecyclerView.ViewHolder {
        TextView tv;
        TextView game_download_tv;
        TextView game_tv_content;
        LinearLayout ll_cishu;
        CircleBarView btn;
        SimpleDraweeView game_item_sdv;
        public ItemViewHolder(View itemView) {
            super(itemView);
            tv = (TextView) itemView.findViewById(R.id.tv_game_name);
            game_download_tv = (TextView) itemView.findViewById(R.id.game_download_tv);
            game_tv_content = (TextView) itemView.findViewById(R.id.game_tv_content);
            ll_cishu = (LinearLayout) itemView.findViewById(R.id.ll_cishu);
            btn = (CircleBarView) itemView.findViewById(R.id.btn_download);
            game_item_sdv = (SimpleDraweeView) itemView.findViewById(R.id.game_item_sdv);
        }
    }
}
