/*
 * Binds function cards into a RecyclerView through the multitype ItemViewBinder. Each bind copies
 * the bean's icon and texts into the cached views and sets a new tap listener. The listener looks
 * up the ClickInterface when the card is tapped, so a callback set after binding still receives
 * taps.
 */
package com.lorvatro.wenantiqu.util.entity;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvatro.wenantiqu.R;
import com.lorvatro.wenantiqu.adapter.multitype.ItemViewBinder;

/**
 * A function card (icon, title and its hot value, description); tapping it hands the bean to the ClickInterface.
 */
public class FunctionViewBinder extends ItemViewBinder<FunctionBean, FunctionViewBinder.ViewHolder> {
    /**
     * May stay null. A tap then does nothing.
     */
    private ClickInterface clickInterface;

    public void setOnclick(ClickInterface clickInterface) {
        this.clickInterface = clickInterface;
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new ViewHolder(inflater.inflate(R.layout.item_function, parent, false));
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull FunctionBean item) {
        holder.iv_logo.setImageResource(item.getLogoResId());
        holder.tv_title.setText(item.getTitle());
        holder.tv_hot.setText(item.getHotValue());
        holder.tv_desc.setText(item.getDesc());
        // A new listener is set on every bind, so a reused card always reports the bean it shows
        // at that moment.
        holder.itemView.setOnClickListener(v -> {
            if (clickInterface != null) {
                clickInterface.onButtonClick(item);
            }
        });
    }

    /**
     * Looks up the card's four views once per holder, so binding a reused card does no view
     * lookups.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView iv_logo;
        final TextView tv_title;
        final TextView tv_hot;
        final TextView tv_desc;

        ViewHolder(View itemView) {
            super(itemView);
            iv_logo = itemView.findViewById(R.id.iv_logo);
            tv_title = itemView.findViewById(R.id.tv_title);
            tv_hot = itemView.findViewById(R.id.tv_hot);
            tv_desc = itemView.findViewById(R.id.tv_desc);
        }
    }

    public interface ClickInterface {
        void onButtonClick(FunctionBean bean);
    }
}
