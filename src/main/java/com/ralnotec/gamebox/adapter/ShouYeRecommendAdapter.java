/*
 * Lists reservable games from Appointment.ListsBean entries, using the shoye_recomand_game_item
 * layout. Each bind sets the game name and loads pic1 through Glide into the image view. When
 * subscribe equals 1, the button becomes a gray, non-clickable "reserved" state. If a listener is
 * set before binding, taps and long presses report the row view and the row's layout position at
 * the time of the event.
 */
package com.ralnotec.gamebox.adapter;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ralnotec.gamebox.R;
import com.ralnotec.gamebox.domain.Appointment;

import java.util.List;

public class ShouYeRecommendAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The caller's list, held by reference. It is read by position in every bind and sizes the
     * adapter.
     */
    private List<Appointment.ListsBean> mdatas ;
    private Context context;
    private OnItemClickListener onItemClickListener;
    List<String> apkNames = null;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Both methods receive the row view and its current layout position, not a data item.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
        void onItemLongClick(View view, int position);
    }

    public ShouYeRecommendAdapter(List<Appointment.ListsBean> data, Context context) {
        this.context = context;
        this.mdatas = data;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.shoye_recomand_game_item, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // The reserved styling is applied but never undone. Keeping holders out of reuse stops a
        // reserved row's gray, disabled button from appearing on another game.
        holder.setIsRecyclable(false);
        if (holder instanceof ItemViewHolder) {
            ((ItemViewHolder) holder).tv.setText(mdatas.get(position).getGamename());
            SimpleDraweeView game_item_sdv = ((ItemViewHolder) holder).game_item_sdv;
            String pic1 = mdatas.get(position).getPic1();
            // Any exception from the Glide call is caught here, so the row still gets its click
            // handlers.
            try {
                Glide.with(context).load(pic1).into(game_item_sdv);
            } catch (Exception e) {
            }
            // Only a value of exactly 1 changes the button; any other value leaves its text, color
            // and clickability as inflated.
            if(mdatas.get(position).getSubscribe()==1){
                ((ItemViewHolder) holder).rtv_label1.setText("已预约");
                ((ItemViewHolder) holder).rtv_label1.setBackgroundColor(context.getResources().getColor(R.color.common_line_gray));
                ((ItemViewHolder) holder).rtv_label1.setClickable(false);
            }
            //如果设置了回调，则设置点击事件
            if (onItemClickListener != null) {
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The position is read at click time rather than using the captured bind
                        // position. This way it reflects the row's current place in the layout.
                        int position = holder.getLayoutPosition();
                        onItemClickListener.onItemClick(holder.itemView,position);
                    }
                });
                holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        int position = holder.getLayoutPosition();
                        onItemClickListener.onItemLongClick(holder.itemView,position);
                        // Returning false leaves the long press unconsumed, so releasing the
                        // finger also delivers an ordinary click to the listener.
                        return false;
                    }
                });
            }
        }
    }

    @Override
    public int getItemCount() {
        return mdatas.size();
    }


    static class ItemViewHolder extends RecyclerView.ViewHolder {
        TextView tv;
        SimpleDraweeView game_item_sdv;
        private Button rtv_label1;

        public ItemViewHolder(View itemView) {
            super(itemView);
            tv = (TextView) itemView.findViewById(R.id.tv_game_name);
            game_item_sdv = (SimpleDraweeView) itemView.findViewById(R.id.game_item_sdv);
            rtv_label1 = (Button) itemView.findViewById(R.id.game_item_label1);
        }
    }
}
