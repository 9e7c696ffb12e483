package com.android.window.flags;

/**
 * The window flags of the package com.android.window.flags.
 */
public interface FeatureFlags {
    boolean enforceStrictUriVerificationForDrag();
}
