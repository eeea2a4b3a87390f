/*
 * Title-bar view model built from LiveData fields: the title, whether the back button and right
 * icon are shown, and the right icon resource. It also has BindingAction fields that are run for
 * back and right-icon taps. The title setters update immediately, while the icon and visibility
 * setters post and may land later.
 */
package com.renrirex.xm.base.core.common;

import androidx.lifecycle.MutableLiveData;

import com.renrirex.xm.base.core.binding.BaseViewModel;
import com.renrirex.xm.base.core.binding.BindingAction;
import com.renrirex.xm.utils.ResourceUtils;

public class CommonViewModel extends BaseViewModel {

    public MutableLiveData<CharSequence> title = new MutableLiveData<>();
    public MutableLiveData<Boolean> showBack = new MutableLiveData<>(true);
    public MutableLiveData<Boolean> showRightIcon = new MutableLiveData<>(false);
    public MutableLiveData<Integer> rightIcon = new MutableLiveData<>();
    public BindingAction back;
    public BindingAction rightAction;

    public void setTitle(CharSequence title) {
        // setValue must be called on the main thread, and observers see the change at once.
        this.title.setValue(title);
    }

    public void setTitle(int titleRes) {
        this.title.setValue(ResourceUtils.getString(titleRes));
    }

    public String getTitle() {
        // Returns an empty string, not null, until a title has been set.
        return title.getValue() != null ? title.getValue().toString() : "";
    }

    public void setBackAction(BindingAction back) {
        this.back = back;
    }

    public void setRightAction(BindingAction rightAction) {
        this.rightAction = rightAction;
    }

    public void setRightIcon(int rightIconRes) {
        // postValue can be called from any thread. If several posts come before the main thread
        // runs, only the last value is delivered.
        this.rightIcon.postValue(rightIconRes);
    }

    public void setShowBack(boolean showBack) {
        this.showBack.postValue(showBack);
    }

    public void setShowRightIcon(boolean showRightIcon) {
        this.showRightIcon.postValue(showRightIcon);
    }
}
