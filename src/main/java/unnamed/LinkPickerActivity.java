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
    private BuilderDataBinding<SingleWebPack, ?> binding;

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = (BuilderDataBinding<SingleWebPack, ?>) BuilderDataBinding.of(getIntent());
        if (binding == null) {
            finish();
            return;
        }
        setTitle(binding.getTitle());
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        EditText url = field(root, Strings.kfLinkUrlHint);
        EditText image = field(root, Strings.kfLinkImageHint);
        EditText title = field(root, Strings.kfLinkTitleHint);
        EditText desc = field(root, Strings.kfLinkDescHint);
        Button done = new Button(this);
        done.setText(Strings.kfPickerDone);
        done.setOnClickListener(v -> {
            String address = url.getText().toString().trim();
            if (address.isEmpty()) {
                Toaster.show(WwUtil.getString(Strings.kfLinkUrlRequired));
                return;
            }
            String name = title.getText().toString().trim();
            binding.complete(new SingleWebPack(address, image.getText().toString().trim(),
                    name.isEmpty() ? address : name, desc.getText().toString().trim()));
            finish();
        });
        root.addView(done);
        setContentView(root);
    }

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
        if (binding != null && isFinishing()) {
            binding.cancel();
        }
    }
}
