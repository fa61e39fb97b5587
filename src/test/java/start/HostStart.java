package start;

import android.app.Activity;

import com.galreren.flutter_CultureCloud.mvc.view.Main.FirstPageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

import backend.PortalBackend;
import support.Launch;
import support.Screen;

/**
 * Starts the Flutter host app (its launcher, on the backend stand-in) as a new user does and prints
 * what each screen shows: the splash with its privacy consent (the user agrees), then the screens it
 * opens (the ad, once its image is cached, then the Flutter home).
 */
@RunWith(RobolectricTestRunner.class)
public class HostStart {
    @Test
    public void start() {
        PortalBackend backend = PortalBackend.start();
        try {
            ActivityController<? extends Activity> screen = Robolectric.buildActivity(FirstPageActivity.class).setup();
            print("the splash", Screen.texts());
            Screen.tapText("同意");
            for (int i = 0; i < 3 && !screen.get().getClass().getSimpleName().equals("FlutterActivity"); i++) {
                screen = Launch.next(screen);
                print("then " + screen.get().getClass().getSimpleName(), Launch.settle());
            }
            System.out.println("== The backend was called at: " + backend.calls());
        } finally {
            backend.stop();
        }
    }

    private static void print(String title, List<String> texts) {
        System.out.println("== The host app's screen shows (" + title + "):");
        texts.forEach(t -> System.out.println("  " + t));
    }
}
