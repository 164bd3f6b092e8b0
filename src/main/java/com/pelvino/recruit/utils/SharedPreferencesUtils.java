/*
 * Wraps the app's private preferences file with typed getters and setters, plus storage of whole
 * objects. saveObject writes the object with Java serialisation, Base64-encodes the bytes and
 * stores the text through saveString. getObject reverses those steps and returns the given default
 * when the key is absent or the text cannot be read back.
 */
package com.pelvino.recruit.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.pelvino.recruit.base.BaseAppUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * The app's one preferences file.
 */
public class SharedPreferencesUtils {
    private static final String FILE_NAME = "recruit_data";
    private final SharedPreferences sp;

    public SharedPreferencesUtils() {
        sp = BaseAppUtil.getAppContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public void saveBoolean(String key, boolean value) {
        // apply updates memory at once and writes to disk in the background, so a following get
        // already sees the value.
        sp.edit().putBoolean(key, value).apply();
    }

    public boolean getBoolean(String key, boolean def) {
        return sp.getBoolean(key, def);
    }

    public void saveString(String key, String value) {
        sp.edit().putString(key, value).apply();
    }

    public String getString(String key, String def) {
        return sp.getString(key, def);
    }

    /**
     * Stores a Serializable object as Base64 text.
     */
    public void saveObject(String key, Object object) {
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            ObjectOutputStream oos = new ObjectOutputStream(bos);
            oos.writeObject(object);
            // close flushes ObjectOutputStream's buffered data; reading bos before that could give
            // incomplete bytes.
            oos.close();
            // NO_WRAP keeps the text on one line, and getObject decodes with the same flag.
            saveString(key, Base64.encodeToString(bos.toByteArray(), Base64.NO_WRAP));
        } catch (Exception e) {
            // A non-serialisable object ends here, leaving any earlier value under the key
            // untouched.
            e.printStackTrace();
        }
    }

    public Object getObject(String key, Object def) {
        String str = sp.getString(key, null);
        if (str == null) {
            return def;
        }
        try {
            ObjectInputStream ois = new ObjectInputStream(
                    new ByteArrayInputStream(Base64.decode(str, Base64.NO_WRAP)));
            Object object = ois.readObject();
            ois.close();
            return object;
        } catch (Exception e) {
            e.printStackTrace();
            return def;
        }
    }
}
