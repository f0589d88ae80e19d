/*
 * Shows the result of the test just taken, read from the "score" and "No. of Question" intent
 * extras, next to the previous score and date kept in preferences. It then saves this score and
 * the current time as the new previous result. On entry it shows any interstitial AdLoader already
 * holds and starts loading another. Back and the up button also start a load before they finish
 * the screen, and the button starts a new QuizActivity.
 */
package com.jalrivo.free_materialscience.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.jalrivo.free_materialscience.R;
import com.jalrivo.free_materialscience.services.MyApplication;
import com.jalrivo.free_materialscience.utils.AdLoader;
import com.jalrivo.free_materialscience.utils.PrefsHelper;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.text.DateFormat;
import java.util.Date;

public class ResultActivity extends AppCompatActivity {

    TextView rightAnswerText, wrongAnswerText, resultText, lastScoreText, dateText;
    Button testButton;
    Tracker tracker;

    @Override
    public void onBackPressed() {
        new AdLoader(this, "YOUR_RESULT_AD_UNIT_ID").loadAd();
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_result);

        Intent intent = getIntent();


        //tracking
        MyApplication application = (MyApplication) getApplication();
        tracker = application.getTracker(MyApplication.TrackerType.APP_TRACKER);

        tracker.set("&cd", getResources().getString(R.string.app_name) + ": Result Activity ");

        tracker.send(new HitBuilders.ScreenViewBuilder().build());

        if (AdLoader.interstitialAd != null) {
            AdLoader.interstitialAd.show();
        }

        new AdLoader(this, "YOUR_RESULT_AD_UNIT_ID").loadAd();

        // Both extras default to 0 when they are absent.
        int result = intent.getIntExtra("score", 0);

        int no_of_Question = intent.getIntExtra("No. of Question", 0);

        // The wrong count is the total minus the right count, e.g. 7 right out of 10 gives 3
        // wrong.
        int negMarking = (no_of_Question - result);

        String resultString = String.valueOf(result);

        rightAnswerText = (TextView) findViewById(R.id.right_answer);
        wrongAnswerText = (TextView) findViewById(R.id.wrong_answer);
        resultText = (TextView) findViewById(R.id.result);
        lastScoreText = (TextView) findViewById(R.id.last_score);
        dateText = (TextView) findViewById(R.id.date);
        testButton = (Button) findViewById(R.id.test);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle("My Test Result");
        }
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        testButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tracker.send(new HitBuilders.EventBuilder().setCategory("Action").setAction("Another Test Clicked").build());

                Intent intent = new Intent(ResultActivity.this, QuizActivity.class);
                startActivity(intent);

            }
        });


        // These reads run before the putString calls at the end of onCreate, so they show the
        // previous test's score and date, not this one's.
        lastScoreText.setText(PrefsHelper.getString(ResultActivity.this, PrefsHelper.KEY_RESULT));
        dateText.setText(PrefsHelper.getString(ResultActivity.this, PrefsHelper.KEY_DATE));

        DateFormat df = DateFormat.getDateTimeInstance();
        // Current date and time in the default locale's date-time format, saved below as this
        // result's date.
        String date = (df.format(new Date()));


        lastScoreText.setText(PrefsHelper.getString(ResultActivity.this, PrefsHelper.KEY_RESULT));
        dateText.setText(PrefsHelper.getString(ResultActivity.this, PrefsHelper.KEY_DATE));

        rightAnswerText.setText(result + " Out of " + no_of_Question);
        wrongAnswerText.setText(negMarking + " Out of " + no_of_Question);
        resultText.setText(result + "/" + no_of_Question);

        // Written only after the reads above, so the next result screen shows this test as the
        // last score.
        PrefsHelper.putString(ResultActivity.this, PrefsHelper.KEY_RESULT, resultString);
        PrefsHelper.putString(ResultActivity.this, PrefsHelper.KEY_DATE, date);


    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Starts an ad load before closing, as a back press does.
        new AdLoader(this, "YOUR_RESULT_AD_UNIT_ID").loadAd();

        finish();

        return super.onOptionsItemSelected(item);
    }
}
