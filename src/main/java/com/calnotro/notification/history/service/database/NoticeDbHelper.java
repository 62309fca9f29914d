/*
 * Defines the schema for the notification history database: a message table for notification rows
 * with an integer favorite flag, and a qr_list table of text with a post time.
 */
package com.calnotro.notification.history.service.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class NoticeDbHelper extends SQLiteOpenHelper{

   public NoticeDbHelper(Context context, String name,
           SQLiteDatabase.CursorFactory factory, int version) {
       super(context, name, factory, version);
   }

   @Override
   public void onCreate(SQLiteDatabase db) {
       String create = "create table message (" +
               "id integer primary key AUTOINCREMENT," +
               "package_name text," +
               "ticker_text text," +
               "title text," +
               "content text," +
               "post_time text," +
               "favorite integer)";
       db.execSQL(create);

       String qr_list = "create table qr_list (" +
               "id integer primary key AUTOINCREMENT," +
               "content text," +
               "post_time text)";
       db.execSQL(qr_list);
   }

   /**
    * Performs no migration, so a higher version number leaves the existing tables unchanged.
    */
   @Override
   public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
   }
}
