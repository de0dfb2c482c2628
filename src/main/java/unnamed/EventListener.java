/*
 * Callback that receives an event name and its data map on dispatch.
 */
package unnamed;

import java.util.Map;

public interface EventListener {

    void onEvent(String eventName, Map<String, Object> data);

}
