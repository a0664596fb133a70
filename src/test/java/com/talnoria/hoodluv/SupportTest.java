package com.talnoria.hoodluv;

import android.content.Intent;
import android.view.View;

import com.android.vending.billing.InAppBillingService;
import com.talnoria.hoodluv.model.ModelUser;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Contact us, go premium and the help desk mail. */
public class SupportTest extends AccountTestBase {

    @Before
    public void unpaidStore() throws Exception {
        ((java.util.List<?>) store("owned").get(null)).clear();
        store("nextPurchaseAllowed").set(null, false);
    }

    /** The billing stand-in has no way to be paid; only this test code sets it. */
    private static java.lang.reflect.Field store(String name) throws Exception {
        java.lang.reflect.Field field = InAppBillingService.class.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    @Test
    public void contactUsSendsTheMessage() {
        newUser("Jo");
        ContactUsActivity a = fromHome(R.id.btn_contact_us, ContactUsActivity.class);
        type(a, R.id.et_from, "jo@mail.test");
        type(a, R.id.et_subject, "Hello");
        type(a, R.id.et_message, "A question about matches.");
        click(a, R.id.btn_send_message);
        waitSnackbar(a, "Thank you for contacting us. We will get back to you soon.");
        assertEquals("", text(a, R.id.et_message));
    }

    /** Contact us validation: the first wrong field is named and nothing is sent. */
    @Test
    public void contactUsNamesTheWrongField() {
        newUser("Kai");
        ContactUsActivity a = fromHome(R.id.btn_contact_us, ContactUsActivity.class);
        type(a, R.id.et_from, "not-an-email");
        type(a, R.id.et_message, "Hi");
        click(a, R.id.btn_send_message);
        waitSnackbar(a, str(R.string.alert_invalid_email));
        type(a, R.id.et_from, "kai@mail.test");
        click(a, R.id.btn_send_message);
        waitSnackbar(a, "Please enter your subject.");
        assertEquals("Hi", text(a, R.id.et_message));
    }

    /** Go premium: the store answers unpaid, so nothing is recorded and the member stays free. */
    @Test
    public void goPremiumUnpaidStaysFree() {
        ModelUser user = newUser("Lou");
        ContactUsActivity a = fromHome(R.id.btn_contact_us, ContactUsActivity.class);
        assertEquals(View.VISIBLE, a.findViewById(R.id.btn_go_premium).getVisibility());
        click(a, R.id.btn_go_premium);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(View.VISIBLE, a.findViewById(R.id.btn_go_premium).getVisibility());
        assertEquals("free", profile(user).getMembership_type());
    }

    /** Go premium, paid (test-only store setting): create_transaction makes the member paid; the button goes. */
    @Test
    public void goPremiumPaidMakesTheMemberPaid() throws Exception {
        ModelUser user = newUser("Mia");
        store("nextPurchaseAllowed").set(null, true);
        ContactUsActivity a = fromHome(R.id.btn_contact_us, ContactUsActivity.class);
        click(a, R.id.btn_go_premium);
        waitUntil("the button to go", () -> a.findViewById(R.id.btn_go_premium).getVisibility() == View.GONE);
        assertEquals("premium", profile(user).getMembership_type());
        waitUntil("the stored user to be paid", () -> "premium".equals(stored().getMembership_type()));

        ContactUsActivity again = fromHome(R.id.btn_contact_us, ContactUsActivity.class);
        assertEquals(View.GONE, again.findViewById(R.id.btn_go_premium).getVisibility());
    }

    @Test
    public void helpMailsTheHelpDesk() {
        newUser("Ned");
        HelpActivity a = fromHome(R.id.btn_help, HelpActivity.class);
        click(a, R.id.tv_mail);
        Intent chooser = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(Intent.ACTION_SEND.equals(mail.getAction()) || Intent.ACTION_SENDTO.equals(mail.getAction()));
        assertArrayEquals(new String[]{"help@mailer.example"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertEquals(str(R.string.txt_help_subject), mail.getStringExtra(Intent.EXTRA_SUBJECT));
    }
}
