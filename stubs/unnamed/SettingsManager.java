// Stand-in for the settings service (it cannot be had here): keeps the registered listeners and
// delivers each update to every one of them.
package unnamed;

import org.json.JSONObject;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class SettingsManager {

    private static final List<SettingsUpdateListener> LISTENERS = new CopyOnWriteArrayList<>();

    public static void registerListener(SettingsUpdateListener listener) {
        LISTENERS.add(listener);
    }

    /** The service's side: a settings update arrived. */
    public static void update(JSONObject settings) {
        for (SettingsUpdateListener listener : LISTENERS) {
            listener.onUpdated(settings);
        }
    }
}
