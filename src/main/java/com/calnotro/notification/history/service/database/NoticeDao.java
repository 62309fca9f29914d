/*
 * Stores and reads notification records and short text records in a local SQLite database through
 * one shared instance. The first getInstance call opens the database through NoticeDbHelper and
 * keeps the writable handle that every later method uses. Notification rows travel as AppStats,
 * whose fields map onto message columns the same way on insert and on read: count to id, keyword
 * to package_name, query to ticker_text, key to title, value to content, tag to post_time and
 * level to favorite. The find methods share one filter scheme and differ only in sort order or a
 * post_time cutoff, while qr_list rows travel as TitleContent.
 */
package com.calnotro.notification.history.service.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.calnotro.notification.history.service.model.AppStats;
import com.calnotro.notification.history.service.model.TitleContent;

import java.util.ArrayList;
import java.util.List;

public class NoticeDao {
    /**
     * Writable handle opened once in the constructor and shared by every call on the single
     * instance.
     */
    private SQLiteDatabase db;
    /**
     * Created lazily by getInstance and kept for the life of the process.
     */
    private static NoticeDao instance;
    private NoticeDao(Context context){
        // Opens the database file named notice_info at schema version 1, and NoticeDbHelper
        // creates both tables the first time that file is made.
        NoticeDbHelper dbHelper = new NoticeDbHelper(context,
                "notice_info", null, 1);
        db = dbHelper.getWritableDatabase();
    }

    /**
     * Synchronized so that concurrent first calls build only one DAO; the context matters only on
     * that first call and is ignored afterwards.
     */
    public synchronized static NoticeDao getInstance(Context context){
        if(instance == null){
            instance = new NoticeDao(context);
        }
        return instance;
    }

    /**
     * Removes every message row whose favorite is 0, keeping the rows that markFavorite has set to
     * 1.
     */
    public void deleteUnfavorited(){
        db.execSQL("delete from message where favorite = 0");
    }

    /**
     * Deletes the message whose id equals the argument's count, which the read methods fill from
     * the id column; a count that matches no row deletes nothing.
     */
    public void deleteById(AppStats notificationData){
        db.execSQL("delete from message where id = " + notificationData.getCount());
    }

    /**
     * Null input is ignored, and the row id comes from AUTOINCREMENT, so any index already on the
     * object is not stored.
     */
    public void insertQrRecord(TitleContent qr){
        if(qr != null){
            ContentValues values = new ContentValues();
            values.put("content", qr.getTitle());
            values.put("post_time", qr.getTime());
            db.insert("qr_list", null, values);
        }
    }

    /**
     * Returns every qr_list row newest first, because AUTOINCREMENT ids only grow, with id copied
     * into index; an empty table gives an empty list.
     */
    public List<TitleContent> getQrRecords(){
        List<TitleContent> list = new ArrayList<>();
        Cursor cursor = db.query("qr_list", null, null
                , null, null, null, "id DESC");
        // moveToFirst is false on an empty result, so the do-while body runs only when there is at
        // least one row.
        if(cursor.moveToFirst()){
            do{
                TitleContent qr = new TitleContent();
                qr.setIndex(cursor.getInt(cursor.getColumnIndex("id")));
                qr.setTitle(cursor.getString(cursor.getColumnIndex("content")));
                qr.setTime(cursor.getString(cursor.getColumnIndex("post_time")));
                list.add(qr);
            }while (cursor.moveToNext());
        }
        // Closed before returning, since the list already holds every value read from the cursor.
        cursor.close();
        return list;
    }

