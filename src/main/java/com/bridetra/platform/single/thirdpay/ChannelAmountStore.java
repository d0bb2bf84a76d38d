/*
 * Keeps a local SQLite table of payment channel amounts, tagged by mobile operator code, behind
 * one process-wide instance. Apart from insertAmount, which works on a database it is handed, each
 * method that touches the table first builds a fresh ChannelDbHelper through initHelper and closes
 * the database in its finally block. Writers also store per-channel weights and a refresh time in
 * Config, and two of them also store a configuration version. Readers filter by isvalid='1' and,
 * for most queries, the DKSingleSDKSettings.PHONE_MNC value at the time of the call. Most public
 * methods are synchronized on the instance, so their calls run one at a time.
 */
package com.bridetra.platform.single.thirdpay;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.bridetra.platform.single.payconfig.AmountInfo;
import com.bridetra.platform.single.setting.DKSingleSDKSettings;
import com.bridetra.platform.single.util.AppConfig;
import com.bridetra.platform.single.util.AppUtils;
import com.bridetra.platform.single.util.Config;
import com.bridetra.platform.single.util.ConfigKeys;
import com.bridetra.platform.single.util.StatementBinder;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ChannelAmountStore
{
  /**
   * Created lazily by getInstance and kept for the life of the process, along with the first
   * Context it received.
   */
  private static ChannelAmountStore instance;
  /**
   * The seven placeholders follow the order that insertAmount binds them in. head_dest is not
   * among them, so rows written this way leave it unset.
   */
  private static final String INSERT_SQL = "insert into channel_amount ('channel','amount','operator','isvalid','valid_start','valid_end','create_time') values (?,?,?,?,?,?,?);";
  /**
   * Replaced by each initHelper call. closeHelper closes whatever was assigned last, so it must
   * follow an initHelper call or it throws NullPointerException.
   */
  ChannelDbHelper dbHelper;
  private Context context = null;
  private String tableName = "channel_amount";

  /**
   * Private, so getInstance is the only way to obtain a store.
   */
  private ChannelAmountStore(Context paramContext)
  {
    this.context = paramContext;
  }

  // Removes the rows of the current operator (and "cmt"), or all rows for an unknown operator.
  private void clearAmounts()
  {
    SQLiteDatabase localSQLiteDatabase = null;
    // Opens and closes its own helper and database. Callers such as saveAmounts must therefore
    // call initHelper again before using dbHelper.
    initHelper();
    try
    {
      localSQLiteDatabase = this.dbHelper.getWritableDatabase();
      if (localSQLiteDatabase != null)
      {
        if (("cm".equals(DKSingleSDKSettings.PHONE_MNC)) || ("cu".equals(DKSingleSDKSettings.PHONE_MNC)) || ("ct".equals(DKSingleSDKSettings.PHONE_MNC)))
        {
          localSQLiteDatabase.delete(this.tableName, "operator=?", new String[]{DKSingleSDKSettings.PHONE_MNC});
          localSQLiteDatabase.delete(this.tableName, "operator=?", new String[] { "cmt" });
          return;
        }
        localSQLiteDatabase.delete(this.tableName, "", null);
        return;
      }
      return;
    }
    catch (Exception localException)
    {
      // Failures are only printed, and the caller carries on as if the rows were cleared.
      localException.printStackTrace();
      return;
    }
    finally
    {
      if (localSQLiteDatabase != null)
        localSQLiteDatabase.close();
      closeHelper();
    }
  }

  /**
   * Synchronizing on the class means two racing first calls still create a single instance. The
   * Context passed in later calls is ignored.
   */
  public static synchronized ChannelAmountStore getInstance(Context paramContext)
  {
    if (instance == null)
      instance = new ChannelAmountStore(paramContext);
    return instance;
  }

  public void closeHelper()
  {
    this.dbHelper.close();
  }

  public void initHelper()
  {
    // Each call creates a new helper and drops the reference to the previous one without closing
    // it.
    this.dbHelper = new ChannelDbHelper(this.context);
  }

  /**
   * Does not open, close or begin a transaction on the database, because the caller owns all
   * three. Returns the rowid from executeInsert, or 0 when the database is null. create_time is
   * stamped as the current epoch milliseconds, converted to a string.
   */
  public synchronized long insertAmount(SQLiteDatabase paramSQLiteDatabase, AmountInfo paramAmountInfo)
  {
    long rowId = 0L;
    if (paramSQLiteDatabase != null)
    {
      SQLiteStatement localSQLiteStatement = paramSQLiteDatabase.compileStatement(INSERT_SQL);
      StatementBinder.bind(localSQLiteStatement, 1, paramAmountInfo.channel);
      StatementBinder.bind(localSQLiteStatement, 2, paramAmountInfo.amount);
      StatementBinder.bind(localSQLiteStatement, 3, paramAmountInfo.operator);
      StatementBinder.bind(localSQLiteStatement, 4, paramAmountInfo.isValid);
      StatementBinder.bind(localSQLiteStatement, 5, paramAmountInfo.validStart);
      StatementBinder.bind(localSQLiteStatement, 6, paramAmountInfo.validEnd);
      StatementBinder.bind(localSQLiteStatement, 7, String.valueOf(System.currentTimeMillis()));
      rowId = localSQLiteStatement.executeInsert();
      localSQLiteStatement.close();
    }
    return rowId;
  }

  /**
   * Returns the valid rows of the current operator whose amountMap holds a non-null value for
   * price. The list is empty when nothing matches or the read fails, and it can be partly filled
   * if an exception hits mid-loop.
   */
  public synchronized List<AmountInfo> listAmounts(String price)
  {
    SQLiteDatabase localSQLiteDatabase = null;
    Cursor localCursor = null;
    initHelper();
    ArrayList<AmountInfo> localArrayList = new ArrayList<AmountInfo>();
    try
    {
      localSQLiteDatabase = this.dbHelper.getReadableDatabase();
      if (localSQLiteDatabase != null)
      {
        // Unlike the other queries, this one also selects head_dest. Because the filter uses
        // PHONE_MNC, rows stored under "cmt" are returned only when PHONE_MNC itself is "cmt".
        localCursor = localSQLiteDatabase.query(this.tableName, new String[] { "operator", "channel", "amount", "isvalid", "valid_start", "valid_end", "head_dest" }, "isvalid ='1' and operator='" + DKSingleSDKSettings.PHONE_MNC + "'", null, "", "", "");
        if (localCursor != null)
        {
          // On an empty cursor, isAfterLast is already true, so the loop body never runs.
          localCursor.moveToFirst();
          while (!localCursor.isAfterLast())
          {
            AmountInfo localAmountInfo = new AmountInfo(localCursor);
            if (localAmountInfo.amountMap.get(price) != null)
              localArrayList.add(localAmountInfo);
            localCursor.moveToNext();
          }
        }
      }
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
    }
    finally
    {
      if (localCursor != null)
        localCursor.close();
      if (localSQLiteDatabase != null)
        localSQLiteDatabase.close();
      closeHelper();
    }
    return localArrayList;
  }

  /**
   * Performs the delete and all inserts in one transaction. For example, with PHONE_MNC "cu" the
   * old cu rows are removed and the given rows are added. For any code other than cm, cu or ct,
   * nothing is deleted and the rows are added on top of the existing ones. Unlike INSERT_SQL, this
   * sets head_dest but not valid_start, valid_end or create_time.
   */
  public void replaceOperatorAmounts(List<AmountInfo> amounts, int version)
  {
    initHelper();
    // Called outside the try, so a failure to open the database reaches the caller instead of
    // being printed.
    SQLiteDatabase localSQLiteDatabase = this.dbHelper.getWritableDatabase();
    Config localConfig = Config.getInstance(this.context);
    String prefix = ConfigKeys.getPrefix(this.context);
    try
    {
      localSQLiteDatabase.beginTransaction();
      if (("cm".equals(DKSingleSDKSettings.PHONE_MNC)) || ("cu".equals(DKSingleSDKSettings.PHONE_MNC)) || ("ct".equals(DKSingleSDKSettings.PHONE_MNC)))
        localSQLiteDatabase.delete(this.tableName, "operator=?", new String[] { DKSingleSDKSettings.PHONE_MNC });
      Iterator<AmountInfo> localIterator = amounts.iterator();
      while (localIterator.hasNext())
      {
        AmountInfo localAmountInfo = localIterator.next();
        String weightKey = AppUtils.buildKey(prefix, localAmountInfo.channel);
        // A non-numeric weight makes Integer.valueOf throw. The catch then skips
        // setTransactionSuccessful, so every insert rolls back. Weights already written to Config
        // for earlier rows stay.
        if ((localAmountInfo.weight != null) && (!"".equals(localAmountInfo.weight)))
          localConfig.putInteger(weightKey, Integer.valueOf(localAmountInfo.weight));
        ContentValues localContentValues = new ContentValues();
        localContentValues.put("amount", localAmountInfo.amount);
        localContentValues.put("channel", localAmountInfo.channel);
        localContentValues.put("head_dest", localAmountInfo.headDest);
        localContentValues.put("isvalid", localAmountInfo.isValid);
        localContentValues.put("operator", localAmountInfo.operator);
        localSQLiteDatabase.insert(this.tableName, null, localContentValues);
      }
      localSQLiteDatabase.setTransactionSuccessful();
      // Reached only when the whole batch succeeded, so the refresh time and the version always
      // describe a committed table.
      localConfig.putString("refresh_paychannel_amount", AppUtils.currentTime());
      localConfig.putInt("paychannel_configuration_version", version);
      return;
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
      return;
    }
    finally
    {
      // Commits if setTransactionSuccessful was reached and rolls back otherwise.
      localSQLiteDatabase.endTransaction();
      localSQLiteDatabase.close();
    }
  }

  // Returns the operators that offer the given amount, followed by "other".
  public synchronized ArrayList<String> listChannels(String amount)
  {
    SQLiteDatabase localSQLiteDatabase = null;
    Cursor localCursor = null;
    ArrayList<String> localArrayList = new ArrayList<String>();
    initHelper();
    try
    {
      localSQLiteDatabase = this.dbHelper.getReadableDatabase();
      if (localSQLiteDatabase != null)
      {
        localCursor = localSQLiteDatabase.query(this.tableName, new String[] { "operator", "channel", "amount", "isvalid", "valid_start", "valid_end" }, "isvalid ='1' and operator in ('cm' ,'cu','ct')", null, "", "", "_id desc");
        if (localCursor != null)
        {
          localCursor.moveToFirst();
          while (!localCursor.isAfterLast())
          {
            AmountInfo localAmountInfo = new AmountInfo(localCursor);
            // Uses containsKey, so a key mapped to null still counts here, whereas listAmounts
            // needs a non-null value.
            if ((localAmountInfo.amountMap.containsKey(amount)) && (!localArrayList.contains(localAmountInfo.operator)))
              localArrayList.add(localAmountInfo.operator);
            localCursor.moveToNext();
          }
          localArrayList.add("other");
        }
      }
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
    }
    finally
    {
      if (localCursor != null)
        localCursor.close();
      if (localSQLiteDatabase != null)
        localSQLiteDatabase.close();
      closeHelper();
    }
    return localArrayList;
  }

  /**
   * Writes one row in its own transaction. Returns the new rowid as an int, or 0 when the database
   * could not be opened or the insert failed.
   */
  public synchronized int saveAmount(AmountInfo paramAmountInfo)
  {
    initHelper();
    SQLiteDatabase localSQLiteDatabase = null;
    int rowId = 0;
    try
    {
      localSQLiteDatabase = this.dbHelper.getWritableDatabase();
      if (localSQLiteDatabase != null)
      {
        localSQLiteDatabase.beginTransaction();
        rowId = (int)insertAmount(localSQLiteDatabase, paramAmountInfo);
        localSQLiteDatabase.setTransactionSuccessful();
      }
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
      return 0;
    }
    finally
    {
      if (localSQLiteDatabase != null)
      {
        localSQLiteDatabase.endTransaction();
        // The isOpen check keeps close from running on a database that is already closed.
        if (localSQLiteDatabase.isOpen())
          localSQLiteDatabase.close();
      }
      closeHelper();
    }
    return rowId;
  }

  public synchronized void saveAmounts(ArrayList<AmountInfo> amounts)
  {
    // clearAmounts commits on its own connection before the insert transaction begins. If an
    // insert later fails, that transaction rolls back, but the old rows stay deleted.
    clearAmounts();
    initHelper();
    SQLiteDatabase localSQLiteDatabase = null;
    try
    {
      localSQLiteDatabase = this.dbHelper.getWritableDatabase();
      if ((amounts != null) && (localSQLiteDatabase != null))
      {
        Config localConfig = Config.getInstance(this.context);
        String prefix = ConfigKeys.getPrefix(this.context);
        localSQLiteDatabase.beginTransaction();
        Iterator<AmountInfo> localIterator = amounts.iterator();
        while (localIterator.hasNext())
        {
          AmountInfo localAmountInfo = localIterator.next();
          StringBuffer localStringBuffer1 = new StringBuffer();
          // The key is prefix, underscore, channel: with prefix P and channel hfb it is "P_hfb". A
          // missing or empty weight is stored as "50".
          String weightKey = prefix + "_" + localAmountInfo.channel;
          localStringBuffer1.append(weightKey);
          if ((localAmountInfo.weight != null) && (!"".equals(localAmountInfo.weight)))
            localConfig.putString(localStringBuffer1.toString(), localAmountInfo.weight);
          else
            localConfig.putString(localStringBuffer1.toString(), String.valueOf(50));
          insertAmount(localSQLiteDatabase, localAmountInfo);
        }
        localSQLiteDatabase.setTransactionSuccessful();
        localConfig.putString("refresh_paychannel_amount", AppUtils.currentTime());
      }
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
    }
    finally
    {
      if (localSQLiteDatabase != null)
      {
        // endTransaction has to match beginTransaction. That call ran only when amounts was
        // non-null, and this block already requires the database to be non-null.
        if (amounts != null)
          localSQLiteDatabase.endTransaction();
        localSQLiteDatabase.close();
      }
      closeHelper();
    }
  }

  /**
   * Same flow as saveAmounts, with three differences: weights are stored as integers under
   * AppUtils.buildKey, no default weight is stored, and the version is recorded. A non-numeric
   * weight rolls back every insert and skips the refresh time and version. The rows cleared
   * beforehand stay deleted.
   */
  public synchronized void saveAmountsWithVersion(ArrayList<AmountInfo> amounts, int version)
  {
    clearAmounts();
    initHelper();
    SQLiteDatabase localSQLiteDatabase = null;
    try
    {
      localSQLiteDatabase = this.dbHelper.getWritableDatabase();
      if ((amounts != null) && (localSQLiteDatabase != null))
      {
        Config localConfig = Config.getInstance(this.context);
        String prefix = ConfigKeys.getPrefix(this.context);
        localSQLiteDatabase.beginTransaction();
        Iterator<AmountInfo> localIterator = amounts.iterator();
        while (localIterator.hasNext())
        {
          AmountInfo localAmountInfo = localIterator.next();
          String weightKey = AppUtils.buildKey(prefix, localAmountInfo.channel);
          if ((localAmountInfo.weight != null) && (!"".equals(localAmountInfo.weight)))
            localConfig.putInteger(weightKey, Integer.valueOf(localAmountInfo.weight));
          insertAmount(localSQLiteDatabase, localAmountInfo);
        }
        localSQLiteDatabase.setTransactionSuccessful();
        localConfig.putString("refresh_paychannel_amount", AppUtils.currentTime());
        localConfig.putInt("paychannel_configuration_version", version);
      }
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
    }
    finally
    {
      if (localSQLiteDatabase != null)
      {
        if (amounts != null)
          localSQLiteDatabase.endTransaction();
        localSQLiteDatabase.close();
      }
      closeHelper();
    }
  }

  /**
   * Scans the valid rows of the current operator for the first one with operator "cm" and channel
   * "hfb". Because the query already filters on PHONE_MNC, the result is null unless PHONE_MNC is
   * "cm".
   */
  public synchronized AmountInfo getCmHfbAmount()
  {
    Cursor localCursor = null;
    SQLiteDatabase localSQLiteDatabase = null;
    initHelper();
    AmountInfo localAmountInfo = null;
    try
    {
      localSQLiteDatabase = this.dbHelper.getReadableDatabase();
      if (localSQLiteDatabase != null)
      {
        localCursor = localSQLiteDatabase.query(this.tableName, new String[] { "operator", "channel", "amount", "isvalid", "valid_start", "valid_end" }, "isvalid ='1' and operator='" + DKSingleSDKSettings.PHONE_MNC + "'", null, "", "", "");
        if (localCursor != null)
        {
          localCursor.moveToFirst();
          while (!localCursor.isAfterLast())
          {
            localAmountInfo = new AmountInfo(localCursor);
            if ((localAmountInfo.operator.equals("cm")) && (localAmountInfo.channel.equals("hfb")))
              break;
            // Resetting to null after each non-match means an exhausted cursor returns null, not
            // the last row read.
            localAmountInfo = null;
            localCursor.moveToNext();
          }
        }
      }
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
    }
    finally
    {
      if (localCursor != null)
        localCursor.close();
      if (localSQLiteDatabase != null)
        localSQLiteDatabase.close();
      closeHelper();
    }
    return localAmountInfo;
  }

  /**
   * Walks the whole cursor and returns the last valid row of the current operator, or null when
   * there is none. No ordering is requested, so "last" is whatever order SQLite returns. The
   * operator column is not selected here.
   */
  public synchronized AmountInfo getLatestAmount()
  {
    Cursor localCursor = null;
    SQLiteDatabase localSQLiteDatabase = null;
    initHelper();
    AmountInfo localAmountInfo = null;
    try
    {
      localSQLiteDatabase = this.dbHelper.getReadableDatabase();
      if (localSQLiteDatabase != null)
      {
        localCursor = localSQLiteDatabase.query(this.tableName, new String[] { "channel", "amount", "isvalid", "valid_start", "valid_end" }, "isvalid ='1' and operator='" + DKSingleSDKSettings.PHONE_MNC + "'", null, "", "", "");
        if (localCursor != null)
        {
          localCursor.moveToFirst();
          while (!localCursor.isAfterLast())
          {
            localAmountInfo = new AmountInfo(localCursor);
            localCursor.moveToNext();
          }
        }
      }
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
    }
    finally
    {
      if (localCursor != null)
        localCursor.close();
      if (localSQLiteDatabase != null)
        localSQLiteDatabase.close();
      closeHelper();
    }
    return localAmountInfo;
  }

  /**
   * Filters on channel only, with no isvalid or operator condition. It returns the last yeepay row
   * read, or null if there is none.
   */
  public synchronized AmountInfo getYeepayAmount()
  {
    Cursor localCursor = null;
    SQLiteDatabase localSQLiteDatabase = null;
    initHelper();
    AmountInfo localAmountInfo = null;
    try
    {
      localSQLiteDatabase = this.dbHelper.getReadableDatabase();
      if (localSQLiteDatabase != null)
      {
        localCursor = localSQLiteDatabase.query(this.tableName, new String[] { "operator", "channel", "amount", "isvalid", "valid_start", "valid_end" }, "channel='yeepay'", null, "", "", "");
        if (localCursor != null)
        {
          localCursor.moveToFirst();
          while (!localCursor.isAfterLast())
          {
            localAmountInfo = new AmountInfo(localCursor);
            localCursor.moveToNext();
          }
        }
      }
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
    }
    finally
    {
      if (localCursor != null)
        localCursor.close();
      if (localSQLiteDatabase != null)
        localSQLiteDatabase.close();
      closeHelper();
    }
    return localAmountInfo;
  }
}
