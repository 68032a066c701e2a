/*
 * Defines one callback, wsResponse, taking a JSONObject and a task-name string.
 */
package pe.elmelix.mineral.utils;

import org.json.JSONObject;

public interface CallbackInterface {
    public void wsResponse(JSONObject responseObj, String taskName);
}
