/*
 * Searches the YouTube Data API v3 for the query held by the hosting SearchResultActivity and
 * lists the matching videos with title and thumbnail. onCreateView queues a GET; the response
 * listener turns each item into a map under videoIdKey, videoNameKey and videoImageKey, binds the
 * growing list to a RelatedVideoAdapter and installs a click handler that sends the chosen video's
 * id and title, with the query, to TopicDetailVideo. The adapter and the click handler read back
 * the same key strings, so all three must agree. onAttach stores the activity used to post UI
 * work. Of the player listeners, only the fullscreen one does anything, recording the state in
 * fullscreen.
 */
package com.jalrivo.free_materialscience.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.jalrivo.free_materialscience.R;
import com.jalrivo.free_materialscience.utils.AppController;
import com.jalrivo.free_materialscience.activity.SearchResultActivity;
import com.jalrivo.free_materialscience.activity.TopicDetailVideo;
import com.jalrivo.free_materialscience.services.ThumbnailLoader;
import com.google.android.youtube.player.YouTubeThumbnailView;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Lists YouTube search results for the query, and tapping a row opens TopicDetailVideo. The
 * OnInitializedListener callbacks at the end are empty.
 */
public class YouTubeResultFragment extends Fragment implements YouTubePlayer.OnInitializedListener {

    String thumbnailUrl ;
    TextView currentVideoHeading, detailHeading;
    String query;
    RelatedVideoAdapter adapter;
    /**
     * Updated by fullscreenListener on every fullscreen change.
     */
    boolean fullscreen = false;
    /**
     * The app-wide queue from AppController, fetched again on each onCreateView.
     */
    RequestQueue requestQueue;
    /**
     * Set in onAttach; the response listener posts its list updates through it.
     */
    Activity activity ;
    ListView listView ;
    /**
     * These key strings are shared by the parser, the adapter and the click handler; renaming one
     * breaks every lookup that uses it.
     */
    String videoIdKey = "video_id";
    String videoNameKey = "video_name";
    String videoImageKey = "video_image";
    ProgressBar progressBar ;

    @Override
    public final View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        View rootView = inflater.inflate(R.layout.fragment_youtube_result, container, false);

        // Throws ClassCastException if the host is any other activity, since the query is read
        // from it directly.
        SearchResultActivity resultActivity = (SearchResultActivity) getActivity();
        assert resultActivity != null;
        query = resultActivity.query;
        detailHeading = (TextView) rootView.findViewById(R.id.detail_heading);
        listView = (ListView) rootView.findViewById(R.id.related_video_list_view);
        currentVideoHeading = (TextView) rootView.findViewById(R.id.current_video_heading);
        requestQueue = AppController.getInstance().getRequestQueue();
        progressBar = (ProgressBar) rootView.findViewById(R.id.notes_progressBar);




        detailHeading.setText(query);

