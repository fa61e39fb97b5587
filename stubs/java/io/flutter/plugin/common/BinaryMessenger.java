// Stand-in for the Flutter embedding's BinaryMessenger (not the real thing): there is no Dart VM
// and no byte codec here, so a messenger carries method calls as objects, one handler per channel
// name. DartExecutor is the one implementation.
package io.flutter.plugin.common;

public interface BinaryMessenger {

    /** Keeps the handler that answers calls made on this channel from the Dart side; null removes it. */
    void setMethodCallHandler(String channel, MethodChannel.MethodCallHandler handler);

    /** A call from the app toward Dart on this channel. */
    void invokeMethod(String channel, MethodCall call);
}
