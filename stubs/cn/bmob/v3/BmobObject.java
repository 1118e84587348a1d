// Stand-in for the Bmob SDK (not served here): a row of the local store, saved and deleted by objectId.
package cn.bmob.v3;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Random;

import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.SaveListener;
import cn.bmob.v3.listener.UpdateListener;

/**
 * Copies each object's non-static, non-transient fields by reflection into JSON rows in one file
 * per class through Bmob.readRows and writeRows, under the Bmob.class lock. save appends a row and
 * delete removes the first row with a matching objectId, and both answer through Bmob.post.
 */
public class BmobObject {

    private static final String ID_CHARS = "abcdefghijklmnopqrstuvwxyz0123456789";
    private static final Random RANDOM = new Random();

    private String objectId;
    private String createdAt;

    public String getObjectId() {
        return objectId;
    }

    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public void save(final SaveListener<String> listener) {
        BmobException error = null;
        synchronized (Bmob.class) {
            StringBuilder newId = new StringBuilder();
            for (int i = 0; i < 10; i++) {
                newId.append(ID_CHARS.charAt(RANDOM.nextInt(ID_CHARS.length())));
            }
            // Here objectId and createdAt come from this device's random generator and clock, and
            // the row goes only to a local file, unlike the Bmob SDK, whose cloud service assigns
            // both values and stores the row.
            objectId = newId.toString();
            createdAt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
            try {
                String table = getClass().getSimpleName();
                JSONArray rows = Bmob.readRows(table);
                rows.put(toRow(this));
                Bmob.writeRows(table, rows);
            } catch (IOException | JSONException e) {
                error = new BmobException(500, "store error: " + e.getMessage());
            }
        }
        final String id = error == null ? objectId : null;
        final BmobException e = error;
        Bmob.post(new Runnable() {
            @Override
            public void run() {
                listener.done(id, e);
            }
        });
    }

    public void delete(final UpdateListener listener) {
        boolean noId = objectId == null || objectId.isEmpty();
        BmobException error = new BmobException(101, noId ? "objectId is empty" : "object not found: " + objectId);
        synchronized (Bmob.class) {
            try {
                String table = getClass().getSimpleName();
                JSONArray rows = Bmob.readRows(table);
                for (int i = 0; !noId && i < rows.length(); i++) {
                    if (objectId.equals(rows.getJSONObject(i).optString("objectId"))) {
                        rows.remove(i);
                        Bmob.writeRows(table, rows);
                        error = null;
                        break;
                    }
                }
            } catch (IOException | JSONException e) {
                error = new BmobException(500, "store error: " + e.getMessage());
            }
        }
        final BmobException e = error;
        Bmob.post(new Runnable() {
            @Override
            public void run() {
                listener.done(e);
            }
        });
    }

    /**
     * The stored fields: those declared by the class and its superclasses up to BmobObject
     * (objectId and createdAt included), not static or transient.
     */
    private static List<Field> fields(Class<?> type) {
        List<Field> fields = new ArrayList<>();
        for (Class<?> c = type; c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if ((field.getModifiers() & (Modifier.STATIC | Modifier.TRANSIENT)) == 0) {
                    field.setAccessible(true);
                    fields.add(field);
                }
            }
        }
        return fields;
    }

    static JSONObject toRow(Object object) throws JSONException {
        JSONObject row = new JSONObject();
        try {
            for (Field field : fields(object.getClass())) {
                Object value = field.get(object);
                row.put(field.getName(), value == null ? JSONObject.NULL : value);
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return row;
    }

    static <T> T fromRow(Class<T> type, JSONObject row) {
        try {
            T object = type.getDeclaredConstructor().newInstance();
            for (Field field : fields(type)) {
                Object value = value(row, field.getName());
                Class<?> t = field.getType();
                if (value == null) {
                    if (!t.isPrimitive()) {
                        field.set(object, null);
                    }
                } else if (t == String.class) {
                    field.set(object, value.toString());
                } else if (t == int.class || t == Integer.class) {
                    field.set(object, ((Number) value).intValue());
                } else if (t == long.class || t == Long.class) {
                    field.set(object, ((Number) value).longValue());
                } else if (t == double.class || t == Double.class) {
                    field.set(object, ((Number) value).doubleValue());
                } else {
                    field.set(object, value);
                }
            }
            return object;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    // A stored value, with a missing key or JSON null read as null.
    static Object value(JSONObject row, String name) {
        Object value = row.opt(name);
        return value == JSONObject.NULL ? null : value;
    }
}
