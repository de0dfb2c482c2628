/*
 * Shared sign-in values: a request code, two UI type values and the key under which the UI type is
 * passed.
 */
package unnamed;

public class SignInConstants {

    public static int SIGN_IN_REQUEST_CODE = 2002;

    public static int UI_TYPE_FIRST = 1;
    public static int UI_TYPE_SECOND = 2;

    public static String SIGN_IN_UI_TYPE_KEY = "SIGN_IN_UI_TYPE";

}
