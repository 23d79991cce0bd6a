/*
 * Shows LiveItem entries as looping videos, each with a selected or unselected mark, and reports
 * selection and clicks to its owner. A bound row points its VideoView at the item's path, starts
 * playback once the video is prepared and restarts it on completion. After each bind the full list
 * of selected paths is rebuilt and passed to OnSelectListener. Tapping either the row or its mark
 * sends the bound position to OnItemClickListener when one is set.
 */
package com.lorvatro.wenantiqu.adapter;

import android.media.MediaPlayer;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.VideoView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorvatro.wenantiqu.R;
import com.lorvatro.wenantiqu.util.entity.LiveItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Live结果展示适配器
 *
 */
public class LiveResultAdapter
    extends RecyclerView.Adapter<LiveResultAdapter.ViewHolder> {
    private List<LiveItem> datas;
    private OnItemClickListener         listener;
    private List<String> selectImgs = new ArrayList<>();
    private OnSelectListener onSelectListener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public LiveResultAdapter(List<LiveItem> datas,OnSelectListener onSelectListener) {
        this.datas = datas;
        this.onSelectListener = onSelectListener;
    }

    @Override public ViewHolder onCreateViewHolder(ViewGroup parent,
        int viewType) {
        View view = LayoutInflater.from(parent.getContext())
            .inflate(R.layout.item_live_result, parent, false);
        return new ViewHolder(view);
    }

    @Override public void onBindViewHolder(final ViewHolder holder,
        final int position) {
        LiveItem item = datas.get(position);
        holder.videoView.setVideoURI(Uri.parse(item.getLivePath()));
        holder.videoView.setOnPreparedListener(mediaPlayer -> {
            //videoview准备结束 可以播放
             holder.videoView.start();
        });

        // Restarting on completion makes the clip loop without end.
        holder.videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                holder.videoView.start();
            }
        });
        //播放错误回调
        holder.videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                // Returning false leaves the error to VideoView's own handling, which reports it
                // to the user.
                return false;
            }
        });


        // The mark follows isSelected; the adapter never changes that flag itself.
        if (item.isSelected()) {
            holder.iv_select.setImageResource(R.mipmap.tools_selected);
            selectImgs.add(item.getLivePath());
        } else {
            holder.iv_select.setImageResource(R.mipmap.tools_unselected);
            selectImgs.remove(item.getLivePath());
        }

        //判断是否选中
        if (datas != null) {
            // The list is rebuilt from all items after the clear, so what onSelect receives
            // depends only on the data, not on which row was just bound.
            selectImgs.clear();
            for (LiveItem liveItem : datas) {
                if (liveItem.isSelected()) {
                    selectImgs.add(liveItem.getLivePath());
                } else {
                    selectImgs.remove(liveItem.getLivePath());
                }
            }
        }
        // The same list object is sent each time and is cleared on the next bind.
        onSelectListener.onSelect(selectImgs);

        // One listener serves both the row and the mark, so either tap reports the same position.
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(position);
                }
            }
        };
        holder.itemView.setOnClickListener(onClickListener);
        holder.iv_select.setOnClickListener(onClickListener);
    }

    @Override public int getItemCount() {
        return datas.isEmpty() ? 0 : datas.size();

    }

    /**
     * Viewholder
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public VideoView videoView;
        public ImageView iv_select;

        public ViewHolder(View view) {
            super(view);
            videoView = itemView.findViewById(R.id.videoView);
            iv_select = itemView.findViewById(R.id.iv_select);
        }
    }

    public interface OnSelectListener {
        public void onSelect(List<String> imgPaths);
    }
    /**
     * item点击事件
     */
    public interface OnItemClickListener {
        void onItemClick(int position);
    }

}
