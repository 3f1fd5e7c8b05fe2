package unnamed

// Stand-in for datatransport's PriorityMapping: the Priority that a stored value names.
object PriorityMapping {
    @JvmStatic
    fun fromValue(value: Int): Priority =
        Priority.entries.getOrNull(value) ?: throw IllegalArgumentException("Unknown Priority for value $value")
}
