/*
 * Extension members that resolve an ActivityResultCaller to its host Activity or Context,
 * depending on whether it is a Fragment or an Activity.
 */
package com.renrirex.xm.launcher

import android.app.Activity
import android.content.Context
import androidx.activity.result.ActivityResultCaller
import androidx.core.app.ActivityCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

/**
 * Only a FragmentActivity passes here; a plain Activity falls to the throwing branch, though
 * context below accepts it. A Fragment goes through requireActivity, so it must be attached.
 */
val ActivityResultCaller.activity: FragmentActivity
    get() {
        return when (this) {
            is Fragment -> requireActivity()
            is FragmentActivity -> this
            else -> throw IllegalArgumentException("The constructor's ActivityResultCaller argument must be Activity or Fragment.")
        }
    }

val ActivityResultCaller.context: Context
    get() {
        return when (this) {
            is Fragment -> requireContext()
            is Activity -> this
            else -> throw IllegalArgumentException("The constructor's ActivityResultCaller argument must be Activity or Fragment.")
        }
    }

/**
 * Unlike the getters above, an unsupported caller returns false instead of throwing.
 */
fun ActivityResultCaller.shouldShowRequestPermissionRationale(permission : String) : Boolean {
    return when(this) {
        is Fragment -> ActivityCompat.shouldShowRequestPermissionRationale(requireActivity(),permission)
        is Activity -> ActivityCompat.shouldShowRequestPermissionRationale(this,permission)
        else -> false
    }
}

inline val ActivityResultCaller.isFragment : Boolean
    get() = this is Fragment

/**
 * True for any Activity, so it does not guarantee that activity above succeeds.
 */
inline val ActivityResultCaller.isActivity : Boolean
    get() = this is Activity
