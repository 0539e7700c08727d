// Stand-in for the Hyphenate SDK's error codes.
package com.hyphenate.chat;

public class Error {
    public static final int USER_LOGIN_ANOTHER_DEVICE = 1;
}
