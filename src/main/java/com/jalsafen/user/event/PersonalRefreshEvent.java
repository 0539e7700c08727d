/*
 * Empty marker posted by ActivityFragment after a message is marked read.
 */
package com.jalsafen.user.event;

public class PersonalRefreshEvent {
}
