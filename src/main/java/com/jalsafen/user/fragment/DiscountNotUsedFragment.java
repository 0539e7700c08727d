/*
 * Declares no members and no supertype, so it holds no state or behavior.
 */
package com.jalsafen.user.fragment;

public class DiscountNotUsedFragment {
}
