/*
 * Shows any DialogFragment, named by class in an Intent extra, inside its own activity, so a
 * dialog can be opened from code that only has the application context. start puts the class name
 * in the extra and launches this activity. onCreate reads the name back, loads the class through
 * loadFragmentClass, builds it with its public no-argument constructor and shows it tagged with
 * that name. Load or construction failures surface as Fragment.InstantiationException.
 */
package com.renrirex.wework.app.ui.globaldialog;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.renrirex.xm.utils.Utils;

import java.lang.reflect.InvocationTargetException;

public class GlobalDialogActivity extends AppCompatActivity {

    private final static String DIALOG_CLASS = "dialog_class";

    /**
     * Loads the class without running its static initializers. The cast is unchecked, so a class
     * that is not a DialogFragment is only caught later, where it is used.
     */
    public static Class<? extends DialogFragment> loadFragmentClass(@NonNull ClassLoader classLoader, @NonNull String className) {
        try {
            Class<?> clazz = Class.forName(className, false, classLoader);
            return (Class<? extends DialogFragment>) clazz;
        } catch (ClassNotFoundException e) {
            throw new Fragment.InstantiationException("Unable to instantiate fragment " + className + ": make sure class name exists", e);
        } catch (ClassCastException e) {
            throw new Fragment.InstantiationException("Unable to instantiate fragment " + className + ": make sure class is a " + "valid subclass of Fragment", e);
        }
    }

    public static void start(@NonNull Class<? extends DialogFragment> dialogClass) {
        Intent intent = new Intent(Utils.getApp(), GlobalDialogActivity.class);
        intent.putExtra(DIALOG_CLASS, dialogClass.getName());
        // The application context is not an Activity, so the launch needs FLAG_ACTIVITY_NEW_TASK
        // or startActivity throws.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Utils.getApp().startActivity(intent);
    }

    @NonNull
    public DialogFragment instantiate(@NonNull ClassLoader classLoader, @NonNull String className) {
        try {
            Class<? extends DialogFragment> dialogFragmentClass = loadFragmentClass(classLoader, className);
            // Requires a public constructor with no parameters; any exception it throws arrives
            // wrapped as InvocationTargetException.
            return dialogFragmentClass.getConstructor().newInstance();
        } catch (InstantiationException | IllegalAccessException e) {
            throw new Fragment.InstantiationException("Unable to instantiate fragment " + className + ": make sure class name exists, is public, and has an empty constructor that is public", e);
        } catch (NoSuchMethodException e) {
            throw new Fragment.InstantiationException("Unable to instantiate fragment " + className + ": could not find Fragment constructor", e);
        } catch (InvocationTargetException e) {
            throw new Fragment.InstantiationException("Unable to instantiate fragment " + className + ": calling Fragment constructor caused an exception", e);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String dialogClsName = getIntent().getStringExtra(DIALOG_CLASS);
        // When the activity is recreated, the fragment manager has already restored the dialog
        // under this tag, so checking the tag avoids showing a second copy.
        if (dialogClsName != null && getSupportFragmentManager().findFragmentByTag(dialogClsName) == null) {
            DialogFragment dialogFragment = instantiate(getClassLoader(), dialogClsName);
            if (dialogFragment != null) {
                dialogFragment.show(getSupportFragmentManager(), dialogClsName);
            }
        }
    }

}
