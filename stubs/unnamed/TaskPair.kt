package unnamed

import kotlinx.coroutines.Job

// Stand-in for Pair<Job?, Job?>: two optional lazy jobs that are started in order.
typealias TaskPair = Pair<Job?, Job?>
