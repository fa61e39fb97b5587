// Stand-in for MobSDK (not the real thing): with no Mob service here, the user's answer to the
// privacy policy is only kept, and the callback, if any, is told it is done.
package com.mob;

public class MobSDK {

    private static boolean policyGranted;

    public static void submitPolicyGrantResult(boolean granted, OperationCallback<Void> callback) {
        policyGranted = granted;
        if (callback != null) {
            callback.onComplete(null);
        }
    }
}
