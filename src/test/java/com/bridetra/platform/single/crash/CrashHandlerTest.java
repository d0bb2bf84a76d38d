package com.bridetra.platform.single.crash;

import android.os.Environment;

import com.bridetra.platform.single.SdkTestBase;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.shadows.ShadowEnvironment;

import static org.junit.Assert.assertEquals;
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
}
