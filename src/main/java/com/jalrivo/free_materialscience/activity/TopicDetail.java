/*
 * Shows one study topic. When online, it posts the topic id to the content web service with Volley
 * and renders the returned HTML in a WebView; one second later it runs a video search for the
 * topic, showing the first hit's title and a thumbnail fetched on a worker thread. When offline,
 * it either opens the saved PDF in PdfViewer, if the launching intent's "status" flag is true, or
 * explains that the topic must be downloaded first. The buttons toggle a row in the SQLite
 * "favourite" table (mirrored in shared preferences), share a store link, ask for a rating,
 * download the PDF through DownloadPdfTask and downloadFile, and open the video screen. Fields
 * such as jobId, topicName, pdfTopicTitle, videoId and downloadStatus are written by one callback
 * and read by later ones.
 */
package com.jalrivo.free_materialscience.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.jalrivo.free_materialscience.R;
import com.jalrivo.free_materialscience.database.DatabaseHelper;
import com.jalrivo.free_materialscience.services.MyApplication;
import com.jalrivo.free_materialscience.utils.AdLoader;
import com.jalrivo.free_materialscience.utils.ApiConstants;
import com.jalrivo.free_materialscience.utils.NetworkUtils;
import com.jalrivo.free_materialscience.utils.PrefsHelper;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.analytics.HitBuilders;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * All wiring happens in onCreate; showAlertDialog, DownloadPdfTask and downloadFile are helpers
 * reached from its branches and click listeners.
 */
public class TopicDetail extends AppCompatActivity {
    WebView webView;
    RequestQueue requestQueue;
    ImageView thumbnailView;
    /**
     * jobId is the "job_id" extra, sent as the content request's topicId and the download's
     * topic_id. topicName starts as the "job_name" extra and is overwritten by the "topic" value
     * of the content response. videoId, videoTitle and thumbnailUrl are filled by the video
     * search, and downloadStatus is written by downloadFile and read in onPostExecute.
     */
    String jobId, topicName, content, videoTitle, videoId, thumbnailUrl, downloadStatus;
    TextView detailHeading, videoTitleView;
    Button favBtn;
    LinearLayout favLayoutBtn, shareLayoutBtn, offlineLayoutBtn, backLayoutBtn, ratingLayoutBtn;
    DatabaseHelper databaseHelper;
    InterstitialAd interstitialAd;
    ProgressBar progressBar;
    private Tracker tracker;
    /**
     * Copied from the launch-time topic name and never replaced by the server's topic. The PDF
     * file name, the video query and the extra passed to TopicDetailVideo therefore all use the
     * name the activity was started with.
     */
    String pdfTopicTitle;
    RelativeLayout videoLayout;
    Handler handler;
    /**
     * Holds the "status" extra, which defaults to false when absent. True sends an offline start
     * straight to PdfViewer and hides the download button.
     */
    Boolean status;

    /**
     * Builds a modal message with a single "ok" button whose only action is to dismiss it; both
     * offline notices use it.
     */
    public void showAlertDialog(Context context, String title, String msg) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(msg);
        builder.setTitle(title);
        builder.setNeutralButton("ok",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

        builder.create().show();
    }


    /**
     * Runs fetchPdf off the main thread while a non-cancelable "Downloading..." dialog covers the
     * screen. The raw AsyncTask type makes params and result plain Objects, and the outcome is
     * passed back through the downloadStatus field rather than the return value.
     */
    public final class DownloadPdfTask extends AsyncTask {

        ProgressDialog progressDialog;

        @Override
        protected Object doInBackground(Object[] params) {
            // fetchPdf returns null on its only return path, so onPostExecute receives null and
            // ignores it.
            String result = fetchPdf();
            return result;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(TopicDetail.this);
            progressDialog.setCancelable(false);
            progressDialog.setMessage("Downloading...");
            progressDialog.show();
        }

