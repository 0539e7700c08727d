package com.jalsafen.user.bean;

/**
 * 语音下单 rest/order/submit.do 的返回：与 SubmitOrderBean 相同，新订单的 id
 */
public class SubmitNoPerfectOrderBean extends SubmitOrderBean {
}
