package com.belvator.jisupiaoyi.egame;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class CheckLacToolTest extends GameTestBase {

    private void gsmCell(int lac) {
        GsmCellLocation cell = new GsmCellLocation();
        cell.setLacAndCid(lac, 7);
        shadowOf((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE)).setCellLocation(cell);
    }

    @Test
    public void lacFoundNotFoundAndNoCell() {
        assertEquals(-1, CheckLacTool.isGoodLac(activity, TelephoneUtils.TYPE_CM));
        gsmCell(9520);
        assertEquals(1, CheckLacTool.isGoodLac(activity, TelephoneUtils.TYPE_CM));
        gsmCell(9521);
        assertEquals(0, CheckLacTool.isGoodLac(activity, TelephoneUtils.TYPE_CM));
    }

    @Test
    public void lacMustBelongToTheCarrier() {
        gsmCell(41234);
        assertEquals(0, CheckLacTool.isGoodLac(activity, TelephoneUtils.TYPE_CM));
        assertEquals(1, CheckLacTool.isGoodLac(activity, TelephoneUtils.TYPE_CU));
        CdmaCellLocation cdma = new CdmaCellLocation();
        cdma.setCellLocationData(1, 0, 0, 13824, 2);
        shadowOf((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE)).setCellLocation(cdma);
        assertEquals(1, CheckLacTool.isGoodLac(activity, TelephoneUtils.TYPE_CT));
    }
}
