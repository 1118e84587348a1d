// Stand-in for the Bmob SDK (not served here): a query over one table of the local store.
package cn.bmob.v3;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.FindListener;

public class BmobQuery<T> {

    private final Map<String, Object> mWhere = new LinkedHashMap<>();
    private String mOrder;
    private int mSkip = 0;
    /**
     * With no setLimit call this stub returns every matching row, whereas the Bmob service caps a
     * query without a limit at a default page size.
     */
    private int mLimit = -1;

    public void addWhereEqualTo(String field, Object value) {
        mWhere.put(field, value);
    }

    public void order(String order) {
        mOrder = order;
    }

    public void setLimit(int limit) {
        mLimit = limit;
    }

    public void setSkip(int skip) {
        mSkip = skip;
    }

    public void findObjects(final FindListener<T> listener) {
        // The row class is the type argument of the listener's anonymous subclass.
        @SuppressWarnings("unchecked")
        Class<T> type = (Class<T>) ((ParameterizedType) listener.getClass().getGenericSuperclass())
                .getActualTypeArguments()[0];
        List<T> found = null;
        BmobException error = null;
        // The table file is read and filtered at once on the calling thread, and only the answer
        // is deferred to the main looper, whereas the real SDK queries its cloud service off the
        // caller's thread.
        try {
            JSONArray rows = Bmob.readRows(type.getSimpleName());
            List<JSONObject> matched = new ArrayList<>();
            for (int i = 0; i < rows.length(); i++) {
                if (matches(rows.getJSONObject(i))) {
                    matched.add(rows.getJSONObject(i));
                }
            }
            if (mOrder != null) {
                final String key = mOrder.startsWith("-") ? mOrder.substring(1) : mOrder;
                // A stable sort keeps rows of the same second in insertion order; reversed, the
                // later-saved one comes first.
                Collections.sort(matched, new Comparator<JSONObject>() {
                    @Override
                    public int compare(JSONObject a, JSONObject b) {
                        // "yyyy-MM-dd HH:mm:ss" text sorts by time.
                        return a.optString(key).compareTo(b.optString(key));
                    }
                });
                if (mOrder.startsWith("-")) {
                    Collections.reverse(matched);
                }
            }
            found = new ArrayList<>();
            int end = mLimit < 0 ? matched.size() : Math.min(matched.size(), mSkip + mLimit);
            for (int i = mSkip; i < end; i++) {
                found.add(BmobObject.fromRow(type, matched.get(i)));
            }
        } catch (IOException | JSONException e) {
            error = new BmobException(500, "store error: " + e.getMessage());
        }
        final List<T> list = found;
        final BmobException e = error;
        Bmob.post(new Runnable() {
            @Override
            public void run() {
                listener.done(list, e);
            }
        });
    }

    private boolean matches(JSONObject row) {
        for (Map.Entry<String, Object> where : mWhere.entrySet()) {
            Object stored = BmobObject.value(row, where.getKey());
            Object wanted = where.getValue();
            if (stored instanceof Number && wanted instanceof Number) {
                if (((Number) stored).doubleValue() != ((Number) wanted).doubleValue()) {
                    return false;
                }
            } else if (stored == null ? wanted != null : !stored.equals(wanted)) {
                return false;
            }
        }
        return true;
    }
}
