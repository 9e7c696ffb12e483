package com.android.window.flags;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FlagsTest {
    /** The test run's flag storage (src/test/flags) holds the flag as true. */
    @Test
    public void readsStoredFlag() {
        assertTrue(Flags.enforceStrictUriVerificationForDrag());
    }
}
