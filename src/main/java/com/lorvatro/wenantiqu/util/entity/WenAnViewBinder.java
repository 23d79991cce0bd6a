/*
 * Binds text-library cards into a RecyclerView through the multitype ItemViewBinder. Each bind
 * writes the text and the note and sets new listeners. The copy button and the card tap go to two
 * separate callbacks, each receiving the holder's current position and the entity.
 */
package com.lorvatro.wenantiqu.util.entity;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvatro.wenantiqu.R;
import com.lorvatro.wenantiqu.adapter.multitype.ItemViewBinder;

/**
 * A copy-library card: the text, its note and a copy button that reports to the ClickInterface; a tap
 * on the card reports to the ItemClickInterface, if one is set.
 */
public class WenAnViewBinder extends ItemViewBinder<WenAnEntity, WenAnViewBinder.ViewHolder> {
    private ClickInterface clickInterface;
    /**
     * Optional. When it is null, cards bound at that time get no card-tap listener from this
     * binder.
     */
    private ItemClickInterface itemClickInterface;

    public interface ClickInterface {
        void onCopyClick(int position, WenAnEntity wenAnEntity);
    }

    public interface ItemClickInterface {
        void onItemClick(int position, WenAnEntity wenAnEntity);
    }

    public void setOnclick(ClickInterface clickInterface) {
        this.clickInterface = clickInterface;
    }

    public void setOnItemClick(ItemClickInterface itemClickInterface) {
        this.itemClickInterface = itemClickInterface;
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new ViewHolder(inflater.inflate(R.layout.item_wenan, parent, false));
    }

    @Override
    protected void onBindViewHolder(@NonNull final ViewHolder holder, @NonNull final WenAnEntity item) {
        holder.tv_content.setText(item.getWenanContent());
        holder.tv_remark.setText(item.getRemark());
        // The copy callback is looked up when the button is tapped, so one set after binding still
        // receives the tap.
        holder.tv_copy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickInterface != null) {
                    clickInterface.onCopyClick(holder.getAdapterPosition(), item);
                }
            }
        });
        // Unlike the copy button, this callback is checked when the card is bound. setOnItemClick
        // must therefore be called before the list binds its rows for those rows to report card
        // taps.
        if (itemClickInterface != null) {
            holder.itemView.setOnClickListener(v -> itemClickInterface.onItemClick(holder.getAdapterPosition(), item));
        }
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_content;
        TextView tv_remark;
        TextView tv_copy;

        ViewHolder(View itemView) {
            super(itemView);
            tv_content = itemView.findViewById(R.id.tv_content);
            tv_remark = itemView.findViewById(R.id.tv_remark);
            tv_copy = itemView.findViewById(R.id.tv_copy);
        }
    }
}
