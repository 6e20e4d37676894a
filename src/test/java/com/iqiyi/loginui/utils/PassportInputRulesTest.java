package com.iqiyi.loginui.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.preference.PreferenceManager;

import com.iqiyi.passportsdk.prefs.PrefUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The video-service login's input rules: which numbers are phone numbers and how they are sent, how an account
 * name is told apart (phone, e-mail, test account), how e-mail addresses are masked, and the password strength bar.
 */
@RunWith(RobolectricTestRunner.class)
public class PassportInputRulesTest {

    @After
    public void tearDown() {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .remove("passport_phone").remove("passport_email").commit();
    }

    @Test
    public void mainlandAndTaiwanNumbersAreRecognisedAndNormalised() {
        assertEquals(InputUtils.PHONE_NUM_TYPE_MAINLAND, InputUtils.phoneNumType("+86 138-1234-5678"));
        assertEquals("13812345678", InputUtils.regularizePhoneNumber("+86 138-1234-5678",
                InputUtils.PHONE_NUM_TYPE_MAINLAND));
        assertEquals(InputUtils.PHONE_NUM_TYPE_TAIWAN, InputUtils.phoneNumType("+886 912345678"));
        assertEquals("886-912345678", InputUtils.regularizePhoneNumber("+886 912345678",
                InputUtils.PHONE_NUM_TYPE_TAIWAN));
        assertEquals(InputUtils.PHONE_NUM_TYPE_INVALID, InputUtils.phoneNumType("23812345678"));
        assertNull(InputUtils.regularizePhoneNumber("23812345678", InputUtils.PHONE_NUM_TYPE_INVALID));
        assertFalse(InputUtils.isPhoneNum("1381234567"));
    }

    @Test
    public void aLocalTaiwanNumberIsMaskedAndSentWhole() {
        assertEquals("+8860912****78", InputUtils.getPhone("0912345678", "+886"));
        assertEquals("0988612345", InputUtils.regularizePhoneNumber("0988612345", InputUtils.PHONE_NUM_TYPE_TAIWAN));
    }

    @Test
    public void anAccountIsAPhoneAnEmailOrATestAccount() {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals(1, InputUtils.isAccountIllegal(context, "13812345678"));
        assertEquals("13812345678", PrefUtils.getPhone(context));
        assertEquals(2, InputUtils.isAccountIllegal(context, "tom.lee@mail.example.com"));
        assertEquals("tom.lee@mail.example.com", PrefUtils.getEmail(context));
        assertEquals(3, InputUtils.isAccountIllegal(context, "1110000abcd"));
        assertTrue(InputUtils.isEmail("a_b-c@x.cn"));
        assertFalse(InputUtils.isEmail("a@b"));
    }

    @Test
    public void emailsShowOnlyTheirHeadAndDomain() {
        assertEquals("abc****@mail.example", InputUtils.getEmail("abcdefg@mail.example"));
        assertEquals("nodomain", InputUtils.getEmail("nodomain"));
        assertNull(InputUtils.getEmail(""));
    }

    @Test
    public void passwordStrengthGrowsWithLengthAndCharacterKinds() {
        assertEquals(0, InputUtils.judgePasswdStrength(""));
        assertEquals(1, InputUtils.judgePasswdStrength("abc123"));            // 5 + 10 + 20 + 2 = 37
        assertEquals(2, InputUtils.judgePasswdStrength("Abcdef12!"));         // 5 + 20 + 10 + 10 + 5 = 50
        assertEquals(3, InputUtils.judgePasswdStrength("Abcdefgh1234!@#x"));  // 25 + 20 + 20 + 25 + 5 = 95
        assertEquals(1, InputUtils.judgePasswdStrength("aaaaaaaaaaaaaaaa"));  // 25 + 10 = 35
    }
}