    /**
     * Matches title and content exactly, not by pattern, and applies no favorite filter; a null or
     * empty key or value drops that condition, so an AppStats with both empty returns every
     * message.
     */
    public List<AppStats> searchByTitleAndContent(AppStats queryChoice){
        // The always-true 1 = 1 lets each optional condition be appended with a leading and,
        // whichever of them are present.
        String querySelection = "select * from message where 1 = 1 ";
        // Bind values are added in the same order as the ? placeholders appended below, which
        // rawQuery needs to pair them correctly.
        List<String> args = new ArrayList<>();
        if(queryChoice.getKey() != null && !queryChoice.getKey().isEmpty()){
            querySelection += " and title = ?";
            args.add(queryChoice.getKey());
        }
        if(queryChoice.getValue() != null && !queryChoice.getValue().isEmpty()){
            querySelection += " and content = ?";
            args.add(queryChoice.getValue());
        }
        querySelection += " order by id DESC";
        Cursor rawQuery = db.rawQuery(querySelection, args.toArray(new String[0]));
        List<AppStats> list = new ArrayList<>();
        if(rawQuery.moveToFirst()){
            do{
                AppStats appStats = new AppStats();
                appStats.setCount(rawQuery.getInt(rawQuery.getColumnIndex("id")));
                appStats.setKeyword(rawQuery.getString(rawQuery.getColumnIndex("package_name")));
                appStats.setQuery(rawQuery.getString(rawQuery.getColumnIndex("ticker_text")));
                appStats.setKey(rawQuery.getString(rawQuery.getColumnIndex("title")));
                appStats.setValue(rawQuery.getString(rawQuery.getColumnIndex("content")));
                appStats.setTag(rawQuery.getString(rawQuery.getColumnIndex("post_time")));
                appStats.setLevel(rawQuery.getInt(rawQuery.getColumnIndex("favorite")));
                list.add(appStats);
            }while (rawQuery.moveToNext());
        }
        rawQuery.close();
        return list;
    }

    /**
     * Filters by a substring of content, an exact package name and the favorite flag, skipping
     * each filter when its field is null or empty. For example, query "ab", an empty keyword and
     * level 1 produce content like ? bound to "%ab%" plus favorite = 1, newest id first.
     */
    public List<AppStats> findMessages(AppStats queryChoice){
        String querySelection = "select * from message where 1 = 1 ";
        List<String> args = new ArrayList<>();
        if(queryChoice.getQuery() != null && !queryChoice.getQuery().isEmpty()){
            querySelection += " and content like ?";
            // Wrapping the text in % makes LIKE match it anywhere in content, and SQLite LIKE
            // ignores case for ASCII letters.
            args.add("%" + queryChoice.getQuery() + "%");
        }
        if(queryChoice.getKeyword() != null && !queryChoice.getKeyword().isEmpty()){
            querySelection += " and package_name = ?";
            args.add(queryChoice.getKeyword());
        }
        // Level acts as a switch: 0 selects unmarked rows, 1 selects marked rows, and any other
        // number, such as -1, leaves favorites unfiltered.
        if(queryChoice.getLevel() == 0 || queryChoice.getLevel() == 1){
            querySelection += " and favorite = "
                    + queryChoice.getLevel();
        }
        // Descending id puts the most recently inserted rows first.
        querySelection += " order by id DESC";
        Cursor rawQuery = db.rawQuery(querySelection, args.toArray(new String[0]));
        List<AppStats> list = new ArrayList<>();
        if(rawQuery.moveToFirst()){
            do{
                AppStats appStats = new AppStats();
                appStats.setCount(rawQuery.getInt(rawQuery.getColumnIndex("id")));
                appStats.setKeyword(rawQuery.getString(rawQuery.getColumnIndex("package_name")));
                appStats.setQuery(rawQuery.getString(rawQuery.getColumnIndex("ticker_text")));
                appStats.setKey(rawQuery.getString(rawQuery.getColumnIndex("title")));
                appStats.setValue(rawQuery.getString(rawQuery.getColumnIndex("content")));
                appStats.setTag(rawQuery.getString(rawQuery.getColumnIndex("post_time")));
                appStats.setLevel(rawQuery.getInt(rawQuery.getColumnIndex("favorite")));
                list.add(appStats);
            }while (rawQuery.moveToNext());
        }
        rawQuery.close();
        return list;
    }

