/*
 * Keeps one flat list of rows built from a SearchResult: local mails first, then at most one
 * SearchState row, then remote mails. updateResults rebuilds that list and redraws everything.
 * dispatchEvent later swaps only the state row, and only for events of this adapter's item type.
 * Each row is a plain TextView. The adapter also gives the divider decoration its colour, size and
 * visibility.
 */
package unnamed

import android.app.Activity
import android.graphics.Color
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.tencent.qqmail.model.qmdomain.Mail
import com.tencent.qqmail.search.viewholder.SearchItemType
import com.tencent.qqmail.search.viewholder.SearchState
import com.yqritc.recyclerviewflexibledivider.FlexibleDividerDecoration

/**
 * The rows of a search: the local mails, the state row (loading, more, error) and the remote mails.
 * A tap on a mail row hands the mail to the listener, a tap on the state row its state.
 */
class SearchAdapter(private val activity: Activity, private val itemType: SearchItemType) :
    RecyclerView.Adapter<SearchAdapter.Holder>(), FlexibleDividerDecoration.ColorProvider, FlexibleDividerDecoration.SizeProvider, FlexibleDividerDecoration.VisibilityProvider {

    class Holder(val text: TextView) : RecyclerView.ViewHolder(text)

    private var keyword = ""
    private val rows = ArrayList<Any>()
    private var listener: SearchItemListener? = null

    fun updateResults(keyword: String, result: SearchResult) {
        this.keyword = keyword
        rows.clear()
        result.localMails?.let { rows.addAll(it) }
        // The state row exists only when localState is non-null; without it, dispatchEvent finds
        // nothing to replace and does nothing.
        result.localState?.let { rows.add(it) }
        result.remoteMails?.let { rows.addAll(it) }
        notifyDataSetChanged()
    }

    /** Shows the state in the state row. */
    fun dispatchEvent(event: SearchStateEvent) {
        if (event.itemType != itemType) return
        // Only the state row can be a SearchState, since the other rows are Mail objects, so the
        // first match is the only one.
        val at = rows.indexOfFirst { it is SearchState }
        if (at >= 0) {
            rows[at] = event.state
            notifyItemChanged(at)
        }
    }

    fun setActionListener(listener: SearchItemListener) {
        this.listener = listener
    }

    fun getItem(position: Int): Any = rows[position]

    override fun getItemCount() = rows.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = Holder(TextView(activity).apply {
        layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    })

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val row = rows[position]
        // For example, a sender with no name, address "a@b" and a null subject shows "a@b\n"; rows
        // that are not mails show their state's toString.
        holder.text.text = when (row) {
            is Mail -> (row.information.from?.name ?: row.information.from?.address ?: "") + "\n" + (row.information.subject ?: "")
            else -> row.toString()
        }
        holder.text.setOnClickListener {
            val at = holder.bindingAdapterPosition
            // The row may be gone by the time of the click, for instance after updateResults
            // clears the list, and then the tap is ignored.
            if (at != RecyclerView.NO_POSITION) listener?.onItemAction(itemType, rows[at])
        }
    }

    override fun dividerColor(position: Int, parent: RecyclerView) = Color.LTGRAY

    override fun dividerSize(position: Int, parent: RecyclerView) = 1

    /**
     * The divider is hidden from the last row onward. With five rows that means position 4; with
     * no rows the bound is -1, so all are hidden.
     */
    override fun shouldHideDivider(position: Int, parent: RecyclerView) = position >= rows.size - 1
}
