package com.bridetra.platform.single.pay;

/**
 * 等待中的支付. PayController 只保留该类型的字段, 没有使用其成员.
 */
class PendingPay
{
}
