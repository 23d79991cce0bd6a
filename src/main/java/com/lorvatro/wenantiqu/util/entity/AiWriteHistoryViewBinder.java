/*
 * Binds saved AI results into a RecyclerView through the multitype ItemViewBinder.
 * onCreateViewHolder inflates a row once per holder, and onBindViewHolder fills in the text and
 * sets new listeners for the current item each time a holder is reused. Taps on the delete, copy
 * and export buttons go to the ClickInterface stored by setOnclick. A tap on the row itself needs
 * no callback and opens the detail screen with the bean under the "obj" extra.
 */
package com.lorvatro.wenantiqu.util.entity;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvatro.wenantiqu.R;
import com.lorvatro.wenantiqu.activity.ai.AiWriteHistoryDetailActivity;
import com.lorvatro.wenantiqu.adapter.multitype.ItemViewBinder;

/**
 * A history row: the saved text and its time, with delete, copy and export buttons handed to the
 * ClickInterface. Tapping the row opens the saved result in AiWriteHistoryDetailActivity.
 */
public class AiWriteHistoryViewBinder extends ItemViewBinder<AiWriteHistoryBean, AiWriteHistoryViewBinder.ViewHolder> {
    /**
     * This must be set before any button is tapped, because the listeners call it directly.
     */
    private ClickInterface clickInterface;

    public void setOnclick(ClickInterface clickInterface) {
        this.clickInterface = clickInterface;
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // attachToRoot is false because RecyclerView adds the row itself; the parent is passed
        // only so the layout's params are built for it.
        return new ViewHolder(inflater.inflate(R.layout.item_ai_write_history, parent, false));
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull AiWriteHistoryBean item) {
        holder.tv_content.setText(item.getResultcontent());
        holder.tv_time.setText(item.getIntime());
        // The position is read when the button is tapped, not when the row is bound. It therefore
        // still matches after rows above have been removed, and it is NO_POSITION (-1) while the
        // row is being removed.
        holder.tv_delete.setOnClickListener(v -> clickInterface.onDeleteClick(holder.getAdapterPosition(), item));
        holder.tv_copy.setOnClickListener(v -> clickInterface.onCopyClick(holder.getAdapterPosition(), item));
        holder.tv_export.setOnClickListener(v -> clickInterface.onExportClick(holder.getAdapterPosition(), item));
        // The row view's own context starts the activity, so the binder holds no Activity. The
        // "obj" key must match the key the detail screen reads.
        holder.itemView.setOnClickListener(v -> v.getContext().startActivity(
                new Intent(v.getContext(), AiWriteHistoryDetailActivity.class).putExtra("obj", item)));
    }

    /**
     * Looks up the five text views once per holder, so binding a reused row does no view lookups.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView tv_content;
        final TextView tv_time;
        final TextView tv_delete;
        final TextView tv_copy;
        final TextView tv_export;

        ViewHolder(View itemView) {
            super(itemView);
            tv_content = itemView.findViewById(R.id.tv_content);
            tv_time = itemView.findViewById(R.id.tv_time);
            tv_delete = itemView.findViewById(R.id.tv_delete);
            tv_copy = itemView.findViewById(R.id.tv_copy);
            tv_export = itemView.findViewById(R.id.tv_export);
        }
    }

    public interface ClickInterface {
        void onDeleteClick(int position, AiWriteHistoryBean entity);

        void onCopyClick(int position, AiWriteHistoryBean entity);

        void onExportClick(int position, AiWriteHistoryBean entity);
    }
}
