package unnamed

// Stand-in for datatransport's Priority; the ordinal is its stored value.
enum class Priority { DEFAULT, VERY_LOW, HIGHEST }
