/*
 * Stand-in for io.realm.RealmRecyclerViewAdapter of io.realm:android-adapters, which the registry
 * does not serve: a RecyclerView adapter over a Realm collection that, with autoUpdate, redraws its
 * rows after each commit that changes the collection while it is attached to a RecyclerView.
 */
package io.realm;

import androidx.recyclerview.widget.RecyclerView;

public abstract class RealmRecyclerViewAdapter<T extends RealmObject, S extends RecyclerView.ViewHolder>
        extends RecyclerView.Adapter<S> {

    private final OrderedRealmCollection<T> data;
    private final RealmStore store;
    private RealmStore.Watch watch;

    public RealmRecyclerViewAdapter(OrderedRealmCollection<T> data, boolean autoUpdate) {
        this.data = data;
        RealmStore source = data instanceof RealmResults ? ((RealmResults<T>) data).store
                : data instanceof RealmList ? ((RealmList<T>) data).store : null;
        this.store = autoUpdate ? source : null;
    }

    public OrderedRealmCollection<T> getData() {
        return data;
    }

    public T getItem(int index) {
        return data == null ? null : data.get(index);
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        if (store != null && watch == null) {
            watch = store.watch(() -> data, changes -> notifyDataSetChanged());
        }
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        if (watch != null) {
            store.unwatch(watch);
            watch = null;
        }
    }
}
