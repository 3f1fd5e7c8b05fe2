package unnamed;

import kotlin.Lazy;
import kotlin.LazyKt;

// Stand-in for universal_ble's pigeon UniversalBleCallbackChannel: messenger, channel-name suffix and codec.
public final class CallbackChannel {
    public static final Lazy codec = LazyKt.lazy(() -> StandardCallCodec.INSTANCE.messageCodec);
    public final MessengerBridge messenger;
    public final String messageChannelSuffix;

    public CallbackChannel(MessengerBridge messenger, String messageChannelSuffix) {
        this.messenger = messenger;
        this.messageChannelSuffix = messageChannelSuffix;
    }
}
