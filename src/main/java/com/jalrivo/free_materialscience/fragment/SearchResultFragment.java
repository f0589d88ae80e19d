/*
 * Runs a server-side search for the query held by the hosting SearchResultActivity and shows the
 * matches as a one-column list under the query heading. onCreateView builds the view, queues a
 * POST whose form fields come from getParams, and shows the progress bar. The response listener
 * later hides the bar, parses the JSON into SavedItem objects in results and hands them to a
 * TopicListAdapter. onAttach keeps the activity for the no-result toast, and onCreate sends one
 * analytics screen view each time the fragment is created.
 */
package com.jalrivo.free_materialscience.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.jalrivo.free_materialscience.R;
import com.jalrivo.free_materialscience.utils.AppController;
import com.jalrivo.free_materialscience.activity.SearchResultActivity;
import com.jalrivo.free_materialscience.adapter.TopicListAdapter;
import com.jalrivo.free_materialscience.utils.ApiConstants;
import com.jalrivo.free_materialscience.model.SavedItem;
import com.jalrivo.free_materialscience.services.MyApplication;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class SearchResultFragment extends Fragment {

    /**
     * Endpoint for the search POST; the operation to run is chosen by the method form field, not
     * by the path.
     */
    String apiUrl;
    TextView headingView;
    String query;
    RecyclerView resultList;
    ProgressBar progressBar;
    /**
     * Set in onAttach, which runs before onCreateView, so the 202 toast has a context once a reply
     * arrives.
     */
    Activity activity ;
    /**
     * Holds the last ResponseCode read from the server; only 202 is treated specially.
     */
    int responseCode;
    TopicListAdapter adapter;
    /**
     * Recreated in each onCreateView, so a rebuilt view does not keep the rows of an earlier
     * search.
     */
    ArrayList<SavedItem> results;
    Tracker tracker ;

    @Override
    public final View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        View rootView = inflater.inflate(R.layout.fragment_faado_result, container, false);

        progressBar = (ProgressBar) rootView.findViewById(R.id.notes_progressBar);
        results = new ArrayList<>();
        apiUrl = "http://api.example/webservices/rest.php?";
        headingView = (TextView) rootView.findViewById(R.id.detail_heading);
        resultList = (RecyclerView) rootView.findViewById(R.id.searched_list);
        resultList.setFocusable(false);

        // The cast throws ClassCastException if any other activity hosts this fragment, because
        // the query is read straight from SearchResultActivity.
        SearchResultActivity searchResultActivity = (SearchResultActivity) getActivity();
        assert searchResultActivity != null;
        query = searchResultActivity.query;
        // Final copy so the anonymous request's getParams can still read it when Volley builds the
        // body.
        final String queryValue = query ;
        // A POST, so the map built in the override below is sent as the form body rather than in
        // the URL.
        StringRequest stringRequest = new StringRequest(
                Request.Method.POST, apiUrl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Hides the bar before parsing, whatever the outcome of the parse.
                        if (progressBar.getVisibility() == View.VISIBLE) {
                            progressBar.setProgress(0);
                            progressBar.setVisibility(View.INVISIBLE);
                        }
                        String id;
                        String title;
                        String views;
                        JSONObject jObj;
                        JSONArray jsonArray;
                        try {
                            jObj = new JSONObject(response);
                            // The Response array is read before ResponseCode, so a reply lacking
                            // that array throws JSONException and neither the toast nor the list
                            // is shown.
                            jsonArray = jObj.getJSONArray("Response");
                            responseCode = jObj.getInt("ResponseCode");
                            // Code 202 means no matches; the list stays hidden and results is left
                            // unchanged.
                            if (responseCode == 202) {
                                Toast.makeText(activity, "Not Result Found", Toast.LENGTH_LONG).show();
                            }
                            else {
                                // A missing ID, title or views key throws and ends the loop; rows
                                // added before it stay in results, but no adapter is set.
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject object = jsonArray.getJSONObject(i);

                                    id = object.getString("ID");
                                    title = object.getString("title");
                                    views = object.getString("views");
                                    // The result title goes to body, which the list shows.
                                    SavedItem item = new SavedItem();
                                    item.body = title;
                                    item.id = id;
                                    item.views = views;
                                    results.add(item);
                                }

                                // Each successful reply builds a new adapter over the shared
                                // results list, replacing any earlier one.
                                adapter = new TopicListAdapter(results, getActivity());
                                progressBar.setVisibility(View.INVISIBLE);
                                resultList.setAdapter(adapter);
                                resultList.setVisibility(View.VISIBLE);
                                // Notify the adapter's observers that the data changed.
                                adapter.notifyDataSetChanged();
                            }

                        } catch (JSONException e) {
                            // Parse failures are only logged, so the screen is left with a hidden
                            // progress bar and no list or message.
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Once the fragment is detached getActivity returns null, so the toast is
                        // skipped instead of being given a null context.
                        if (getActivity() != null)
                            Toast.makeText(getActivity(), error.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }
        ) {
            @Override
            public final Map<String, String> getParams() {
                // Sent as the form body: subject and branch ids, the query text, the access key
                // and the endpoint name from ApiConstants.
                Map<String, String> params = new HashMap<String, String>();

                params.put("sub_id", ApiConstants.SUBJECT_ID);
                params.put("branch_id", ApiConstants.BRANCH_ID);
                params.put("query", queryValue);
                params.put("api_key", ApiConstants.ACCESS_KEY);
        		params.put("method", ApiConstants.SEARCH_BRANCH_ENDPOINT);

                return params;
            }
        };

        // The app's one request queue serves every view built.
        AppController.getInstance().getRequestQueue().add(stringRequest);
		
		// A grid with one span lays the rows out as a single column.
		GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 1);
        resultList.setLayoutManager(layoutManager);

        headingView.setText(query);

		// Runs after queuing but before any reply, because Volley delivers responses later on the
		// main thread, so the listener normally finds the bar visible and hides it.
		progressBar.setVisibility(View.VISIBLE);
        progressBar.setProgress(4);

        return rootView;
    }

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        // Kept for the no-result toast in the response listener.
        this.activity = activity;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Obtain the shared Tracker instance.
        MyApplication application = (MyApplication) getActivity().getApplication();
        tracker = application.getTracker(MyApplication.TrackerType.APP_TRACKER);
        // "&cd" is the analytics screen-name field; setting it before the send labels this screen
        // view, and later hits on the shared tracker, with this name.
        tracker.set("&cd", getResources().getString(R.string.app_name) + ": " + "Faadoo Result ");
        // Send the hit to Google Analytics.
        tracker.send(new HitBuilders.ScreenViewBuilder().build());
    }
}
