package liveon.does.com.realestateemployee;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import liveon.does.com.realestateemployee.Activity.ConfirmActivity;
import liveon.does.com.realestateemployee.Activity.HomeActivity;
import liveon.does.com.realestateemployee.Activity.MainActivity;
import liveon.does.com.realestateemployee.Activity.OtpActivity;
import liveon.does.com.realestateemployee.Session.SessionManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SignInTest extends AppTestBase {

    private OtpActivity requestOtp(String mobile) throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((EditText) main.findViewById(R.id.et_mobile)).setText(mobile);
        main.findViewById(R.id.btn_login).performClick();
        return waitForStart(main, OtpActivity.class);
    }

    private ConfirmActivity verify(OtpActivity otp, String code) throws Exception {
        ((EditText) otp.findViewById(R.id.et_otp)).setText(code);
        otp.findViewById(R.id.btn_verify).performClick();
        return waitForStart(otp, ConfirmActivity.class);
    }

    @Test
    public void employeeSignsInWithTheSentOtpAndReachesHome() throws Exception {
        OtpActivity otp = requestOtp("9000000002");
        ConfirmActivity confirm = verify(otp, backend.otp("9000000002"));
        confirm.findViewById(R.id.btn_continue).performClick();
        HomeActivity home = waitForStart(confirm, HomeActivity.class);

        SessionManager session = new SessionManager(home);
        assertTrue(session.isLoggedIn());
        assertEquals("2", session.getEmpid());
        assertEquals("2", session.getSysRoleid());
        GridView grid = home.findViewById(R.id.gridview);
        assertEquals("Logout", grid.getAdapter().getItem(grid.getCount() - 1));
    }

    @Test
    public void emptyFieldsAreRefusedBeforeAnyRequest() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.btn_login).performClick();
        assertEquals("field is required", ((EditText) main.findViewById(R.id.et_mobile)).getError().toString());
        assertNull(shadowOf(main).getNextStartedActivity());

        OtpActivity otp = requestOtp("9000000002");
        String sent = backend.otp("9000000002");
        otp.findViewById(R.id.btn_verify).performClick();
        assertEquals("field is required", ((EditText) otp.findViewById(R.id.et_otp)).getError().toString());
        assertEquals(sent, backend.otp("9000000002"));
        assertNull(shadowOf(otp).getNextStartedActivity());
    }

    @Test
    public void unknownNumberAndWrongOtpShowTheServersMessage() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((EditText) main.findViewById(R.id.et_mobile)).setText("9999999999");
        main.findViewById(R.id.btn_login).performClick();
        assertEquals("Mobile number is not registered", waitForToast());
        assertNull(shadowOf(main).getNextStartedActivity());

        OtpActivity otp = requestOtp("9000000002");
        ShadowToast.reset();
        String wrong = backend.otp("9000000002").equals("0000") ? "1111" : "0000";
        ((EditText) otp.findViewById(R.id.et_otp)).setText(wrong);
        otp.findViewById(R.id.btn_verify).performClick();
        assertEquals("Invalid OTP", waitForToast());
        assertFalse(new SessionManager(otp).isLoggedIn());
    }

    @Test
    public void serverErrorOnVerifyOrResendClosesTheDialog() throws Exception {
        OtpActivity otp = requestOtp("9000000002");
        serverFails();
        ((EditText) otp.findViewById(R.id.et_otp)).setText("1234");
        otp.findViewById(R.id.btn_verify).performClick();
        waitForErrorAndNoDialog();

        ShadowToast.reset();
        otp.findViewById(R.id.tv_resend).performClick();
        waitForErrorAndNoDialog();
    }

    @Test
    public void deviceAwaitingActivationGetsNoSession() throws Exception {
        OtpActivity otp = requestOtp("9000000004");
        ConfirmActivity confirm = verify(otp, backend.otp("9000000004"));
        assertTrue(((TextView) confirm.findViewById(R.id.tv_cmsg)).getText().toString().contains("contact your administrator"));
        assertFalse(new SessionManager(confirm).isLoggedIn());
        confirm.findViewById(R.id.btn_continue).performClick();
        waitForStart(confirm, MainActivity.class);
    }

    @Test
    public void signedInStartGoesHomeAndLogoutReturnsToLogin() throws Exception {
        signIn("2", "2");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        HomeActivity home = waitForStart(main, HomeActivity.class);

        GridView grid = home.findViewById(R.id.gridview);
        shadowOf(grid).performItemClick(grid.getCount() - 1);
        Intent login = shadowOf(home).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), login.getComponent().getClassName());
        // A new task without the signed-in screens, so Back can't return to them.
        assertTrue((login.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertFalse(new SessionManager(home).isLoggedIn());
    }

    @Test
    public void aRecycledHomeCellShowsItsOwnTile() throws Exception {
        signIn("2", "2");
        GridView grid = Robolectric.buildActivity(HomeActivity.class).setup().get().findViewById(R.id.gridview);
        View first = grid.getAdapter().getView(0, null, grid);
        View recycled = grid.getAdapter().getView(1, first, grid);
        assertEquals(grid.getAdapter().getItem(1), ((TextView) recycled.findViewById(R.id.gridview_text)).getText().toString());
    }
}
