package unnamed

// Stand-in for DataStore Preferences: one read of the stored values.
class Snapshot(private val values: Map<String, Any?>) {
    fun values() = values
}
