/*
 * Stand-in for the platform's flag storage reader, which SDK 35 lacks. It reads a package's stored
 * flag values from "<package>.properties" in the folder named by the system property
 * "aconfig.storage.dir", this machine's stand-in for the device's flag storage.
 */
package android.os.flagging;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.util.Properties;

public final class AconfigPackage {
    public static final String STORAGE_DIR_PROPERTY = "aconfig.storage.dir";

    private final Properties mValues;

    private AconfigPackage(Properties values) {
        mValues = values;
    }

    /**
     * Reads the stored values of {@code packageName}; throws when the storage holds none.
     */
    public static AconfigPackage load(String packageName) {
        final String dir = System.getProperty(STORAGE_DIR_PROPERTY);
        if (dir == null) {
            throw new IllegalStateException(STORAGE_DIR_PROPERTY + " is not set");
        }
        final Properties values = new Properties();
        try (InputStream in = new FileInputStream(new File(dir, packageName + ".properties"))) {
            values.load(in);
        } catch (IOException e) {
            throw new UncheckedIOException("Can't read flags of " + packageName, e);
        }
        return new AconfigPackage(values);
    }

    public boolean getBooleanFlagValue(String flagName, boolean defaultValue) {
        final String value = mValues.getProperty(flagName);
        return value == null ? defaultValue : Boolean.parseBoolean(value.trim());
    }
}
