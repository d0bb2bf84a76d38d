package com.calderia.jspy.host;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.telephony.gsm.GsmCellLocation;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.Toast;

import com.belvator.jisupiaoyi.egame.CmgameApplication;
import com.belvator.jisupiaoyi.egame.MainActivity;
import com.example.demo_test.GudaActivity;
import com.mireto.WebViewDialog;

import java.io.File;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import static org.robolectric.Shadows.shadowOf;

/**
 * Stand-in for the Unity engine's side of the game: starts the stand-in servers (the Guda config server
 * answers -Dconfig=JSON), gives the phone, before the application starts, a SIM (-Dsim=IMSI, China Mobile
 * by default, "none" for no SIM), a cell (-Dlac=LAC) and no network with -Doffline (then no server is
 * reached), lets Robolectric create the application and the launcher MainActivity, then makes each call
 * named in -Dcalls (separated by ';') as the game's scripts do: a public method of the activity with its
 * string arguments. Three more calls stand for the player: "link URL" follows a link in the web page,
 * "type TEXT" types into the dialog's text field, "tap LABEL" presses the dialog's button with that label.
 * Everything the game shows is printed: each UnitySendMessage, toast, dialog and started intent, and the
 * end of the process when the game exits. The app's saved settings are kept in target/phone between starts.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = UnityHost.Phone.class)
public class UnityHost {

    private static final File STORAGE = new File("target/phone/shared_prefs");

    /** The game's CmgameApplication, on a phone that has its SIM, cell and network from the first moment. */
    public static class Phone extends CmgameApplication {
        @Override
        public void onCreate() {
            insertSim(this, System.getProperty("sim", "460001234567890"));
            TelephonyManager telephony = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
            if (System.getProperty("lac") != null) {
                GsmCellLocation cell = new GsmCellLocation();
                cell.setLacAndCid(Integer.parseInt(System.getProperty("lac")), 1);
                shadowOf(telephony).setCellLocation(cell);
            }
            if (offline()) {
                shadowOf((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
            }
            super.onCreate();
        }
    }

    private MainActivity activity;
    private int toasts;
    private int dialogs;

    @Test
    public void start() throws Exception {
        if (!offline()) {
            StubServers.start();
            GudaActivity.buyInfo = System.getProperty("config");
        }
        File saved = new File(RuntimeEnvironment.getApplication().getDataDir(), "shared_prefs");
        copy(STORAGE, saved);
        Runtime.getRuntime().addShutdownHook(new Thread() {
            public void run() {
                if (activity != null) {
                    System.out.println("the game ended the process");
                }
            }
        });
        try {
            activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            settle();
            copy(saved, STORAGE);
            for (String call : System.getProperty("calls", "").split(";")) {
                if (!call.trim().isEmpty()) {
                    System.out.println("> " + call.trim());
                    call(call.trim().split(" +"));
                    settle();
                    copy(saved, STORAGE);
                }
            }
        } finally {
            activity = null;
        }
    }

    private static boolean offline() {
        return System.getProperty("offline") != null;
    }

    private static void copy(File from, File to) throws Exception {
        File[] files = from.listFiles();
        to.mkdirs();
        for (int i = 0; files != null && i < files.length; i++) {
            Files.copy(files[i].toPath(), new File(to, files[i].getName()).toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
    }

    /** A ready SIM with this IMSI, readable by the app. */
    public static void insertSim(String imsi) {
        insertSim(RuntimeEnvironment.getApplication(), imsi);
    }

    /** The phone's IMEI, and a ready SIM with this IMSI or, for "none", no SIM. */
    private static void insertSim(Context app, String imsi) {
        TelephonyManager telephony = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(telephony).setReadPhoneStatePermission(true);
        shadowOf(telephony).setDeviceId("864000000000001");
        if (imsi.equals("none")) {
            shadowOf(telephony).setSimState(TelephonyManager.SIM_STATE_ABSENT);
            return;
        }
        shadowOf(telephony).setSimState(TelephonyManager.SIM_STATE_READY);
        shadowOf(telephony).setSubscriberId(imsi);
        shadowOf(telephony).setSimOperator(imsi.substring(0, 5));
    }

    private void call(String[] words) throws Exception {
        String arg = words.length > 1 ? words[1] : "";
        if (words[0].equals("link")) {
            WebView web = ReflectionHelpers.getStaticField(WebViewDialog.class, "mWebView");
            shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, arg);
        } else if (words[0].equals("type")) {
            find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), EditText.class).setText(arg);
        } else if (words[0].equals("tap")) {
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            for (int which : new int[]{DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE}) {
                if (dialog.getButton(which) != null && arg.contentEquals(dialog.getButton(which).getText())) {
                    dialog.getButton(which).performClick();
                }
            }
        } else {
            for (Method method : MainActivity.class.getMethods()) {
                if (method.getName().equals(words[0]) && method.getParameterTypes().length == words.length - 1) {
                    Object result = method.invoke(activity, (Object[]) Arrays.copyOfRange(words, 1, words.length));
                    if (result != null) {
                        System.out.println("returned " + result);
                    }
                    return;
                }
            }
            System.out.println("no such call: " + words[0]);
        }
    }

    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Runs the main looper until a second has passed with nothing new, printing what was shown. */
    private void settle() throws InterruptedException {
        for (int quiet = 0, round = 0; quiet < 10 && round < 200; round++) {
            shadowOf(Looper.getMainLooper()).idle();
            quiet = report() ? 0 : quiet + 1;
            Thread.sleep(100);
        }
    }

    private boolean report() {
        boolean shown = false;
        List<Toast> shownToasts = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts();
        for (; toasts < shownToasts.size(); toasts++, shown = true) {
            System.out.println("Toast " + ReflectionHelpers.getField(Shadow.extract(shownToasts.get(toasts)), "text"));
        }
        List<Dialog> shownDialogs = ShadowDialog.getShownDialogs();
        for (; dialogs < shownDialogs.size(); dialogs++, shown = true) {
            Dialog dialog = shownDialogs.get(dialogs);
            if (dialog instanceof WebViewDialog) {
                WebView web = ReflectionHelpers.getStaticField(WebViewDialog.class, "mWebView");
                System.out.println("WebViewDialog " + (web == null ? "offline" : shadowOf(web).getLastLoadedUrl()));
            } else if (dialog instanceof AlertDialog) {
                ShadowAlertDialog alert = Shadow.extract(dialog);
                StringBuilder buttons = new StringBuilder();
                for (int which : new int[]{DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE}) {
                    View button = ((AlertDialog) dialog).getButton(which);
                    if (button != null && button.getVisibility() == View.VISIBLE) {
                        buttons.append(" [").append(((android.widget.Button) button).getText()).append("]");
                    }
                }
                System.out.println("Dialog " + alert.getTitle() + " | " + alert.getMessage() + buttons);
            } else {
                System.out.println("Dialog " + dialog.getClass().getName());
            }
        }
        for (Intent intent; (intent = shadowOf(activity).getNextStartedActivity()) != null; shown = true) {
            System.out.println("Intent " + intent.getAction() + " " + intent.getData());
        }
        return shown;
    }
}
