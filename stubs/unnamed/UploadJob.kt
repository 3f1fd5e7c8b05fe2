package unnamed

// Stand-in for datatransport's WorkInitializer: the event store and the scheduler of uploads.
class UploadJob(@JvmField val databaseProvider: DatabaseProvider, @JvmField val transportHelper: TransportHelper)
