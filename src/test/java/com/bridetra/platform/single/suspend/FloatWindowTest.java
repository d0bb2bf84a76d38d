package com.bridetra.platform.single.suspend;

import android.view.View;
import android.widget.ImageButton;

import com.bridetra.platform.single.SdkTestBase;
import com.bridetra.platform.single.g.DKPlatformImpl;
import com.bridetra.platform.single.g.ServiceLocator;
import com.bridetra.platform.single.item.AdItem;
import com.bridetra.platform.single.setting.DKSingleSDKSettings;
import com.bridetra.platform.single.ui.Views;

import java.util.List;

import org.junit.Test;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class FloatWindowTest extends SdkTestBase {

    private View window() {
        List<View> windows = ((ShadowWindowManagerImpl) Shadow.extract(activity.getWindowManager())).getViews();
        return windows.get(windows.size() - 1);
    }

    @Test
    public void floatWindowListsTheSuspendedGamesAndItsButtonsDownloadThem() throws Exception {
        DKPlatformImpl.getInstance().loadMetaData(activity);
        DKSingleSDKSettings.CROSSRECOMMEND_INIT_FINSIH = true;
        ServiceLocator.getInstance().initSuspend(activity);
        waitFor(() -> Views.texts(window()).contains("欢乐捕鱼|18万次下载|下载||坦克大战|"));
        Views.all(window()).stream().filter(v -> v instanceof ImageButton).skip(1).findFirst().get().performClick();
        AdItem game = (AdItem) shadowOf(activity.getApplication()).getNextStartedActivity()
                .getSerializableExtra("intent_data_dk_down_load_game_data");
        assertEquals("坦克大战", game.getGameName());
        DKSingleSDKSettings.CROSSRECOMMEND_INIT_FINSIH = false;
    }
}
