/*
 * Builds a vertical form in code: single-line fields for address, image, title and description,
 * followed by a done button. The binding comes from the launching intent. Done trims every field
 * and rejects an empty address with a toast. Otherwise it completes the binding with a
 * SingleWebPack and finishes. onDestroy calls cancel on the binding when the activity is
 * finishing.
 */
package unnamed;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.tencent.wework.common.utils.WwUtil;

/**
 * The link picker's screen: the page's address (required), cover image, title and description;
 * "done" hands the link back and closes the screen, leaving otherwise ends the picker without a
 * result.
 */
public class LinkPickerActivity extends Activity {
    /**
     * Set in onCreate from the intent; it stays null when onCreate finished early, and onDestroy
     * checks for that.
     */
    private BuilderDataBinding<SingleWebPack, ?> binding;

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The unchecked cast assumes the intent carries a binding for a SingleWebPack; a null
        // result ends the screen at once.
        binding = (BuilderDataBinding<SingleWebPack, ?>) BuilderDataBinding.of(getIntent());
        if (binding == null) {
            finish();
            return;
        }
        setTitle(binding.getTitle());
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        EditText url = field(root, R.string.kfLinkUrlHint);
        EditText image = field(root, R.string.kfLinkImageHint);
        EditText title = field(root, R.string.kfLinkTitleHint);
        EditText desc = field(root, R.string.kfLinkDescHint);
        Button done = new Button(this);
        done.setText(R.string.kfPickerDone);
        done.setOnClickListener(v -> {
            String address = url.getText().toString().trim();
            // Only the address is required; image and description may be empty strings.
            if (address.isEmpty()) {
                Toaster.show(WwUtil.getString(R.string.kfLinkUrlRequired));
                return;
            }
            String name = title.getText().toString().trim();
            // A blank title falls back to the address, so the link always has a non-empty title.
            binding.complete(new SingleWebPack(address, image.getText().toString().trim(),
                    name.isEmpty() ? address : name, desc.getText().toString().trim()));
            finish();
        });
        root.addView(done);
        setContentView(root);
    }

    /**
     * Each field is appended to the form as it is created, so the call order above sets the
     * on-screen order.
     */
    private EditText field(LinearLayout root, int hint) {
        EditText e = new EditText(this);
        e.setHint(hint);
        e.setSingleLine(true);
        root.addView(e);
        return e;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // isFinishing is false when the activity is destroyed for a configuration change, so
        // cancel is skipped then.
        if (binding != null && isFinishing()) {
            binding.cancel();
        }
    }
}
