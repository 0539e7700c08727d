// Stand-in for the class PermissionsDispatcher's annotation processor generates for
// PersonalAuthenticationActivity: requestWriteSettings runs once the app may write system settings,
// else the settings screen is opened for the user to allow it and checked again on return.
package com.jalsafen.user.activity.personal;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

final class PersonalAuthenticationActivityPermissionsDispatcher {
    private static final int REQUEST_REQUESTWRITESETTINGS = 0;

    static void requestWriteSettingsWithCheck(PersonalAuthenticationActivity target) {
        if (Build.VERSION.SDK_INT < 23 || Settings.System.canWrite(target)) {
            target.requestWriteSettings();
        } else {
            target.startActivityForResult(new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS,
                    Uri.parse("package:" + target.getPackageName())), REQUEST_REQUESTWRITESETTINGS);
        }
    }

    static void onActivityResult(PersonalAuthenticationActivity target, int requestCode) {
        if (requestCode == REQUEST_REQUESTWRITESETTINGS
                && (Build.VERSION.SDK_INT < 23 || Settings.System.canWrite(target))) {
            target.requestWriteSettings();
        }
    }
}
