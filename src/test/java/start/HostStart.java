package start;

import com.galreren.flutter_CultureCloud.mvc.view.Main.FirstPageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.PortalBackend;
import support.Screen;

/** Starts the Flutter host app (its launcher, on the backend stand-in) and prints what the screen shows. */
@RunWith(RobolectricTestRunner.class)
public class HostStart {
    @Test
    public void start() {
        PortalBackend backend = PortalBackend.start();
        try {
            Robolectric.buildActivity(FirstPageActivity.class).setup();
            System.out.println("== The host app's screen shows:");
            Screen.texts().forEach(t -> System.out.println("  " + t));
        } finally {
            backend.stop();
        }
    }
}
