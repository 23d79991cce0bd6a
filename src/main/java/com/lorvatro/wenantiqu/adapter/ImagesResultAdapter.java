/*
 * Shows ImageItem entries as Glide-loaded pictures with a selected or unselected mark, and reports
 * selection and clicks to the screen that owns it. Every bind rebuilds selectImgs from the whole
 * data list and passes it to OnSelectListener, so the owner gets the full set of selected paths,
 * not just the bound row. The adapter only reflects isSelected; clicks are forwarded as positions
 * to OnItemClickListener, which may be null.
 */
package com.lorvatro.wenantiqu.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.lorvatro.wenantiqu.R;
import com.lorvatro.wenantiqu.util.entity.ImageItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片结果展示适配器
 *
 */
public class ImagesResultAdapter
    extends RecyclerView.Adapter<ImagesResultAdapter.ViewHolder> {
    private List<ImageItem> datas;
    private OnItemClickListener         listener;
    /**
     * One list reused for every report: the same object reaches onSelect each time and is cleared
     * on the next bind, so a caller that keeps it sees it change.
     */
    private List<String> selectImgs = new ArrayList<>();
    private OnSelectListener onSelectListener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public ImagesResultAdapter(List<ImageItem> datas,OnSelectListener onSelectListener) {
        this.datas = datas;
        this.onSelectListener = onSelectListener;
    }

    @Override public ViewHolder onCreateViewHolder(ViewGroup parent,
        int viewType) {
        View view = LayoutInflater.from(parent.getContext())
            .inflate(R.layout.item_image_result, parent, false);
        return new ViewHolder(view);
    }

    @Override public void onBindViewHolder(final ViewHolder holder,
        final int position) {
        ImageItem item = datas.get(position);
        // Disk caching is off, so each bind fetches the image again; a load may wait up to 60
        // seconds.
        Glide.with(holder.itemView.getContext())
            .load(item.getImagePath())
            .timeout(60 * 1000)
            .diskCacheStrategy(DiskCacheStrategy.NONE)
            .into(holder.iv_content);

        if (item.isSelected()){
            holder.iv_select.setImageResource(R.mipmap.tools_selected);
        }else {
            holder.iv_select.setImageResource(R.mipmap.tools_unselected);
        }
        //判断是否选中
        if (datas !=null ){
            // Rebuilt from scratch on each bind, so it holds the paths of selected items in data
            // order; for example, items 0 and 2 selected give [path0, path2].
            selectImgs.clear();
            for (ImageItem imageItem : datas) {
                if (imageItem.isSelected()){
                    selectImgs.add(imageItem.getImagePath());
                }else {
                    selectImgs.remove(imageItem.getImagePath());
                }
            }
        }
        onSelectListener.onSelect(selectImgs);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                if (listener != null) {
                    listener.onItemClick(position);
                }
            }
        });
    }

    @Override public int getItemCount() {
        return datas.isEmpty() ? 0 : datas.size();

    }

    /**
     * Viewholder
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView iv_content,iv_select;

        public ViewHolder(View view) {
            super(view);
            iv_content = (ImageView) itemView.findViewById(R.id.iv_content);
            iv_select = (ImageView) itemView.findViewById(R.id.iv_select);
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
