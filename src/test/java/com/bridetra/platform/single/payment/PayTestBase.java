package com.bridetra.platform.single.payment;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bridetra.platform.single.DKPlatformSettings;
import com.bridetra.platform.single.SdkTestBase;
import com.bridetra.platform.single.g.ServiceLocator;
import com.bridetra.platform.single.item.GamePropsInfo;
import com.bridetra.platform.single.order.OrderManager;
import com.bridetra.platform.single.ui.DKContainerActivity;
import com.bridetra.platform.single.util.AppConfig;
import com.bridetra.platform.single.util.Config;
import com.bridetra.platform.single.util.ResourceUtil;
import com.bridetra.platform.single.view.PageView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import static org.robolectric.Shadows.shadowOf;

/** The caller initialises the SDK (its configuration from the server stand-in) and opens the pay center. */
public abstract class PayTestBase extends SdkTestBase {

    protected DKContainerActivity pay;

    @Before
    public void noPendingOrders() {
        ReflectionHelpers.setStaticField(OrderManager.class, "instance", null);
        AppConfig.statusTask = null;
    }

    protected void initSdk() throws Exception {
        ServiceLocator.getInstance().initSdk(activity, true, DKPlatformSettings.SdkMode.SDK_PAY, MM, GB, answers::add);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
        Config config = Config.getInstance(activity);
        waitFor(() -> config.getString("province") != null && config.getString("tencentpay_name") != null
                && config.getString("dk_sequence_of_mobile_billing") != null
                && config.getInt("paychannel_configuration_version") == 3);
        answers.clear();
    }

    /** The pay center for the goods, as the system starts the activity the SDK asked for. */
    protected PageView openPay(String title, String price) {
        ServiceLocator.getInstance().payWithInfo(activity, new GamePropsInfo("p" + price, title, price, "level 3"),
                null, MM, GB, null, answers::add);
        return startedPage();
    }

    protected PageView startedPage() {
        pay = Robolectric.buildActivity(DKContainerActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        return pay.getCurrentView();
    }

    protected static View view(PageView page, String id) {
        return page.getView().findViewById(ResourceUtil.getId(page.getContext(), id));
    }

    protected static String text(PageView page, String id) {
        return ((TextView) view(page, id)).getText().toString();
    }

    protected static List<TextView> textViews(View root) {
        List<TextView> views = new ArrayList<TextView>();
        if (root instanceof TextView) {
            views.add((TextView) root);
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            views.addAll(textViews(((ViewGroup) root).getChildAt(i)));
        }
        return views;
    }

    protected static List<String> texts(View root) {
        List<String> texts = new ArrayList<String>();
        for (TextView view : textViews(root)) {
            texts.add(view.getText().toString());
        }
        return texts;
    }

    protected static View withText(View root, String text) {
        int i = texts(root).indexOf(text);
        return i < 0 ? null : textViews(root).get(i);
    }

    /** Taps the button with the text in the dialog shown last. */
    protected static void tapDialog(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        withText(dialog.getWindow().getDecorView(), text).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected JSONObject lastAnswer() throws Exception {
        return new JSONObject(answers.get(answers.size() - 1));
    }
}
