/*
 * Immutable event carrying one boolean, fixed at construction and read through isRead.
 */
package com.jalsafen.user.event;

//未读消息
public class UnReadEvent {
    private boolean isRead;

    public UnReadEvent(boolean isRead) {
        this.isRead = isRead;
    }

    public boolean isRead() {
        return isRead;
    }
}
