/*
 * Holds a menu label and the BindingAction to run for it, one per debug menu row that
 * DebugFeatureActivity builds. Both fields can be replaced after construction through the setters.
 */
package com.renrirex.wework.app.ui.debug;

import com.renrirex.xm.base.core.binding.BindingAction;

public class FeatureInfo {
    private String featureName;
    private BindingAction bindingAction;

    public FeatureInfo(String featureName, BindingAction bindingAction) {
        this.featureName = featureName;
        this.bindingAction = bindingAction;
    }

    public BindingAction getBindingAction() {
        return bindingAction;
    }

    public String getFeatureName() {
        return featureName;
    }

    public void setBindingAction(BindingAction bindingAction) {
        this.bindingAction = bindingAction;
    }

    public void setFeatureName(String featureName) {
        this.featureName = featureName;
    }

}
