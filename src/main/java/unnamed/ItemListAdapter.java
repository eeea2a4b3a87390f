package unnamed;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/** A list adapter whose rows ({@link ListItem}) make and bind their own views. */
public class ItemListAdapter extends RecyclerView.Adapter<ItemViewHolder> {
    private final List<ListItem<?>> items = new ArrayList<>();

    /** Replaces all rows. */
    public void bindData(List<? extends ListItem<?>> data) {
        items.clear();
        if (data != null) items.addAll(data);
    }

    @Override public int getItemViewType(int position) { return items.get(position).getItemViewType(); }

    @Override public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        for (ListItem<?> item : items) {
            if (item.getItemViewType() == viewType) return item.onCreateViewHolder(parent, viewType);
        }
        throw new IllegalStateException("no row of type " + viewType);
    }

    @Override public void onBindViewHolder(ItemViewHolder holder, int position) {
        ListItem<?> prev = position > 0 ? items.get(position - 1) : null;
        ListItem<?> next = position + 1 < items.size() ? items.get(position + 1) : null;
        ListItem<?> curr = items.get(position);
        curr.onBindViewHolder(holder, prev, curr, next);
    }

    @Override public int getItemCount() { return items.size(); }

    /**
     * One row of the adapter: its data and how it makes and binds its view. The plain
     * {@link unnamed.ListItem} of the data lists is another type (a class can't be both).
     */
    public abstract static class ListItem<T> {
        private final T data;

        public ListItem(T data) { this.data = data; }

        public T getData() { return data; }

        public abstract ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(ItemViewHolder holder, ListItem<?> prev, ListItem<?> curr, ListItem<?> next);

        public abstract int getItemViewType();
    }
}
