/*
 * Base view model holding one page-status LiveData. postPageState sets the value asynchronously
 * from any thread, so getPageState may still return the old value right after a post.
 */
package com.renrirex.xm.base.core.binding;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

public class BaseViewModel extends ViewModel {


    private final MutableLiveData<PageStatus> pageStatus = new MutableLiveData<>();


    public PageStatus getPageState() {
        return pageStatus.getValue();
    }

    public MutableLiveData<PageStatus> getPageStatus() {
        return pageStatus;
    }

    public void postPageState(PageStatus status) {
        pageStatus.postValue(status);
    }


}