        @Override
        protected void onPostExecute(Object result) {
            super.onPostExecute(result);
            progressDialog.setProgress(0);
            progressDialog.dismiss();
            progressDialog.hide();
            String message = null;
            // Only the exact string "success" hides the download button and shows the saved
            // message. Any other value, such as "No file to download" or an exception message,
            // becomes the toast text as it is.
            if (downloadStatus.equals("success")) {
                message = "File is saved for offline reading";
                // Hiding the button stops the same topic from being downloaded again from this
                // screen.
                offlineLayoutBtn.setVisibility(View.GONE);
                Toast.makeText(TopicDetail.this, message, Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(TopicDetail.this.getApplicationContext(), downloadStatus, Toast.LENGTH_LONG).show();
            }
        }

        /**
         * Builds the download URL from jobId and the percent-encoded pdfTopicTitle, then hands it,
         * together with the app's internal files directory, to downloadFile, which does the
         * blocking network and file work on this background thread.
         */
        private String fetchPdf() {
            // An empty child name makes this File the files directory itself, so the PDF lands
            // directly inside it.
            File rootDirectory = new File(TopicDetail.this.getApplicationContext()
                    .getFilesDir(), "");

            Log.e("Directory", rootDirectory.getAbsolutePath());
            try {
                if (false) {
                    throw new IOException();
                }
               String fileurl = "http://www.notes-server.example/api/newpdf/examples/download_pdf.php?topic_id="+jobId+"&api_key=YOUR_API_KEY&title="+Uri.encode(pdfTopicTitle);
                // Uri.encode has already turned spaces in the title into %20; this replacement
                // only affects spaces elsewhere in the assembled string.
                fileurl=fileurl.replaceAll(" ","%20");
                downloadFile(fileurl, rootDirectory.getAbsolutePath());
            } catch (IOException e) {
                Toast.makeText(TopicDetail.this.getApplicationContext(), e.getMessage(), Toast.LENGTH_LONG).show();
                Log.e("DownloadError", e.getMessage());
                e.printStackTrace();
            }

            return null;
        }

    }

    /**
     * Opens a connection and streams the body to rootDirectory/pdfTopicTitle.pdf in 4096-byte
     * chunks, but only on HTTP 200 with a Content-Disposition header present. It reports the
     * result only through downloadStatus, never by return value or thrown exception. It blocks, so
     * it is called from DownloadPdfTask's background thread.
     */
    public void downloadFile(String url, String rootDirectory) {
        try {

            URL fileUrl = new URL(url);
            HttpURLConnection connection = (HttpURLConnection) fileUrl.openConnection();
            connection.connect();
            // getResponseCode blocks until the server's status line has arrived.
            int responseCode = connection.getResponseCode();
            Log.e("ResponseCode", "200");
            if (responseCode == HttpURLConnection.HTTP_OK) {

                String fileName = "";
                String disposition = connection.getHeaderField("Content-Disposition");
                // A reply without a Content-Disposition header counts as "No file to download",
                // even when the status is 200.
                if (disposition != null) {
                    // fileName is only logged. The saved name always comes from pdfTopicTitle; for
                    // example, the title "Crystal Defects" is written as "Crystal Defects.pdf" in
                    // the files directory.
                    if (disposition.indexOf("filename=") > 0) {
                        fileName = disposition;
                        Log.e("FileName", fileName);
                    } else {
                        fileName = url.substring(url.lastIndexOf("/") + 1, url.length());
                        Log.e("FileName", fileName);
                    }
                    System.out.println("Content-Disposition = " + disposition);
                    System.out.println("fileName = " + fileName);
                    InputStream input = connection.getInputStream();
                    String filePath = rootDirectory + File.separator + pdfTopicTitle + ".pdf";
                    Log.d(" FilePath", filePath);
                    // FileOutputStream replaces an existing file of the same name, so a second
                    // download of a topic overwrites the earlier copy.
                    FileOutputStream fos = new FileOutputStream(filePath);
                    byte[] buffer = new byte[4096];
                    int len;
                    // read returns -1 at end of stream and may fill less than 4096 bytes on any
                    // pass, which is why only len bytes are written each time.
                    while ((len = input.read(buffer)) != -1) {
                        fos.write(buffer, 0, len);
                    }
                    fos.close();
                    input.close();
                    // "success" is set only after the whole body has been copied and both streams
                    // closed; an IOException during the copy lands in the catch below instead.
                    downloadStatus = "success";
                    System.out.println("File downloaded");
                } else {
                    downloadStatus = "No file to download";
                    System.out.println("No file to download. Server replied HTTP code: " + responseCode);
                }
                connection.disconnect();
            } else {
                // For example, a 404 reply produces "Can't Download file due to Error : 404",
                // which onPostExecute shows as the toast.
                downloadStatus = "Can't Download file due to Error : " + responseCode;
            }

        } catch (MalformedURLException e) {
            // The exception message itself becomes the status, so the user sees the raw exception
            // text.
            downloadStatus = e.getMessage();
            Log.e("MalformedError", e.getMessage());
        } catch (IOException e) {
            downloadStatus = e.getMessage();
            Log.e("IOError", e.getMessage());
        }
    }

