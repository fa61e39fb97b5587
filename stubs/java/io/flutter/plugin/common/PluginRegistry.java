// Stand-in for the Flutter embedding's v1 PluginRegistry (not the real thing): only the Registrar
// interface that a v1 plugin registers through.
package io.flutter.plugin.common;

import android.app.Activity;
import android.content.Context;

public interface PluginRegistry {

    interface Registrar {
        BinaryMessenger messenger();

        Context context();

        Activity activity();
    }
}
