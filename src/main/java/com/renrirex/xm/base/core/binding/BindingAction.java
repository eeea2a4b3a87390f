/*
 * Wraps a no-argument action with an optional guard. execute runs the action only when the action
 * is non-null and the guard, if present, returns true. A missing guard counts as allowed.
 */
package com.renrirex.xm.base.core.binding;

public class BindingAction {
    private final Action execute;
    private BindingFunction<Boolean> canExecute0;

    public BindingAction(final Action execute) {
        this.execute = execute;
    }

    public BindingAction(final Action execute, BindingFunction<Boolean> canExecute0) {
        this.execute = execute;
        this.canExecute0 = canExecute0;
    }

    private boolean canExecute0() {
        if (canExecute0 == null) {
            return true;
        }
        // The Boolean is unboxed, so a guard that returns null throws NullPointerException.
        return canExecute0.call();
    }

    public void execute() {
        if (execute != null && canExecute0()) {
            execute.call();
        }
    }

    public interface Action {
        void call();
    }

}
