/*
 * Fetches the introductory plain-text extract of the Wikipedia article titled by the hosting
 * SearchResultActivity's query and shows it in a WebView under the query heading. onCreateView
 * builds the MediaWiki API URL and queues a GET. The response listener reads extract from each
 * returned page, configures the WebView and loads the escaped text wrapped in htmlTemplate. If
 * parsing fails, the WebView is hidden and the noResult text is shown in its place. onCreate sends
 * one analytics screen view.
 */
package com.jalrivo.free_materialscience.fragment;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.jalrivo.free_materialscience.R;
import com.jalrivo.free_materialscience.utils.AppController;
import com.jalrivo.free_materialscience.activity.SearchResultActivity;
import com.jalrivo.free_materialscience.services.MyApplication;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Locale;

public class WikipediaFragment extends Fragment {

    TextView headingView ;
    WebView webView;
    Activity activity ;
    /**
     * Its single %s is filled by String.format with the escaped extract.
     */
    String htmlTemplate ;
    String htmlContent ;
    String searchTerm;
    /**
     * A field rather than a local, so it keeps its value between responses and stays null until a
     * page with an extract has been parsed.
     */
    String extract ;
    TextView noResultView ;
    Tracker tracker ;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        View rootView = inflater.inflate(R.layout.fragment_wikipedia_result, container, false);

        htmlTemplate = "<html><body style='text-align:justify;'>%s</body></html>";
        headingView = (TextView) rootView.findViewById(R.id.detail_heading);
        webView = (WebView) rootView.findViewById(R.id.webview);
        noResultView = (TextView) rootView.findViewById(R.id.noResult);

        // Throws ClassCastException if any other activity hosts the fragment, since the term is
        // read from SearchResultActivity directly.
        SearchResultActivity searchResultActivity = (SearchResultActivity) getActivity();
        assert searchResultActivity != null;
        searchTerm = searchResultActivity.query;

        headingView.setText(searchTerm);

        // With formatversion=2 the pages come back as a JSON array; exintro and explaintext limit
        // the extract to the lead section as plain text, and redirects=1 follows redirected
        // titles. Uri.encode keeps spaces and reserved characters in the title from breaking the
        // query string.
        String apiUrl = "https://en.wikipedia.org/w/api.php?action=query&prop=extracts&format=json&formatversion=2&titles="+Uri.encode(searchTerm)+"&exintro&explaintext&redirects=1" ;
        StringRequest stringRequest = new StringRequest(
                Request.Method.GET, apiUrl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        JSONObject jObj;
                        JSONArray jsonArray;
                        try {
                            jObj = new JSONObject(response);
                            JSONObject jsonObject = jObj.getJSONObject("query");
                            jsonArray = jsonObject.getJSONArray("pages");

                            // Each page overwrites extract, so when several pages come back only
                            // the last one is shown.
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject object = jsonArray.getJSONObject(i);

                                // A page without an extract key throws here and lands in the catch
                                // below, ending the loop.
                                extract = object.getString("extract");
                                // An empty extract is still rendered afterwards; the toast only
                                // tells the user there is no text.
                                if(extract.equals(""))
                                    Toast.makeText(getActivity(), "Not Data Available for title", Toast.LENGTH_LONG).show();

                                Log.d("getContent ", "=======>" + extract);
                            }


                        } catch (JSONException e) {
                            Log.d("Volley1 Error ", "=======>" + e.getMessage());
                            // The catch only swaps the views; the rendering code after it still
                            // runs and loads content into the now hidden WebView.
                            noResultView.setVisibility(View.VISIBLE);
                            webView.setVisibility(View.GONE);
                            e.printStackTrace();
                        }

                        // The settings are reapplied on every response, always before the content
                        // is loaded.
                        WebSettings webSettings = webView.getSettings();
                        webSettings.setBuiltInZoomControls(true);
                        webSettings.setDisplayZoomControls(true);

                        webView.getSettings().setJavaScriptEnabled(true);
                        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
                        webSettings.setDefaultFontSize(18);
                        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
                        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
                        webSettings.setBlockNetworkImage(true);
                        webSettings.setLoadsImagesAutomatically(true);
                        webSettings.setGeolocationEnabled(false);
                        webSettings.setNeedInitialFocus(false);
                        webSettings.setSaveFormData(false);

                        // The extract is plain text, so escape it before embedding it in HTML.
                        htmlContent = String.format(Locale.US, htmlTemplate,
                                extract == null ? null : TextUtils.htmlEncode(extract));
                        webView.loadDataWithBaseURL("", htmlContent, "text/html", "UTF-8", "");
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.d("Volley Error ", "=======>" + error.getMessage());
                        // Uses the activity saved in onAttach rather than getActivity, so it does
                        // not depend on the fragment still being attached.
                        Toast.makeText(activity, error.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }
        );
        AppController.getInstance().getRequestQueue().add(stringRequest);
        return rootView;
    }

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        // Context for the error toast.
        this.activity = activity;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Obtain the shared Tracker instance.
        MyApplication application = (MyApplication) getActivity().getApplication();
        tracker = application.getTracker(MyApplication.TrackerType.APP_TRACKER);
        // The screen name is set before the send so that this hit is labelled with it.
        tracker.set("&cd", getResources().getString(R.string.app_name) + ": " + "Wikipedia Fragment ");
        // Send the hit to Google Analytics.
        tracker.send(new HitBuilders.ScreenViewBuilder().build());
    }
}
