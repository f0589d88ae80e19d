/*
 * Fills the local database and preferences from the content server so the app works offline.
 * onHandleIntent only creates the queue and helper and queues requests. Volley performs those
 * requests on its own threads and runs the listeners later on the main thread, so rows are stored
 * after the handler has returned. The units reply triggers one topics request per unit, and each
 * topic row is stored with that unit's id. The keywords reply is saved as a string array. Failed
 * requests are only logged, and an unreadable reply becomes an empty array, so nothing is stored
 * from it.
 */
package com.jalrivo.free_materialscience.services;

import android.app.IntentService;
import android.content.ContentValues;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.jalrivo.free_materialscience.database.DatabaseHelper;
import com.jalrivo.free_materialscience.utils.ApiConstants;
import com.jalrivo.free_materialscience.utils.PrefsHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Downloads the units, the topics of every unit and the search keywords from the content server
 * and keeps them for offline use: units in offlineChapter, topics in offlineTopics, keywords in
 * the "KeywordArray" string array that SearchActivity suggests from.
 */
public class OfflineTopicService extends IntentService {

    static final String URL = "http://www.notes-server.example/webservices/rest.php?";
    /**
     * Created in onHandleIntent; post relies on it being set first.
     */
    RequestQueue requestQueue;
    DatabaseHelper databaseHelper;

    public OfflineTopicService() {
        super("OfflineTopicService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        requestQueue = Volley.newRequestQueue(getApplicationContext());
        databaseHelper = new DatabaseHelper(getApplicationContext());

        // A units request passes a null unitId, so no "unitId" field is sent.
        post(ApiConstants.UNIT_ENDPOINT, null, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                JSONArray units = responseArray(response);
                for (int i = 0; i < units.length(); i++) {
                    JSONObject unit = units.optJSONObject(i);
                    // Read before storing and captured as final so the inner listener can tag
                    // every topic of this unit with it.
                    final String unitId = unit.optString(DatabaseHelper.OFFLINECHAPTERID);
                    // A unit row gets only the reply's own fields, because no unit id is added for
                    // a chapter.
                    store("offlineChapter", unit, null);
                    // One request per unit: a reply with 3 units leads to 3 topic requests, and
                    // each reply's rows get that request's unitId.
                    post(ApiConstants.SUB_TOPIC_ENDPOINT, unitId, new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            JSONArray topics = responseArray(response);
                            for (int j = 0; j < topics.length(); j++) {
                                store("offlineTopics", topics.optJSONObject(j), unitId);
                            }
                        }
                    });
                }
            }
        });

        post(ApiConstants.SEARCHED_KEYWORD_ENDPOINT, null, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                JSONArray keywords = responseArray(response);
                // Sized to the reply, so an empty or unreadable reply saves an empty array.
                String[] array = new String[keywords.length()];
                for (int i = 0; i < array.length; i++) {
                    // A missing "keyword" field gives "" from optString.
                    array[i] = keywords.optJSONObject(i).optString("keyword");
                }
                PrefsHelper.saveStringArray(array, "KeywordArray", getApplicationContext());
            }
        });
    }

    private void post(final String method, final String unitId, Response.Listener<String> listener) {
        StringRequest request = new StringRequest(Request.Method.POST, URL, listener, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The method name is logged so it shows which of the requests failed.
                Log.d("Volley Error ", method + " =======>" + error.getMessage());
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("subId", ApiConstants.SUBJECT_ID);
                params.put("api_key", ApiConstants.ACCESS_KEY);
                params.put("method", method);
                // Only topic requests carry a unit id.
                if (unitId != null) {
                    params.put("unitId", unitId);
                }
                return params;
            }
        };
        requestQueue.add(request);
    }

    /**
     * The "Response" array of a reply; empty when the reply has none or can't be read.
     */
    static JSONArray responseArray(String response) {
        try {
            // A reply such as {"ResponseCode":200} without a "Response" key throws here, and the
            // callers then loop zero times.
            return new JSONObject(response).getJSONArray("Response");
        } catch (JSONException e) {
            Log.d("Volley Error ", "=======>" + e.getMessage());
            return new JSONArray();
        }
    }

    /**
     * Inserts one row whose columns are the reply's fields; a topic also gets its unit's id.
     */
    void store(String table, JSONObject row, String unitId) {
        ContentValues values = new ContentValues();
        // Each field name of the reply is used directly as a column name.
        for (Iterator<String> keys = row.keys(); keys.hasNext(); ) {
            String key = keys.next();
            // optString turns any value into text, for example the number 5 into "5".
            values.put(key, row.optString(key));
        }
        if (unitId != null) {
            // Put after the loop, so it takes the place of any same-named field in the reply.
            values.put(DatabaseHelper.OFFLINEUNITID, unitId);
        }
        // SQLiteOpenHelper keeps the opened database, so asking for it for each row reuses one
        // connection.
        SQLiteDatabase db = databaseHelper.getWritableDatabase();
        // insert returns -1 rather than throwing when a value names no column, so such a row is
        // simply not stored.
        db.insert(table, null, values);
    }
}
