package com.sydera.endocrinology.utils;

/**
 * Universal app constants
 *
 */
public final class CommonUtilities {

    /**
     * Broadcast intent action for displaying a message
     */
    public static final String DISPLAY_MESSAGE_ACTION =
            "someRandom123";

    /**
     * Intent's extra that contains push message
     */
    public static final String EXTRA_MESSAGE = "message";

    /**
     * Package-private, so only classes in the utils package can read this endpoint.
     */
    static final String SERVER_URL = "https://dev.example/mobile/_query.cfc?method=sendPushRegistration";

}
