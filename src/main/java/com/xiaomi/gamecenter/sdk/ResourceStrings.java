package com.xiaomi.gamecenter.sdk;

import java.io.InputStream;
import java.util.Properties;

/**
 * The kit's texts by number. They come from the table sdk.properties shipped beside this class;
 * an id that the table lacks is answered with the id's own digits.
 */
public final class ResourceStrings {
    private static ResourceStrings instance;

    final Properties table = new Properties();

    private ResourceStrings() {
        try (InputStream in = ResourceStrings.class.getResourceAsStream("sdk.properties")) {
            if (in != null) {
                table.load(in);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static synchronized ResourceStrings getInstance() {
        if (instance == null) {
            instance = new ResourceStrings();
        }
        return instance;
    }

    public String getString(int id) {
        return table.getProperty(String.valueOf(id), String.valueOf(id));
    }
}
