/*
 * Keeps one lazily created shared instance that maps each Context to an EventListener and passes
 * every dispatched event name and data map to each registered listener.
 */
package unnamed;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class EventBroadcaster {

    private static volatile EventBroadcaster instance = null;
    private Map<Context, EventListener> listeners;

    public EventBroadcaster() {
        this.listeners = new HashMap<Context, EventListener>();
    }

    public static EventBroadcaster getInstance() {
        // Double-checked locking: volatile makes other threads see the fully built instance once
        // the field is set.
        if(instance == null) {
            synchronized(EventBroadcaster.class) {
                if(instance == null) {
                    instance = new EventBroadcaster();
                }
            }
        }

        return instance;
    }


    public Boolean hasListeners() {
        return this.listeners.size() == 0 ? false : true;
    }

    /**
     * The order listeners are called in follows HashMap iteration and is not defined.
     */
    void dispatch(String eventName, Map<String, Object> data) {
        if(this.hasListeners()) {
            for(Context context : this.listeners.keySet()) {
                EventListener listener = this.listeners.get(context);

                listener.onEvent(eventName, data);
            }
        }
    }

}
