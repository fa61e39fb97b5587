// Stand-in for the Flutter embedding's NavigationChannel (not the real thing): pushRoute sends
// "pushRoute" with the route on the channel "flutter/navigation", where the DartExecutor keeps it.
package io.flutter.embedding.engine.systemchannels;

import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.plugin.common.MethodChannel;

public class NavigationChannel {

    public static final String CHANNEL = "flutter/navigation";

    private final MethodChannel channel;

    public NavigationChannel(DartExecutor dartExecutor) {
        channel = new MethodChannel(dartExecutor, CHANNEL);
    }

    public void pushRoute(String route) {
        channel.invokeMethod("pushRoute", route);
    }
}
