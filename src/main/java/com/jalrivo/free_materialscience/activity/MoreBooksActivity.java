/*
 * Shows eight tappable branch labels. Each tap sends an analytics event naming the branch, then
 * opens AppList with a "branch_name" extra carrying that branch's title. All eight listeners share
 * one Intent field, so the extra is overwritten just before each start. Any options-menu
 * selection, including the up arrow enabled here, finishes the screen.
 */
package com.jalrivo.free_materialscience.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.jalrivo.free_materialscience.R;
import com.jalrivo.free_materialscience.services.MyApplication;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

public class MoreBooksActivity extends AppCompatActivity {

    /**
     * Each of these views is bound in onCreate and gets its own click listener, so all must exist
     * in activity_more_books.
     */
    TextView commonButton, computerButton, mechanicalButton, civilButton, electronicsButton, electricalButton, telecomButton, machineButton;
    Intent branchIntent;
    Tracker tracker;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate ( savedInstanceState );
        setContentView ( R.layout.activity_more_books );

        // The screen name sent with this hit is the app name followed by ": More Books Activity ".
        MyApplication application = (MyApplication) getApplication();
        tracker = application.getTracker ( MyApplication.TrackerType.APP_TRACKER );
        tracker.set ( "&cd",getResources ().getString ( R.string.app_name )+": More Books Activity " );
        tracker.send ( new HitBuilders.ScreenViewBuilder ().build () );

        if (getSupportActionBar () != null) {
            // Shows the up arrow. Its press arrives in onOptionsItemSelected, which closes this
            // screen.
            getSupportActionBar ().setDisplayHomeAsUpEnabled ( true );
        }

        computerButton = (TextView) findViewById ( R.id.computer );
        mechanicalButton = (TextView) findViewById ( R.id.mechanical );
        civilButton = (TextView) findViewById ( R.id.civil );
        electronicsButton = (TextView) findViewById ( R.id.electronics );
        electricalButton = (TextView) findViewById ( R.id.electrical );
        telecomButton = (TextView) findViewById ( R.id.tele );
        machineButton = (TextView) findViewById ( R.id.machine );
        commonButton = (TextView) findViewById ( R.id.common );

        // Created once and reused by every listener. Because putExtra replaces the value under the
        // same key, the extra holds the title of the entry tapped last.
        branchIntent = new Intent ( MoreBooksActivity.this, AppList.class);

        computerButton.setOnClickListener ( new View.OnClickListener () {
            @Override
            public void onClick(View v) {
                // Every listener follows the same two steps: log an "Action" event whose name
                // includes the branch, then set the title and start AppList.
                tracker.send ( new HitBuilders.EventBuilder().setCategory ( "Action" )
                        .setAction ( "Computer Branch (More Books Activity)" ).build () );

                // For example, tapping the computer entry starts AppList with branch_name set to
                // "BASIC COMPUTER SCIENCE ", trailing space included.
                branchIntent.putExtra ( "branch_name", "BASIC COMPUTER SCIENCE ");
                startActivity ( branchIntent );
            }
        } );

        mechanicalButton.setOnClickListener ( new View.OnClickListener () {
            @Override
            public void onClick(View v) {
                tracker.send ( new HitBuilders.EventBuilder().setCategory ( "Action" )
                        .setAction ( "MECHANICAL Branch (More Books Activity)" ).build () );

                branchIntent.putExtra ( "branch_name", "TOTAL MECHANICAL ENGINEERING ");
                startActivity ( branchIntent );
            }
        } );

        civilButton.setOnClickListener ( new View.OnClickListener () {
            @Override
            public void onClick(View v) {
                tracker.send ( new HitBuilders.EventBuilder().setCategory ( "Action" )
                        .setAction ( "CIVIL Branch (More Books Activity)" ).build () );

                branchIntent.putExtra ( "branch_name", "TOTAL CIVIL ENGINEERING");
                startActivity ( branchIntent );
            }
        } );

        electronicsButton.setOnClickListener ( new View.OnClickListener () {
            @Override
            public void onClick(View v) {
                tracker.send ( new HitBuilders.EventBuilder().setCategory ( "Action" )
                        .setAction ( "ELECTRONIC Branch (More Books Activity)" ).build () );

                branchIntent.putExtra ( "branch_name", "TOTAL ELECTRONIC ENGINEERING" );
                startActivity ( branchIntent );
            }
        } );

        electricalButton.setOnClickListener ( new View.OnClickListener () {
            @Override
            public void onClick(View v) {
                tracker.send ( new HitBuilders.EventBuilder().setCategory ( "Action" )
                        .setAction ( "ELECTRICAL Branch (More Books Activity)" ).build () );

                branchIntent.putExtra ( "branch_name", "TOTAL ELECTRICAL ENGINEERING" );
                startActivity ( branchIntent );
            }
        } );

        telecomButton.setOnClickListener ( new View.OnClickListener () {
            @Override
            public void onClick(View v) {
                tracker.send ( new HitBuilders.EventBuilder().setCategory ( "Action" )
                        .setAction ( "TELECOMMUNICATIONS Branch (More Books Activity)" ).build () );

                branchIntent.putExtra ( "branch_name", "TELECOMMUNICATIONS" );
                startActivity ( branchIntent );
            }
        } );

        machineButton.setOnClickListener ( new View.OnClickListener () {
            @Override
            public void onClick(View v) {
                tracker.send ( new HitBuilders.EventBuilder().setCategory ( "Action" )
                        .setAction ( "MACHINE Branch (More Books Activity)" ).build () );

                branchIntent.putExtra ( "branch_name", "MACHINE LEARNING ");
                startActivity ( branchIntent );
            }
        } );

        commonButton.setOnClickListener ( new View.OnClickListener () {
            @Override
            public void onClick(View v) {
                tracker.send ( new HitBuilders.EventBuilder().setCategory ( "Action" )
                        .setAction ( "COMMON Branch (More Books Activity)" ).build () );

                branchIntent.putExtra ( "branch_name", "COMMON SUBJECT ");
                startActivity ( branchIntent );
            }
        } );
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Finishes for any menu item, not only home, then returns the superclass result.
        finish();
        return super.onOptionsItemSelected(item);
    }
}
