/*
 * Blocking HTTP clients for the translation and OCR services, meant to run off the UI thread. Both
 * public methods build a form body, send it through post and parse the reply with toJson. A
 * transport error, a missing body or JSON that cannot be parsed becomes null rather than an
 * exception. getGeneralBasicResult makes two calls in order: it first fetches an access token,
 * then posts the Base64 image with that token in the query string.
 */
package com.dalletra.app.translateonline.NetWorkTools;

import android.content.Context;
import android.util.Base64;

import com.dalletra.app.translateonline.Constants.Constants;
import com.dalletra.app.translateonline.Support.Md5Utils;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Random;

/**
 * 百度通用翻译与文字识别（OCR）接口。调用方在子线程里调用，这里同步阻塞。
 * 接口地址取自系统属性 baidu.translate.domain 和 baidu.aip.domain（默认真实地址），
 * 调用时读取，运行和测试时可指向本机的替身服务。
 */
public class CommonNetService {

    /**
     * Used for both the connect and read timeouts, so a call waits up to 15 seconds to connect and
     * up to 15 seconds for each read.
     */
    private static final int TIMEOUT_MS = 15000;

    /**
     * 通用文本翻译。返回应答的 JSON（成功有 trans_result，失败有 error_code），没有应答时返回 null。
     */
    public static JSONObject getTranslateResult(String appId, String secret, String q, String from, String to) {
        String domain = System.getProperty("baidu.translate.domain", "https://fanyi-api.baidu.com");
        // Each request gets a random non-negative salt. The signature is the MD5 of appid, query,
        // salt and secret joined in that order, so the raw text is signed before it is
        // URL-encoded.
        String salt = String.valueOf(new Random().nextInt(Integer.MAX_VALUE));
        String sign = Md5Utils.md5Digest(appId + q + salt + secret);
        String body = "appid=" + encode(appId) + "&q=" + encode(q) + "&from=" + encode(from)
                + "&to=" + encode(to) + "&salt=" + salt + "&sign=" + sign;
        return toJson(post(domain + "/api/trans/vip/translate", body));
    }

    /**
     * 通用文字识别（general_basic）。languageType 0 为中英混合，其它为英文。
     * 返回应答的 JSON（words_result），取不到令牌或没有应答时返回 null。
     */
    public static JSONObject getGeneralBasicResult(Context context, String imagePath, int languageType) {
        String domain = System.getProperty("baidu.aip.domain", Constants.APP_TRANSLATE_DOMAIN);
        JSONObject tokenJson = toJson(post(domain + "/oauth/2.0/token", "grant_type=client_credentials&client_id="
                + encode(Constants.BAIDU_AI_AK) + "&client_secret=" + encode(Constants.BAIDU_AI_SK)));
        // optString returns an empty string when access_token is missing, so both an error reply
        // and no reply end the call with null before the image is read.
        String token = tokenJson == null ? "" : tokenJson.optString("access_token");
        if (token.isEmpty()) {
            return null;
        }
        byte[] image;
        try {
            image = readFile(imagePath);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        String body = "image=" + encode(Base64.encodeToString(image, Base64.NO_WRAP))
                + "&language_type=" + (languageType == 0 ? "CHN_ENG" : "ENG");
        return toJson(post(domain + "/rest/2.0/ocr/v1/general_basic?access_token=" + encode(token), body));
    }

    // 以表单方式 POST，返回应答正文；出错时返回 null
    private static String post(String url, String formBody) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            OutputStream out = connection.getOutputStream();
            out.write(formBody.getBytes("UTF-8"));
            out.close();
            // For status 400 and above, the error stream is read, so a JSON error body from the
            // server is still returned instead of null.
            InputStream in = connection.getResponseCode() >= 400
                    ? connection.getErrorStream() : connection.getInputStream();
            if (in == null) {
                return null;
            }
            return new String(readAll(in), "UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            // Disconnecting in finally releases the connection on both the success and error
            // paths.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private static JSONObject toJson(String body) {
        if (body == null) {
            return null;
        }
        try {
            return new JSONObject(body);
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    private static String encode(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (IOException e) {
            // UTF-8 is always supported, so this exception does not arise in practice. It is
            // rethrown unchecked so callers do not have to handle it.
            throw new IllegalStateException(e);
        }
    }

    private static byte[] readFile(String path) throws IOException {
        return readAll(new FileInputStream(new File(path)));
    }

    private static byte[] readAll(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }
}
