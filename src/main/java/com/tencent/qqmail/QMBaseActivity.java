package com.tencent.qqmail;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.WindowCompat;

import com.tencent.qqmail.view.QMTopBar;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/** The mail screens' base: a top bar over a content frame, Rx tasks disposed with the screen. */
public class QMBaseActivity extends AppCompatActivity {
    private final CompositeDisposable disposeTasks = new CompositeDisposable();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private QMTopBar topBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WindowCompat.getInsetsController(getWindow(), getWindow().getDecorView())
                .setAppearanceLightStatusBars(isStatusBarLightColor());
    }

    public QMTopBar getTopBar() {
        if (topBar == null) {
            topBar = new QMTopBar(this);
            topBar.setBackgroundColor(getTopBarBackgroundColor());
        }
        return topBar;
    }

    /** The views the screens look up are in their layouts, so the look-up hands a view, never null. */
    @NonNull
    @Override
    public <T extends View> T findViewById(int id) {
        return super.findViewById(id);
    }

    /** Hides the soft keyboard from the focused view. */
    public void hideKeyBoard() {
        View focus = getCurrentFocus();
        if (focus != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    public Activity getActivity() {
        return this;
    }

    /** Lays the top bar over a frame as the screen's content and answers the frame. */
    public FrameLayout initBaseView(Activity activity) {
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(getTopBar(), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        FrameLayout container = new FrameLayout(activity);
        root.addView(container, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        setContentView(root);
        return container;
    }

    public void addDisposableTask(Disposable disposable) {
        disposeTasks.add(disposable);
    }

    public void addToDisposeTasks(Disposable disposable) {
        addDisposableTask(disposable);
    }

    public void runOnMainThread(Runnable runnable) {
        runOnMainThread(runnable, 0);
    }

    public void runOnMainThread(Runnable runnable, long delayMillis) {
        mainHandler.postDelayed(runnable, delayMillis);
    }

    public int getTopBarBackgroundColor() {
        return 0xFFFFFFFF;
    }

    public boolean isStatusBarLightColor() {
        return true;
    }

    /** Whether a drag from the screen's edge may close it. */
    protected boolean onDragBack(MotionEvent event) {
        return true;
    }

    @Override
    protected void onDestroy() {
        disposeTasks.dispose();
        mainHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
