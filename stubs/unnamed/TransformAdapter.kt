// Stand-in for PreferenceDataStore's updateData lambda (kind 0): runs the caller's transform on the current value.
package unnamed

class TransformAdapter(private val transform: SuspendBlock, completion: ContinuationBase?, kind: Int) : SuspendBlock {
    override suspend fun invoke(value: Any?): Any? = transform(value)
}
