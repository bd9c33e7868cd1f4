package elritix.io.component.util;

import java.util.regex.Pattern;

public final class PhoneUtil {
    /**
     * The whole string must match: exactly 11 digits, with 1 first and one of 3,5,6,7,8,9 second.
     * Spaces or a leading + fail.
     */
    public static boolean isMobileNumber(String phone) {
        return Pattern.compile("1[356789]\\d{9}").matcher(phone).matches();
    }

    /**
     * Same rule as isMobileNumber (the bind-phone screen calls it by this name).
     */
    public static boolean isPhoneNumber(String phone) {
        return isMobileNumber(phone);
    }
}
