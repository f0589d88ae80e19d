/*
 * Search screen with an autocomplete box fed from a keyword array kept in preferences. At start it
 * queues a request on the app's Volley queue for the subject's searched queries.
 * SearchResponseListener puts the reply into the RecyclerView, and SearchErrorListener shows a
 * failure as a toast. Pressing Enter, picking a suggestion, or tapping the box's right-hand icon
 * all lead to performSearch. The response listener writes progressBar, noDataText, results,
 * resultAdapter, hasResults and responseCode directly on this activity, so these are assigned in
 * onCreate before the request is queued.
 */
package com.jalrivo.free_materialscience.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jalrivo.free_materialscience.R;
import com.jalrivo.free_materialscience.adapter.SearchResultAdapter;
import com.jalrivo.free_materialscience.model.SavedItem;
import com.jalrivo.free_materialscience.services.MyApplication;
import com.jalrivo.free_materialscience.utils.AdLoader;
import com.jalrivo.free_materialscience.utils.AppController;
import com.jalrivo.free_materialscience.utils.NetworkUtils;
import com.jalrivo.free_materialscience.utils.PrefsHelper;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.ArrayList;

public class SearchActivity extends AppCompatActivity{

    String baseUrl;
    AutoCompleteTextView searchBox;
    RelativeLayout listLayout;
    ProgressBar progressBar;
    TextView headingText, noDataText;

    RecyclerView searchedList;
    SearchResultAdapter resultAdapter;
    Tracker tracker;
    /**
     * Preference key of the suggestion array read through PrefsHelper.getStringArray.
     */
    String keywordKey = "KeywordArray";

    /**
     * Set by SearchResponseListener from the reply's "ResponseCode".
     */
    public int responseCode;

    ArrayList<SavedItem> results;

    /**
     * Starts as an empty array, so it is never null before preferences are read.
     */
    String[] suggestions = new String[0];
    String[] placeholderList = new String[0];
    /**
     * Set to true by the response listener once the reply has at least one item; only then is the
     * adapter attached to the list.
     */
    Boolean hasResults = false;

    public void back(View v){

        new AdLoader(this, "YOUR_SEARCH_AD_UNIT_ID").loadAd();

        finish();
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);

        if(AdLoader.interstitialAd != null){
            AdLoader.interstitialAd.show();
        }
        new AdLoader(SearchActivity.this, "YOUR_SEARCH_AD_UNIT_ID").loadAd();

        baseUrl = "http://www.service-host.example/webservices/rest.php?";

        //tracking
        MyApplication application = (MyApplication) getApplication();
        tracker = application.getTracker(MyApplication.TrackerType.APP_TRACKER);

        tracker.set("&cd", getResources().getString(R.string.app_name) + ": search Activity ");

        tracker.send(new HitBuilders.ScreenViewBuilder().build());

        SharedPreferences runFlag = getSharedPreferences(PrefsHelper.PREFS_NAME, Context.MODE_PRIVATE);
        // firstStart holds the stored "RunBefore" flag, so it is false only until the first launch
        // writes true. Both checks below use the value read before that write.
        boolean firstStart = runFlag.getBoolean("RunBefore", false);

        if (!firstStart) {
            SharedPreferences.Editor editer = runFlag.edit();
            editer.putBoolean("RunBefore", true);
            editer.apply();
        }

        if (!firstStart) {
            suggestions = PrefsHelper.getStringArray(keywordKey, SearchActivity.this);
        }
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        searchBox = (AutoCompleteTextView) findViewById(R.id.searchbox);
        progressBar = (ProgressBar)findViewById(R.id.notes_progressBar);
        noDataText = (TextView)findViewById(R.id.noData);
        listLayout = (RelativeLayout)findViewById(R.id.listLayout);
        headingText = (TextView)findViewById(R.id.notes_heading_text);
        searchedList = (RecyclerView)findViewById(R.id.searched_list);

        results = new ArrayList<>();
        searchedList.setFocusable(false);

        // Queued once for each onCreate. The reply goes to SearchResponseListener, which fills
        // results and the list.
        SearchRequest searchRequest = new SearchRequest(SearchActivity.this, baseUrl, new SearchResponseListener(this), new SearchErrorListener(this));
        AppController.getInstance().getRequestQueue().add(searchRequest);

        // A span count of 1 makes the grid a single-column list.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 1);
        searchedList.setLayoutManager(gridLayoutManager);

        suggestions =PrefsHelper.getStringArray(keywordKey,SearchActivity.this);

        // The adapter shows the suggestions array as it was read at this point.
        final ArrayAdapter adapter = new ArrayAdapter<>(this, R.layout.list_item, R.id.product_name, suggestions);
        searchBox.setThreshold(0);//will start working from first character
        searchBox.setAdapter(adapter);
        searchBox.setTextColor(Color.BLUE);
        // The response listener hides the bar when any reply arrives; the error listener only
        // shows a toast.
        progressBar.setVisibility(View.VISIBLE);
        progressBar.setProgress(4);
        searchBox.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                searchBox.setThreshold(0);//will start working from first character
                searchBox.setAdapter(adapter);

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        searchBox.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                // Only the key-down event of Enter searches, so one press does not search twice.
                // Returning false still lets the view handle the key itself.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_ENTER:

                            tracker.send(new HitBuilders.EventBuilder().setCategory("Action").setAction("Keypad Submit(search Activity)").build());

                            performSearch();

                            return false;
                        default:
                            break;
                    }
                }
                return false;
            }

        });

        searchBox.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                tracker.send(new HitBuilders.EventBuilder().setCategory("Action").setAction("Suggesstion Submit(search Activity)").build());

                performSearch();

            }
        });

        searchBox.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // Compound drawables come in the order left, top, right, bottom, so index 2 is the
                // right-hand icon.
                final int DRAWABLE_RIGHT = 2;

                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // a tap on the right-hand search icon submits the query
                    if (event.getRawX() >= (searchBox.getRight() - searchBox.getCompoundDrawables()[DRAWABLE_RIGHT].getBounds().width())) {

                        tracker.send(new HitBuilders.EventBuilder().setCategory("Action").setAction("search icon Submit (search Activity)").build());

                        performSearch();

                        // Returning true consumes the touch, so the box does not also handle it.
                        return true;


                    }
                }
                return false;
            }
        });

    }

    /**
     * Hides the soft keyboard if a view has focus. Then it either warns about an empty box, opens
     * SearchResultActivity with the typed text as the "query" extra, or warns that there is no
     * network.
     */
    public final void performSearch(){

        View view = SearchActivity.this.getCurrentFocus();
        String query = searchBox.getText().toString();

        if (view != null) {
            InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
            assert imm != null;
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }

        // matches("") is true only for an empty string, so a query of spaces alone still goes on
        // to the search.
        if(query.matches("")){
            Toast.makeText(SearchActivity.this, "Enter some Topic here", Toast.LENGTH_LONG).show();
        }

        else if(NetworkUtils.isNetworkAvailable(SearchActivity.this)) {

            Intent searchResult = new Intent(SearchActivity.this, SearchResultActivity.class);
            searchResult.putExtra("query", query);
            startActivity(searchResult);
            Toast.makeText(this, "Called",Toast.LENGTH_SHORT).show();
            noDataText.setVisibility(View.INVISIBLE);
        }

        else {
            Toast.makeText(this, "Please connect internet to get search Result", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onResume() {
        super.onResume();


    }
}
