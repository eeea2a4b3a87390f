/*
 * Groups the mini-program picker. Its nested binding fetches the corp's mini-programs from
 * CustomerServiceToolService and labels each one by nickname and title. The picked item itself is
 * returned as the result.
 */
package unnamed;

import com.tencent.wework.common.utils.WwUtil;

import com.tencent.wework.customerservice.api.CustomerServiceCreateGroupSendMsgActivity_AppDataItem;
import com.tencent.weworklocal.foundation.logic.CustomerServiceToolService;

import java.util.Arrays;
import java.util.List;

/** The mini-program picker. */
public final class SelectWxappBuilder {
    /**
     * The private constructor means the outer class only groups the binding and is never
     * instantiated.
     */
    private SelectWxappBuilder() {
    }

    /** Picks one of the corp's mini-programs; the result is its card. */
    public static class DataBinding extends BuilderDataBinding<CustomerServiceCreateGroupSendMsgActivity_AppDataItem, CustomerServiceCreateGroupSendMsgActivity_AppDataItem> {
        public DataBinding() {
            // The title is set once, from a string resource, when the binding is built.
            setTitle(WwUtil.getString(R.string.kfWeAppPickerTitle));
        }

        @Override
        public void loadItems(DataCallback<List<CustomerServiceCreateGroupSendMsgActivity_AppDataItem>> out) {
            // The result code and message are ignored. Arrays.asList wraps the returned array as a
            // fixed-size list.
            CustomerServiceToolService.getService().GetWeAppList((code, msg, apps) -> out.call(Arrays.asList(apps)));
        }

        @Override
        public String label(CustomerServiceCreateGroupSendMsgActivity_AppDataItem item) {
            // For example, nickname "Mail" and title "Helper" give "Mail · Helper".
            return item.parcel.nickname + " · " + item.parcel.title;
        }

        @Override
        protected CustomerServiceCreateGroupSendMsgActivity_AppDataItem toResult(CustomerServiceCreateGroupSendMsgActivity_AppDataItem item) {
            // No conversion is done; the chosen list item is returned as it is.
            return item;
        }
    }
}
