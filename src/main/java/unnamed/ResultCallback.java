package unnamed;

/** The outcome of a picker: one result, or an error code (with its cause, if any). */
public abstract class ResultCallback<T> {
    public abstract void onComplete(T result);

    public abstract void onError(int errorCode, Throwable error);
}
