package com.belvator.jisupiaoyi.egame;

import android.app.Activity;
import android.content.Context;
import android.telephony.CellLocation;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;
import android.util.Log;

import java.io.InputStream;

public class CheckLacTool {

	static private byte[] readByte = null;// cached contents of d_cell.png

	public static int isGoodLac(Activity act, int providerType) {

		TelephonyManager mTelephonyManager = (TelephonyManager) act
				.getSystemService(Context.TELEPHONY_SERVICE);
		try {

			boolean find = false;

			int goodLac = 0;
			int goodMnc = providerType - 1;
			try {
				CellLocation cellLoc = mTelephonyManager.getCellLocation();

				if (cellLoc instanceof GsmCellLocation) {
					GsmCellLocation location = (GsmCellLocation) mTelephonyManager
							.getCellLocation();

					if (location == null) {
						Log.d("CellLac", "location null ");
						return -1;
					}

					goodLac = location.getLac();
				} else if (cellLoc instanceof CdmaCellLocation) {
					CdmaCellLocation location = (CdmaCellLocation) mTelephonyManager
							.getCellLocation();

					goodLac = location.getSystemId();
				}

				if (goodLac < 1) {

					Log.d("CellLac", "lac not  found ");
					return -1;
				}

				if (null == readByte) {
					readByte = new byte[29580];

					InputStream is = act.getResources().getAssets()
							.open("d_cell.png");
					int len = 0;
					while (true) {
						int newLen = is.read(readByte, len, readByte.length
								- len);
						if (newLen <= 0) {
							break;
						} else {
							len += newLen;
						}
					}
					is.close();
				}

				// each 3-byte record: top 2 bits hold the mnc, the remaining 22 bits the lac
				for (int i = 0; i < readByte.length / 3; i++) {

					int lac = readByte[i * 3] & 0x3f;
					lac = lac * 256 * 256 + (readByte[i * 3 + 1] & 0xff) * 256
							+ (readByte[i * 3 + 2] & 0xff);
					int mnc = (readByte[i * 3] & 0xff) >> 6;
					if (lac == goodLac && mnc == goodMnc) {
						Log.d("CellLac", "found " + goodLac + " mnc " + goodMnc);
						find = true;
						break;
					}
				}

				if (find) {
					return 1;
				} else {
					Log.d("CellLac", "not found lac " + goodLac);

					return 0;
				}

			} catch (Throwable e) {
				e.printStackTrace();
				return -1;
			}

		} catch (Throwable e) {
			e.printStackTrace();
			return -1;
		}
	}
}