    /**
     * progressBar is looked up further down, after the content request is queued. This works
     * because Volley delivers responses on the main thread, and only after onCreate has returned.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_topic_detail);

        Intent intent = getIntent();
        jobId = intent.getStringExtra("job_id");
        topicName = intent.getStringExtra("job_name");
        // The default of false means a saved PDF is assumed to be absent when the caller does not
        // pass the flag.
        status = intent.getBooleanExtra("status", false);
        webView = (WebView) findViewById(R.id.webview);
        // Reuses the interstitial held statically by AdLoader and shows it on entry when one is
        // present.
        interstitialAd = AdLoader.interstitialAd;
        if (interstitialAd != null) {
            interstitialAd.show();
        }
        databaseHelper = new DatabaseHelper(this);
        detailHeading = (TextView) findViewById(R.id.detail_heading);
        favBtn = (Button) findViewById(R.id.fav_btn);
        favLayoutBtn = (LinearLayout) findViewById(R.id.fav_layout_btn);
        shareLayoutBtn = (LinearLayout) findViewById(R.id.share_layout_btn);
        backLayoutBtn = (LinearLayout) findViewById(R.id.back_layout_btn);
        ratingLayoutBtn = (LinearLayout) findViewById(R.id.rating_layout_btn);
        offlineLayoutBtn = (LinearLayout) findViewById(R.id.offline_layout_btn);
        videoTitleView = (TextView) findViewById(R.id.video_title);
        thumbnailView = (ImageView) findViewById(R.id.yt);
        videoLayout = (RelativeLayout) findViewById(R.id.videoLayout);
        // Snapshot of the launch name, taken before the content response can change topicName.
        pdfTopicTitle = topicName;


        /*
         * Use Volley library for Request sending an Response received
         */
        requestQueue = Volley.newRequestQueue(this);

        // The cast requires the application object to be a MyApplication instance.
        MyApplication application = (MyApplication) getApplication();
        tracker = application.getTracker(MyApplication.TrackerType.APP_TRACKER);

