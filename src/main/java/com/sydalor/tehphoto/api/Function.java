/*
 * Groups the app's network and storage helpers: blocking OkHttp GET and form POST calls, a signed
 * token for POST bodies, image download, a key lookup in raw JSON text, a connectivity check, and
 * string settings. postRequest builds its token with findMD5, which hashes through md5. The KEY_
 * constants are keys into one SharedPreferences file, whose name is KEY_SETTINGS itself. The
 * network calls run on the calling thread and report failure as returned text or null instead of
 * exceptions.
 */
package com.sydalor.tehphoto.api;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.InputStream;
import java.net.URL;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class Function {

    /**
     * Keys read and written through setStringResource and getStringResource.
     */
    public static final String KEY_UID_TEMPLATE_CHECKLIST = "teh_photo_key_uid_template_checklist";
    public static final String KEY_PESONAL_CODE = "teh_photo_key_personal_code";
    public static final String KEY_CME_LOGIN = "teh_photo_key_cme_login";
    public static final String KEY_CME_PASSWORD = "teh_photo_key_cme_password";
    public static final String KEY_LASTNAME = "teh_photo_key_lastname";
    public static final String KEY_NAME = "teh_photo_key_name";
    public static final String KEY_UID_WEB_REFERENCE_ID = "teh_photo_key_uid_web_reference_id";
    public static final String KEY_ALL_USERS = "teh_photo_key_all_users";
    public static final String KEY_ALL_REQUESTS = "teh_photo_key_all_requests";
    public static final String KEY_CAR_VIN = "teh_photo_key_car_vin";
    public static final String KEY_MARK_MODEL = "teh_photo_key_mark_model";
    public static final String KEY_CAR_MILLEAGE = "teh_photo_key_car_milleage";
    public static final String KEY_EVENT_ID = "teh_photo_key_event_id";
    public static final String KEY_DOP_INFO = "teh_photo_key_dop_info";
    public static final String KEY_ITEMS_DETAILS_NAMES = "teh_photo_key_items_details_names";
    public static final String KEY_ITEMS_DETAILS_URIS = "teh_photo_key_items_details_uris";
    public static final String KEY_ITEMS_DETAILS_VALUES = "teh_photo_key_items_details_values";
    public static final String KEY_ITEMS_DETAILS_UIDS = "teh_photo_key_items_details_uids";
    public static final String KEY_ITEMS_DETAILS_TYPES = "teh_photo_key_items_details_types";
    public static final String KEY_ITEMS_DETAILS_SECTIONS_UIDS = "teh_photo_key_items_details_sections_uids";
    public static final String KEY_ITEMS_DETAILS_RANDNAMES = "teh_photo_key_items_details_randnames";
    public static final String KEY_SETTINGS = "teh_photo_key_settings";
    public static final String KEY_CREATE_DATE = "teh_photo_key_create_date";
    public static final String KEY_CREATE_TIME = "teh_photo_key_create_time";
    public static final String KEY_IS_CARGO_AUTO = "teh_photo_key_is_cargo_auto";
    public static final String KEY_IS_VNUTRENNII_OSMOTR = "teh_photo_key_is_vnutrennin_osmotr";
    public static final String KEY_IS_FIRST_START = "teh_photo_key_is_first_start";
    public static final String KEY_ITEMS_CURRENT_COUNT = "teh_photo_key_items_current_count";
    public static final String KEY_LAST_SCREEN = "teh_photo_key_last_screen";
    public static final String KEY_IS_FIRST_REQUEST = "teh_photo_key_is_first_request";
    public static final String KEY_IS_ALL_CHECKLIST = "teh_photo_key_is_all_checklist";


    public static final String KEY_VERSION = "2";

    /**
     * Builds a new client with 30-second connect, read and write timeouts on every call and runs
     * it synchronously, so it must not run on Android's main thread. An HTTP error status still
     * returns the body text. Any exception returns "Ошибка при выполнении гет запроса" (error
     * performing GET request), which callers can detect only by comparing strings.
     */
    public String getRequest(String url) {

        String result = null;

        OkHttpClient.Builder b = new OkHttpClient.Builder();
        b.connectTimeout(30, TimeUnit.SECONDS);
        b.readTimeout(30,TimeUnit.SECONDS);
        b.writeTimeout(30,TimeUnit.SECONDS);
        OkHttpClient client = b.build();

        Request request = new Request.Builder()
                .url(url)
                .get()
                .build();
        try {
            Response response = client.newCall(request).execute();
            result = response.body().string();
        } catch (Exception e) {
            e.printStackTrace();
            result = "Ошибка при выполнении гет запроса";
        }

        return result;
    }

    /**
     * Sends the params as form fields in list order and adds a "token" field after the last one,
     * hashed from the values only. With an empty list the loop never runs, so no token is sent.
     * Timeouts, blocking and error text work as in getRequest.
     */
    public String postRequest(String url, ArrayList<Param> params) {

        ArrayList<String> lParams = new ArrayList<String>();

        for (int i = 0; i < params.size(); i++) {
            lParams.add(params.get(i).value);
        }

        FormBody.Builder formEncB = new FormBody.Builder();
        String result = null;

        for (int i = 0; i < params.size(); i++) {
            formEncB.add(params.get(i).name, params.get(i).value);
            if (i == params.size() - 1) {
                formEncB.add("token", findMD5(lParams));
            }
        }
        RequestBody body = formEncB.build();

        OkHttpClient.Builder b = new OkHttpClient.Builder();
        b.connectTimeout(30, TimeUnit.SECONDS);
        b.readTimeout(30,TimeUnit.SECONDS);
        b.writeTimeout(30,TimeUnit.SECONDS);
        OkHttpClient client = b.build();


        Request request = new Request.Builder()
                .url(url)
                .post(body)
                .build();
        try {
            Response response = client.newCall(request).execute();
            result = response.body().string();
        } catch (Exception e) {
            e.printStackTrace();
            result = "Ошибка при выполнении пост запроса";
        }
        return result;
    }

    // Token: lowercased values, sorted, concatenated with a salt, then MD5-hashed
    public String findMD5(ArrayList<String> params) {

        // Example: values "B" and "a" become "b" and "a", sort to "a","b", and "ab" plus the salt
        // is hashed. Param order and letter case therefore do not change the token.
        String[] sortParams = new String[params.size()];

        for (int i = 0; i < params.size(); i++) {
            sortParams[i] = params.get(i).toLowerCase();
        }

        Arrays.sort(sortParams);

        StringBuilder build = new StringBuilder();

        for (int i = 0; i < sortParams.length; i++) {
            build.append(sortParams[i]);
        }
        build.append("SALT_PLACEHOLDER");

        return md5(build.toString());
    }

    /**
     * Returns the 32-character lowercase hex form of the 16-byte digest, or an empty string if
     * hashing throws.
     */
    public static final String md5(final String s) {
        try {
            // Create MD5 Hash
            MessageDigest digest = java.security.MessageDigest
                    .getInstance("MD5");
            digest.update(s.getBytes());
            byte messageDigest[] = digest.digest();

            // Create Hex String
            StringBuilder hexString = new StringBuilder();
            for (byte aMessageDigest : messageDigest) {
                // Masking with 0xFF turns the signed byte into 0–255, so byte -1 becomes "ff".
                // Values below 16 such as 10 give "a", which the loop pads to "0a".
                String h = Integer.toHexString(0xFF & aMessageDigest);
                while (h.length() < 2)
                    h = "0" + h;
                hexString.append(h);
            }
            return hexString.toString();

        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Runs on the calling thread. Returns null when the URL is malformed, the connection fails or
     * BitmapFactory cannot decode the data; try-with-resources closes the stream.
     */
    public Bitmap loadImage(String url) {
        try {
            URL urlc = new URL(url);
            try (InputStream in = urlc.openConnection().getInputStream()) {
                return BitmapFactory.decodeStream(in);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public void setStringResource(Context context, String key, String value) {
        SharedPreferences pref = context.getSharedPreferences(KEY_SETTINGS, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(key, value);
        editor.apply();
    }

    public String getStringResource(Context context, String key) {
        SharedPreferences pref = context.getSharedPreferences(KEY_SETTINGS, Context.MODE_PRIVATE);
        // A missing key yields the string "false", so callers cannot tell it from a stored
        // "false".
        String resource = pref.getString(key, "false");
        return resource;
    }

    // True if the key is followed by an object, false if by an array or not found
    public boolean searchInJson(String json, String search) {

        // Example: with search "k": (quotes included) the text {"k":[1]} matches just before '['
        // and returns false, while {"k":{}} returns true. A match followed by anything else is
        // passed over and the scan goes on.
        StringBuilder build = new StringBuilder();

        for (int i = 0; i < json.length(); i++) {

            build.append("" + json.charAt(i));

            // Keeps the longest tail of what was read that can still grow into the key
            while (!search.startsWith(build.toString())) {
                // Example: searching "ab" in "aab", the builder "aa" is no prefix, so one 'a' is
                // dropped. The empty builder is always a prefix, so this loop ends.
                build.deleteCharAt(0);
            }

            // The i + 1 bound means a key ending at the last character of json never counts.
            if (build.length() == search.length() && i + 1 < json.length()) {
                if ((""+json.charAt(i+1)).equalsIgnoreCase("{")) {
                    return true;
                } else if ((""+json.charAt(i+1)).equalsIgnoreCase("[")) {
                    return false;
                }
            }
        }
        return false;
    }

    public boolean isOnline(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // No active network gives null and counts as offline; a network still connecting counts as
        // online.
        return (info != null && info.isConnectedOrConnecting());
    }
}
