/*
 * Wraps the platform DynamicRangeProfiles and turns its long profile ids into DynamicRangeSpec
 * values through DynamicRangeMappings. Supported ranges and per-range capture constraints both go
 * through toDynamicRanges, so ids that have no mapping drop out in the same way on both paths.
 */
package unnamed;

import android.hardware.camera2.params.DynamicRangeProfiles;
import android.util.Log;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

import kotlin.collections.SetsKt;

public final class DynamicRangeProfilesImpl implements RangeProfilesSource {
    public final DynamicRangeProfiles profiles;

    public DynamicRangeProfilesImpl(final DynamicRangeProfiles profiles) {
        this.profiles = profiles;
    }

    /**
     * Empty input returns the shared empty set. Otherwise ids are converted in iteration order
     * into an unmodifiable LinkedHashSet; an id with no PROFILE_MAP entry is skipped and logged as
     * a warning only if warnings are enabled, so {1, 99} with only 1 mapped gives a one-element
     * set.
     */
    public static Set toDynamicRanges(final Set set) {
        if (set.isEmpty()) {
            return SetsKt.emptySet();
        }
        final Set ranges = new LinkedHashSet<>();
        for (final Number n : (Set<Number>) set) {
            final long profile = n.longValue();
            DynamicRangeSpec range;
            if ((range = (DynamicRangeSpec) DynamicRangeMappings.PROFILE_MAP.get(profile)) == null && Logging.isWarnEnabled()) {
                Log.w("", "Dynamic range profile cannot be converted to a DynamicRange object: " + profile);
            }
            if (range != null) {
                ranges.add(range);
            }
        }
        return Collections.unmodifiableSet(ranges);
    }

    @Override
    public Set getCaptureRequestConstraints(final DynamicRangeSpec range) {
        // getClass() dereferences range, so a null range fails here before any lookup.
        range.getClass();
        final Long profile = DynamicRangeMappings.toProfile(range, this.profiles);
        if (profile != null) {
            final Set profileCaptureRequestConstraints = this.profiles.getProfileCaptureRequestConstraints((long) profile);
            profileCaptureRequestConstraints.getClass();
            return toDynamicRanges(profileCaptureRequestConstraints);
        }
        // Reached only when the range has no profile id for these profiles; null comes back only
        // if this call returns.
        CommonUtil.throwWithValue("DynamicRange is not supported: ", range);
        return null;
    }

    @Override
    public DynamicRangeProfiles getProfiles() {
        return this.profiles;
    }

    @Override
    public Set getSupportedDynamicRanges() {
        final Set supportedProfiles = this.profiles.getSupportedProfiles();
        supportedProfiles.getClass();
        return toDynamicRanges(supportedProfiles);
    }
}
