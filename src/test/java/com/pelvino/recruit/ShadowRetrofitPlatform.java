package com.pelvino.recruit;

import android.os.Handler;
import android.os.Looper;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.concurrent.Executor;

/**
 * Retrofit picks its Android platform only when java.vm.name is "Dalvik", which Robolectric's JVM
 * is not; without it the answers would land on OkHttp's threads. As on a device, they are posted to
 * the main looper.
 */
@Implements(className = "retrofit2.Platform", isInAndroidSdk = false)
public class ShadowRetrofitPlatform {

    @Implementation
    protected Executor defaultCallbackExecutor() {
        // One handler bound to the main looper serves every answer, so answers run there in the
        // order they were posted.
        final Handler handler = new Handler(Looper.getMainLooper());
        return new Executor() {
            @Override
            public void execute(Runnable command) {
                // The answer is posted rather than run at once, so it waits until a test idles the
                // main looper.
                handler.post(command);
            }
        };
    }
}
