package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A picker: the caller sets the host screen and a result callback, then show() opens the picker's
 * screen, which hands back one result through {@link #complete} or ends it with {@link #cancel}.
 * A: what the screen offers (its rows), B: what the callback gets.
 */
public abstract class BuilderDataBinding<A, B> {
    public static final String EXTRA_REQUEST = "builder_data_binding_request";
    /** The screen was left without a pick. */
    public static final int ERR_CANCELLED = -1;
    /** No host screen to open the picker from. */
    public static final int ERR_NO_HOST = -2;

    private static final Map<Integer, BuilderDataBinding<?, ?>> OPEN = new HashMap<>();
    private static int nextRequest;

    private ContextRef host;
    private ResultCallback<B> callback;
    private String title = "";

    public void setCallback(ResultCallback<B> callback) {
        this.callback = callback;
    }

    public ContextRef getHost() {
        return host;
    }

    public void setHost(ContextRef host) {
        this.host = host;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    /** Opens the picker's screen from the host. */
    public void show() {
        Context context = host == null ? null : host.get();
        if (context == null) {
            if (callback != null) {
                callback.onError(ERR_NO_HOST, new IllegalStateException("picker has no host"));
            }
            return;
        }
        int request;
        synchronized (OPEN) {
            request = ++nextRequest;
            OPEN.put(request, this);
        }
        Intent intent = new Intent(context, screen()).putExtra(EXTRA_REQUEST, request);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** The open picker of a screen's intent, or null. */
    public static BuilderDataBinding<?, ?> of(Intent intent) {
        synchronized (OPEN) {
            return OPEN.get(intent.getIntExtra(EXTRA_REQUEST, 0));
        }
    }

    private boolean close() {
        synchronized (OPEN) {
            return OPEN.values().remove(this);
        }
    }

    /** Hands the picked row to the callback as the result (once). */
    public void complete(A item) {
        if (close() && callback != null) {
            callback.onComplete(toResult(item));
        }
    }

    /** Ends the picker without a result (once). */
    public void cancel() {
        if (close() && callback != null) {
            callback.onError(ERR_CANCELLED, null);
        }
    }

    /** The screen that show() opens. */
    protected Class<? extends Activity> screen() {
        return PickerListActivity.class;
    }

    /** The rows the list screen offers. */
    public void loadItems(DataCallback<List<A>> out) {
        out.call(Collections.emptyList());
    }

    /** The text of a row. */
    public String label(A item) {
        return String.valueOf(item);
    }

    protected abstract B toResult(A item);
}
