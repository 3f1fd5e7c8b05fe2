// Stand-in for the pigeon caller's reply callback (kind 0): the pair-state update needs no answer.
package unnamed

class Reply(private val kind: Int) : (Result<Unit>) -> Unit {
    override fun invoke(result: Result<Unit>) {
    }
}
