/*
 * Takes a written message and posts it with Volley as form fields, together with the access key
 * and the feedback method name. A blank message is refused with a toast before any request is
 * built. When a reply arrives, its JSON "ResponseCode" picks the toast text, and the screen closes
 * whether the server accepted the message or not. On a network error only a toast appears and the
 * screen stays open with the text kept, so the user can send it again.
 */
package com.jalrivo.free_materialscience.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.jalrivo.free_materialscience.R;
import com.jalrivo.free_materialscience.services.MyApplication;
import com.jalrivo.free_materialscience.utils.ApiConstants;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Sends the user's written feedback to the content server, then closes.
 */
public class FeedbackActivity extends AppCompatActivity {

    EditText feedbackText;
    Button sendButton;
    Tracker tracker;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle("Feedback");
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        MyApplication application = (MyApplication) getApplication();
        tracker = application.getTracker(MyApplication.TrackerType.APP_TRACKER);
        tracker.set("&cd", getResources().getString(R.string.app_name) + ": Feedback Activity ");
        tracker.send(new HitBuilders.ScreenViewBuilder().build());

        feedbackText = (EditText) findViewById(R.id.feedback_text);
        sendButton = (Button) findViewById(R.id.send_feedback);

        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Final so that the anonymous request's getParams can still read it when Volley
                // builds the body later.
                final String message = feedbackText.getText().toString();
                // Trimming makes whitespace-only input such as "   " count as empty.
                if (message.trim().isEmpty()) {
                    Toast.makeText(FeedbackActivity.this, "Write your feedback first", Toast.LENGTH_LONG).show();
                    return;
                }
                tracker.send(new HitBuilders.EventBuilder().setCategory("Action").setAction("Send Feedback (Feedback Activity)").build());
                // A POST with getParams overridden, so Volley sends the map as a form-encoded body
                // to this address.
                StringRequest request = new StringRequest(Request.Method.POST, "http://www.notes-server.example/webservices/rest.php?",
                        new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {
                                // Starts as the failure text. Only a parsed code of exactly 200
                                // switches it, so {"ResponseCode":201} or a body that is not JSON
                                // keeps the failure message.
                                String result = "Feedback not sent, please try again";
                                try {
                                    if (new JSONObject(response).getInt("ResponseCode") == 200) {
                                        result = "Thank you for your feedback";
                                    }
                                } catch (JSONException ex) {
                                    ex.printStackTrace();
                                }
                                // Made on the application context, so the toast stays on screen
                                // after finish closes this activity.
                                Toast.makeText(getApplicationContext(), result, Toast.LENGTH_LONG).show();
                                finish();
                            }
                        }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // There is no finish here, so the typed feedback survives for another try.
                        Toast.makeText(getApplicationContext(), "Feedback not sent, please try again", Toast.LENGTH_LONG).show();
                    }
                }) {
                    @Override
                    protected Map<String, String> getParams() {
                        Map<String, String> params = new HashMap<String, String>();
                        params.put("feedback", message);
                        params.put("api_key", ApiConstants.ACCESS_KEY);
                        params.put("method", ApiConstants.FEEDBACK_ENDPOINT);
                        return params;
                    }
                };
                // Each tap creates its own queue. The request runs off the main thread, and Volley
                // delivers the listeners back on the main thread.
                Volley.newRequestQueue(FeedbackActivity.this).add(request);
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Any menu item, the up arrow included, closes the screen.
        finish();
        return super.onOptionsItemSelected(item);
    }
}
