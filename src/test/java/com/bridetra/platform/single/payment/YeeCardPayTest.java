package com.bridetra.platform.single.payment;

import com.bridetra.platform.single.SdkTestBase;
import com.bridetra.platform.single.control.EventType;
import com.bridetra.platform.single.control.ViewRouter;
import com.bridetra.platform.single.control.ViewType;
import com.bridetra.platform.single.g.ServiceLocator;
import com.bridetra.platform.single.net.response.BaseResponse;
import com.bridetra.platform.single.payment.channel.PayBaseView;
import com.bridetra.platform.single.protocol.RequestBuilder;
import com.bridetra.platform.single.ui.DKContainerActivity;
import com.bridetra.platform.single.view.PageView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;

public class YeeCardPayTest extends SdkTestBase {

    /** No pay page takes Yee card events: this container's page records what reaches it. */
    public static class RecordingContainer extends DKContainerActivity {
        final List<String> seen = new ArrayList<String>();

        @Override
        public void updateView(EventType event, Object data, int viewId) {
            seen.add(event + " " + viewId + " " + ((BaseResponse) data).getRetCode());
        }

        @Override
        public PageView getCurrentView() {
            return new PayBaseView(this) {
                @Override
                public void onError(EventType event, int errorCode) {
                    seen.add(event + " error " + errorCode);
                }
            };
        }
    }

    @Test
    public void yeeCardRequestsReachTheServerAndTheirAnswersOrErrorsReachTheView() throws Exception {
        RecordingContainer view = Robolectric.buildActivity(RecordingContainer.class).setup().get();
        ViewRouter router = ServiceLocator.getInstance().getSettings();
        RequestBuilder requests = RequestBuilder.getInstance();
        String[] bodies = {requests.buildUploadCardPayRequest("user", "YEE001", "10", "p10", "", "点卡", ""),
                requests.buildGameCardPayRequest("YEE001", 4, 1, "10", "1111", "2222", 4, "p10"), "{\"tag\":5}"};
        for (int i = 0; i < 3; i++) {
            int seen = i + 1;
            router.dispatchEvent(ViewType.VT_PayMainGameCardView, i == 0 ? EventType.ET_UploadYeeCardPay
                    : EventType.ET_StartYeeCardPay, bodies[i], 7);
            waitFor(() -> view.seen.size() == seen);
        }
        assertEquals(Arrays.asList("ET_UploadEndPay 7 0", "ET_EndYeeCardPay 7 0", "ET_EndYeeCardPay error 400"), view.seen);
    }
}
