/*
 * Reads an events string from a bundle, parses it as a JSON list or else treats it as one entry,
 * renders each entry through TemplateRenderer with fresh RenderValues, and broadcasts the result
 * as the target extra of an EXECUTE_PRIRERO_FUNCTION intent through ServiceLocator. The
 * constructor runs application initialization first, before handle uses ObjectMapperFactory and
 * the broadcaster.
 */
package o;

import android.content.Intent;
import android.os.Bundle;

import com.prirero.android.utils.ObjectMapperFactory;
import com.prirero.android.utils.RenderValues;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class EventBundleHandler extends MessageHandler {
    private Bundle bundle;

    public EventBundleHandler(Bundle bundle) {
        MainApplication.instance.ensureInitialized();
        this.bundle = bundle;
    }

    @Override
    public final void handle() {
        com.fasterxml.jackson.databind.ObjectMapper mapper = ObjectMapperFactory.getObjectMapper();
        String events = this.bundle.getString("events");
        List<String> eventList = new ArrayList<>();
        if (events != null) {
            // "events" is either a JSON list of entries or a single plain entry
            try {
                // Any exception from parsing, not only malformed JSON, falls back to treating the
                // whole string as a single entry.
                eventList.addAll(mapper.readValue(events, List.class));
            } catch (Exception ignored) {
                if (events != null) {
                    eventList.add(events);
                }
            }
        }
        for (String event : eventList) {
            RenderValues renderValues = new RenderValues();
            // A render or broadcast failure drops only that event; later events are still
            // processed.
            try {
                String target = TemplateRenderer.render(event, renderValues);
                Intent intent = new Intent("com.prirero.android.EXECUTE_PRIRERO_FUNCTION");
                intent.putExtra("target", target);
                ServiceLocator.broadcaster().broadcast(intent);
            } catch (Exception ignored) {
            }
        }
        this.bundle.getString("notification");
        // Any exception while reading payload is swallowed, so handle does not fail because of it.
        try {
            Map map = mapper.readValue(this.bundle.getString("payload"), Map.class);
            map.get("flushrepl");
            map.get("type");
            map.get("eid");
            map.get("pid");
        } catch (Exception ignored) {
        }
    }
}
