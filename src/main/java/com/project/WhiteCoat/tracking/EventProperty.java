package com.project.WhiteCoat.tracking;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The properties of one Mixpanel event or profile update, built by chaining put calls. Keys keep
 * the order they were first put in; putting a key again replaces its value.
 */
public class EventProperty {

    private final Map<String, Object> properties = new LinkedHashMap<>();

    /**
     * A null value is kept and sent as null.
     */
    public EventProperty put(String key, Object value) {
        properties.put(key, value);
        return this;
    }

    /**
     * A copy of the properties, which later puts do not change.
     */
    public Map<String, Object> build() {
        return new LinkedHashMap<>(properties);
    }

    /**
     * The listed keys of data, in the order listed; keys data lacks are left out.
     */
    public static EventProperty extractFrom(Map<String, Object> data, String[] keys) {
        EventProperty property = new EventProperty();
        if (data == null || keys == null) {
            return property;
        }
        for (String key : keys) {
            if (data.containsKey(key)) {
                property.put(key, data.get(key));
            }
        }
        return property;
    }
}