        /*
         * Check for network connection before accessing the Volley library
         */
        if (NetworkUtils.isNetworkAvailable(this)) {
            // A form POST whose body Volley builds from getParams below: topicId, api_key and
            // method.
            StringRequest contentRequest = new StringRequest(Request.Method.POST, "http://www.notes-server.example/webservices/rest.php?",
                    new Response.Listener<String>() {

                        @Override
                        public void onResponse(String response) {
                            // Progressbar off
                            progressBar.setProgress(0);
                            // The spinner is hidden as soon as any successful reply arrives,
                            // before it is parsed.
                            progressBar.setVisibility(View.GONE);

                            try {
                                JSONObject obj = new JSONObject(response);
                                // Each entry of the "Response" array overwrites content and
                                // topicName, so with several entries the last one wins. A
                                // JSONException leaves both fields as they were.
                                JSONArray jsonArray = obj.getJSONArray("Response");
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                                    content = jsonObject.getString("content");
                                    topicName = jsonObject.getString("topic");
                                    Log.d("getContent ", "=======>" + content);
                                }
                            } catch (JSONException e) {
                                Log.d("Volley Error ", "=======>" + e.getMessage());
                                e.printStackTrace();
                            }

                            // enable zoom and javascript
                            WebSettings webSettings = webView.getSettings();
                            webSettings.setBuiltInZoomControls(true);
                            webSettings.setDisplayZoomControls(true);
                            // JavaScript is enabled so scripts inside the served HTML run.
                            // SINGLE_COLUMN fits the content to the screen width.
                            webView.getSettings().setJavaScriptEnabled(true);
                            webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
                            // show the fetched HTML content
                            webView.loadData(content, "text/html", "utf-8");
                            // Replaces the launch name shown at the end of onCreate with the topic
                            // name from the server.
                            detailHeading.setText("Topic : " + topicName);
                            webView.setVisibility(View.VISIBLE);
                            // The Handler is created on the main thread, so fetchRunnable runs
                            // there after 1000 ms. The video search is therefore queued only after
                            // the topic HTML has been rendered.
                            handler = new Handler();
                            final Runnable fetchRunnable = new Runnable() {
                                @Override
                                public void run() {
                                    // The query uses pdfTopicTitle, the launch-time name, rather
                                    // than the topic name just returned by the server.
                                    String url = ("https://www.googleapis.com/youtube/v3/search?part=snippet&q=" + Uri.encode(pdfTopicTitle) + "&type=video&key=YOUR_YOUTUBE_API_KEY");
                                    url = url.replaceAll(" ", "%20");
                                    StringRequest videoRequest = new StringRequest(Request.Method.GET, url,
                                            new Response.Listener<String>() {

                                                @Override
                                                public void onResponse(String response) {
                                                    Log.d("Response", String.valueOf(response));
                                                    try {
                                                        JSONObject obj = new JSONObject(response);
                                                        JSONArray jsonArray = obj.getJSONArray("items");
                                                        // Only items[0], the first search hit, is read. An
                                                        // empty items array throws JSONException, which
                                                        // leaves the video fields unset and the video area
                                                        // hidden.
                                                        for (int i = 0; i <= 0; i++) {
                                                            JSONObject jsonObject = jsonArray.getJSONObject(0);
                                                            // content is reused here for the item's "kind"
                                                            // value, which is only logged; the WebView has
                                                            // already received the HTML.
                                                            content = jsonObject.getString("kind");

                                                            JSONObject idObject = jsonObject.getJSONObject("id");
                                                            videoId = idObject.getString("videoId");

                                                            JSONObject snippetObject = jsonObject.getJSONObject("snippet");
                                                            videoTitle = snippetObject.getString("title");

                                                            JSONObject thumbnailsObject = snippetObject.getJSONObject("thumbnails");

                                                            JSONObject defaultThumbnail = thumbnailsObject.getJSONObject("default");
                                                            thumbnailUrl = defaultThumbnail.getString("url");
                                                            Log.e("ServerResponse", content + videoId + videoTitle + thumbnailUrl);
                                                        }
                                                    } catch (JSONException e) {
                                                        Log.d("Volley Error ", "=======>" + e.getMessage());
                                                        e.printStackTrace();
                                                    }
                                                    // Volley runs this listener on the main thread, so
                                                    // the title view can be set directly. The thumbnail
                                                    // download must use a worker thread, because Android
                                                    // rejects network access on the main thread.
                                                    videoTitleView.setText(videoTitle);
                                                    /**
                                                     * Create new thread to
                                                     * download the image file.
                                                     */
                                                    Thread thread = new Thread(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            try {
                                                                // bmp stays null if the URL is malformed or the
                                                                // download fails; setImageBitmap(null) then leaves
                                                                // the view without an image.
                                                                Bitmap bmp = null;
                                                                URL thumbUrl = null;
                                                                try {
                                                                    thumbUrl = new URL(thumbnailUrl);
                                                                } catch (MalformedURLException e) {
                                                                    e.printStackTrace();
                                                                }
                                                                assert thumbUrl != null;
                                                                try (InputStream thumbStream = thumbUrl.
                                                                        openConnection().getInputStream()) {
                                                                    bmp = BitmapFactory.decodeStream(thumbStream);
                                                                } catch (IOException e) {
                                                                    e.printStackTrace();
                                                                }
                                                                // views may only be changed on the UI thread
                                                                final Bitmap thumbnail = bmp;
                                                                runOnUiThread(new Runnable() {
                                                                    @Override
                                                                    public void run() {
                                                                        thumbnailView.setImageBitmap(thumbnail);
                                                                    }
                                                                });
                                                            } catch (Exception e) {
                                                                e.printStackTrace();
                                                            }
                                                        }
                                                    });
                                                    thread.start();
                                                    // The video area appears only once a video id has
                                                    // been parsed, which is what a click on it passes to
                                                    // TopicDetailVideo.
                                                    if (videoId != null) {
                                                        videoLayout.setVisibility(View.VISIBLE);
                                                    }
                                                }
                                            }, new Response.ErrorListener() {
                                        // Failures of the video search are ignored, and the video
                                        // area simply stays hidden.
                                        @Override
                                        public void onErrorResponse(VolleyError error) {

                                        }
                                    });
                                    requestQueue.add(videoRequest);
                                }
                            };
                            handler.postDelayed(fetchRunnable, 1000);

                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // On content failure the spinner is hidden and the Volley error text is shown;
                    // the WebView is not made visible.
                    Log.d("Volley Error ", "=======>" + error.getMessage());
                    progressBar.setVisibility(View.GONE);
                    Toast.makeText(getApplicationContext(), error.toString(), Toast.LENGTH_SHORT).show();
                }
            }) {
                @Override
                protected Map<String, String> getParams() {

                    // Volley calls getParams when it builds the request body, so it sends jobId as
                    // read from the intent.
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("topicId", jobId);
                    params.put("api_key", ApiConstants.ACCESS_KEY);
                    params.put("method", ApiConstants.CONTENT_ENDPOINT);

                    return params;
                }
            };

            requestQueue.add(contentRequest);

            // The screen-view hit and the topic ad load happen only on the online path.
            tracker.set("&cd", getResources().getString(R.string.app_name) + ": Topic Detail Activity ");
            tracker.send(new HitBuilders.ScreenViewBuilder().build());

            new AdLoader(this, "YOUR_TOPIC_AD_UNIT_ID").loadAd();
        } else {

            // Offline with a saved copy, the PDF is opened by topic name in PdfViewer. This
            // activity stays underneath it on the back stack.
            if (status) {
                Intent pdfIntent = new Intent(this,PdfViewer.class);
                pdfIntent.putExtra("pdf_name",topicName);
                Toast.makeText(getApplicationContext(), topicName, Toast.LENGTH_LONG).show();
                startActivity(pdfIntent);
            } else {
                showAlertDialog(TopicDetail.this, "you are currently offline", "Download the topic when you connect to the internet for offline reading");
            }

        }
        // Shows the launch name right away; on the online path the content response replaces it
        // later.
        detailHeading.setText("Topic : " + topicName);

        // A true status means an offline copy already exists, so the download button is hidden.
        if (status)
            offlineLayoutBtn.setVisibility(View.GONE);
        progressBar = (ProgressBar) findViewById(R.id.video_progressBar);
        // Shown only while the content request runs; offline there is none.
        progressBar.setVisibility(NetworkUtils.isNetworkAvailable(this) ? View.VISIBLE : View.GONE);
        progressBar.setProgress(4);
        // Preferences map a topic name to its id while it is a favourite. A stored value equal to
        // the numeric jobId shows the filled heart; Integer.parseInt requires jobId to be a
        // decimal number.
        if (jobId != null) {

            if (PrefsHelper.getInt(this,
                    topicName) == Integer
                    .parseInt(jobId)) {
                favBtn.setBackgroundResource(R.drawable.favorite_fill);
            } else {
                favBtn.setBackgroundResource(R.drawable.heart);
            }
        }
        backLayoutBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // The back button loads the exit ad unit and closes the screen, the same as
                // onBackPressed.
                new AdLoader(TopicDetail.this, "YOUR_EXIT_AD_UNIT_ID").loadAd();
                finish();
            }
        });

        shareLayoutBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {

                // Build and send an Event.
                tracker.send(new HitBuilders.EventBuilder()
                        .setCategory("Action")
                        .setAction(" Share click (" + "Topic Detail)")
                        .build());
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.setType("text/plain");

                // The text is the topic name, the app name and a store page link built from
                // getPackageName(), for example "Crystal Defects read at... " followed by those.
                String shareText = topicName + " read at... "
                        + getResources().getString(R.string.app_name)+"\n https://play.google.com/store/apps/details?id="+getPackageName();

                sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Share with your friends");
                sendIntent.putExtra(Intent.EXTRA_TEXT, shareText);
                startActivity(Intent.createChooser(sendIntent, "Share :"));

            }
        });

        favLayoutBtn.setOnClickListener(new View.OnClickListener() {
            // These are fields of the listener itself. favId stays -1 when jobId is null, and
            // keeps the last value across clicks.
            int favId = -1;
            String favName = null;
            String favJobId = null;

            @Override
            public void onClick(final View view) {

                // Build and send an Event.
                tracker.send(new HitBuilders.EventBuilder()
                        .setCategory("Action")
                        .setAction(" Favourite click (" + "Topic Detail)")
                        .build());
                Log.i("Edit Button Clicked", "**********");
                try {
                    if (jobId != null) {
                        favId = Integer.parseInt(jobId);
                    }

                    favName = topicName;
                    favJobId = jobId;
                    // check whether the topic is already in the favourite table
                    SQLiteDatabase readableDatabase = databaseHelper.getReadableDatabase();
                    boolean isFavourite = true;
                    Cursor cursor = readableDatabase.query("favourite", new String[]{"ftopic_id"},
                            "ftopic_id=" + favId, null, null, null, null, null);
                    // Both branches close the cursor. The readable database is closed only when a
                    // row was found, before removeFavourite runs.
                    if (cursor.getCount() <= 0) {
                        cursor.close();
                        isFavourite = false;
                    } else {
                        cursor.close();
                        readableDatabase.close();
                    }
                    if (isFavourite) {
                        // A result other than -1 counts as removed. The heart icon and the
                        // preference mirror are then cleared together, so the check in onCreate
                        // stays consistent.
                        if (databaseHelper.removeFavourite(favId) != -1) {
                            Toast.makeText(TopicDetail.this, favName + " removed from favourites", Toast.LENGTH_SHORT).show();
                            favBtn.setBackgroundResource(R.drawable.heart);
                            PrefsHelper.remove(TopicDetail.this, favName);
                        } else {
                            Toast.makeText(TopicDetail.this, "Unable to remove from favourite list", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        // Inserts the id, the name and the jobId string as parent_content. It then
                        // records the name-to-id preference that onCreate reads to show the filled
                        // heart on the next visit.
                        SQLiteDatabase writableDatabase = databaseHelper.getWritableDatabase();
                        ContentValues values = new ContentValues();
                        values.put("ftopic_id", favId);
                        values.put("ftopic_name", favName);
                        values.put("parent_content", favJobId);
                        writableDatabase.insert("favourite", null, values);
                        writableDatabase.close();
                        Toast.makeText(TopicDetail.this, favName + " is marked as Favourite", Toast.LENGTH_SHORT).show();

                        PrefsHelper.putInt(TopicDetail.this, favName, favId);
                        favBtn.setBackgroundResource(R.drawable.favorite_fill);


                    }
                } catch (NullPointerException e) {
                    // A NullPointerException anywhere in the toggle becomes a generic toast
                    // instead of a crash; the table and the preference may then be left partly
                    // updated.
                    Toast.makeText(TopicDetail.this, "something went wrong", Toast.LENGTH_SHORT).show();
                }
            }
        });

        ratingLayoutBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Build and send an Event.
                tracker.send(new HitBuilders.EventBuilder()
                        .setCategory("Action")
                        .setAction(" Rate us click (" + "Topic Detail)")
                        .build());
                // "yes" opens the store page. "No" sends an event and opens a second dialog whose
                // "OK" leads to FeedbackActivity and whose "Later" only dismisses; each choice is
                // tracked.
                android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(TopicDetail.this);
                builder.setTitle("Are you happy with the application");
                builder.setMessage("Please Rate us, it will take less then a minute");
                builder.setPositiveButton("yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName()));
                        startActivity(i);
                    }
                });
                builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        tracker.send(new HitBuilders.EventBuilder()
                                .setCategory("Action")
                                .setAction(" No" + " ("+"Topic Detail)")
                                .build());
                        AlertDialog.Builder builder = new AlertDialog.Builder(TopicDetail.this);
                        // The dialog is created first and its buttons are attached to the dialog
                        // itself through setButton, not to the builder.
                        AlertDialog alertDialog = builder.create();
                        alertDialog.setTitle("Please help us improve");
                        alertDialog.setMessage("write to us...");
                        alertDialog.setButton(DialogInterface.BUTTON_NEUTRAL, "OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                tracker.send(new HitBuilders.EventBuilder()
                                        .setCategory("Action")
                                        .setAction(" Ok click" + " ("+"Topic Detail)")
                                        .build());
                                Intent intent = new Intent(TopicDetail.this, FeedbackActivity.class);
                                startActivity(intent);

                            }
                        });
                        alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "Later", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                tracker.send(new HitBuilders.EventBuilder()
                                        .setCategory("Action")
                                        .setAction(" Later click" + " ("+"Topic Detail)")
                                        .build());
                                dialog.dismiss();
                            }
                        });
                        alertDialog.show();
                    }
                });

                android.support.v7.app.AlertDialog ratingDialog = builder.create();
                ratingDialog.show();
            }
        });

        offlineLayoutBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View save) {
                // Downloading needs a connection; offline, only a notice is shown.
                if (NetworkUtils.isNetworkAvailable(TopicDetail.this)) {

                    // Build and send an Event.
                    tracker.send(new HitBuilders.EventBuilder()
                            .setCategory("Action")
                            .setAction(" Offline" + " ("+"Topic Detail)")
                            .build());

                    if (interstitialAd != null) {
                        interstitialAd.show();
                    }
                    // A new task is created on every click, because an AsyncTask instance can be
                    // executed only once.
                    new DownloadPdfTask().execute();
                } else {
                    showAlertDialog(TopicDetail.this, "You are offline", "for download this content need to connect to the internet");
                }

            }
        });

        videoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Build and send an Event.
                tracker.send(new HitBuilders.EventBuilder()
                        .setCategory("Action")
                        .setAction(" Video Layout" + " ("+"Topic Detail)")
                        .build());
                // videoId and videoTitle come from the delayed video search, and pdfTopicTitle is
                // passed as the topic name.
                Intent intent = new Intent(TopicDetail.this, TopicDetailVideo.class);
                intent.putExtra("youtube_video_id", videoId);

                intent.putExtra("youtube_video_lecture_heading", videoTitle);
                intent.putExtra("topic_name", pdfTopicTitle);
                startActivity(intent);
            }
        });

    }

    @Override
    public void onBackPressed() {
        // Mirrors the back button: it loads the exit ad unit, then finishes.
        new AdLoader(TopicDetail.this, "YOUR_EXIT_AD_UNIT_ID").loadAd();
        finish();
    }
}
