package android.content.flags;

import android.os.Build;

/**
 * The platform's full SDK version, major * 100000 + minor, on every SDK level.
 */
public final class FeatureFlagsImpl$$ExternalSyntheticBackportWithForwarding0 {
    private FeatureFlagsImpl$$ExternalSyntheticBackportWithForwarding0() {}

    public static int m() {
        if (Build.VERSION.SDK_INT >= 36) {
            // Build.VERSION.SDK_INT_FULL is absent from the SDK this is compiled against.
            try {
                return Build.VERSION.class.getField("SDK_INT_FULL").getInt(null);
            } catch (ReflectiveOperationException e) {
                throw new NoSuchFieldError(e.toString());
            }
        }
        return Build.VERSION.SDK_INT * 100000;
    }
}
