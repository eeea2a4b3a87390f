package unnamed

import android.os.Looper
import androidx.lifecycle.MutableLiveData

object ListHelper {
    /** Sets the list at once on the main thread, else posts it there. */
    @JvmStatic
    fun updateValue(live: MutableLiveData<List<ListItem>>, items: List<ListItem>) {
        if (Looper.myLooper() == Looper.getMainLooper()) live.value = items else live.postValue(items)
    }
}
