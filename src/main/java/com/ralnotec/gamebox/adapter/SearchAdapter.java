/*
 * Shows search results as rows of the game_item layout in a RecyclerView. The adapter keeps the
 * caller's list and reads it by position on every bind and click. Each row gets the game name, an
 * image from pic1, an optional discount badge, and up to six benefit labels taken in order from
 * the fuli list. A listener given to setOnItemClickListener is attached only when a row is bound,
 * so it must be set before binding to reach those rows; it receives the row view and the result at
 * that row's position.
 */
package com.ralnotec.gamebox.adapter;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ralnotec.gamebox.R;
import com.ralnotec.gamebox.domain.AllSearchResult;
import com.ralnotec.gamebox.view.CircleBarView;
import com.ralnotec.gamebox.view.RoundTextView;

import java.util.List;

public class SearchAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The caller's list, held by reference. getItemCount, onBindViewHolder and the click handler
     * all read it directly, so changes to it need a matching RecyclerView notify call.
     */
    private List<AllSearchResult> data;
    private Context context;
    /**
     * Stays null until setOnItemClickListener is called; onBindViewHolder checks it and attaches
     * no click handler while it is null.
     */
    private OnItemClickListener onItemClickListener;
    List<String> apkNames = null;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Callback for a tapped row, given the row view and the AllSearchResult read from the list
     * when the tap happens.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, AllSearchResult data);
    }

    public SearchAdapter(List<AllSearchResult> data, Context context) {
        this.data = data;
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The parent is passed so the row gets proper layout params, but attachToRoot is false
        // because RecyclerView attaches the row itself.
        View view = LayoutInflater.from(context).inflate(R.layout.game_item, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The discount badge and labels below are only ever made visible, never hidden again.
        // Keeping holders out of reuse means each bound row starts from the inflated layout rather
        // than inheriting badges from an earlier item.
        holder.setIsRecyclable(false);
        if (holder instanceof ItemViewHolder) {
            final AllSearchResult data = this.data.get(position);
            ((ItemViewHolder) holder).tv.setText(data.getGamename());
            // A white background is set only when pic1 is non-null. setImageURI is still called
            // when pic1 is null.
            if (data.getPic1() != null) {
                ((ItemViewHolder) holder).game_item_sdv.setBackground(ContextCompat.getDrawable(context,R.color.common_white));
            }
            ((ItemViewHolder) holder).game_item_sdv.setImageURI(data.getPic1());
            String box_discount = data.getBox_discount();
            // The badge is shown only for a non-null, non-empty discount string; otherwise it
            // keeps the visibility from the layout.
            if (box_discount != null && !"".equals(box_discount)) {
                ((ItemViewHolder) holder).rtv_discount.setText(box_discount);
                ((ItemViewHolder) holder).rtv_discount.setVisibility(View.VISIBLE);
            }
            if (data.getFuli() != null) {
                List<String> fuli = data.getFuli();
                // Counter i runs from 1 to the list size and fills label i with fuli[i-1]. For
                // example, a list of three entries fills and shows labels 1 to 3, while labels 4
                // to 6 stay as inflated. A null list skips this block.
                for (int i = 1; i <= fuli.size(); i++) {
                    switch (i) {
                        case 1:
                            ((ItemViewHolder) holder).rtv_label1.setText(fuli.get(0));
                            ((ItemViewHolder) holder).rtv_label1.setVisibility(View.VISIBLE);
                            break;
                        case 2:
                            ((ItemViewHolder) holder).rtv_label2.setText(fuli.get(1));
                            ((ItemViewHolder) holder).rtv_label2.setVisibility(View.VISIBLE);
                            break;
                        case 3:
                            ((ItemViewHolder) holder).rtv_label3.setText(fuli.get(2));
                            ((ItemViewHolder) holder).rtv_label3.setVisibility(View.VISIBLE);
                            break;
                        case 4:
                            ((ItemViewHolder) holder).rtv_label4.setText(fuli.get(3));
                            ((ItemViewHolder) holder).rtv_label4.setVisibility(View.VISIBLE);
                            break;
                        case 5:
                            ((ItemViewHolder) holder).rtv_label5.setText(fuli.get(4));
                            ((ItemViewHolder) holder).rtv_label5.setVisibility(View.VISIBLE);
                            break;
                        case 6:
                            ((ItemViewHolder) holder).rtv_label6.setText(fuli.get(5));
                            ((ItemViewHolder) holder).rtv_label6.setVisibility(View.VISIBLE);
                            break;
                        // Entries after the sixth have no label and are dropped here.
                        default:
                            break;
                    }
                }
            }
            //如果设置了回调，则设置点击事件
            if (onItemClickListener != null) {
                // The handler captures the bind-time position and looks the result up in the list
                // only when clicked. The lookup therefore sees the list as it is at that moment.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onItemClickListener.onItemClick(holder.itemView,SearchAdapter.this.data.get(position));
                    }
                });
            }
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }


    /**
     * Looks up all child views once per inflated row, so binding does not repeat findViewById
     * calls.
     */
    static class ItemViewHolder extends RecyclerView.ViewHolder {
        TextView tv;
        TextView game_download_tv;
        SimpleDraweeView game_item_sdv;
        CircleBarView btn;
        private RoundTextView rtv_label1;
        private RoundTextView rtv_label2;
        private RoundTextView rtv_label3;
        private RoundTextView rtv_label4;
        private RoundTextView rtv_label5;
        private RoundTextView rtv_label6;
        private RoundTextView rtv_discount;

        public ItemViewHolder(View itemView) {
            super(itemView);
            tv = (TextView) itemView.findViewById(R.id.tv_game_name);
            game_download_tv = (TextView) itemView.findViewById(R.id.game_download_tv);
            game_item_sdv = (SimpleDraweeView) itemView.findViewById(R.id.game_item_sdv);
            btn = (CircleBarView) itemView.findViewById(R.id.btn_download);
            rtv_label1 = (RoundTextView) itemView.findViewById(R.id.game_item_label1);
            rtv_label2 = (RoundTextView) itemView.findViewById(R.id.game_item_label2);
            rtv_label3 = (RoundTextView) itemView.findViewById(R.id.game_item_label3);
            rtv_label4 = (RoundTextView) itemView.findViewById(R.id.game_item_label4);
            rtv_label5 = (RoundTextView) itemView.findViewById(R.id.game_item_label5);
            rtv_label6 = (RoundTextView) itemView.findViewById(R.id.game_item_label6);
            rtv_discount = (RoundTextView) itemView.findViewById(R.id.game_item_discount);
        }
    }
}
