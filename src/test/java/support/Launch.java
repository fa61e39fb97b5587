package support;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/** Moves between screens as the system does: the user's answer to a permission request, the next started screen. */
public final class Launch {
    private Launch() {
    }

    /** Answers the screen's last permission request as the user does in the system dialog. */
    public static void answerPermissions(Activity a, boolean allow) {
        ShadowActivity.PermissionsRequest req = shadowOf(a).getLastRequestedPermission();
        if (req == null) return;
        if (allow) shadowOf(a.getApplication()).grantPermissions(req.requestedPermissions);
        int[] results = new int[req.requestedPermissions.length];
        Arrays.fill(results, allow ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        a.onRequestPermissionsResult(req.requestCode, req.requestedPermissions, results);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the screen the Intent names (created, started, resumed, shown). */
    public static ActivityController<? extends Activity> open(Intent intent) {
        try {
            Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            return Robolectric.buildActivity(cls, intent).setup();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * The next Intent the app starts: waits for it (the clock runs on as the user waits), then
     * closes the screen it came from if that screen finished.
     */
    public static Intent nextIntent(ActivityController<? extends Activity> from, long timeoutMs) {
        long end = System.currentTimeMillis() + timeoutMs;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null && "android.content.pm.action.REQUEST_PERMISSIONS".equals(next.getAction())) continue;
            if (next != null) {
                shadowOf(Looper.getMainLooper()).idle();
                if (from != null && from.get().isFinishing()) from.pause().stop().destroy();
                return next;
            }
            if (System.currentTimeMillis() > end) throw new AssertionError("no screen opened; it shows " + Screen.texts());
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Opens the next screen the app starts. */
    public static ActivityController<? extends Activity> next(ActivityController<? extends Activity> from) {
        return open(nextIntent(from, 10000));
    }

    /** Waits until what the screen shows stops changing (replies have arrived). */
    public static List<String> settle() {
        List<String> last = Screen.texts();
        for (int same = 0; same < 15; ) {
            try {
                Thread.sleep(40);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            List<String> now = Screen.texts();
            same = now.equals(last) ? same + 1 : 0;
            last = now;
        }
        return last;
    }
}
