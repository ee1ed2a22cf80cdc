// Stand-in for the Flutter engine's Dart executor (no Dart code runs here). It routes method
// calls by channel name, and plays the Dart side: callFromDart delivers a call to the Android
// handler of a channel and returns its answer; invokedOnDart lists what Android invoked.
package io.flutter.embedding.engine.dart;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

public class DartExecutor {

    /** The answer of a handler that called notImplemented. */
    public static final Object NOT_IMPLEMENTED = new Object() {
        @Override
        public String toString() {
            return "notImplemented";
        }
    };

    private final Map<String, MethodChannel.MethodCallHandler> handlers = new HashMap<>();
    private final Map<String, List<MethodCall>> invoked = new HashMap<>();

    /**
     * Flutter's DartExecutor has no such method. Its channels register through setMessageHandler.
     */
    public void setMethodCallHandler(String channel, MethodChannel.MethodCallHandler handler) {
        handlers.put(channel, handler);
    }

    /** Android to Dart: recorded for the Dart side. */
    public void invokeOnDart(String channel, MethodCall call) {
        invoked.computeIfAbsent(channel, name -> new ArrayList<>()).add(call);
    }

    public List<MethodCall> invokedOnDart(String channel) {
        return invoked.getOrDefault(channel, new ArrayList<>());
    }

    /**
     * Dart to Android: the handler's answer (success value or NOT_IMPLEMENTED); throws when the
     * channel has no handler or the handler never answers.
     */
    public Object callFromDart(String channel, String method, Object arguments) {
        MethodChannel.MethodCallHandler handler = handlers.get(channel);
        if (handler == null) {
            throw new IllegalStateException("no handler on channel " + channel);
        }
        Object[] answer = new Object[1];
        boolean[] answered = new boolean[1];
        handler.onMethodCall(new MethodCall(method, arguments), new MethodChannel.Result() {
            @Override
            public void success(Object result) {
                answer[0] = result;
                answered[0] = true;
            }

            @Override
            public void notImplemented() {
                answer[0] = NOT_IMPLEMENTED;
                answered[0] = true;
            }
        });
        // Flutter lets a handler answer later. Here the answer must come inside onMethodCall.
        if (!answered[0]) {
            throw new IllegalStateException(method + " was not answered");
        }
        return answer[0];
    }
}
