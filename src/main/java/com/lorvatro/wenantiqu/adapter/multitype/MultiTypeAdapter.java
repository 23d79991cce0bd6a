/*
 * Picks each row's binder by the class of its item. register fills two parallel lists whose shared
 * index is the view type, getItemViewType finds that index, and row creation and binding go to the
 * binder at it. Every item class must be registered before the list is shown.
 */
package com.lorvatro.wenantiqu.adapter.multitype;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A RecyclerView adapter whose items may be of several classes, each shown by the binder
 * registered for its class.
 */
public class MultiTypeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final List<Class<?>> classes = new ArrayList<>();
    private final List<ItemViewBinder<?, ?>> binders = new ArrayList<>();
    private List<?> items = Collections.emptyList();

    /**
     * Order matters: the first registered class the item is assignable to wins. A superclass
     * registered before a subclass takes that subclass's items, and a second registration of the
     * same class is never reached.
     */
    public <T> void register(Class<? extends T> clazz, ItemViewBinder<T, ?> binder) {
        classes.add(clazz);
        binders.add(binder);
    }

    /**
     * Only stores the reference; the caller must notify the adapter for the list to redraw.
     */
    public void setItems(List<?> items) {
        this.items = items;
    }

    @Override
    public int getItemViewType(int position) {
        Class<?> clazz = items.get(position).getClass();
        for (int i = 0; i < classes.size(); i++) {
            if (classes.get(i).isAssignableFrom(clazz)) {
                return i;
            }
        }
        // An item whose class matches no registration fails here during layout.
        throw new IllegalStateException("No binder registered for " + clazz);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return binders.get(viewType).onCreateViewHolder(LayoutInflater.from(parent.getContext()), parent);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Uses the holder's own view type, so a holder is always bound by the binder that created
        // it; the unchecked cast relies on register tying each binder to its class.
        ItemViewBinder<Object, RecyclerView.ViewHolder> binder =
                (ItemViewBinder<Object, RecyclerView.ViewHolder>) binders.get(holder.getItemViewType());
        binder.onBindViewHolder(holder, items.get(position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
