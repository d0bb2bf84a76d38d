package com.bridetra.platform.single.thirdpay;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.bridetra.platform.single.item.SmsChannelItem;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * 服务器下发的短信计费通道（sms_channel）
 */
public class SmsChannelStore {
	private static SmsChannelStore instance;
	private final ChannelDbHelper dbHelper;

	private SmsChannelStore(Context context) {
		dbHelper = new ChannelDbHelper(context.getApplicationContext());
	}

	public static synchronized SmsChannelStore getInstance(Context context) {
		if (instance == null) {
			instance = new SmsChannelStore(context);
		}
		return instance;
	}

	/** 用新下发的通道替换保存的全部通道 */
	public synchronized void saveChannels(ArrayList<SmsChannelItem> channels) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		db.beginTransaction();
		try {
			db.delete("sms_channel", null, null);
			for (SmsChannelItem item : channels) {
				ContentValues values = new ContentValues();
				values.put("channel", item.channel);
				values.put("operator", item.operator);
				values.put("amount", item.amount);
				values.put("dest", item.dest);
				values.put("code", item.code);
				values.put("limits", item.limits);
				db.insert("sms_channel", null, values);
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	/** 运营商operator的通道中第一个可计费price的通道名，没有时返回null */
	public synchronized String findChannel(String operator, String price) {
		Cursor cursor = dbHelper.getReadableDatabase().query("sms_channel", new String[] { "channel", "amount" },
				"operator=?", new String[] { String.valueOf(operator) }, null, null, "_id");
		try {
			while (cursor.moveToNext()) {
				if (("," + cursor.getString(1) + ",").contains("," + price + ",")) {
					return cursor.getString(0);
				}
			}
			return null;
		} finally {
			cursor.close();
		}
	}

	/** 名为channel的通道，没有时返回null */
	public synchronized SmsChannelItem getChannel(String channel) {
		Cursor cursor = dbHelper.getReadableDatabase().query("sms_channel",
				new String[] { "channel", "operator", "amount", "dest", "code", "limits" },
				"channel=?", new String[] { String.valueOf(channel) }, null, null, "_id");
		try {
			if (!cursor.moveToFirst()) {
				return null;
			}
			JSONObject json = new JSONObject();
			for (int i = 0; i < cursor.getColumnCount(); i++) {
				json.put(cursor.getColumnName(i), "limits".equals(cursor.getColumnName(i)) ? cursor.getInt(i) : cursor.getString(i));
			}
			return new SmsChannelItem(json);
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		} finally {
			cursor.close();
		}
	}
}
