package unnamed;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

/**
 * An AlertDialog builder on the context's dialog theme.
 */
public class DialogBuilder extends AlertDialog.Builder {

    public DialogBuilder(Context context) {
        super(context);
    }
}
