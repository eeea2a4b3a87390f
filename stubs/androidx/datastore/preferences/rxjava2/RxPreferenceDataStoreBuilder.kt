/*
 * Stand-in for androidx.datastore:datastore-preferences-rxjava2's RxPreferenceDataStoreBuilder
 * (not served): a preferences DataStore of the served core in the app's files/datastore folder.
 */
package androidx.datastore.preferences.rxjava2

import android.content.Context
import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.rxjava2.RxDataStore
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import java.io.File

class RxPreferenceDataStoreBuilder(private val context: Context, private val name: String) {

    fun build(): RxDataStore<Preferences> {
        // Uses Dispatchers.IO, where the library's builder defaults to a dispatcher over RxJava's
        // io scheduler.
        val scope = CoroutineScope(Dispatchers.IO + SupervisorJob())
        val store = PreferenceDataStoreFactory.create(scope = scope) {
            File(context.applicationContext.filesDir, "datastore/$name.preferences_pb")
        }
        return RxDataStore(store, scope)
    }
}
