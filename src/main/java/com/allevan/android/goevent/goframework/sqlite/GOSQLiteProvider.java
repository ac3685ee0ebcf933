package com.allevan.android.goevent.goframework.sqlite;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.allevan.android.goevent.gcframework.sqlite.GCSQLiteUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.Scanner;

/**
 * The schedule database (Texts, AppConfig, Venues), created on first use from the
 * {@link #SCHEMA_ASSET} asset that ships with the app.
 */
public class GOSQLiteProvider extends SQLiteOpenHelper {

	public static final String SCHEMA_ASSET = "schedule.sql";
	private static final String DATABASE_NAME = "schedule.sqlite";

	private static GOSQLiteProvider instance;

	private final Context context;

	private GOSQLiteProvider(final Context context) {
		super(context, DATABASE_NAME, null, 1);
		this.context = context;
	}

	/**
	 * One provider for the application the context belongs to.
	 */
	public static synchronized GOSQLiteProvider getInstance(final Context ctx) {
		Context application = ctx.getApplicationContext();
		if (instance == null || instance.context != application)
			instance = new GOSQLiteProvider(application);
		return instance;
	}

	public SQLiteDatabase getDatabase() {
		return getWritableDatabase();
	}

	/**
	 * The first column of the query's first row; null when it gives no row.
	 */
	public String queryString(final String sql, final String... args) {
		Cursor cursor = GCSQLiteUtils.rawQuery(getDatabase(), sql, args);
		try {
			return cursor.moveToFirst() ? cursor.getString(0) : null;
		} finally {
			cursor.close();
		}
	}

	@Override
	public void onCreate(final SQLiteDatabase db) {
		try (InputStream in = context.getAssets().open(SCHEMA_ASSET); Scanner statements = new Scanner(in, "UTF-8")) {
			statements.useDelimiter(";\\s*\\n");
			while (statements.hasNext()) {
				String statement = statements.next().trim();
				if (!statement.isEmpty())
					db.execSQL(statement);
			}
		} catch (IOException e) {
			throw new IllegalStateException("No " + SCHEMA_ASSET + " asset", e);
		}
	}

	@Override
	public void onUpgrade(final SQLiteDatabase db, final int oldVersion, final int newVersion) {
	}
}
