// Stand-in for a flow operator's collector lambda (kind 2): hands each value on unchanged.
package unnamed

class ForwardingCollector(private val collector: ValueCollector, kind: Int) : ValueCollector {
    override suspend fun emit(value: Any?) = collector.emit(value)
}
