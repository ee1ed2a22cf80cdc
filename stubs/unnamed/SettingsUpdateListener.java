// Stand-in for the settings service (it cannot be had here): told of each settings update.
package unnamed;

import org.json.JSONObject;

public interface SettingsUpdateListener {
    void onUpdated(JSONObject settings);
}
