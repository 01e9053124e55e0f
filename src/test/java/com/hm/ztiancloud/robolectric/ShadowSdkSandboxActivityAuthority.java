package com.hm.ztiancloud.robolectric;

import android.content.Context;
import android.content.Intent;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stands in for the framework's SDK-sandbox check under Robolectric. The tab hosts
 * (ElementTabActivity) run their tabs through LocalActivityManager, which launches an activity
 * with ActivityThread.startActivityNow; on SDK 34+ that first asks SdkSandboxActivityAuthority
 * whether the intent targets the SDK sandbox, through the system context's package manager.
 * Robolectric's ActivityThread has no system context and its package manager does not answer
 * getSdkSandboxPackageName, so the check throws. The app's intents never target the sandbox:
 * answer false, as the device does for them.
 */
@Implements(className = "android.app.sdksandbox.sandboxactivity.SdkSandboxActivityAuthority",
        isInAndroidSdk = false, minSdk = 34)
public class ShadowSdkSandboxActivityAuthority {

    @Implementation
    protected static boolean isSdkSandboxActivityIntent(Context context, Intent intent) {
        return false;
    }
}
