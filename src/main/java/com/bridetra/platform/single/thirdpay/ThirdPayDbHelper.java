package com.bridetra.platform.single.thirdpay;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 第三方支付支持列表数据库（thirdpay_support）
 */
public class ThirdPayDbHelper extends SQLiteOpenHelper {
	private static final String DB_NAME = "dk_thirdpay.db";
	private static final int DB_VERSION = 1;

	public ThirdPayDbHelper(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("create table thirdpay_support (_id integer primary key autoincrement, versioncode text,"
				+ " yeepaylist text, channelname text, issupport text, time_stamp text, discount text)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
