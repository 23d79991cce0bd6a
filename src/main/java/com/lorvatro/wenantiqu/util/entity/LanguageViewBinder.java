/*
 * Binds language rows into a RecyclerView through the multitype ItemViewBinder. Each bind writes
 * the two names, colours the row from the entity's selected flag and sets a tap listener. The
 * listener only passes the entity on, so the screen changes the flags and refreshes the list to
 * move the highlight.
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

/** A language row: its names, in the accent colour when it is the current choice; a tap picks it. */
public class LanguageViewBinder extends ItemViewBinder<LanguageEntity, LanguageViewBinder.ViewHolder> {
    private onItemClickListener itemClickListener;

    public interface onItemClickListener {
        void onCheck(LanguageEntity languageEntity);
    }

    public void setItemClickListener(onItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new ViewHolder(inflater.inflate(R.layout.item_language, parent, false));
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull final LanguageEntity item) {
        // The two names are joined by two spaces; "Français" and "French" give "Français  French".
        holder.tv_name.setText(item.getName() + "  " + item.getEnglishName());
        // The colour is set on every bind, both when selected and when not, so a reused row never
        // keeps the colour from its previous item.
        holder.tv_name.setTextColor(holder.itemView.getResources().getColor(item.isSelected() ? R.color.accent : R.color.text_dark));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is looked up when the row is tapped, so one set after binding still
                // receives taps, and a null listener makes the tap do nothing.
                if (itemClickListener != null) {
                    itemClickListener.onCheck(item);
                }
            }
        });
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_name;

        ViewHolder(View itemView) {
            super(itemView);
            tv_name = itemView.findViewById(R.id.tv_name);
        }
    }
}
