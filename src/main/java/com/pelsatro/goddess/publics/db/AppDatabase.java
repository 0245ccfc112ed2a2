/*
 * Opens one shared SQLite database file, goddess.db at schema version 1, through a singleton made
 * on first use with the application context. onCreate and onUpgrade do nothing, so no tables are
 * created here.
 */
package com.pelsatro.goddess.publics.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.pelsatro.goddess.publics.TVApplication;

/**
 * The app's local database (the live repository holds it).
 */
public class AppDatabase extends SQLiteOpenHelper {
    private static AppDatabase instance;

    private AppDatabase(Context context) {
        super(context, "goddess.db", null, 1);
    }

    /**
     * synchronized, so two threads arriving first cannot build two helpers. TVApplication must
     * already have set its instance.
     */
    public static synchronized AppDatabase getDatabase() {
        if (instance == null) {
            instance = new AppDatabase(TVApplication.getAppContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
