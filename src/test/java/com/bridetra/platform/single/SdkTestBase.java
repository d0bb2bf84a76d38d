package com.bridetra.platform.single;

import android.app.Activity;
import android.os.Looper;

import com.bridetra.platform.single.item.DKCMGBData;
import com.bridetra.platform.single.item.DKCMMMData;
import com.bridetra.platform.single.thirdpay.ChannelAmountStore;
import com.bridetra.platform.single.thirdpay.ChannelListProvider;
import com.bridetra.platform.single.thirdpay.LocalOrderStore;
import com.bridetra.platform.single.thirdpay.SmsChannelStore;
import com.bridetra.platform.single.thirdpay.ThirdPayDao;
import com.bridetra.platform.single.util.Config;
import com.bridetra.platform.single.util.NetworkState;
import com.calderia.jspy.host.StubServers;
import com.calderia.jspy.host.UnityHost;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The SDK's caller: an activity on a China Mobile phone, with the platform server stand-in running. */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTestBase {

    protected static final DKCMMMData MM = new DKCMMMData("300008", "mmkey", "30000800001", "user", 0);
    protected static final DKCMGBData GB = new DKCMGBData("极速漂移", "示例软件公司", "4000000000");

    protected Activity activity;
    protected final List<String> answers = new ArrayList<String>();

    @Before
    public void startCaller() throws Exception {
        // the SDK's stores are singletons that keep the application of the test that created them
        for (Class<?> store : new Class<?>[]{Config.class, ChannelAmountStore.class, ChannelListProvider.class,
                ThirdPayDao.class, LocalOrderStore.class, SmsChannelStore.class}) {
            ReflectionHelpers.setStaticField(store, "instance", null);
        }
        ReflectionHelpers.setStaticField(ThirdPayDao.class, "versionCode", null);
        ReflectionHelpers.setStaticField(NetworkState.class, "appContext", RuntimeEnvironment.getApplication());
        StubServers.start();
        UnityHost.insertSim("460001234567890");
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 400 && !condition.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue("timed out", condition.call());
    }
}
