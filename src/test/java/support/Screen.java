package support;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.AdapterView;
import android.widget.TextView;

import com.andexert.library.RippleView;

import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/** What the screen shows: the visible texts of every window (the activity's, its dialogs'). */
public final class Screen {
    private Screen() {
    }

    public static List<String> texts() {
        shadowOf(Looper.getMainLooper()).idle();
        List<String> out = new ArrayList<>();
        List<View> roots = ReflectionHelpers.getField(WindowManagerGlobal.getInstance(), "mViews");
        for (View root : new ArrayList<>(roots)) collect(root, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView) {
            CharSequence t = ((TextView) v).getText();
            if (t != null && t.toString().trim().length() > 0) out.add(t.toString().trim());
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) collect(g.getChildAt(i), out);
        }
    }

    /** Runs the main looper until the condition holds (replies come back from worker threads). */
    public static void await(BooleanSupplier condition, long timeoutMs) {
        long end = System.currentTimeMillis() + timeoutMs;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out; the screen shows " + texts());
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Waits until some window shows the text. */
    public static void awaitText(String text) {
        await(() -> texts().stream().anyMatch(t -> t.contains(text)), 10000);
    }

    /** The visible TextView (in any window) whose text is exactly this, once it shows (a reply may bring it). */
    public static TextView viewWithText(String text) {
        TextView[] found = new TextView[1];
        try {
            await(() -> (found[0] = findInWindows(text)) != null, 5000);
        } catch (AssertionError e) {
            throw new AssertionError("no \"" + text + "\" on the screen; it shows " + texts());
        }
        return found[0];
    }

    private static TextView findInWindows(String text) {
        List<View> roots = ReflectionHelpers.getField(WindowManagerGlobal.getInstance(), "mViews");
        for (int i = roots.size() - 1; i >= 0; i--) {
            TextView found = find(roots.get(i), text);
            if (found != null) return found;
        }
        return null;
    }

    private static TextView find(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof TextView && text.equals(String.valueOf(((TextView) v).getText()).trim())) return (TextView) v;
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                TextView found = find(g.getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Taps the text as a user would: the ripple or clickable view that holds it. */
    public static void tapText(String text) {
        View v = viewWithText(text);
        for (View p = v; p != null; p = p.getParent() instanceof View ? (View) p.getParent() : null) {
            if (p instanceof RippleView || p.hasOnClickListeners()) {
                tap(p);
                return;
            }
            if (p.getParent() instanceof AdapterView) {
                // a row of a list or grid: the list reports the tap on that item
                AdapterView<?> list = (AdapterView<?>) p.getParent();
                int position = list.getPositionForView(p);
                list.performItemClick(p, position, list.getItemIdAtPosition(position));
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        tap(v);
    }

    /** Taps a view; a RippleView reports its tap once its ripple has been drawn to the end. */
    public static void tap(View v) {
        if (v instanceof RippleView) {
            RippleView r = (RippleView) v;
            r.animateRipple(1, 1);
            Canvas canvas = new Canvas(Bitmap.createBitmap(Math.max(1, r.getWidth()), Math.max(1, r.getHeight()), Bitmap.Config.ARGB_8888));
            for (int i = 0; i < 1000 && (Boolean) ReflectionHelpers.getField(r, "animationRunning"); i++) r.draw(canvas);
            // the same touch also clicks the view, as View.onTouchEvent does under the ripple
            if (r.hasOnClickListeners()) r.performClick();
        } else {
            v.performClick();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
