/*
 * Stand-in for the host app that loads this plug-in (the company's messaging app, not
 * rebuilt): its launcher screen does the host's part and no more. It finds the plug-in's
 * IAppExtAgent and IJsExtFuncRegister implementations through ServiceLoader (the META-INF/services
 * entries that @AutoService writes), hands onInitWithAppFunc the host's AppExtFunc, shows the tabs
 * of createFragment, and keeps the registered JS functions callable by name.
 */
package host;

import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.tencent.wwl.appfunext.api.AppExtFunc;
import com.tencent.wwl.appfunext.api.IAppExtAgent;
import com.tencent.wwl.jsfunext.api.ExtFuncCallback;
import com.tencent.wwl.jsfunext.api.IJsExtFuncApi;
import com.tencent.wwl.jsfunext.api.IJsExtFuncRegister;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.ServiceLoader;

public class HostActivity extends AppCompatActivity {

    private static final String TAG = "Host";

    /** The plug-in's JS functions by the name pages call them with. */
    private final Map<String, IJsExtFuncApi> jsFunctions = new LinkedHashMap<>();
    private final List<IAppExtAgent.FragmentHolder> tabs = new ArrayList<>();
    private final List<TextView> tabViews = new ArrayList<>();
    private final int contentId = View.generateViewId();

    /** The host's own functions; the plug-in may ask for them, and this host has none. */
    private final AppExtFunc appExtFunc = (funType, extras, callback) -> Log.i(TAG, "app function " + funType + " " + extras);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        FrameLayout content = new FrameLayout(this);
        content.setId(contentId);
        root.addView(content, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        LinearLayout tabBar = new LinearLayout(this);
        tabBar.setBackgroundColor(Color.WHITE);
        root.addView(tabBar, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (56 * getResources().getDisplayMetrics().density)));
        setContentView(root);

        for (IAppExtAgent agent : ServiceLoader.load(IAppExtAgent.class, getClassLoader())) {
            agent.onInitWithAppFunc(this, appExtFunc);
            tabs.addAll(agent.createFragment(this));
        }
        for (IJsExtFuncRegister register : ServiceLoader.load(IJsExtFuncRegister.class, getClassLoader())) {
            String prefix = register.supplierPrefix();
            for (IJsExtFuncApi api : register.registerJsFunc()) {
                String name = api.funcName();
                jsFunctions.put(name.startsWith(prefix) ? name : prefix + name, api);
            }
        }
        for (int i = 0; i < tabs.size(); i++) {
            TextView tab = new TextView(this);
            tab.setText(tabs.get(i).title);
            tab.setGravity(Gravity.CENTER);
            tab.setTextSize(15);
            int index = i;
            tab.setOnClickListener(v -> showTab(index));
            tabBar.addView(tab, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
            tabViews.add(tab);
        }
        if (savedInstanceState == null && !tabs.isEmpty()) {
            showTab(0);
        }
    }

    public void showTab(int index) {
        getSupportFragmentManager().beginTransaction().replace(contentId, tabs.get(index).fragment).commitNow();
        for (int i = 0; i < tabViews.size(); i++) {
            tabViews.get(i).setTextColor(i == index ? Color.parseColor("#1565C0") : Color.parseColor("#757575"));
        }
    }

    public List<IAppExtAgent.FragmentHolder> getTabs() {
        return tabs;
    }

    public Map<String, IJsExtFuncApi> getJsFunctions() {
        return jsFunctions;
    }

    /** What a page's call of a plug-in JS function does in the host; false for an unknown name. */
    public boolean callJs(String name, Map<String, Object> params, ExtFuncCallback callback) {
        IJsExtFuncApi api = jsFunctions.get(name);
        if (api == null) {
            return false;
        }
        api.run(this, params, callback);
        return true;
    }
}
