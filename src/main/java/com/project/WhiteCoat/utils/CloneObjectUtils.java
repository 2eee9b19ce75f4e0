package com.project.WhiteCoat.utils;

/**
 * Deep copies of model objects, made by a Gson round trip: every serialized field is copied, so
 * lists in the copy can be changed without touching the original. Transient fields are not copied.
 */
public class CloneObjectUtils {

    private CloneObjectUtils() {
    }

    @SuppressWarnings("unchecked")
    public static <T> T cloneObject(T object) {
        if (object == null) {
            return null;
        }
        String json = GsonUtils.getInstance().getParser().toJson(object);
        return (T) GsonUtils.getInstance().getParser().fromJson(json, object.getClass());
    }
}
