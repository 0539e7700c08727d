/*
 * Marker type with no fields, identified only by its class.
 */
package com.jalsafen.user.event;

public class PaySucEvent {
}