        // The query is percent-encoded, spaces included, so none of its characters can end the
        // parameter.
        String urlToSearchVideos = "https://www.googleapis.com/youtube/v3/search?part=snippet&q="+Uri.encode(query)+"&type=video&key=YOUR_YOUTUBE_API_KEY" ;
        urlToSearchVideos = urlToSearchVideos.replaceAll(" ","%20");
        StringRequest stringRequest = new StringRequest(
                Request.Method.GET,urlToSearchVideos,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // A fresh list for each response, final so the posted Runnable and the
                        // click handler can read it; results of an earlier search are not kept.
                        final ArrayList<HashMap<String,String >> list = new ArrayList<HashMap<String, String>>();
                        int i;
                        if (progressBar.getVisibility() == View.VISIBLE) {
                            progressBar.setProgress(0);
                            progressBar.setVisibility(View.INVISIBLE);
                        }
                        Log.d("Response",String.valueOf(response));
                        JSONObject jObj;
                        JSONArray jsonArray;
                        try {
                            jObj = new JSONObject(response);
                            jsonArray = jObj.getJSONArray("items");

                            // A missing key in any item throws and ends the loop; items already
                            // added stay in the list and remain shown.
                            for (i = 0; i < jsonArray.length(); i++) {
                                JSONObject object = jsonArray.getJSONObject(i);

                                HashMap<String, String>map = new HashMap<String, String>();

                                JSONObject idObject = object.getJSONObject("id");
                                JSONObject snippetObject = object.getJSONObject("snippet");
                                JSONObject thumbnailsObject = snippetObject.getJSONObject("thumbnails");
                                // For example an item
                                // {"id":{"videoId":"x"},"snippet":{"title":"T","thumbnails":{"default":{"url":"u"}}}}
                                // becomes the map video_id=x, video_name=T, video_image=u.
                                JSONObject defaultObject = thumbnailsObject.getJSONObject("default");


                                map.put(videoIdKey, idObject.getString("videoId"));
                                map.put(videoNameKey, snippetObject.getString("title"));

                                map.put(videoImageKey, defaultObject.getString("url"));
                                list.add(map);

                                // Volley calls this listener on the main thread, where
                                // runOnUiThread runs the block at once, so each item builds a new
                                // adapter over the list so far and the last one shows every row.
                                activity.runOnUiThread(new Runnable() {
                                    public void run() {
                                        adapter = new RelatedVideoAdapter(getActivity(), list);
                                        listView.setAdapter(adapter);
                                        adapter.notifyDataSetChanged();

                                        // Reinstalled with each adapter; it reads the same list
                                        // the adapter shows, so position indexes the tapped row
                                        // directly.
                                        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                            @Override
                                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                                String videoId = list.get( position ).get( videoIdKey );
                                                String videoTitle = list.get( position ).get( videoNameKey );
                                                String videoThumbnailUrl = list.get( position ).get( videoImageKey );
                                                Intent i = new Intent(getActivity(),TopicDetailVideo.class);
                                                i.putExtra("youtube_video_id",videoId);
                                                i.putExtra("youtube_video_lecture_heading",videoTitle);
                                                i.putExtra("topic_name",query);
                                                startActivity(i);
                                            }
                                        });
                                    }
                                });

                              }
                        } catch (JSONException e) {
                            Log.d("Volley Error ", "=======>" + e.getMessage());
                            e.printStackTrace();
                        }
                        // Download the thumbnail image in the background.
                        Thread thread = new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    URL thumbUrl = null;
                                    try {
                                        thumbUrl = new URL(thumbnailUrl);
                                    } catch (MalformedURLException e) {
                                        e.printStackTrace();
                                    }

                                    try {
                                        assert thumbUrl != null;
                                        BitmapFactory.decodeStream(thumbUrl.openConnection().getInputStream());
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                        thread.start();

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Hides the bar here because the success listener, which would otherwise
                        // hide it, will not run.
                        progressBar.setVisibility(View.INVISIBLE);
                        // Once the fragment has left its activity there is no screen to tell.
                        if (getActivity() != null)
                            Toast.makeText(getActivity(),error.toString(),Toast.LENGTH_SHORT).show();
                        // Logged even when the fragment is no longer attached.
                        Log.d("Errors ", "=======>" + error.toString());
                    }
                }
        );

        requestQueue.add(stringRequest);
        // Shown after the request is queued; the response listener hides it when a reply arrives.
        progressBar.setVisibility(View.VISIBLE);
        progressBar.setProgress(4);
        return rootView;
    }

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        // Must be set before any response arrives, because onResponse calls runOnUiThread on this
        // field.
        this.activity = activity ;
    }


    /**
     * List adapter over the parsed maps; each row shows the video title and a medium-size
     * thumbnail loaded by ThumbnailLoader.
     */
    public final class RelatedVideoAdapter extends BaseAdapter {

        private Activity context;
        private ArrayList<HashMap<String, String>> videos;
        private LayoutInflater inflater = null;
        boolean loaded = false;

        /**
         * The context is also used in getView, which inflates rows itself; the inflater field is
         * only set while the fragment is attached.
         */
        RelatedVideoAdapter(Activity context, ArrayList<HashMap<String, String>> videos) {
            this.context = context;
            this.videos = videos;
            if(getActivity() != null)
                inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public final int getCount() {
            return videos.size();
        }

        @Override
        public final Object getItem(int position) {
            // Returns the position itself rather than the map, so callers of getItem get an
            // Integer.
            return position;
        }

        @Override
        public final long getItemId(int position) {
            return position;
        }

        @Override
        public final View getView(int position, View convertView, ViewGroup parent) {

            final View view;

            // Recycled rows are reused as they are; new rows are inflated with a null parent, so
            // the layout's root layout parameters are not applied.
            if (convertView == null) {
                LayoutInflater li = (LayoutInflater)
                        context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                view = li.inflate(R.layout.related_video_topic_detail, null);
            } else {
                view = convertView;
            }

            HashMap<String, String> video = new HashMap<String, String>();
            video = videos.get(position);

            // A new holder is built on every call and not stored on the view, so both findViewById
            // lookups run on every bind.
            ViewHolder holder = new ViewHolder();
            holder.thumbnailView = (YouTubeThumbnailView) view.findViewById(R.id.youtube_related_thumb_view);
            holder.headingView = (TextView) view.findViewById(R.id.related_video_heading);
            holder.headingView.setText(video.get(videoNameKey));
            String url = "http://img.youtube.com/vi/" + video.get(videoIdKey) + "/mqdefault.jpg";
            ThumbnailLoader.loadThumbnail(url, holder.thumbnailView);
            return  view ;
        }

        final class ViewHolder {
            YouTubeThumbnailView thumbnailView;
            TextView headingView;
        }
    }

    private YouTubePlayer.PlaybackEventListener playbackEventListener = new YouTubePlayer.PlaybackEventListener() {};

    private YouTubePlayer.PlayerStateChangeListener stateChangeListener = new YouTubePlayer.PlayerStateChangeListener() {};

    private YouTubePlayer.OnFullscreenListener fullscreenListener = new YouTubePlayer.OnFullscreenListener() {
        @Override
        public final void onFullscreen(boolean isFullscreen) {
            fullscreen = isFullscreen;
        }
    };

    @Override
    public final void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer player, boolean wasRestored) {

    }

    @Override
    public final void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult result) {

    }
}
