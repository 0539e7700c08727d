/*
 * Immutable event wrapping one EquipmentBean reference, stored as passed and returned unchanged by
 * getEquipmentBean.
 */
package com.jalsafen.user.event;

import com.jalsafen.user.bean.EquipmentBean;

public class UpEquipmentEvent {
    private EquipmentBean equipmentBean;

    public EquipmentBean getEquipmentBean() {
        return equipmentBean;
    }

    public UpEquipmentEvent(EquipmentBean equipmentBean) {
        this.equipmentBean = equipmentBean;
    }
}
