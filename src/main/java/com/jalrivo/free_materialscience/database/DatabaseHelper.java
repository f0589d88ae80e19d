/*
 * Manages a local SQLite database with tables for offline topics, offline chapters, alarms,
 * favourites, history and quiz questions. onCreate builds all six tables. onUpgrade drops them all
 * and rebuilds them, so every stored row is lost when DATABASE_VERSION is raised. Each reader
 * opens the database, copies the cursor rows into string maps or ContentItem objects, and closes
 * the cursor. The map readers also close the database, and a later call opens it again. While
 * copying rows, the readers write column values into the instance fields, so two calls on one
 * instance share that state.
 */
package com.jalrivo.free_materialscience.database;

import android.content.Context;
import android.database.Cursor;
import android.database.CursorIndexOutOfBoundsException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.jalrivo.free_materialscience.model.ContentItem;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

public class DatabaseHelper extends SQLiteOpenHelper {

    static final String DATABASE_NAME = "alarmclock.db";

    /**
     * Raising this number makes SQLiteOpenHelper call onUpgrade on devices holding an older
     * version, and every table is then emptied.
     */
    static final int DATABASE_VERSION = 16;

    static final String TABLE_OFFLINE_TPOICS = "offlineTopics";

    static final String TABLE_OFFLINE_CH = "offlineChapter";

    static final String TABLE_ALARM = "alarm";

    static final String TABLE_FAV = "favourite";

    static final String TABLE_HIS = "history";

    static final String TABLE_QUSTION = "Question";

    /*
     Table Columns names
    */
    private static final String Key_Question_id = "id";
    /**
     * The same column name is used in two tables: an INTEGER UNIQUE column in history and a TEXT
     * column in Question. ALARM_TOPIC_ID holds the same string for the alarm table.
     */
    private static final String Key_Topic_id = "topic_id";
    private static final String Key_Question = "question";
    private static final String Key_Option_A = "a";
    private static final String Key_Option_B = "b";
    private static final String Key_Option_C = "c";
    private static final String Key_Option_D = "d";
    private static final String Key_Answer = "answer";

    public static final String _ID = "_id";

    public static final String OFFLINETOPICID = "offineTopicId";

    public static final String OFFLINETOPICNAME = "offineTopicName";

    public static final String OFFLINEUNITID = "offineUnitIdTp";

    public static final String OFFLINECHAPTERID = "offineChapterId";

    public static final String OFFLINECHAPTERNAME = "offineChapterName";

    public static final String OFFLINECHAPTERTOTAL = "offlinetotalChapter";

    public static final String TOPIC_DESCRIPTION = "description";

    public static final String ALARM_TIME = "btalarm_time";

    public static final String ALARM_CHECK_BOX = "checkBox";

    public static final String ALARM_REQUEST_CODE = "request_code";

    public static final String ALARM_TOPIC_ID = "topic_id";

    public static final String FAV_TOPIC_NAME = "ftopic_name";

    public static final String FAV_PARENT_CONTENT = "parent_content";

    public static final String FAV_TOPIC_ID = "ftopic_id";

    /**
     * Despite its name, this is the topic-name column of the history table.
     */
    public static final String HITS_TOPIC_NAME = "topic_name";
    /**
     * This field and the ones below hold values from the last row a reader copied. They are
     * overwritten on each call, and readers return the maps, not these fields.
     */
    public long alarmId;
    private long topicRowId;
    public long historyRowId;
    public long historyTopicId;
    private long topicId;
    private long alarmRequestCode;
    private long alarmTopicId;
    private long favouriteTopicId;
    private long favouriteRowId;
    private String topicName;
    private String topicDescription;
    private String chapterName;
    private String chapterTotal;
    private long alarmTime = 0;
    private String chapterIdText;
    private String checkBox = null;
    public String historyTopicName = null;
    private String favouriteTopicName = null;
    private String parentContent = null;
    private String extraText1 = null;
    private String extraText2 = null;
    private String extraText3 = null;


    /**
     * Opens nothing yet. SQLiteOpenHelper creates or upgrades the file on the first
     * getReadableDatabase or getWritableDatabase call.
     */
    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /*
    This method will create table if not present::::
     */
    @Override
    public void onCreate(SQLiteDatabase db) {

        // The UNIQUE topic id means a second row with the same offineTopicId breaks the
        // constraint. The unit column is what getTopicsByUnit filters on.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_OFFLINE_TPOICS + " ("
                + _ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                + OFFLINETOPICID + " INTEGER UNIQUE,"
                + OFFLINETOPICNAME + " TEXT,"
                + OFFLINEUNITID + " INTEGER,"
                + TOPIC_DESCRIPTION + " TEXT "
                + ")");

