package com.jalsafen.user.bean;

/**
 * rest/product/list.do（type=1 商用，type=2 银行）：设备列表，与产品介绍（type=0）相同
 */
public class ProductListBean extends ProductIntroductionBean {
}
