/*
 * Contract for running one numbered payment step with string arguments.
 */
package com.bramelio.wechatpay.plugin.pay.step;

import com.bramelio.wechatpay.plugin.core.pay.model.PayResponse;

public interface PayStep
{
	PayResponse process(int step, String... data);
}
