// Stand-in for the registrant that the Flutter tool generates for the host app (not the real
// thing): it adds the Flutter plugins of the app's Dart side to each new engine. The one plugin
// package in this tree is ct_flutter_aes.
package io.flutter.plugins;

import cn.galreren.ct_flutter_aes.CTFlutterAesPlugin;
import io.flutter.embedding.engine.FlutterEngine;

public final class GeneratedPluginRegistrant {

    public static void registerWith(FlutterEngine flutterEngine) {
        flutterEngine.getPlugins().add(new CTFlutterAesPlugin());
    }
}
