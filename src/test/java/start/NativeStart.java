package start;

import android.app.Activity;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.qualeria.culturalShanghai.R;
import com.qualeria.culturalShanghai.mvc.view.Main.FirstPageActivity;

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
 * Starts the native app (its launcher, on the backend stand-in) as a new user does and prints what
 * each screen shows: the splash (the user allows the permissions it asks for), the guide once the
 * version check and the splash's second have passed (the user swipes to its last page and taps
 * it), then the home shell with its home tab.
 */
@RunWith(RobolectricTestRunner.class)
public class NativeStart {
    @Test
    public void start() {
        PortalBackend backend = PortalBackend.start();
        try {
            ActivityController<? extends Activity> screen = Robolectric.buildActivity(FirstPageActivity.class).setup();
            print("the splash", Screen.texts());
            Launch.answerPermissions(screen.get(), true);
            screen = Launch.next(screen);
            print("then " + screen.get().getClass().getSimpleName(), Screen.texts());
            ViewPager guide = screen.get().findViewById(R.id.viewpager);
            if (guide != null) {
                guide.setCurrentItem(guide.getAdapter().getCount() - 1);
                for (int i = 0; i < guide.getChildCount(); i++) {
                    View page = guide.getChildAt(i);
                    if (page.hasOnClickListeners()) Screen.tap(page);
                }
                screen = Launch.next(screen);
            }
            print("then " + screen.get().getClass().getSimpleName(), Launch.settle());
        } finally {
            backend.stop();
        }
    }

    private static void print(String title, List<String> texts) {
        System.out.println("== The native app's screen shows (" + title + "):");
        if (texts.isEmpty()) System.out.println("  (pictures only, no text)");
        texts.forEach(t -> System.out.println("  " + t));
    }
}
