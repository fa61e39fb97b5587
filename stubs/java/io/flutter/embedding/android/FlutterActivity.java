// Stand-in for the Flutter embedding's FlutterActivity (not the real thing): a plain Activity with
// no renderer. Started on a cached engine, it attaches the engine's ActivityAware plugins to
// itself and shows one line of text: "Flutter" and the routes pushed to the engine.
package io.flutter.embedding.android;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.FlutterEngineCache;
import io.flutter.embedding.engine.systemchannels.NavigationChannel;
import io.flutter.plugin.common.MethodCall;

/**
 * A plain Activity that draws no Flutter UI, unlike the real FlutterActivity, which renders the
 * engine's Dart frames in a FlutterView; here the screen is one TextView with "Flutter" and each
 * route pushed to the cached engine.
 */
public class FlutterActivity extends Activity {

    public static final String EXTRA_CACHED_ENGINE_ID = "cached_engine_id";

    private FlutterEngine flutterEngine;

    public static CachedEngineIntentBuilder withCachedEngine(String cachedEngineId) {
        return new CachedEngineIntentBuilder(cachedEngineId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String id = getIntent().getStringExtra(EXTRA_CACHED_ENGINE_ID);
        flutterEngine = FlutterEngineCache.getInstance().get(id);
        if (flutterEngine == null) {
            throw new IllegalStateException("The requested cached FlutterEngine did not exist: " + id);
        }
        StringBuilder text = new StringBuilder("Flutter");
        for (MethodCall call : flutterEngine.getDartExecutor().getCallsToDart(NavigationChannel.CHANNEL)) {
            text.append(' ').append(call.arguments);
        }
        TextView view = new TextView(this);
        view.setText(text);
        setContentView(view);
        flutterEngine.getPlugins().attachToActivity(this);
    }

    @Override
    protected void onDestroy() {
        if (flutterEngine != null) {
            flutterEngine.getPlugins().detachFromActivity();
        }
        super.onDestroy();
    }

    public FlutterEngine getFlutterEngine() {
        return flutterEngine;
    }

    public static class CachedEngineIntentBuilder {
        private final String cachedEngineId;

        public CachedEngineIntentBuilder(String cachedEngineId) {
            this.cachedEngineId = cachedEngineId;
        }

        public Intent build(Context context) {
            return new Intent(context, FlutterActivity.class)
                    .putExtra(EXTRA_CACHED_ENGINE_ID, cachedEngineId);
        }
    }
}