    /**
     * Applies the same filters as findMessages but returns the oldest id first.
     */
    public List<AppStats> findMessagesAscending(AppStats queryChoice){
        String querySelection = "select * from message where 1 = 1 ";
        List<String> args = new ArrayList<>();
        if(queryChoice.getQuery() != null && !queryChoice.getQuery().isEmpty()){
            querySelection += " and content like ?";
            args.add("%" + queryChoice.getQuery() + "%");
        }
        if(queryChoice.getKeyword() != null && !queryChoice.getKeyword().isEmpty()){
            querySelection += " and package_name = ?";
            args.add(queryChoice.getKeyword());
        }
        if(queryChoice.getLevel() == 0 || queryChoice.getLevel() == 1){
            querySelection += " and favorite = "
                    + queryChoice.getLevel();
        }
        querySelection += " order by id ASC";
        Cursor rawQuery = db.rawQuery(querySelection, args.toArray(new String[0]));
        List<AppStats> list = new ArrayList<>();
        if(rawQuery.moveToFirst()){
            do{
                AppStats appStats = new AppStats();
                appStats.setCount(rawQuery.getInt(rawQuery.getColumnIndex("id")));
                appStats.setKeyword(rawQuery.getString(rawQuery.getColumnIndex("package_name")));
                appStats.setQuery(rawQuery.getString(rawQuery.getColumnIndex("ticker_text")));
                appStats.setKey(rawQuery.getString(rawQuery.getColumnIndex("title")));
                appStats.setValue(rawQuery.getString(rawQuery.getColumnIndex("content")));
                appStats.setTag(rawQuery.getString(rawQuery.getColumnIndex("post_time")));
                appStats.setLevel(rawQuery.getInt(rawQuery.getColumnIndex("favorite")));
                list.add(appStats);
            }while (rawQuery.moveToNext());
        }
        rawQuery.close();
        return list;
    }

    /**
     * Applies the findMessages filters plus a post_time cutoff. SQLite datetime returns UTC text
     * in YYYY-MM-DD HH:MM:SS form and the comparison is between strings, so the cutoff holds only
     * when post_time is stored in that same form.
     */
    public List<AppStats> findMessagesLastWeek(AppStats queryChoice){
        String querySelection = "select * from message where 1 = 1 ";
        List<String> args = new ArrayList<>();
        if(queryChoice.getQuery() != null && !queryChoice.getQuery().isEmpty()){
            querySelection += " and content like ?";
            args.add("%" + queryChoice.getQuery() + "%");
        }
        if(queryChoice.getKeyword() != null && !queryChoice.getKeyword().isEmpty()){
            querySelection += " and package_name = ?";
            args.add(queryChoice.getKeyword());
        }
        if(queryChoice.getLevel() == 0 || queryChoice.getLevel() == 1){
            querySelection += " and favorite = "
                    + queryChoice.getLevel();
        }
        // Only messages posted since the start of the day seven days ago
        querySelection += " and post_time > datetime('now','start of day','-7 day')";
        querySelection += " order by id DESC";
        Cursor rawQuery = db.rawQuery(querySelection, args.toArray(new String[0]));
        List<AppStats> list = new ArrayList<>();
        if(rawQuery.moveToFirst()){
            do{
                AppStats appStats = new AppStats();
                appStats.setCount(rawQuery.getInt(rawQuery.getColumnIndex("id")));
                appStats.setKeyword(rawQuery.getString(rawQuery.getColumnIndex("package_name")));
                appStats.setQuery(rawQuery.getString(rawQuery.getColumnIndex("ticker_text")));
                appStats.setKey(rawQuery.getString(rawQuery.getColumnIndex("title")));
                appStats.setValue(rawQuery.getString(rawQuery.getColumnIndex("content")));
                appStats.setTag(rawQuery.getString(rawQuery.getColumnIndex("post_time")));
                appStats.setLevel(rawQuery.getInt(rawQuery.getColumnIndex("favorite")));
                list.add(appStats);
            }while (rawQuery.moveToNext());
        }
        rawQuery.close();
        return list;
    }

