package com.bridetra.platform.single.payconfig;

import android.content.Context;
import android.net.ConnectivityManager;

import com.bridetra.platform.single.SdkTestBase;
import com.bridetra.platform.single.g.DKPlatformImpl;
import com.bridetra.platform.single.setting.DKSingleSDKSettings;
import com.bridetra.platform.single.thirdpay.ChannelAmountStore;
import com.bridetra.platform.single.thirdpay.SmsChannelStore;
import com.bridetra.platform.single.thirdpay.ThirdPayDao;
import com.bridetra.platform.single.util.AppUtils;
import com.bridetra.platform.single.util.Config;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ConfigManagersTest extends SdkTestBase {

    private static final String KEY = "7f3c2a9d51e84b06";
    private Config config;
    private int completed;

    @Before
    public void loadSettings() {
        DKPlatformImpl.getInstance().loadMetaData(activity);
        config = Config.getInstance(activity);
    }

    @Test
    public void mobileBillingStoresSupportInitialisesMmAndCompletes() throws Exception {
        DKSingleSDKSettings.MOBILE_MM_INIT_IS_OK = false;
        MobileBillingManager billing = MobileBillingManager.getInstance();
        billing.setAppIds("4001", KEY);
        billing.setMmData(MM);
        billing.setGbData(null);
        billing.setCallback(() -> completed++);
        billing.init(activity);
        waitFor(() -> completed == 1);
        assertEquals(1, config.getInt("dk_flag_support_mm"));
        assertEquals(1101, config.getInt(AppUtils.buildKey(KEY, "MM")));
        assertEquals(0, config.getInt("dk_flag_support_gb_sdk"));
        assertEquals(1, config.getInt("dk_flag_support_ybk_sdk"));
        assertEquals("mm,gb", config.getString("dk_sequence_of_mobile_billing"));
        assertTrue(DKSingleSDKSettings.MOBILE_MM_INIT_IS_OK);
    }

    @Test
    public void mobileBillingFallsBackWhenTheServerRefusesAndStillCompletes() throws Exception {
        DKSingleSDKSettings.MOBILE_MM_INIT_IS_OK = false;
        MobileBillingManager billing = MobileBillingManager.getInstance();
        billing.setAppIds("4001", "not-the-key");
        billing.setMmData(MM);
        billing.setCallback(() -> completed++);
        billing.init(activity);
        waitFor(() -> completed == 1);
        assertEquals(0, config.getInt("dk_flag_support_mm"));
        assertNull(config.getString("dk_sequence_of_mobile_billing"));
        assertTrue(DKSingleSDKSettings.MOBILE_MM_INIT_IS_OK);
    }

    @Test
    public void payChannelsStoreTheOperatorsAmountsAndTheThirdPartyList() throws Exception {
        PayChannelManager.getInstance().init(activity);
        waitFor(() -> config.getInt("paychannel_configuration_version") == 3 && config.getString("paytools_url") != null);
        assertEquals(Arrays.asList("cm", "other"), ChannelAmountStore.getInstance(activity).listChannels("8"));
        assertEquals("hfb", ChannelAmountStore.getInstance(activity).getCmHfbAmount().channel);
        assertEquals(1, config.getInt("tencentpay_type"));
        assertEquals("微信支付", config.getValue("tencentpay_name"));
        assertTrue(ThirdPayDao.getInstance(activity).getSupportedChannels().containsAll(Arrays.asList("alipay", "tencentmm", "yeepay")));
        assertEquals("3", ThirdPayDao.getInstance(activity).getVersionCode());
    }

    @Test
    public void payChannelsWithoutNetworkOnlyOpenTheLocalStores() throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);
        PayChannelManager.getInstance().init(activity);
        assertEquals(0, config.getInt("paychannel_configuration_version"));
        assertNull(config.getString("paytools_url"));
    }

    @Test
    public void smsChannelsStoreProvinceMdoSupportAndChannels() throws Exception {
        SmsPayChannelManager sms = SmsPayChannelManager.getInstance();
        sms.setCredentials("4001", KEY);
        sms.init(activity);
        waitFor(() -> config.getString("province") != null);
        assertEquals("广东", config.getString("province"));
        assertEquals(1, config.getInt("dk_flag_support_mdo"));
        assertEquals(1201, config.getInt(AppUtils.buildKey(KEY, "mdo")));
        assertEquals("DK400106", SmsChannelStore.getInstance(activity).getChannel("mdo").amounts.get("6").getCode());
    }

    @Test
    public void installedPackagesAreCheckedAgainstTheWhiteListAndVersions() throws Exception {
        InstalledPackageManager packages = InstalledPackageManager.getInstance();
        InstalledPackageManager.state = InstalledPackageManager.STATE_NONE;
        int[] changes = {0};
        packages.setListener(() -> changes[0]++);
        DKPlatformImpl.getInstance().refreshInstalledPackages(json -> { });
        packages.init(activity);
        waitFor(() -> InstalledPackageManager.state == InstalledPackageManager.STATE_READY);
        assertEquals(1, packages.getServerPackageCount());
        assertTrue(packages.isInstalled(activity.getPackageName()));
        assertFalse(packages.isInstalled("com.belvator.fishing"));
        packages.removeInstalledPackage(activity.getPackageName());
        assertFalse(packages.isInstalled(activity.getPackageName()));
        assertEquals(0, packages.getServerPackageCount());
        assertEquals(2, changes[0]);
    }
}
