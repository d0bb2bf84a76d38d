package com.belvator.jisupiaoyi.egame;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.calderia.jspy.host.UnityHost;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class TelephoneUtilsTest extends GameTestBase {

    @Test
    public void carrierComesFromTheImsiPrefix() {
        assertEquals(TelephoneUtils.TYPE_CM, TelephoneUtils.getProvidersType(activity));
        UnityHost.insertSim(CU);
        assertEquals(TelephoneUtils.TYPE_CU, TelephoneUtils.getProvidersType(activity));
        UnityHost.insertSim(CT);
        assertEquals(TelephoneUtils.TYPE_CT, TelephoneUtils.getProvidersType(activity));
    }

    @Test
    public void missingImsiIsMadeFromOperatorAndImei() {
        TelephonyManager telephony = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(telephony).setSubscriberId(null);
        shadowOf(telephony).setNetworkOperator("46011");
        assertEquals("460118640000000", TelephoneUtils.getIMSI(activity));
        assertEquals(TelephoneUtils.TYPE_CT, TelephoneUtils.getProvidersType(activity));
        shadowOf(telephony).setNetworkOperator("");
        assertEquals("460008640000000", TelephoneUtils.getIMSI(activity));
    }
}