    /**
     * Applies the findMessages filters and keeps only rows whose post_time text sorts after the
     * cutoff, with the same text-format rule as findMessagesLastWeek.
     */
    public List<AppStats> findMessagesLastMonth(AppStats queryChoice){
        String querySelection = "select * from message where 1 = 1 ";
        List<String> args = new ArrayList<>();
        if(queryChoice.getQuery() != null && !queryChoice.getQuery().isEmpty()){
            querySelection += " and content like ?";
            args.add("%" + queryChoice.getQuery() + "%");
        }
        if(queryChoice.getKeyword() != null && !queryChoice.getKeyword().isEmpty()){
            querySelection += " and package_name = ?";
            args.add(queryChoice.getKeyword());
        }
        if(queryChoice.getLevel() == 0 || queryChoice.getLevel() == 1){
            querySelection += " and favorite = "
                    + queryChoice.getLevel();
        }
        // Only messages posted since the start of the day thirty days ago
        querySelection += " and post_time > datetime('now','start of day','-30 day')";
        querySelection += " order by id DESC";
        Cursor rawQuery = db.rawQuery(querySelection, args.toArray(new String[0]));
        List<AppStats> list = new ArrayList<>();
        if(rawQuery.moveToFirst()){
            do{
                AppStats appStats = new AppStats();
                appStats.setCount(rawQuery.getInt(rawQuery.getColumnIndex("id")));
                appStats.setKeyword(rawQuery.getString(rawQuery.getColumnIndex("package_name")));
                appStats.setQuery(rawQuery.getString(rawQuery.getColumnIndex("ticker_text")));
                appStats.setKey(rawQuery.getString(rawQuery.getColumnIndex("title")));
                appStats.setValue(rawQuery.getString(rawQuery.getColumnIndex("content")));
                appStats.setTag(rawQuery.getString(rawQuery.getColumnIndex("post_time")));
                appStats.setLevel(rawQuery.getInt(rawQuery.getColumnIndex("favorite")));
                list.add(appStats);
            }while (rawQuery.moveToNext());
        }
        rawQuery.close();
        return list;
    }

    /**
     * Applies the findMessages filters and keeps only rows posted after midnight UTC of the
     * current day, compared as text.
     */
    public List<AppStats> findMessagesToday(AppStats queryChoice){
        String querySelection = "select * from message where 1 = 1 ";
        List<String> args = new ArrayList<>();
        if(queryChoice.getQuery() != null && !queryChoice.getQuery().isEmpty()){
            querySelection += " and content like ?";
            args.add("%" + queryChoice.getQuery() + "%");
        }
        if(queryChoice.getKeyword() != null && !queryChoice.getKeyword().isEmpty()){
            querySelection += " and package_name = ?";
            args.add(queryChoice.getKeyword());
        }
        if(queryChoice.getLevel() == 0 || queryChoice.getLevel() == 1){
            querySelection += " and favorite = "
                    + queryChoice.getLevel();
        }
        // Only messages posted since the start of today
        querySelection += " and post_time > datetime('now','start of day')";
        querySelection += " order by id DESC";
        Cursor rawQuery = db.rawQuery(querySelection, args.toArray(new String[0]));
        List<AppStats> list = new ArrayList<>();
        if(rawQuery.moveToFirst()){
            do{
                AppStats appStats = new AppStats();
                appStats.setCount(rawQuery.getInt(rawQuery.getColumnIndex("id")));
                appStats.setKeyword(rawQuery.getString(rawQuery.getColumnIndex("package_name")));
                appStats.setQuery(rawQuery.getString(rawQuery.getColumnIndex("ticker_text")));
                appStats.setKey(rawQuery.getString(rawQuery.getColumnIndex("title")));
                appStats.setValue(rawQuery.getString(rawQuery.getColumnIndex("content")));
                appStats.setTag(rawQuery.getString(rawQuery.getColumnIndex("post_time")));
                appStats.setLevel(rawQuery.getInt(rawQuery.getColumnIndex("favorite")));
                list.add(appStats);
            }while (rawQuery.moveToNext());
        }
        rawQuery.close();
        return list;
    }

    /**
     * Writes one message row using the same field mapping the find methods read back; null input
     * is ignored, and id comes from AUTOINCREMENT, so count is not stored.
     */
    public void insertMessage(AppStats app){
        if(app != null){
            ContentValues values = new ContentValues();
            values.put("package_name", app.getKeyword());
            values.put("ticker_text", app.getQuery());
            values.put("title", app.getKey());
            values.put("content", app.getValue());
            values.put("post_time", app.getTag());
            values.put("favorite", app.getLevel());
            db.insert("message", null, values);
        }
    }

    /**
     * Sets favorite to 1 on the row whose id equals the argument's count, which keeps it out of
     * deleteUnfavorited; no method here sets it back to 0.
     */
    public void markFavorite(AppStats notificationData){
        String sql = "update message "
                + " set "
                + " favorite = 1 "
                + " where id = " + notificationData.getCount();
        db.execSQL(sql);
    }
}
