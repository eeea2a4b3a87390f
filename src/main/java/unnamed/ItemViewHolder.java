package unnamed;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/** The holder of one row of an {@link ItemListAdapter}. */
public class ItemViewHolder extends RecyclerView.ViewHolder {
    public final int viewType;

    public ItemViewHolder(View itemView, int viewType) {
        super(itemView);
        this.viewType = viewType;
    }
}
