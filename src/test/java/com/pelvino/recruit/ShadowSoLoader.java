package com.pelvino.recruit;

import android.content.Context;

import com.facebook.soloader.SoLoader;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Robolectric gives the app no native library folder, so SoLoader's init has nothing to load;
 * Fresco runs on its Java decoders instead.
 */
@Implements(value = SoLoader.class, isInAndroidSdk = false)
public class ShadowSoLoader {

    /**
     * Left empty: the real init would search the native library folder that Robolectric does not
     * give the app.
     */
    @Implementation
    public static void init(Context context, int flags) {
    }
}
