package com.bridetra.platform.single.crash;

import android.os.Environment;

import com.bridetra.platform.single.DKPlatformSettings;
import com.bridetra.platform.single.SdkTestBase;
import com.bridetra.platform.single.g.ServiceLocator;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

public class CrashHandlerTest extends SdkTestBase {

    @Test
    public void recordExceptionWritesTheCrashLogToTheSdCard() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        CrashHandler.getInstance().recordException(new IllegalStateException("no track", new ArithmeticException("/ by zero")));
        File[] logs = new File(Environment.getExternalStorageDirectory(), CrashHandler.crashLogDir).listFiles();
        assertEquals(1, logs.length);
        String log = new String(Files.readAllBytes(logs[0].toPath()), "UTF-8");
        assertTrue(log, log.contains("IllegalStateException: no track") && log.contains("ArithmeticException: / by zero"));
    }

    @Test
    public void afterASecondInitAnUncaughtExceptionStillReachesThePhonesHandler() throws Exception {
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        List<Throwable> phone = new ArrayList<Throwable>();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> phone.add(e));
        try {
            ServiceLocator.getInstance().initSdk(activity, true, DKPlatformSettings.SdkMode.SDK_PAY, MM, GB, answers::add);
            ServiceLocator.getInstance().initSdk(activity, true, DKPlatformSettings.SdkMode.SDK_PAY, MM, GB, answers::add);
            assertSame(CrashHandler.getInstance(), Thread.getDefaultUncaughtExceptionHandler());
            IllegalStateException crash = new IllegalStateException("crash");
            Thread game = new Thread(() -> {
                throw crash;
            });
            game.start();
            game.join();
            assertEquals(Arrays.asList(crash), phone);
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
    }
}
