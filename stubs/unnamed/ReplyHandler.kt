// Stand-in for pigeon's send-reply closure (kind 10): a list of [code, message, details] is Dart's error, any other
// list a success, and no list means nothing answered on the channel.
package unnamed

class ReplyHandler(private val callback: (Result<Unit>) -> Unit, private val channelName: String, kind: Int) {
    class FlutterError(val code: String, message: String?, val details: Any?) : Throwable(message)

    fun reply(reply: Any?) {
        callback(
            if (reply !is List<*>) {
                Result.failure(FlutterError("channel-error", "Unable to establish connection on channel: '$channelName'.", ""))
            } else if (reply.size > 1) {
                Result.failure(FlutterError(reply[0] as String, reply[1] as String?, reply[2]))
            } else {
                Result.success(Unit)
            }
        )
    }
}
