/*
 * Stand-in for HiPermission (me.weyye.hipermission), which no registry serves: the members the app
 * calls. It shows no dialog of its own: each permission is reported as granted (onGuarantee) or
 * denied (onDeny) as the system holds it, then onFinish when all are granted, else onClose.
 */
package me.weyye.hipermission;

import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

import java.util.List;

public class HiPermission {
    private final Context context;
    private List<PermissionItem> permissions;

    private HiPermission(Context context) {
        this.context = context;
    }

    public static HiPermission create(Context context) {
        return new HiPermission(context);
    }

    public static boolean checkPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    public HiPermission permissions(List<PermissionItem> permissions) {
        this.permissions = permissions;
        return this;
    }

    /**
     * Never requests a missing permission, so onDeny and onClose follow at once, whereas
     * HiPermission asks the user first.
     */
    public void checkMutiPermission(PermissionCallback callback) {
        boolean allGranted = true;
        for (int i = 0; i < permissions.size(); i++) {
            String permission = permissions.get(i).Permission;
            if (checkPermission(context, permission)) {
                callback.onGuarantee(permission, i);
            } else {
                allGranted = false;
                callback.onDeny(permission, i);
            }
        }
        if (allGranted) {
            callback.onFinish();
        } else {
            callback.onClose();
        }
    }
}
