package com.jalsafen.user.bean;

/**
 * 添加设备 rest/member/product/add.do 的返回
 */
public class EquipmentBean extends BaseBean {
}
