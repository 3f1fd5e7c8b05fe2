package unnamed

import kotlinx.coroutines.flow.Flow

// Stand-in for a DataStore<Preferences> reader: store.updates() is the store's data flow.
class StoreReader(val store: Store) {
    fun interface Store {
        fun updates(): Flow<Snapshot>
    }
}
