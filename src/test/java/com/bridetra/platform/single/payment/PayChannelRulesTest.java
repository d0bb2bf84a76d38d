package com.bridetra.platform.single.payment;

import com.bridetra.platform.single.control.ViewType;
import com.bridetra.platform.single.g.ServiceLocator;
import com.bridetra.platform.single.item.GamePropsInfo;
import com.bridetra.platform.single.payment.channel.PayCenterPage;
import com.bridetra.platform.single.payment.channel.QuickPayView;
import com.calderia.jspy.host.UnityHost;

import java.util.Arrays;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class PayChannelRulesTest extends PayTestBase {

    @Test
    public void theChannelsAreTheOperatorsAndThirdPartyOnesThatBillThePrice() throws Exception {
        UnityHost.insertSim("460011234567890");
        initSdk();
        assertTrue(openPay("3元礼包", "3") instanceof PayCenterPage);
        assertEquals(Arrays.asList("支付宝", "微信支付"), texts(view(pay.getCurrentView(), "dkPayChannelList")));
        pay.finish();
        assertTrue(openPay("5元礼包", "5") instanceof QuickPayView);
        pay.showView(ViewType.VT_PayMainOtherView, pay.getIntent());
        assertEquals(Arrays.asList("联通沃商店", "短信支付", "支付宝", "微信支付", "游戏点卡"),
                texts(view(pay.getCurrentView(), "dkPayChannelList")));
    }

    @Test
    public void theExtraInfoGoesWithTheGoodsAndBackOnTheFirstPageAnswers3014() throws Exception {
        ServiceLocator.getInstance().payWithInfoAndExtra(activity, new GamePropsInfo("p30", "300000金币", "30", "level 3"),
                null, MM, GB, null, answers::add, "vip 7");
        assertEquals("vip 7", ((PayCenterPage) startedPage()).getPayParams().getUserdata());
        pay.onBackPressed();
        assertTrue(pay.isFinishing());
        assertEquals(3014, lastAnswer().getInt("function_code"));
    }
}
