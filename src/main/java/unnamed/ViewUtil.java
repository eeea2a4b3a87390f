/*
 * Android view helpers: change a view's size or margins through its layout params and set it
 * visible or gone, ignoring a null view.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;

/** Size and margin changes of views. */
public final class ViewUtil {
    private ViewUtil() {}

    public static void setSize(View view, int width, int height) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        // A view without layout params gets new plain params, so the size is still applied.
        if (lp == null) lp = new ViewGroup.LayoutParams(width, height);
        lp.width = width;
        lp.height = height;
        // Setting the params again makes the view lay itself out anew; changing the fields alone
        // would not.
        view.setLayoutParams(lp);
    }

    public static void setMargins(View view, int left, int top, int right, int bottom) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        // A view whose params hold no margins is left as it is, without error.
        if (lp instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) lp).setMargins(left, top, right, bottom);
            view.setLayoutParams(lp);
        }
    }

    // album
    public static void hideView(View view) {
        setGone(view, true);
    }

    public static void setGone(View view, boolean gone) {
        // A null view is ignored.
        if (view != null) view.setVisibility(gone ? View.GONE : View.VISIBLE);
    }
}
