package unnamed

import kotlin.coroutines.Continuation

// Stand-in for camera-pipe's merged `suspend (CameraState) -> Boolean` filters: case 0 matches a closed
// camera, case 2 the first state past unopened.
class StateFilterLambda(arity: Int, completion: Continuation<Any?>?, @JvmField val cases: Int) :
    ContinuationLambda(arity, completion), SuspendFunction {
    private var state: Any? = null

    override fun invoke(p1: Any?, p2: Any?): Any? =
        (create(p1, p2 as Continuation<*>) as StateFilterLambda).invokeSuspend(Result.success(Unit))

    @Suppress("UNCHECKED_CAST")
    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> =
        StateFilterLambda(arity, completion as Continuation<Any?>, cases).also { it.state = value } as Continuation<Unit>

    override fun invokeSuspend(result: Result<Any?>): Any? {
        result.getOrThrow()
        return if (cases == 0) state is ClosedState else state !is OtherState
    }
}
