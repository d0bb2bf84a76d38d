/*
 * Stores per-channel support for third-party payment in the thirdpay_support SQLite table and
 * reads it back. saveSupport replaces the whole table with one row per channel, giving the yeepay
 * row its amount list and the alipay and tencentmm rows their discount lists. getSupportedChannels
 * starts from PayChannels.CHANNELS, drops channels stored as unsupported and caches the two
 * discounts. getYeepayInfo reads the yeepay row and refreshes the static versionCode. Each
 * database call opens a fresh helper and closes it before returning.
 */
package com.bridetra.platform.single.thirdpay;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.bridetra.platform.single.payconfig.AmountInfo;
import com.bridetra.platform.single.util.Logger;
import com.bridetra.platform.single.util.StatementBinder;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ThirdPayDao {
	private static ThirdPayDao instance = null;
	private Context context = null;
	private Logger logger = Logger.getLogger(getClass().getName());
	ThirdPayDbHelper dbHelper;

	private ThirdPayDao(Context context) {
		this.context = context;
	}

	/**
	 * Column 6 is bound only for alipay and tencentmm rows; for other channels it stays unbound,
	 * which SQLite stores as NULL. Returns 0 without inserting when db is null, otherwise the new
	 * row id.
	 */
	private synchronized long insertSupport(SQLiteDatabase db, String versioncode, String yeepaylist, String channelname, String issupport,
											String alipay_discountList, String tencent_discountList) {
		long id = 0;
		if (db != null) {
			SQLiteStatement statement = db
					.compileStatement("insert into "
							+ "thirdpay_support "
							+ "('versioncode','yeepaylist','channelname','issupport','time_stamp'," +
							"'discount') values (?,?,?,?,?,?);");

			StatementBinder.bind(statement, 1, versioncode);
			StatementBinder.bind(statement, 2, yeepaylist);
			StatementBinder.bind(statement, 3, channelname);
			StatementBinder.bind(statement, 4, issupport);
			StatementBinder.bind(statement, 5, String.valueOf(System.currentTimeMillis()));
			if ("alipay".equals(channelname)) {
				StatementBinder.bind(statement, 6, alipay_discountList);
			}

			if ("tencentmm".equals(channelname)) {
				StatementBinder.bind(statement, 6, tencent_discountList);
			}

			id = statement.executeInsert();
			statement.close();
		}
		return id;
	}

	/**
	 * The context passed on the first call is kept for all later calls.
	 */
	public static synchronized ThirdPayDao getInstance(Context context) {
		if (instance == null) {
			instance = new ThirdPayDao(context);
		}

		return instance;
	}

	private void clearSupport() {
		this.openDbHelper();
		SQLiteDatabase db = null;
		try {
			db = dbHelper.getWritableDatabase();
			// An empty where clause deletes every row.
			db.delete("thirdpay_support", "", null);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (db != null) {
				db.close();
			}
			this.closeDbHelper();
		}
	}

	/**
	 * 储存saveSupport
	 *
	 * @param chnMap
	 * @param yeepaylist
	 * @param versioncode
	 * @param alipay_discountList 支付宝折扣列表
	 * @param tencentmm_discountList 微信折扣列表
	 */
	public synchronized void saveSupport(Map<String, Boolean> chnMap, String yeepaylist, String versioncode,
										 String alipay_discountList, String tencentmm_discountList) {
		String chnname = null;
		// The delete runs in its own open and close before the transaction, so if an insert later
		// throws, the rollback leaves the table empty and the old rows are not restored.
		this.clearSupport();
		this.openDbHelper();
		SQLiteDatabase db = null;
		try {
			db = dbHelper.getWritableDatabase();
			if (chnMap != null && !chnMap.isEmpty() && db != null) {
				db.beginTransaction();
				// A missing version code becomes the last one read by getYeepayInfo plus one, e.g.
				// a stored "7" becomes "8", which is also written back to the static field; if
				// none has been read, rows keep the empty or null code given.
				if (versioncode == null || versioncode.equals("")) {
					if (versionCode != null) {
						int storedVersion = Integer.parseInt(versionCode);
						versionCode = String.valueOf(storedVersion + 1);
						versioncode = versionCode;
					}
				}
				for (Iterator iterator = chnMap.keySet().iterator(); iterator.hasNext();) {
					chnname = (String) iterator.next();
					if ("yeepay".equals(chnname)) {
						insertSupport(db, versioncode, yeepaylist, chnname,
								chnMap.get(chnname) ? "1" : "0",
								alipay_discountList, tencentmm_discountList);
					} else {
						insertSupport(db, versioncode, null, chnname, chnMap.get(
								chnname) ? "1" : "0", alipay_discountList, tencentmm_discountList);
					}
				}
				db.setTransactionSuccessful();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (db != null) {
				// Repeats the condition that began the transaction, so endTransaction runs only
				// after beginTransaction; without setTransactionSuccessful it rolls the inserts
				// back.
				if (chnMap != null && !chnMap.isEmpty()) {
					db.endTransaction();
				}
				db.close();
			}
			this.closeDbHelper();
		}
	}

	public void openDbHelper() {
		dbHelper = new ThirdPayDbHelper(context);
	}

	public void closeDbHelper() {
		dbHelper.close();
	}

	/**
	 * Shared across instances and set as a side effect of getYeepayInfo and saveSupport.
	 */
	public static String versionCode = null;

	public String getVersionCode() {
		// Reads the database first so the value is current, and returns "0" when no version code
		// has been read or saved.
		this.getYeepayInfo();
		return versionCode != null ? versionCode : "0";
	}

	/**
	 * Both discounts are filled in only by getSupportedChannels and stay null until it finds a
	 * supported row for that channel.
	 */
	private String alipayDiscount;
	public String getAlipayDiscount(){
		return alipayDiscount;
	}

	private String tencentDiscount;
	public String getTencentDiscount() {
		return tencentDiscount;
	}

	public synchronized List<String> getSupportedChannels() {
		Cursor cursor = null;
		SQLiteDatabase db = null;
		List<String> chnList = new ArrayList<String>();
		// Channels missing from the table count as supported; only rows with issupport '0' remove
		// a name.
		for (String c : PayChannels.CHANNELS) {
			chnList.add(c);
		}
		this.openDbHelper();
		try {
			db = dbHelper.getReadableDatabase();
			if (db != null) {
				cursor = db.query("thirdpay_support",
						new String[]{"channelname"}, "issupport='0'", null,
						"", "", "");
				if (cursor != null) {
					cursor.moveToFirst();
					while (!cursor.isAfterLast()) {
						String name = cursor.getString(0);
						if (chnList.contains(name)) {
							chnList.remove(name);
						}
						cursor.moveToNext();
					}
					cursor.close();
				}
				cursor = db.query("thirdpay_support",
						new String[]{"channelname", "discount"},
						"issupport='1'", null, "", "", "");

				if (cursor != null) {
					cursor.moveToFirst();
					while (!cursor.isAfterLast()) {
						String name = cursor.getString(0);
						if ("alipay".equals(name)) {
							alipayDiscount = cursor.getString(1);
							logger.debug("jdoe,从数据库获取alipay_discount：" + alipayDiscount);
						}
						if ("tencentmm".equals(name)) {
							tencentDiscount = cursor.getString(1);
							logger.debug("jdoe, 从数据库获取tencentmm_discount" + tencentDiscount);
						}
						cursor.moveToNext();
					}
				}
			}
			// If an exception is thrown, the list is still returned, holding whatever removals
			// were made before it.
			return chnList;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			if (db != null) {
				db.close();
			}
			this.closeDbHelper();
		}
		return chnList;
	}

	public synchronized AmountInfo getYeepayInfo() {
		AmountInfo yeepayInfo = null;
		Cursor cursor = null;
		SQLiteDatabase db = null;
		this.openDbHelper();
		try {
			db = dbHelper.getReadableDatabase();
			if (db != null) {
				cursor = db.query("thirdpay_support", new String[]{"yeepaylist", "versioncode"},
								"channelname='yeepay'", null, "", "", "");
				if (cursor != null) {
					cursor.moveToFirst();
					// With several yeepay rows the last one wins, both for the version code and
					// for the returned AmountInfo; null is returned when there is no yeepay row.
					while (!cursor.isAfterLast()) {
						versionCode = cursor.getString(1);
						yeepayInfo = new AmountInfo(cursor,true);

						cursor.moveToNext();
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			if (db != null) {
				db.close();
			}
			this.closeDbHelper();
		}
		return yeepayInfo;
	}
}
