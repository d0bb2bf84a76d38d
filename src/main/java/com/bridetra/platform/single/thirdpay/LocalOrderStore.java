package com.bridetra.platform.single.thirdpay;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.bridetra.platform.single.model.LocalOrder;

import java.util.ArrayList;
import java.util.List;

/**
 * 本地订单（orders），以及按通道（channel_record）和运营商（operator_record）的计费记录
 */
public class LocalOrderStore {
	private static LocalOrderStore instance;
	private final OrderDbHelper dbHelper;

	private LocalOrderStore(Context context) {
		dbHelper = new OrderDbHelper(context.getApplicationContext());
	}

	public static synchronized LocalOrderStore getInstance(Context context) {
		if (instance == null) {
			instance = new LocalOrderStore(context);
		}
		return instance;
	}

	/** 保存新订单，返回行id，失败（如订单已存在）时返回-1 */
	public synchronized long insertOrder(LocalOrder order) {
		return dbHelper.getWritableDatabase().insert("orders", null, toValues(order));
	}

	/** 保存订单的当前内容（订单不存在时新建） */
	public synchronized void update(LocalOrder order) {
		dbHelper.getWritableDatabase().replace("orders", null, toValues(order));
	}

	public synchronized void updateOrderStatus(String localOrderId, String status) {
		ContentValues values = new ContentValues();
		values.put("status", status);
		dbHelper.getWritableDatabase().update("orders", values, "local_order_id=?", new String[] { localOrderId });
	}

	/** 状态为status的订单，每项为 {local_order_id, order_id} */
	public synchronized List<String[]> listOrders(String status) {
		List<String[]> orders = new ArrayList<String[]>();
		Cursor cursor = dbHelper.getReadableDatabase().query("orders", new String[] { "local_order_id", "order_id" },
				"status=?", new String[] { status }, null, null, "_id");
		while (cursor.moveToNext()) {
			orders.add(new String[] { cursor.getString(0), cursor.getString(1) });
		}
		cursor.close();
		return orders;
	}

	public synchronized void saveChannelRecord(String orderId, String channel, String price, boolean uploaded) {
		ContentValues values = new ContentValues();
		values.put("order_id", orderId);
		values.put("channel", channel);
		values.put("price", price);
		values.put("uploaded", uploaded ? 1 : 0);
		dbHelper.getWritableDatabase().insert("channel_record", null, values);
	}

	public synchronized void saveOperatorRecord(String orderId, String operator, String productName, String price,
			boolean uploaded) {
		ContentValues values = new ContentValues();
		values.put("order_id", orderId);
		values.put("operator", operator);
		values.put("product_name", productName);
		values.put("price", price);
		values.put("uploaded", uploaded ? 1 : 0);
		dbHelper.getWritableDatabase().insert("operator_record", null, values);
	}

	private static ContentValues toValues(LocalOrder order) {
		ContentValues values = new ContentValues();
		values.put("local_order_id", order.getLocalOrderId());
		values.put("order_id", order.orderId);
		values.put("product_id", order.productId);
		values.put("product_name", order.productName);
		values.put("price", order.getPrice());
		values.put("original_price", order.getOriginalPrice());
		values.put("pay_channel", order.getPayChannel());
		values.put("channel_type", order.channelType);
		values.put("status", order.getStatus());
		values.put("user_data", order.userData);
		values.put("create_time", order.createTime);
		values.put("uploaded", order.uploaded ? 1 : 0);
		return values;
	}

	private static class OrderDbHelper extends SQLiteOpenHelper {
		OrderDbHelper(Context context) {
			super(context, "dk_local_order.db", null, 1);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL("create table orders (_id integer primary key autoincrement, local_order_id text unique,"
					+ " order_id text, product_id text, product_name text, price text, original_price text,"
					+ " pay_channel text, channel_type text, status text, user_data text, create_time integer,"
					+ " uploaded integer)");
			db.execSQL("create table channel_record (_id integer primary key autoincrement, order_id text,"
					+ " channel text, price text, uploaded integer)");
			db.execSQL("create table operator_record (_id integer primary key autoincrement, order_id text,"
					+ " operator text, product_name text, price text, uploaded integer)");
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		}
	}
}
