/*
 * Holds one lazily created, shared set of settings whose lookups fall back to the ResourceStrings
 * table for any key the file lacks. The constructor loads the file only if it exists. put changes
 * memory only, and commit writes back just the values held in this object, not the fallback
 * defaults. Every access is synchronized on the instance.
 */
package com.xiaomi.gamecenter.sdk;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

/**
 * The kit's stored settings, kept in a properties file (system property "sdk.settings", else
 * mi_sdk_settings.properties in the temp folder) over the defaults of the sdk.properties table.
 */
public final class SdkSettings {
    private static SdkSettings instance;

    private final File file = new File(System.getProperty("sdk.settings",
            new File(System.getProperty("java.io.tmpdir"), "mi_sdk_settings.properties").getPath()));
    private final Properties values;

    private SdkSettings() {
        // Using the table as defaults makes getValue return the file's value first, then the
        // table's, and otherwise null.
        values = new Properties(ResourceStrings.getInstance().table);
        if (file.exists()) {
            try (InputStream in = new FileInputStream(file)) {
                values.load(in);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static synchronized SdkSettings getInstance() {
        if (instance == null) {
            instance = new SdkSettings();
        }
        return instance;
    }

    public synchronized String getValue(String key) {
        return values.getProperty(key);
    }

    public synchronized void put(String key, String value) {
        values.setProperty(key, value);
    }

    public synchronized boolean commit() {
        try (OutputStream out = new FileOutputStream(file)) {
            values.store(out, null);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
