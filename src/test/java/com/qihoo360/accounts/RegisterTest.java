/*
 * Exercises account creation on the add-account screens against a class-wide StubServer set up as
 * in LoginTest, reusing that class's intent, typing and await helpers. One test registers by
 * e-mail after an address already on the server is refused. One registers by phone: the code the
 * server issues comes back to the app as a synthetic SMS_RECEIVED broadcast built by deliverPdu.
 * The third uses the debug screen, which sends an SMS itself; the test relays that SMS to the
 * server and lets the screen check for the new account later. Each test ends on the finished
 * activity's result or on what the server recorded for the new account.
 */
package com.qihoo360.accounts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.telephony.SmsManager;
import android.view.View;
import android.widget.TextView;

import com.qihoo360.accounts.core.a.BuiltinAddAccountActivity;
import com.qihoo360.accounts.core.a.DebugAddAccountActivity;
import com.qihoo360.accounts.util.HashUtil;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.time.Duration;

import stubserver.PassportCalls;
import stubserver.StubServer;

/**
 * Register a new account on the add-account screens, by e-mail and by phone (with the code the
 * passport's SMS brings, or with an SMS the phone sends).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RegisterTest {
    static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        // LoginTest's crypt key, so this property matches the key the intents from
        // addAccountIntent carry.
        System.setProperty("yunpan.server.keys", LoginTest.CRYPT_KEY);
        server = StubServer.start(0);
        System.setProperty("yunpan.server", server.host());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
        System.clearProperty("yunpan.server");
    }

    /**
     * Each call builds a fresh built-in screen with LoginTest's client identity.
     */
    static Activity openScreen() {
        return Robolectric.buildActivity(BuiltinAddAccountActivity.class,
                LoginTest.addAccountIntent(BuiltinAddAccountActivity.class)).setup().get();
    }

    @Test
    public void registersByEmailAfterTakenAddressIsRefused() throws Exception {
        // Registered first so that the first submit below is refused.
        server.register("taken@qq.com", "whatever1");
        final Activity a = openScreen();
        // The e-mail link must switch the screen to the e-mail registration view, which the typing
        // below looks inside.
        a.findViewById(R.id.qihoo_accounts_login_register_email).performClick();
        int view = R.id.qihoo_accounts_register_email_view;
        assertEquals(View.VISIBLE, a.findViewById(view).getVisibility());

        LoginTest.type(a, view, R.id.qihoo_accounts_qaet_input, "taken@qq.com");
        LoginTest.type(a, view, R.id.qihoo_accounts_reg_email_password, "newpass1");
        a.findViewById(R.id.qihoo_accounts_reg_email_submit).performClick();
        // As with login errors, the refusal is awaited as a second shown dialog, and its message
        // is read from the latest one.
        LoginTest.await(() -> ShadowDialog.getShownDialogs().size() >= 2);
        Dialog error = ShadowDialog.getLatestDialog();
        assertEquals("this account is already registered",
                ((TextView) error.findViewById(R.id.qihoo_accounts_dialog_message)).getText().toString());
        error.findViewById(R.id.qihoo_accounts_dialog_close).performClick();

        // Only the address changes; the password typed earlier is still in its field.
        LoginTest.type(a, view, R.id.qihoo_accounts_qaet_input, "erin@qq.com");
        a.findViewById(R.id.qihoo_accounts_reg_email_submit).performClick();
        LoginTest.await(a::isFinishing);
        QihooAccount account = shadowOf(a).getResultIntent().getParcelableExtra("selected_account");
        assertEquals("erin@qq.com", account.getAccountName());
        assertFalse(server.paths("erin@qq.com").isEmpty());
    }

    @Test
    public void registersByPhoneWithTheCodeTheSmsBrings() throws Exception {
        final Activity a = openScreen();
        a.findViewById(R.id.qihoo_accounts_login_register_phone).performClick();
        int view = R.id.qihoo_accounts_register_down_sms_view;
        LoginTest.type(a, view, R.id.qihoo_accounts_down_sms_account, "13800000001");
        LoginTest.type(a, view, R.id.qihoo_accounts_down_sms_password, "phonepass1");
        a.findViewById(R.id.qihoo_accounts_down_sms_register).performClick();
        // The server issues a code only once the register request has reached it, so the wait ends
        // when it has one for this number.
        LoginTest.await(() -> server.smsCode("13800000001") != null);
        String code = server.smsCode("13800000001");

        // The phone receives the passport's SMS, once the screen listens for it.
        final Intent sms = new Intent("android.provider.Telephony.SMS_RECEIVED");
        sms.putExtra("pdus", new Object[] {deliverPdu("1069013360", "Your code is " + code)});
        // A broadcast sent before the screen registers its receiver would reach no one, so the
        // wait ends only when a receiver matches.
        LoginTest.await(() -> shadowOf(RuntimeEnvironment.getApplication()).hasReceiverForIntent(sms));
        RuntimeEnvironment.getApplication().sendBroadcast(sms);
        LoginTest.await(a::isFinishing);

        QihooAccount account = shadowOf(a).getResultIntent().getParcelableExtra("selected_account");
        assertEquals("13800000001", account.getAccountName());
        assertNotNull(account.qid);
        // After registration the server no longer holds a code for the number, so the code was
        // used up.
        assertTrue(server.smsCode("13800000001") == null);
    }

    @Test
    public void registersByPhoneWithAnSmsThePhoneSends() throws Exception {
        AccountServiceSetup.install();
        // the add type with which the account service opens this screen
        Intent open = LoginTest.addAccountIntent(DebugAddAccountActivity.class).putExtra("add_type", 0x8000FFFF);
        final Activity a = Robolectric.buildActivity(DebugAddAccountActivity.class, open).setup().get();
        // The screen's private amReady flag is read by reflection, and nothing is clicked until it
        // is true.
        LoginTest.await(() -> ReflectionHelpers.<Boolean>getField(a, "amReady"));
        ShadowSmsManager phone = shadowOf(SmsManager.getDefault());

        // an empty password sends nothing
        a.findViewById(R.id.qihoo_accounts_debug_send_sms_password).performClick();
        assertEquals("\u65e0\u6548\u7684\u5bc6\u7801", ShadowToast.getTextOfLatestToast());
        // The empty password only produced the toast; the phone has sent no SMS at all.
        assertEquals(null, phone.getLastSentTextMessageParams());

        ((TextView) a.findViewById(R.id.qihoo_accounts_debug_register_password)).setText("phonepass2");
        a.findViewById(R.id.qihoo_accounts_debug_send_sms_password).performClick();
        ShadowSmsManager.TextSmsParams sms = phone.getLastSentTextMessageParams();
        // The SMS body is fields joined by "##": field 0 must be HashUtil.hash of the password,
        // field 2 the client's from value.
        String[] fields = sms.getText().split("##");
        assertEquals(HashUtil.hash("phonepass2"), fields[0]);
        // the client's from, as the passport knows it
        assertEquals("mpl_yunpan", fields[2]);
        // The carrier hands the SMS to the passport and tells the phone it went out; the screen
        // then asks the passport, 5 s later, whether the account stands.
        assertTrue(PassportCalls.smsReceived(server, "13800000002", sms.getDestinationAddress(), sms.getText()));
        // Firing the SMS's sent PendingIntent with RESULT_OK tells the screen the message went
        // out.
        sms.getSentIntent().send(Activity.RESULT_OK);
        // Advances the main looper's clock by five seconds, so the delayed check runs without real
        // waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // String.valueOf turns a missing toast into the string "null", so the prefix check fails
        // cleanly instead of throwing.
        LoginTest.await(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("\u767b\u5f55\uff1a\u6210\u529f"));
        assertFalse(server.paths("13800000002").isEmpty());
    }

    /** A GSM SMS-DELIVER PDU (7-bit text) from sender, as a phone's radio hands it over. */
    static byte[] deliverPdu(String sender, String text) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Zero-length service-centre address, so no SMSC number comes before the message itself.
        out.write(0x00);
        // First octet of an SMS-DELIVER: message-type bits 00, with the more-messages bit set,
        // which signals that no more messages follow.
        out.write(0x04);
        // The address length counts digits, not octets: 10 for the sender the phone test uses.
        out.write(sender.length());
        // Type of address 0x81: number type unknown, ISDN/telephone numbering plan.
        out.write(0x81);
        // An odd number of digits is padded with F, so the last octet still has two nibbles.
        String digits = sender.length() % 2 == 1 ? sender + "F" : sender;
        for (int i = 0; i < digits.length(); i += 2) {
            // Each pair is stored with its digits swapped: "1069013360" becomes 01 96 10 33 06,
            // and a padded final "5F" becomes 0xF5.
            out.write(Integer.parseInt("" + digits.charAt(i + 1) + digits.charAt(i), 16));
        }
        // Protocol identifier 0.
        out.write(0x00);
        // Data coding scheme 0: the GSM 7-bit default alphabet.
        out.write(0x00);
        // Seven zero octets fill the service-centre timestamp field.
        for (int i = 0; i < 7; i++) {
            out.write(0x00);
        }
        // For 7-bit text the user-data length counts characters (septets), not the octets written
        // below.
        out.write(text.length());
        int acc = 0;
        int bits = 0;
        // Each character's low 7 bits are packed least significant first: for "Yo", 0x59 then 0x6F
        // give acc 0x37D9 after 14 bits, so 0xD9 is written and 0x37 is left with 6 bits.
        for (char c : text.toCharArray()) {
            acc |= (c & 0x7f) << bits;
            bits += 7;
            while (bits >= 8) {
                out.write(acc & 0xff);
                acc >>= 8;
                bits -= 8;
            }
        }
        // The remaining bits go out as a last, partly filled octet, such as the 0x37 in the "Yo"
        // example.
        if (bits > 0) {
            out.write(acc & 0xff);
        }
        return out.toByteArray();
    }
}
