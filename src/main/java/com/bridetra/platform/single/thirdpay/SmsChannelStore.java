package com.bridetra.platform.single.thirdpay;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.bridetra.platform.single.item.SmsChannelItem;
import com.bridetra.platform.single.payconfig.SmsAmountsItem;

import java.util.ArrayList;

/**
 * 服务器下发的短信计费通道（sms_channel），每个计费点（通道的一个金额）一行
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
				for (SmsAmountsItem point : item.amounts.values()) {
					ContentValues values = new ContentValues();
					values.put("channel", item.channel);
					values.put("operator", item.operator);
					values.put("amount", point.getAmount());
					values.put("dest", point.getDest());
					values.put("code", point.getCode());
					values.put("limits", point.getLimits());
					db.insert("sms_channel", null, values);
				}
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

	/** 名为channel的通道及其各金额的计费点，没有时返回null */
	public synchronized SmsChannelItem getChannel(String channel) {
		Cursor cursor = dbHelper.getReadableDatabase().query("sms_channel",
				new String[] { "operator", "amount", "dest", "code", "limits" },
				"channel=?", new String[] { String.valueOf(channel) }, null, null, "_id");
		try {
			SmsChannelItem item = null;
			while (cursor.moveToNext()) {
				if (item == null) {
					item = new SmsChannelItem(channel, cursor.getString(0));
				}
				item.addAmount(cursor.getString(1), cursor.getString(2), cursor.getString(3), cursor.getInt(4));
			}
			return item;
		} finally {
			cursor.close();
		}
	}
}
