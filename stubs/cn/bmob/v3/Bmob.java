// Stand-in for the Bmob SDK (not served here): keeps the app context and the local store's files and callbacks.
package cn.bmob.v3;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONException;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Bmob {

    private static Context sContext;

    public static void initialize(Context context, String appId) {
        sContext = context.getApplicationContext();
    }

    public static Context getApplicationContext() {
        return sContext;
    }

    /**
     * One JSON array per table in files/bmob/<class simple name>.json, rows in insertion order.
     * Callers that read, change and write hold the Bmob.class lock.
     */
    private static File tableFile(String table) {
        return new File(new File(sContext.getFilesDir(), "bmob"), table + ".json");
    }

    static synchronized JSONArray readRows(String table) throws IOException, JSONException {
        File file = tableFile(table);
        if (!file.exists()) {
            return new JSONArray();
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (InputStream in = new FileInputStream(file)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                bytes.write(buffer, 0, n);
            }
        }
        return new JSONArray(bytes.toString("UTF-8"));
    }

    static synchronized void writeRows(String table, JSONArray rows) throws IOException {
        File file = tableFile(table);
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(rows.toString().getBytes("UTF-8"));
        }
    }

    // Like the real SDK, answers come later on the main thread.
    static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
