/*
 * Sends one device's pairing and bonding state to Flutter when run, and does nothing if the host
 * has no channel. The channel name is a fixed callback name plus an optional dot-joined suffix,
 * and the payload is a three-element list sent with a reply handler.
 */
package unnamed;

import kotlin.collections.CollectionsKt;

public final class PairStateNotifier implements Runnable {
    public final String deviceId;
    public final PairHost host;
    public final boolean paired;
    public final boolean bonded;

    public PairStateNotifier(
            PairHost host,
            String deviceId,
            boolean paired,
            boolean bonded
    ) {
        this.host = host;
        this.deviceId = deviceId;
        this.paired = paired;
        this.bonded = bonded;
    }

    @Override
    public final void run() {
        // Read once into a local so the null check and the send both use the same channel.
        var channel = host.channel;
        if (channel == null) {
            return;
        }
        var callback = new Reply(0);
        String suffix = channel.messageChannelSuffix;
        // Channel name gets the instance suffix appended only when one is set
        var channelName = "dev.flutter.pigeon.universal_ble.UniversalBleCallbackChannel.onPairStateChange"
                .concat(suffix.length() > 0 ? ".".concat(suffix) : "");
        // The payload order is deviceId, paired, then bonded.
        new ChannelRequest(channel.messenger, channelName, (MessageCodec) CallbackChannel.codec.getValue(), null)
                .send(
                        CollectionsKt.listOf(new Object[]{deviceId, paired, bonded}),
                        new ReplyHandler(
                                callback, channelName, 10
                        )
                );
    }
}
