package com.jalsafen.user.bean;

/**
 * rest/order/findSnDate.do：data 为 "1" 表示设备还在保修期内
 */
public class SNDateBean extends updataPositionBean {
}
