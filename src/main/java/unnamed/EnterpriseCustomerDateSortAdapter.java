/*
 * Adapts the base customer list adapter to order customers by creation time. It turns each
 * customer's create time into a sort timestamp, supplies a shared date comparator, blanks each
 * row's right-hand text while setting its title, and reads label ids from the customer's user
 * info.
 */
package unnamed;

import android.content.Context;

import com.tencent.wework.common.views.ContactListItemView;
import com.tencent.wework.customerservice.api.CustomerManageDefine_Customer;
import com.tencent.wework.customerservice.model.CustomerManageDefine;
import com.tencent.wework.foundation.model.pb.WwUserLabelid;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

/**
 * 按照客户时间排序的数据适配器
 */
public class EnterpriseCustomerDateSortAdapter extends BaseCustomerListAdapter {
    public EnterpriseCustomerDateSortAdapter(Context context) {
        super(context);
    }

    /**
     * The long literal 1000L makes the seconds-to-milliseconds product a long, so 1,700,000,000 s
     * becomes 1,700,000,000,000 ms without int overflow; a null customer sorts as 0.
     */
    @Override
    public long getSortTimestamp(CustomerManageDefine_Customer customer) {
        // the customer time is in seconds
        return null != customer ? TimeUtil.toSortTime(customer.getCreateTime() * 1000L) : 0L;
    }

    @Override
    public Comparator<CustomerManageDefine_Customer> getSortComparator() {
        return CustomerManageDefine.DATE_COMPARATOR;
    }

    @Override
    public void bindItem(CustomerManageDefine_Customer customer, ContactListItemView view, int index, int count) {
        super.bindItem(customer, view, index, count);
        // Running after super.bindItem means this overrides any right-hand text and title the base
        // binding set.
        view.setRightDesc("", null, getRightDescStyle());
        view.setTitle(customer.getDisplayName(), customer.getTitleSubtext(), customer.getTitleMark());
    }

    @Override
    public String getAdapterName() {
        return "MyEnterpriseCustomerDateSortListAdapter";
    }

    @Override
    public List<WwUserLabelid.ContactCustomerLabelId> getLabelIds(CustomerManageDefine_Customer customer) {
        // Any missing level yields a new empty list; otherwise Arrays.asList gives a fixed-size
        // view backed by the labelIds array.
        if (customer.getUser() != null && customer.getUser().getInfo() != null && customer.getUser().getInfo().extras != null) {
            return Arrays.asList(customer.getUser().getInfo().extras.labelIds);
        } else {
            return new ArrayList<>();
        }
    }
}
