// Stand-in for the Flutter embedding's ActivityPluginBinding (not the real thing): only the
// activity the plugin is attached to.
package io.flutter.embedding.engine.plugins.activity;

import android.app.Activity;

public interface ActivityPluginBinding {

    Activity getActivity();
}