        // Chapter ids are unique too. The chapter total is stored as text and returned unchanged.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_OFFLINE_CH + " ("
                + _ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                + OFFLINECHAPTERID + " INTEGER UNIQUE,"
                + OFFLINECHAPTERNAME + " TEXT,"
                + OFFLINECHAPTERTOTAL + " TEXT "
                + ")");

        // The alarm time is kept as epoch milliseconds. getAlarms turns it into text, and
        // getLastRequestCode reads the request code of the newest row.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_ALARM + " ("
                + _ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                + ALARM_CHECK_BOX + " TEXT,"
                + ALARM_TIME + " INTEGER,"
                + ALARM_REQUEST_CODE + " INTEGER,"
                + ALARM_TOPIC_ID + " INTEGER "
                + ")");

        // This table has no unique constraint, so one topic can be saved several times.
        // removeFavourite deletes every such row.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_FAV + " ("
                + _ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                + FAV_TOPIC_ID + " INTEGER,"
                + FAV_TOPIC_NAME + " TEXT,"
                + FAV_PARENT_CONTENT + " TEXT "
                + ")");

        // The UNIQUE topic id allows at most one history row per topic.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_HIS + " ("
                + _ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                + Key_Topic_id + " INTEGER UNIQUE,"
                + HITS_TOPIC_NAME + " TEXT "
                + ")");

        // This table's key column is "id", not "_id". getQuestions reads its columns by position,
        // so a change to this column order must also be made there.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_QUSTION + " ( "
                + Key_Question_id + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + Key_Topic_id + " TEXT, "
                + Key_Question + " TEXT, "
                + Key_Option_A + " TEXT, "
                + Key_Option_B + " TEXT, "
                + Key_Option_C + " TEXT, "
                + Key_Option_D + " TEXT, "
                + Key_Answer + " TEXT"
                + " )");

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Runs whatever the old version was. Dropping with IF EXISTS lets it succeed even when a
        // table is missing, and onCreate then builds the current schema.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_OFFLINE_TPOICS);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_OFFLINE_CH);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_ALARM);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_FAV);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_HIS);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_QUSTION);
        onCreate(db);
    }

    // Getting All Questions
    public List<ContentItem> getQuestions() {
        List<ContentItem> questionList = new ArrayList<ContentItem>();
        // Select All Query
        String selectQuery = "SELECT  * FROM " + TABLE_QUSTION;

        // Reads every question row. For an empty table moveToFirst is false, so an empty list is
        // returned.
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                // Column 0, the row id, is not copied into the item.
                ContentItem question = new ContentItem();
                // Indexes follow the column order of the CREATE statement for Question; the
                // fields are the ones QuizActivity's ContentItem(topic_id, question, a, b, c, d,
                // answer) fills.
                question.topicId = cursor.getString(1);
                question.question = cursor.getString(2);
                question.optionA = cursor.getString(3);
                question.optionB = cursor.getString(4);
                question.optionC = cursor.getString(5);
                question.optionD = cursor.getString(6);
                question.answer = cursor.getString(7);
                // Adding question to list
                questionList.add(question);
            } while (cursor.moveToNext());
        }
        cursor.close();

        // return question list
        return questionList;
    }

    // Getting questions Count
    public int countQuestions() {
        // count(*) always yields exactly one row, so moveToFirst succeeds and an empty table gives
        // 0.
        String countQuery = "SELECT count(*) FROM " + TABLE_QUSTION;
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(countQuery, null);
        cursor.moveToFirst();
        int count = cursor.getInt(0);
        cursor.close();
        return count;
    }

    /**
     * Works like countQuestions, but on the offline topics table.
     */
    public int countTopics() {
        String countQuery = "SELECT count(*) FROM " + TABLE_OFFLINE_TPOICS;
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(countQuery, null);
        cursor.moveToFirst();
        int count = cursor.getInt(0);
        cursor.close();
        return count;
    }

    /**
     * Works like countQuestions, but on the offline chapters table.
     */
    public int countChapters() {
        String countQuery = "SELECT count(*) FROM " + TABLE_OFFLINE_CH;
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(countQuery, null);
        cursor.moveToFirst();
        int count = cursor.getInt(0);
        cursor.close();
        return count;
    }

    /*
      This method will Get all Chapters Array :::
     */
    public ArrayList<HashMap<String, String>> getChapters() {

        // The connection is closed before returning, so the next call on this helper reopens it.
        SQLiteDatabase db = DatabaseHelper.this.getReadableDatabase();

        Cursor data = db.query(TABLE_OFFLINE_CH,
                new String[]{OFFLINECHAPTERID, OFFLINECHAPTERNAME, OFFLINECHAPTERTOTAL},
                null,
                null,
                null, null, null);
        if (data != null) {
            data.moveToFirst();

            final ArrayList<HashMap<String, String>> arr = new ArrayList<HashMap<String, String>>();

            // An empty table gives an empty list.
            if (data.moveToFirst()) do {
                chapterIdText = data.getString(data.getColumnIndex(OFFLINECHAPTERID));
                chapterName = data.getString(data.getColumnIndex(OFFLINECHAPTERNAME));
                chapterTotal = data.getString(data.getColumnIndex(OFFLINECHAPTERTOTAL));

                final HashMap<String, String> chapter = new HashMap<>();

                // String.valueOf on a null String gives the text "null", so a NULL column ends up
                // as "null" in the map, not as null.
                chapter.put(OFFLINECHAPTERID, String.valueOf(chapterIdText));
                chapter.put(OFFLINECHAPTERNAME, String.valueOf(chapterName));
                chapter.put(OFFLINECHAPTERTOTAL, String.valueOf(chapterTotal));
                arr.add(chapter);
            } while (data.moveToNext());
            data.close();

            db.close();
            return arr;
        }
        return null;
    }

    /*
      This method will Get Topic by Unit Array :::
     */

    public ArrayList<HashMap<String, String>> getTopicsByUnit(int offineUnitIdTp) {

        SQLiteDatabase db = DatabaseHelper.this.getReadableDatabase();

        // The unit id is joined into the selection as a number: for 3 the filter reads
        // "offineUnitIdTp=3". Only rows of that unit are returned.
        Cursor data = db.query(TABLE_OFFLINE_TPOICS,
                new String[]{_ID, OFFLINETOPICNAME, OFFLINETOPICID, TOPIC_DESCRIPTION},
                OFFLINEUNITID + "=" + offineUnitIdTp,
                null,
                null, null, null, null);
        final ArrayList<HashMap<String, String>> arr = new ArrayList<HashMap<String, String>>();

        if (data != null) {
            data.moveToFirst();
            // A unit without topics gives an empty list.
            if (data.moveToFirst()) do {
                topicRowId = data.getLong(data.getColumnIndex(_ID));
                topicId = data.getInt(data.getColumnIndex(OFFLINETOPICID));
                topicName = data.getString(data.getColumnIndex(OFFLINETOPICNAME));
                topicDescription = data.getString(data.getColumnIndex(TOPIC_DESCRIPTION));

                final HashMap<String, String> selectedRow = new HashMap<String, String>();

                // Each map has the row id, the topic id, the name and the description. The unit id
                // is not included.
                selectedRow.put(_ID, String.valueOf(topicRowId));
                selectedRow.put(OFFLINETOPICID, String.valueOf(topicId));
                // Name and description go in as read, so a NULL column gives a null value in the
                // map.
                selectedRow.put(OFFLINETOPICNAME, topicName);
                selectedRow.put(TOPIC_DESCRIPTION, topicDescription);

                arr.add(selectedRow);
            } while (data.moveToNext());
            data.close();
            db.close();

            return arr;
        }
        return null;
    }

    public ArrayList<HashMap<String, String>> getAlarms() {

        SQLiteDatabase db = DatabaseHelper.this.getReadableDatabase();

        // Returns every alarm row in table order, with the time already turned into text.
        Cursor data = db.query(TABLE_ALARM,
                new String[]{_ID, ALARM_CHECK_BOX, ALARM_TIME, ALARM_REQUEST_CODE, ALARM_TOPIC_ID},
                null,
                null,
                null, null, null, null);
        if (data != null) {
            data.moveToFirst();

            final ArrayList<HashMap<String, String>> arr = new ArrayList<HashMap<String, String>>();

            // An empty table gives an empty list.
            if (data.moveToFirst()) do {
                alarmId = data.getLong(data.getColumnIndex(_ID));
                checkBox = data.getString(data.getColumnIndex(ALARM_CHECK_BOX));
                alarmTime = data.getLong(data.getColumnIndex(ALARM_TIME));
                alarmTopicId = data.getInt(data.getColumnIndex(ALARM_TOPIC_ID));
                alarmRequestCode = data.getInt(data.getColumnIndex(ALARM_REQUEST_CODE));

                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(alarmTime);

                // Formats the time as day, short month, year and 24-hour time, using the default
                // locale and time zone. ALARM_TIME in the returned map is this text, not
                // milliseconds.
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd MMM yyyy HH:mm:ss");

                final HashMap<String, String> alarm = new HashMap<>();
                alarm.put(_ID, String.valueOf(alarmId));
                alarm.put(ALARM_CHECK_BOX, checkBox);
                alarm.put(ALARM_TIME, String.valueOf(simpleDateFormat.format(calendar.getTime())));
                alarm.put(ALARM_REQUEST_CODE, String.valueOf(alarmRequestCode));
                alarm.put(ALARM_TOPIC_ID, String.valueOf(alarmTopicId));
                arr.add(alarm);
            } while (data.moveToNext());
            data.close();

            db.close();
            return arr;
        }
        return null;
    }

    public long getLastRequestCode() {

        SQLiteDatabase db = DatabaseHelper.this.getReadableDatabase();

        // Orders by row id, newest first, and keeps one row, giving the request code of the last
        // inserted alarm. With rows 1 and 2 holding codes 10 and 11, the result is 11.
        Cursor data = db.query(TABLE_ALARM,
                new String[]{ALARM_REQUEST_CODE},
                null,
                null,
                null, null, _ID + " DESC", "1");
        if (data != null) {
            data.moveToFirst();
        }

        // With an empty table the cursor has no row, so getInt throws
        // CursorIndexOutOfBoundsException and the method returns 0.
        try {
            assert data != null;
            long lastRequestCode = data.getInt(data.getColumnIndex(ALARM_REQUEST_CODE));
            data.close();
            db.close();
            return lastRequestCode;
        } catch (CursorIndexOutOfBoundsException e) {
            data.close();
            db.close();
            return 0;
        }

    }

    public ArrayList<HashMap<String, String>> getFavourites() {

        SQLiteDatabase db = DatabaseHelper.this.getReadableDatabase();

        // Returns every favourite row with its row id, topic id, name and parent content.
        Cursor data = db.query(TABLE_FAV,
                new String[]{_ID, FAV_TOPIC_ID, FAV_TOPIC_NAME, FAV_PARENT_CONTENT},
                null,
                null,
                null, null, null);
        if (data != null) {
            data.moveToFirst();

            final ArrayList<HashMap<String, String>> arr = new ArrayList<HashMap<String, String>>();

            // An empty table gives an empty list.
            if (data.moveToFirst()) do {
                favouriteRowId = data.getLong(data.getColumnIndex(_ID));
                favouriteTopicName = data.getString(data.getColumnIndex(FAV_TOPIC_NAME));
                favouriteTopicId = data.getInt(data.getColumnIndex(FAV_TOPIC_ID));
                parentContent = data.getString(data.getColumnIndex(FAV_PARENT_CONTENT));

                final HashMap<String, String> favourite = new HashMap<String, String>();
                favourite.put(_ID, String.valueOf(favouriteRowId));
                favourite.put(FAV_TOPIC_NAME, favouriteTopicName);
                favourite.put(FAV_TOPIC_ID, String.valueOf(favouriteTopicId));
                favourite.put(FAV_PARENT_CONTENT, parentContent);
                arr.add(favourite);
            } while (data.moveToNext());
            data.close();

            db.close();
            return arr;
        }
        return null;
    }

    /**
     * Deletes every favourite row with this topic id and returns how many went. It returns 0 when
     * there were none, and 2 when the topic was saved twice.
     */
    public int removeFavourite(int topicId) {
        SQLiteDatabase db = DatabaseHelper.this.getWritableDatabase();
        long count = db.delete(TABLE_FAV, FAV_TOPIC_ID + "=" + topicId, null);
        db.close();
        return (int) count;
    }

}
