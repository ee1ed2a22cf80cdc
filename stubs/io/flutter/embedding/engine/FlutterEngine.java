// Stand-in for the Flutter engine (it cannot run here): it only holds the DartExecutor that
// carries channel messages between Android and the Dart side.
package io.flutter.embedding.engine;

import io.flutter.embedding.engine.dart.DartExecutor;

/**
 * Unlike Flutter's, this one needs no Context.
 */
public class FlutterEngine {

    private final DartExecutor dartExecutor = new DartExecutor();

    public DartExecutor getDartExecutor() {
        return dartExecutor;
    }
}
