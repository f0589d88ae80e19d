/*
 * Shows a list of apps for the branch passed in the launching intent under "branch_name". onCreate
 * sends a screen-view hit, sets up the list and the progress dialog, and calls loadApps if the
 * network is up. loadApps posts the branch and API constants to a web service and parses its JSON
 * "Response" array into appList. The adapter draws each row from appList as a name and a network
 * icon; tapping a row logs an event and opens the store details page for that package. When
 * offline, showAlert's OK button checks again and either loads or shows the alert once more.
 */
package com.jalrivo.free_materialscience.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.jalrivo.free_materialscience.R;
import com.jalrivo.free_materialscience.services.MyApplication;
import com.jalrivo.free_materialscience.utils.AdLoader;
import com.jalrivo.free_materialscience.utils.ApiConstants;
import com.jalrivo.free_materialscience.utils.AppController;
import com.jalrivo.free_materialscience.utils.NetworkUtils;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AppList extends AppCompatActivity {
    /**
     * Filled only by loadApps, which appends and never clears, so each successful load adds its
     * rows after any already present.
     */
    ArrayList<HashMap<String, String>> appList = null;
    ListView listView;
    String branchName;
    /**
     * Shared by loadApps and both of its listeners; onCreate creates it before loadApps can run.
     */
    ProgressDialog progressDialog;
    AppListAdapter adapter;
    /**
     * App-scope analytics tracker, also used by the adapter's row clicks.
     */
    Tracker tracker;
    TextView  branchText;

    // get app icons from API
    private void loadApps() {
        // The dialog is dismissed on both success and error, so every request closes it.
        progressDialog.setMessage("Loading...");
        progressDialog.show();
        // Volley sends a POST whose form fields come from getParams; both listeners below are
        // delivered on the main thread.
        StringRequest request = new StringRequest(Request.Method.POST,
                "http://www.api.example/webservices/rest.php?", new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {

                progressDialog.dismiss();
                try {
                    // For a body like {"Response":[{"icon":"u","app_name":"A","package_id":"p"}]}
                    // the loop adds one map holding those three values. A missing key or a
                    // non-array "Response" throws JSONException, and any entries added before the
                    // failing one stay in appList.
                    JSONObject obj = new JSONObject(response);

                    JSONArray apps = obj.getJSONArray("Response");

                    for
                            (int i = 0; i < apps.length(); i++) {
                        JSONObject appObject = apps.getJSONObject(i);

                        String iconUrl = appObject.getString("icon");
                        String appName = appObject.getString("app_name");
                        String appPackage = appObject.getString("package_id");

                        HashMap<String, String> app = new HashMap<>();

                        // adding each child node to HashMap key => value

                        app.put("icon", iconUrl);
                        app.put("app_name", appName);
                        app.put("package_id", appPackage);

                        appList.add(app);
                    }
                    Log.d("All subject ids","=========>"+appList);
                } catch (
                        JSONException e) {
                    e.printStackTrace();
                }
                // This runs even after a parse error, so the list shows whatever appList holds.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        listView.setVisibility(View.VISIBLE);
                        // The adapter is made once over the same appList, so later appends
                        // appear after notifyDataSetChanged.
                        if (adapter == null) {

                              adapter = new AppListAdapter(appList);
                            }
                        Log.d("this Subject List","====>"+appList);
                        listView.setAdapter(adapter);
                        adapter.notifyDataSetChanged();
                    }


                });
                // Volley's default delivery is on the main thread, where runOnUiThread runs its
                // block at once, so adapter has already been created by this point.
                adapter.notifyDataSetChanged();
                progressDialog.dismiss();
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError response) {
                // On error the dialog is dismissed and a message shown; the list stays as it was.
                progressDialog.dismiss();
                Toast.makeText(AppList.this, "Something went wrong...", Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            public Map<String, String> getParams() {
                // Sent as form fields: the branch from the intent, the API key, and the method
                // name given by APP_ICON_ENDPOINT.
                Map<String, String> params = new HashMap<>();
                // Posting parameters
                params.put("branch", branchName);
                params.put("api_key", ApiConstants.ACCESS_KEY);
                params.put("method", ApiConstants.APP_ICON_ENDPOINT);
                return params;
            }
        };

        // Adding request to volley request queue
        Volley.newRequestQueue(this).add(request);

    }
    @Override
    public void onBackPressed() {
        // Starts an AdLoader load for this ad unit and then closes the activity; finish does the
        // closing, and super.onBackPressed is not called.
        AdLoader loader= new AdLoader(this,"ca-app-pub-0000000000000000/0000000000");
        loader.loadAd();
        finish();

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_list);
        // Sets the tracker's screen name, built from the app's name, and then sends one
        // screen-view hit.
        tracker = ((MyApplication) getApplication()).getTracker(MyApplication.TrackerType.APP_TRACKER);
        tracker.set("&cd", this.getResources().getString(R.string.app_name) +  ": AppList Activity ");
        tracker.send(new HitBuilders.ScreenViewBuilder().build());

        // branchName, appList and progressDialog must be set before the network check, because
        // loadApps uses all three immediately.
        branchName = getIntent().getStringExtra("branch_name");
        // Starts empty; the adapter is later created over this same list object.
        appList = new ArrayList<>();
        listView = findViewById(R.id.notes_list);
        progressDialog = new ProgressDialog(this);

        // Shows the interstitial held in AdLoader's static field, if there is one.
        InterstitialAd mInterstitialAd = AdLoader.interstitialAd;

        if (mInterstitialAd != null) {
            mInterstitialAd.show();
        }

        // Only the first load is started here; when offline, further tries come from the alert's
        // OK button.
        if (NetworkUtils.isNetworkAvailable(this)) {
            loadApps();
        } else {
            showAlert(this, "You are offline", "It seems that you are offline");
        }

        branchText  = (TextView) findViewById(R.id.branch);
        branchText.setText(branchName);
        if (getSupportActionBar() != null) {
            // Shows the up arrow; a tap on it reaches onOptionsItemSelected, which finishes the
            // activity.
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);


        }
    }


    /**
     * Adapter over the shared appList. Each map holds icon, app_name and package_id.
     */
    public final class AppListAdapter extends BaseAdapter {

        /**
         * The same list object as appList, so getCount follows any appends to it.
         */
        private ArrayList<HashMap<String, String>> data;
        private LayoutInflater inflater=null;
        /**
         * Fetched from AppController when the adapter is built; getView fetches it again if it is
         * null.
         */
        ImageLoader imageLoader = AppController.getInstance().getImageLoader();
        HashMap<String, String> currentItem;

        public AppListAdapter(ArrayList<HashMap<String, String>> data) {
            this.data = data;

            inflater = (LayoutInflater) AppList.this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public final int getCount() {
            return data.size();
        }

        @Override
        public final Object getItem(int position) {
            // Returns the position itself, boxed, not the row map; row data is read from data by
            // position.
            return position;
        }

        @Override
        public final long getItemId(int position) {
            return position;
        }
        final class AppRowHolder {
            TextView nameText;
            NetworkImageView iconView;
            LinearLayout layoutView;

        }

        @Override
        public final View getView(int position, View convertView, ViewGroup parent) {
            AppRowHolder holder = null;

            View rowView = convertView;
            // A recycled row is reused as it is; only a null convertView is inflated, and it is
            // inflated with no parent.
            if (convertView == null) {
                LayoutInflater inflater = (LayoutInflater) AppList.this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                rowView = inflater.inflate(R.layout.applist_row_item, null);
            }
            // A new holder is made and the views are looked up on every call; nothing is stored in
            // the view's tag.
            holder = new AppRowHolder();
            if (imageLoader == null)
                imageLoader = AppController.getInstance().getImageLoader();

            holder.iconView = rowView.findViewById(R.id.thumbnail);

           holder.nameText = rowView.findViewById(R.id.appName);
           holder.layoutView = rowView.findViewById(R.id.app_list_layout);



            currentItem = new HashMap<>();
            currentItem = data.get(position);

            // Name and icon come from the keys that loadApps writes; a missing key gives null.
            holder.nameText.setText(data.get(position).get("app_name"));
            // set the icon URL and image loader on the view, then load the image
            holder.iconView.setImageUrl(data.get(position).get("icon"), imageLoader);

            // The listener is replaced on each call and captures this position, so a recycled row
            // opens the app it now shows.
            holder.layoutView.setOnClickListener(new View.OnClickListener() {
                @Override

                public void onClick(View view) {
                    tracker.send(new HitBuilders.EventBuilder()
                            .setCategory("Action")
                            .setAction(data.get(position).get("app_name") + " Clicked (AppList Activity)")
                            .build());
                    // The package id becomes the id query parameter of the store details URL;
                    // package_id "x" gives a URL ending in id=x.
                    String package_id  =  data.get(position).get("package_id");


                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + package_id));
                    startActivity(intent);

                }
            });
            return rowView;
        }
    }



    // procedure for showing alert dialog box. ------
    public void showAlert(Context context, String title, String message) {
        // Builds a one-button alert. OK checks the network again: when online it calls loadApps,
        // otherwise it shows this same alert, so the user is asked again until the network
        // returns.
        AlertDialog.Builder build = new AlertDialog.Builder(context);
        build.setMessage(message);
        build.setTitle(title);
        build.setNeutralButton("ok",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        if (NetworkUtils.isNetworkAvailable(AppList.this)) {
                            loadApps();
                        } else {
                            showAlert(AppList.this, "You are offline", "It seems that you are offline");
                        }
                    }
                });
        AlertDialog alert = build.create();
        alert.show();
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Any menu item, the up arrow included, closes the activity before the default handling
        // runs.
        finish();


        return super.onOptionsItemSelected(item);

    }
}
