package unnamed;

import android.hardware.camera2.params.DynamicRangeProfiles;

import java.util.Set;

// Stand-in for camera-pipe's DynamicRangeProfilesCompat implementation interface.
public interface RangeProfilesSource {
    Set getCaptureRequestConstraints(DynamicRangeSpec range);

    DynamicRangeProfiles getProfiles();

    Set getSupportedDynamicRanges();
}
