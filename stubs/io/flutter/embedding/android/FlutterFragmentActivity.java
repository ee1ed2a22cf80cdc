// Stand-in for the Flutter engine's host activity (the engine cannot run here): a plain androidx
// FragmentActivity that creates a FlutterEngine and hands it to configureFlutterEngine once.
package io.flutter.embedding.android;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import io.flutter.embedding.engine.FlutterEngine;

public class FlutterFragmentActivity extends FragmentActivity {

    private FlutterEngine flutterEngine;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        flutterEngine = new FlutterEngine();
        configureFlutterEngine(flutterEngine);
    }

    public void configureFlutterEngine(FlutterEngine flutterEngine) {
    }

    /** Null until onCreate has run. */
    public FlutterEngine getFlutterEngine() {
        return flutterEngine;
    }
}
