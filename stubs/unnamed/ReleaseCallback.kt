package unnamed

// Stand-in for the release action of a DeferredReleaser.
fun interface ReleaseCallback {
    fun invokeRelease()
}
