package unnamed;

import android.os.Build;
import android.view.WindowInsets.Type;

// Stand-in for AndroidX WindowInsetsCompat.TypeImpl30: a compat type mask to the platform's.
public final class InsetTypes {
    public static int toPlatform(int mask) {
        int result = 0;
        for (int type = 1; type <= 512; type <<= 1) {
            if ((mask & type) == 0) {
                continue;
            }
            switch (type) {
                case 1: result |= Type.statusBars(); break;
                case 2: result |= Type.navigationBars(); break;
                case 4: result |= Type.captionBar(); break;
                case 8: result |= Type.ime(); break;
                case 16: result |= Type.systemGestures(); break;
                case 32: result |= Type.mandatorySystemGestures(); break;
                case 64: result |= Type.tappableElement(); break;
                case 128: result |= Type.displayCutout(); break;
                case 512:
                    if (Build.VERSION.SDK_INT >= 34) {
                        result |= Type.systemOverlays();
                    }
                    break;
                default: // 256, the window decor, has no platform type
            }
        }
        return result;
    }
}
