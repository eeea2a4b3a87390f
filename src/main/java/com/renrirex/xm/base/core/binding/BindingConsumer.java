/*
 * Single-argument counterpart of BindingAction. execute passes its parameter to the consumer only
 * when the consumer is non-null and the optional guard allows it. The guard takes no argument, so
 * it cannot look at the parameter being passed.
 */
package com.renrirex.xm.base.core.binding;

public class BindingConsumer<T> {
    private final Consumer<T> consumer;
    private BindingFunction<Boolean> canExecute0;

    public BindingConsumer(final Consumer<T> consumer) {
        this.consumer = consumer;
    }

    public BindingConsumer(final Consumer<T> consumer, BindingFunction<Boolean> canExecute0) {
        this.consumer = consumer;
        this.canExecute0 = canExecute0;
    }


    private boolean canExecute0() {
        if (canExecute0 == null) {
            return true;
        }
        // With no guard, every call goes through. A guard that returns a null Boolean fails when
        // unboxed.
        return canExecute0.call();
    }

    public void execute(T parameter) {
        if (consumer != null && canExecute0()) {
            consumer.call(parameter);
        }
    }

    public interface Consumer<T> {
        /**
         * Performs this operation on the given argument.
         *
         * @param t the input argument
         */
        void call(T t);
    }

}
