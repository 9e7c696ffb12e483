/*
 * Static entry point that forwards each flag query to one shared FeatureFlagsImpl instance.
 */
package com.android.window.flags;

public abstract class Flags {
    private static FeatureFlags FEATURE_FLAGS = new FeatureFlagsImpl();

    public static boolean enforceStrictUriVerificationForDrag() {
        return FEATURE_FLAGS.enforceStrictUriVerificationForDrag();
    }
}
