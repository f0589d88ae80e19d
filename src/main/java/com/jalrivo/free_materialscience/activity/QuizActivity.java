/*
 * Runs a ten-question multiple-choice quiz, drawing questions at random from the local Question
 * table. onCreate checks the stored count. If questions exist it calls loadQuestion at once;
 * otherwise it downloads them with fetchQuestions, which inserts each question into the table and
 * then calls loadQuestion. Each round goes Submit then Next: Submit locks the options and shows
 * whether the choice was right, and Next scores it, unlocks the options and shows another random
 * question through showQuestion. After the tenth question, Next passes score and answeredCount to
 * ResultActivity and closes this screen.
 */
package com.jalrivo.free_materialscience.activity;

import android.content.ContentValues;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.jalrivo.free_materialscience.R;
import com.jalrivo.free_materialscience.database.DatabaseHelper;
import com.jalrivo.free_materialscience.model.ContentItem;
import com.jalrivo.free_materialscience.services.MyApplication;
import com.jalrivo.free_materialscience.utils.AdLoader;
import com.jalrivo.free_materialscience.utils.ApiConstants;
import com.jalrivo.free_materialscience.utils.NetworkUtils;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QuizActivity extends AppCompatActivity {
    /**
     * Every stored question, as loaded by loadQuestion; the Next handler picks from it by random
     * index.
     */
    List<ContentItem> questions;
    ContentItem currentQuestion;
    TextView questionText;
    ProgressBar progressBar;
    DatabaseHelper dbHelper;
    RadioGroup optionGroup;
    RadioButton radioOption0;
    RadioButton radioOption1;
    RadioButton radioOption2;
    RadioButton radioOption3;
    Button nextButton;
    Button submitButton;
    /**
     * Set by the Submit handler; the Next handler uses its own local variable instead.
     */
    RadioButton selectedOption;
    ScrollView scrollView;
    TextView wrongText;
    TextView rightText;
    LinearLayout questionLayout;
    TextView emptyText;

    /**
     * Incremented in the Next handler, not in Submit, so the tenth answer is scored in the same
     * click that ends the quiz.
     */
    int score = 0;
    /**
     * Counts the questions shown so far and is incremented by showQuestion; Next ends the quiz
     * once it reaches 10.
     */
    int answeredCount = 0;
    /**
     * The number printed on the next question to be shown; it starts at 1 and is bumped after each
     * display.
     */
    int questionNumber =1;
    int questionCount = 0;
    TextView questionNumberText;
    Tracker tracker;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quiz);
        dbHelper = new DatabaseHelper(this);
        // Decides below whether questions come from the database or must be downloaded first.
        questionCount = dbHelper.countQuestions();

        MyApplication application = (MyApplication) getApplication();
        tracker = application.getTracker(MyApplication.TrackerType.APP_TRACKER);
        tracker.set("&cd", getResources().getString(R.string.app_name) + ": Quiz Activity ");
        // Send a screen view.
        tracker.send(new HitBuilders.ScreenViewBuilder().build());

        // Shows an interstitial already held in AdLoader's static field, if there is one, then
        // calls loadAd on a new AdLoader.
        if (AdLoader.interstitialAd != null) {
            AdLoader.interstitialAd.show();
        }
        new AdLoader(QuizActivity.this, "YOUR_AD_UNIT_ID").loadAd();
        FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.fab);
        questionText = (TextView) findViewById(R.id.textView1);
        optionGroup = (RadioGroup) findViewById(R.id.radioGroup1);
        radioOption0 = (RadioButton) findViewById(R.id.radio0);
        radioOption1 = (RadioButton) findViewById(R.id.radio1);
        radioOption2 = (RadioButton) findViewById(R.id.radio2);
        radioOption3 = (RadioButton) findViewById(R.id.radio3);
        nextButton = (Button) findViewById(R.id.next);
        submitButton = (Button) findViewById(R.id.submit);
        wrongText = (TextView) findViewById(R.id.wrong);
        rightText = (TextView) findViewById(R.id.right);

        scrollView = (ScrollView) findViewById(R.id.scroll);
        questionLayout = (LinearLayout) findViewById(R.id.layout);
        emptyText = (TextView) findViewById(R.id.empty_subjects);
        questionNumberText=(TextView)findViewById(R.id.QNo);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle("Test Quiz");
        }
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        if(questionCount > 0){
            loadQuestion();
        }

        else
        {
            if(NetworkUtils.isNetworkAvailable(this)) {
                // The request completes later, after onCreate has moved on, so progressBar is
                // assigned by the next line before either Volley listener uses it.
                fetchQuestions();
                progressBar = (ProgressBar) findViewById(R.id.apptitude_progressBar);
                progressBar.setVisibility(View.VISIBLE);
                progressBar.setProgress(4);
            }
            else {

                // With no network and no stored questions, nothing is loaded and no question
                // appears.
                Toast.makeText(this,"Need Internet Connection for the first time",Toast.LENGTH_LONG).show();
            }
        }

        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // NO_ID means no option in the group is checked.
                if (optionGroup.getCheckedRadioButtonId() == View.NO_ID) {

                    Toast.makeText(QuizActivity.this, "Seclect an Option", Toast.LENGTH_SHORT).show();
                } else {
                    // Undoes the lock that Submit put on the options.
                    for (int i = 0; i < optionGroup.getChildCount(); i++) {
                        ((RadioButton) optionGroup.getChildAt(i)).setEnabled(true);
                    }

                    scrollView.scrollTo(10, scrollView.getTop());

                    RadioButton selectedOption = (RadioButton) findViewById(optionGroup.getCheckedRadioButtonId());
                    // Compares the stored answer with the checked option's label, so a point is
                    // given only when the answer text exactly matches that option's text.
                    if (currentQuestion.answer.equals(selectedOption.getText())) {
                        score++;
                       Log.d("score", "Your score" +score );

                    }
                    // Trace: loadQuestion shows Q1 and sets answeredCount to 1. Each Next scores
                    // the current question and shows the next one, so after Q10 is shown
                    // answeredCount is 10. The following Next scores Q10 and takes the else
                    // branch, giving a score out of 10.
                    if(answeredCount <10) {
                        // Recounted each round, so it includes rows added after loadQuestion ran.
                        questionCount = dbHelper.countQuestions();
                        Random rand = new Random();
                        // Picks an index from 0 to questionCount-1, so every stored question
                        // can be chosen. Draws are independent, so a question can repeat.
                        int randomNum = rand.nextInt(questionCount);

                        currentQuestion = questions.get(randomNum);
                        showQuestion();

                    }else {
                        // Sends the score and the number of questions shown, under the keys
                        // "score" and "No. of Question".
                        Intent intent = new Intent(QuizActivity.this, ResultActivity.class);
                        intent.putExtra("score", score);
                        intent.putExtra("No. of Question",answeredCount);
                        startActivity(intent);
                        QuizActivity.this.finish();
                        answeredCount = 0;

                        }
                }
            }
        });

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (optionGroup.getCheckedRadioButtonId() == View.NO_ID) {
                    Toast.makeText(QuizActivity.this, "Seclect an Option Button", Toast.LENGTH_SHORT).show();
                } else {
                    // Locks the options so the choice can't change once the result is shown; Next
                    // turns them back on.
                    for (int i = 0; i < optionGroup.getChildCount(); i++) {
                        ((RadioButton) optionGroup.getChildAt(i)).setEnabled(false);
                    }

                    scrollView.scrollTo(0, scrollView.getBottom());

                    // Swapping the two buttons forces the Submit-then-Next order for every
                    // question.
                    nextButton.setVisibility(Button.VISIBLE);
                    submitButton.setVisibility(Button.GONE);

                    selectedOption = (RadioButton) findViewById(optionGroup.getCheckedRadioButtonId());
                    Log.d("yourans", currentQuestion.answer + " actuall ==>  " + selectedOption.getText());
                    // Only the message changes here; the score is updated in the Next handler.
                    if (!currentQuestion.answer.equals(selectedOption.getText())) {

                        wrongText.setVisibility(TextView.VISIBLE);
                        // Html.fromHtml renders the two font tags, so the message appears in red
                        // and the right answer in dark blue.
                        wrongText.setText(Html.fromHtml("<font color=\"#EE0000\">" + "Ooppps, Wrong Answer." + "</font> <font color=\"#00008b\">" + "<br>Right Answer is :  " + currentQuestion.answer + "</font>"));
                        rightText.setVisibility(TextView.GONE);
                    } else {

                        wrongText.setVisibility(TextView.GONE);
                        // The text is set even though this view is hidden; only rightText is
                        // shown.
                        wrongText.setText("Ooppps, Wrong Answer." + "Right Answer is : " + currentQuestion.answer);
                        rightText.setVisibility(TextView.VISIBLE);

                    }

                }
            }
        });


        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tracker.send(new HitBuilders.EventBuilder().setCategory("Action").setAction("search Bar(Quiz Activity)").build());

                Intent intent = new Intent(QuizActivity.this,
                        SearchActivity.class);
                startActivity(intent);
            }
        });

        // loadQuestion shows emptyText when no questions are stored, and tapping it retries the
        // download.
        emptyText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fetchQuestions();
                emptyText.setVisibility(View.INVISIBLE);
                progressBar = (ProgressBar) findViewById(R.id.apptitude_progressBar);
                progressBar.setVisibility(View.VISIBLE);
                progressBar.setProgress(4);
            }
        });

    }
    /**
     * Fills the question and the four option labels from currentQuestion, clears the radio group
     * and result texts, and shows Submit in place of Next. It also advances answeredCount and
     * questionNumber, which the Next handler uses to decide when the quiz ends.
     */
    private void showQuestion() {

        questionLayout.setVisibility(View.VISIBLE);
        questionText.setText( "Q."+questionNumber+" "+ Html.fromHtml(currentQuestion.question));
        radioOption0.setText(currentQuestion.optionA);
        radioOption1.setText(currentQuestion.optionB);
        radioOption2.setText(currentQuestion.optionC);
        radioOption3.setText(currentQuestion.optionD);
        // For example, on the third question shown, questionNumber is 3 before the increment
        // below, so the label reads "3/10".
        questionNumberText.setText(questionNumber+"/10");
        answeredCount = answeredCount+1;
        questionNumber = questionNumber+1;
        optionGroup.clearCheck();
        optionGroup.setBackgroundResource(R.color.white);

        wrongText.setVisibility(TextView.GONE);
        rightText.setVisibility(TextView.GONE);

        nextButton.setVisibility(Button.GONE);
        submitButton.setVisibility(Button.VISIBLE);

    }
    /**
     * Posts a form request for all questions of the subject and stores each returned question in
     * the Question table. It then hides the progress bar and calls loadQuestion.
     */
    private void fetchQuestions() {
        StringRequest request = new StringRequest(Request.Method.POST, "https://www.quizhost.example/webservices/rest.php", new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                JSONObject obj;
                try {
                    obj = new JSONObject(response);
                    int resposeCode = obj.getInt("ResponseCode");
                    // Expects an object holding a "Response" array. Each element carries topic_id,
                    // question and an "options" object with keys "0" to "3" plus "ans".
                    JSONArray response_array = obj.getJSONArray("Response");

                    for (int i = 0; i < response_array.length(); i++) {
                        JSONObject p_ob = response_array.getJSONObject(i);

                        String topic_id = p_ob.getString("topic_id");
                        String question = p_ob.getString("question");
                        JSONObject optionObject = p_ob.getJSONObject("options");
                        String option0 = optionObject.getString("0");
                        String option1 = optionObject.getString("1");
                        String option2 = optionObject.getString("2");
                        String option3 = optionObject.getString("3");
                        String answer = optionObject.getString("ans");
                        if (dbHelper == null) dbHelper = new DatabaseHelper(QuizActivity.this);
                        ContentItem item = new ContentItem(topic_id,question,option0,option1,option2,option3,answer);
                        // Store the question with its four options and the answer
                        SQLiteDatabase db = dbHelper.getWritableDatabase();
                        ContentValues values = new ContentValues();
                        values.put("answer", item.answer);
                        values.put("topic_id", item.topicId);
                        values.put("question", item.question);
                        values.put("b", item.optionB);
                        values.put("c", item.optionC);
                        values.put("a", item.optionA);
                        values.put("d", item.optionD);
                        db.insert("Question", null, values);

                    }
                } catch (JSONException e) {
                    // A parse error stops the loop, but rows inserted before it stay, and the code
                    // after the catch still runs.
                    Log.e("Error", e.getMessage());
                    e.printStackTrace();
                }
                // Runs whether parsing succeeded or not. If nothing was stored, loadQuestion then
                // shows the empty text.
                progressBar.setVisibility(View.GONE);
                loadQuestion();
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network or server error no question is loaded; the progress bar is hidden
                // and a toast is shown.
                progressBar.setVisibility(View.GONE);
                Log.d("VolleyError", "====>" + error.toString());
                Toast.makeText(QuizActivity.this, "Something went wrong...", Toast.LENGTH_SHORT).show();

            }
        })

        {
            @Override
            public Map<String, String> getParams() {
                // Sent as POST form fields: the subject id, the access key and the method name,
                // all taken from ApiConstants.
                HashMap<String, String> params = new HashMap<String, String>();

                params.put("sub_id", ApiConstants.SUBJECT_ID);
                params.put("api_key", ApiConstants.ACCESS_KEY);
                params.put("method", ApiConstants.ALL_QUESTIONS_ENDPOINT);

                return params;
            }
        };
        // Each call creates a new request queue for this single request.
        Volley.newRequestQueue(this).add(request);

    }

    /**
     * Reads every stored question and shows a random one. With none stored, it shows the tappable
     * empty text and returns without setting currentQuestion.
     */
    public final void loadQuestion() {
        questions = dbHelper.getQuestions();
        if (questions.isEmpty()) {
            emptyText.setVisibility(View.VISIBLE);
            Toast.makeText(this, "No Data Avalilable", Toast.LENGTH_SHORT).show();
            return;
        }
        questionCount = dbHelper.countQuestions();
        Random rand = new Random();
        // Same index range as in the Next handler.
        int randomNum = rand.nextInt(questionCount);

        currentQuestion = questions.get(randomNum);
        showQuestion();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Any menu item, including Up, closes the quiz without going to ResultActivity.
        finish();
        return super.onOptionsItemSelected(item);

    }
    @Override
    public void onBackPressed() {
        // Calls loadAd on a new AdLoader, then finishes directly without the default back
        // handling.
        new AdLoader(QuizActivity.this, "YOUR_AD_UNIT_ID").loadAd();
        finish();
    }
}
