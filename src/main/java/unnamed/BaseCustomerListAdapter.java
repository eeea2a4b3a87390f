/*
 * Shows its own sorted copy of the customers: setData copies the given list, orders it with the
 * subclass comparator and refreshes the view. getView reuses a ContactListItemView when one is
 * handed back and lets bindItem fill it with the title line and the label ids of getLabelIds.
 * Subclasses supply order and labels through the abstract hooks.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.tencent.wework.common.views.ContactListItemView;
import com.tencent.wework.customerservice.api.CustomerManageDefine_Customer;
import com.tencent.wework.foundation.model.pb.WwUserLabelid;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * A customer list: the customers in the subclass's order, one row each with the name and the
 * labels below it; the subclass sets the right-hand description.
 */
public abstract class BaseCustomerListAdapter extends BaseAdapter {
    protected final Context context;
    /**
     * A copy, so adding to or removing from the list passed to setData shows only after the next
     * setData.
     */
    private final List<CustomerManageDefine_Customer> items = new ArrayList<>();

    public BaseCustomerListAdapter(Context context) {
        this.context = context;
    }

    public abstract long getSortTimestamp(CustomerManageDefine_Customer customer);

    public abstract Comparator<CustomerManageDefine_Customer> getSortComparator();

    public abstract String getAdapterName();

    public abstract List<WwUserLabelid.ContactCustomerLabelId> getLabelIds(CustomerManageDefine_Customer customer);

    /** Replaces the customers, sorted by getSortComparator. */
    public void setData(List<CustomerManageDefine_Customer> customers) {
        items.clear();
        items.addAll(customers);
        items.sort(getSortComparator());
        notifyDataSetChanged();
    }

    /** The colour of the right-hand description. */
    public int getRightDescStyle() {
        return Color.GRAY;
    }

    public void bindItem(CustomerManageDefine_Customer customer, ContactListItemView view, int index, int count) {
        view.setTitle(customer.getDisplayName(), customer.getTitleSubtext(), customer.getTitleMark());
        StringBuilder labels = new StringBuilder();
        for (WwUserLabelid.ContactCustomerLabelId id : getLabelIds(customer)) {
            // Ids are joined with ", " only between entries, e.g. ids 3 and 7 give "3, 7"; no
            // labels give an empty subtitle.
            labels.append(labels.length() > 0 ? ", " : "").append(id.labelId);
        }
        view.setSubTitle(labels);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public CustomerManageDefine_Customer getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so it changes when setData reorders rows.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Any other recycled view is dropped and a new row is made.
        ContactListItemView view = convertView instanceof ContactListItemView ? (ContactListItemView) convertView : new ContactListItemView(context);
        bindItem(getItem(position), view, position, getCount());
        return view;
    }
}
