/*
 * Maps integer error codes to readable messages. getErrorDescription switches over the named
 * constants and falls back to a generic message for any code it does not list, including RESULT_OK
 * and RESULT_UNKNOWN_ERROR. Most codes from 10001 to 10026 name, in their messages, the API method
 * or check that failed. NO_CONNECTION at 20001 stands apart for connection errors.
 */
package com.sydera.endocrinology.utils;

/**
 * Errors constants
 */
public class ErrorsHelper {

    /**
     * These two are result codes, not cases of getErrorDescription, so both get the default
     * message.
     */
    public static final int RESULT_OK = 0;
    public static final int RESULT_UNKNOWN_ERROR = 1;


    /**
     * Returns human-friendly description of error
     * @param error  error constant
     */
    public static String getErrorDescription(int error) {

        // Default for any code without a case. For example, RESULT_UNKNOWN_ERROR (1) and an
        // unlisted 10027 both return this text.
        String message = "An error occurred";

        // Switch cases need compile-time constants, which the static final ints declared below
        // are; their position after the method does not matter to Java. Each case sets the message
        // and breaks, so no case falls through into the next.
        switch (error){

            case INVALID_UIC:
                message = "Invalid uic";
                break;

            case WRONG_HTTP_METHOD:
                message = "Method called with method GET when should have been called with method POST";
                break;

            case INVALID_AUTH_USER:
                message = "Invalid user passed to authUser (username / password)";
                break;

            case PASSWORD_NOT_FOUND:
                message = "Password not found / user not found on forgotPassword";
                break;

            case WRONG_PROTOCOL:
                message = "Method called via HTTP not HTTPS";
                break;

            case USER_EMAIL_EXISTS:
                message = "New user can not be created, email address on file already";
                break;

            // The text states the 4-character minimum; no length check is made here.
            case SHORT_PASSWORD:
                message = "New user - password too short, must be at least 4 characters";
                break;

            case USER_CREATION_FAILED:
                message = "New user creation failed";
                break;

            // SEARCH_ARTICLE_FAILED (10009) and SEARCH_STRING_IS_TOO_LONG (10026) are separate
            // codes for the same method.
            case SEARCH_ARTICLE_FAILED:
                message = "searchArticle failed";
                break;

            case GET_ARTICLE_FAILED:
                message = "getArticle failed";
                break;

            case TRACKING_FAILED:
                message = "Tracking failed";
                break;

            // Most codes from 10012 to 10022 describe registerUser field checks, while 10013
            // belongs to getAds.
            case INVALID_COUNTRY_CODE:
                message = "Invalid country code sent to registerUser";
                break;

            case INVALID_ADS_POSITION:
                message = "Invalid add position passed to getAds";
                break;

            case INVALID_EMAIL:
                message = "invalid email address passed to registerUser";
                break;

            case INVALID_FIRST_NAME:
                message = "invalid fname length passed to registerUser";
                break;

            case INVALID_LAST_NAME:
                message = "lname length passed to registerUser";
                break;

            case INVALID_EMAIL_LENGTH:
                message = "invalid email length passed to registerUser";
                break;

            case INVALID_PASSWORD_LENGTH:
                message = "invalid password length passed to registerUser";
                break;

            case INVALID_ZIP_LENGTH:
                message = "invalid zip length passed to registerUser";
                break;

            case INVALID_NEWSLETTER:
                message = "invalid nl value (should be 1 or 0)";
                break;

            case INVALID_PROF_ID:
                message = "invalid prof_id in registerUser, must be an integer";
                break;

            case INVALID_SPECIALTY_ID:
                message = "invalid specialty_id in registerUser, must be an integer";
                break;

            case INVALID_JOURNALS_PAGE_ID:
                message = "invalid page_id in getJournals";
                break;

            case INVALID_EMAIL_FOR_SHARE:
                message = "invalid to_email passed to shareApp / shareArticle";
                break;

            case INVALID_AID_FOR_SHARE:
                message = "invalid aid passed to shareArticle";
                break;

            case SEARCH_STRING_IS_TOO_LONG:
                message = "searchArticle search string too long";
                break;

            // NO_CONNECTION is the only case outside the 10001 to 10026 block.
            case NO_CONNECTION:
                message = "Connection error";
                break;

        }

        // Never null: message starts as the default, and each case only replaces it.
        return  message;
    }

    //Errors

    public static final int NO_CONNECTION = 20001;

    /**
     * Codes 10001 to 10026 run consecutively, one per case in getErrorDescription. A new code
     * needs both a constant here and a case above, or it gets the default message.
     */
    public static final int INVALID_UIC = 10001;

    public static final int WRONG_HTTP_METHOD = 10002;

    public static final int INVALID_AUTH_USER = 10003;

    public static final int PASSWORD_NOT_FOUND = 10004;

    public static final int WRONG_PROTOCOL = 10005;

    public static final int USER_EMAIL_EXISTS = 10006;

    public static final int SHORT_PASSWORD = 10007;

    public static final int USER_CREATION_FAILED = 10008;

    public static final int SEARCH_ARTICLE_FAILED = 10009;

    public static final int GET_ARTICLE_FAILED = 10010;

    public static final int TRACKING_FAILED = 10011;

    public static final int INVALID_COUNTRY_CODE = 10012;

    public static final int INVALID_ADS_POSITION = 10013;

    public static final int INVALID_EMAIL = 10014;

    public static final int INVALID_FIRST_NAME = 10015;

    public static final int INVALID_LAST_NAME = 10016;

    public static final int INVALID_EMAIL_LENGTH = 10017;

    public static final int INVALID_PASSWORD_LENGTH = 10018;

    public static final int INVALID_ZIP_LENGTH = 10019;

    public static final int INVALID_NEWSLETTER = 10020;

    public static final int INVALID_PROF_ID = 10021;

    public static final int INVALID_SPECIALTY_ID = 10022;

    public static final int INVALID_JOURNALS_PAGE_ID = 10023;

    public static final int INVALID_EMAIL_FOR_SHARE = 10024;

    public static final int INVALID_AID_FOR_SHARE = 10025;

    public static final int SEARCH_STRING_IS_TOO_LONG = 10026;

}
