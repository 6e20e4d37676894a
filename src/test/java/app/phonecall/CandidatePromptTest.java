package app.phonecall;

import static org.junit.Assert.assertEquals;

import com.baidu.duer.superapp.business.phonecall.devicemodule.phonecall.message.ContactInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * What the assistant says when a voice call or contact search finds more than one way to call: one contact's numbers
 * are read out one by one, digit by digit in Chinese (1 as 幺) without spaces, dashes or +86; several contacts are
 * named by the first; the question which to call is asked only when some number has no spoken name.
 */
@RunWith(RobolectricTestRunner.class)
public class CandidatePromptTest {

    private static ContactInfo contact(String name, String... numbers) {
        ContactInfo contact = new ContactInfo();
        contact.setName(name);
        ArrayList<ContactInfo.NumberInfo> list = new ArrayList<>();
        for (String n : numbers) {
            ContactInfo.NumberInfo info = new ContactInfo.NumberInfo();
            info.setPhoneNumber(n);
            list.add(info);
        }
        contact.setPhoneNumbersList(list);
        return contact;
    }

    @Test
    public void oneContactsNumbersAreReadOutDigitByDigit() {
        String prompt = PhoneCallUtil.buildCandidatePrompt(
                Collections.singletonList(contact("王芳", "+86 138-0000-1234", "010 6789")), false);
        assertEquals("为您找到王芳的2个号码，第1个：幺三八零零零零幺二三四，第2个：零幺零六七八九，你想拨打第几个？", prompt);
    }

    @Test
    public void severalContactsAreNamedByTheFirstAndTheQuestionIsLeftOut() {
        String prompt = PhoneCallUtil.buildCandidatePrompt(
                Arrays.asList(contact("王芳", "13800000001"), contact("王磊", "13900000002")), true);
        assertEquals("为你找到多个包含王芳的联系人", prompt);
        assertEquals("", PhoneCallUtil.buildCandidatePrompt(Collections.emptyList(), false));
    }
}
