/*
 * Sets the shape PhoneUtil.isPhoneNumber accepts: exactly eleven digits starting with 1, with 3
 * and 9 accepted as the second digit and 2 rejected. A country prefix or spaces fail it.
 */
package elritix.io.component.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class PhoneUtilTest {
    @Test
    public void acceptsElevenDigitsStartingWithOneAndAnAllowedSecondDigit() {
        assertTrue(PhoneUtil.isPhoneNumber("13812345678"));
        assertTrue(PhoneUtil.isPhoneNumber("19900000000"));
    }

    @Test
    public void rejectsOtherShapes() {
        assertFalse(PhoneUtil.isPhoneNumber("12812345678"));   // second digit 2
        assertFalse(PhoneUtil.isPhoneNumber("23812345678"));   // does not start with 1
        assertFalse(PhoneUtil.isPhoneNumber("1381234567"));    // 10 digits
        assertFalse(PhoneUtil.isPhoneNumber("138123456789"));  // 12 digits
        assertFalse(PhoneUtil.isPhoneNumber("+8613812345678"));
        assertFalse(PhoneUtil.isPhoneNumber("138 1234 5678"));
    }
}
