package unnamed;

import android.app.ListActivity;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.tencent.wework.common.utils.WwUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The list screen of a picker (cloud-disk files, favourite files, mini-programs): it shows the
 * picker's rows under its title; a tap hands that row back and closes the screen, leaving without
 * a tap ends the picker without a result.
 */
public class PickerListActivity extends ListActivity {
    private BuilderDataBinding<Object, Object> binding;
    private final List<Object> rows = new ArrayList<>();

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = (BuilderDataBinding<Object, Object>) BuilderDataBinding.of(getIntent());
        if (binding == null) {
            finish();
            return;
        }
        setTitle(binding.getTitle());
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<>());
        setListAdapter(adapter);
        binding.loadItems(items -> {
            rows.clear();
            rows.addAll(items);
            adapter.clear();
            for (Object item : items) {
                adapter.add(binding.label(item));
            }
            if (items.isEmpty()) {
                Toaster.show(WwUtil.getString(R.string.kfPickerEmpty));
            }
        });
    }

    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {
        binding.complete(rows.get(position));
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (binding != null && isFinishing()) {
            binding.cancel();
        }
    }
}
