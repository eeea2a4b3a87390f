/*
 * Shows a list of PasswordItem rows. setData replaces the whole list and redraws every row.
 * onBindViewHolder fills in each row's remark and wires its "more" view to whatever listener is
 * set at that moment.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

/** The specialized-password rows: the remark, and a "more" button that reports the row to the listener. */
class RecordAdapter : RecyclerView.Adapter<RecordAdapter.Holder>() {
    private var items: List<PasswordItem> = emptyList()
    private var listener: OnMoreClickListener? = null

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val remark: TextView = view.findViewById(R.id.sp_pwd_item_remark)!!
        val more: View = view.findViewById(R.id.sp_pwd_item_more)!!
    }

    fun setOnMoreClickListener(listener: OnMoreClickListener) {
        this.listener = listener
    }

    /**
     * The caller's list is held as given, so later changes to it show only after another setData
     * or notify call.
     */
    fun setData(data: List<PasswordItem>) {
        items = data
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.sp_pwd_record_item, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = items[position]
        holder.remark.text = item.remark
        // The position is read at click time, so it follows later moves of the row, while the item
        // is the one captured at bind time. With no listener set, the click does nothing.
        holder.more.setOnClickListener { listener?.onMoreClick(holder.bindingAdapterPosition, item) }
    }

    override fun getItemCount(): Int = items.size
}
