package unnamed;

import java.util.List;

// Stand-in for the method handlers of Flutter's SpellCheckChannel (kind 10) and SensitiveContentChannel (kind 8):
// calls go to the plugin held as the owner's delegate; with no plugin there is no reply, as in Flutter.
public final class CallHandlerSwitch implements CallHandler {
    private final int kind;
    private final ChannelDispatcher owner;

    public CallHandlerSwitch(int kind, ChannelDispatcher owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public void onMethodCall(MethodCall call, MethodResult result) {
        Object plugin = owner.getDelegate();
        if (plugin == null) {
            return;
        }
        try {
            if (kind == 10) {
                if (call.method.equals("SpellCheck.initiateSpellCheck")) {
                    List<?> args = (List<?>) call.arguments;
                    ((SpellCheckPlugin) plugin).initiateSpellCheck((String) args.get(0), (String) args.get(1), result);
                } else {
                    result.notImplemented();
                }
                return;
            }
            // Dart's sensitivity indexes 0, 1 and 2 equal View's AUTO, SENSITIVE and NOT_SENSITIVE; 3 is unknown.
            SensitiveContentPlugin sensitive = (SensitiveContentPlugin) plugin;
            switch (call.method) {
                case "SensitiveContent.setContentSensitivity":
                    int index = (Integer) call.arguments;
                    if (index < 0 || index > 2) {
                        throw new IllegalArgumentException("contentSensitivityIndex " + index + " is not known.");
                    }
                    sensitive.setContentSensitivity(index);
                    result.success(null);
                    break;
                case "SensitiveContent.getContentSensitivity":
                    int sensitivity = sensitive.getContentSensitivity();
                    result.success(sensitivity >= 0 && sensitivity <= 2 ? sensitivity : 3);
                    break;
                case "SensitiveContent.isSupported":
                    result.success(sensitive.isSupported());
                    break;
                default:
                    result.notImplemented();
            }
        } catch (IllegalStateException | IllegalArgumentException e) {
            result.error("error", e.getMessage(), null);
        }
    }
}
