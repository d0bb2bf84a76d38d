package com.bridetra.platform.single.thirdpay;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 计费通道配置数据库：各运营商通道金额（channel_amount）和短信计费通道（sms_channel）
 */
public class ChannelDbHelper extends SQLiteOpenHelper {
	private static final String DB_NAME = "dk_channel_amount.db";
	private static final int DB_VERSION = 1;

	public ChannelDbHelper(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("create table channel_amount (_id integer primary key autoincrement, channel text, amount text,"
				+ " operator text, isvalid text, valid_start text, valid_end text, create_time text, head_dest text)");
		db.execSQL("create table sms_channel (_id integer primary key autoincrement, channel text, operator text,"
				+ " amount text, dest text, code text, limits integer)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
