// Stand-in for Flutter's DartExecutor (a host that no registry serves): it holds the messenger
// between the app and its Dart side.
package io.flutter.embedding.engine.dart;

import io.flutter.plugin.common.BinaryMessenger;

public class DartExecutor {
    private final BinaryMessenger binaryMessenger = new BinaryMessenger();

    public BinaryMessenger getBinaryMessenger() {
        return binaryMessenger;
    }
}
