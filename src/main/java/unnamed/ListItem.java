package unnamed;

import android.view.ViewGroup;

/** One row of an {@link ItemListAdapter}: its data and how it makes and binds its view. */
public abstract class ListItem<T> {
    private final T data;

    public ListItem(T data) { this.data = data; }

    public T getData() { return data; }

    public abstract ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType);

    public abstract void onBindViewHolder(ItemViewHolder holder, ListItem<?> prev, ListItem<?> curr, ListItem<?> next);

    public abstract int getItemViewType();
}
