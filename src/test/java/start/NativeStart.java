package start;

import com.qualeria.culturalShanghai.mvc.view.Main.FirstPageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.PortalBackend;
import support.Screen;

/** Starts the native app (its launcher, on the backend stand-in) and prints what the screen shows. */
@RunWith(RobolectricTestRunner.class)
public class NativeStart {
    @Test
    public void start() {
        PortalBackend backend = PortalBackend.start();
        try {
            Robolectric.buildActivity(FirstPageActivity.class).setup();
            System.out.println("== The native app's screen shows:");
            Screen.texts().forEach(t -> System.out.println("  " + t));
        } finally {
            backend.stop();
        }
    }
}
