/*
 * Robolectric tests that drive the account screens through their views: they type into EditTexts,
 * click views, and wait for toasts, dialogs and the top activity through Host. TestMember supplies
 * fresh phone numbers, the SMS code sent to a phone for a given kind, and signed-in members.
 * Before each click, the click helper first idles the main looper for two seconds so that a
 * screen's double-click guard lets the click through. The helpers reach the mine tab as tab 3 of
 * MainActivity and open the login, register and my-account screens from there.
 */
package com.obdavel.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.obdavel.shop.activity.main.BindingPhoneActivity;
import com.obdavel.shop.activity.main.FindPsdActivity;
import com.obdavel.shop.activity.main.LoginActivity;
import com.obdavel.shop.activity.main.MainActivity;
import com.obdavel.shop.activity.main.RegistActivity;
import com.obdavel.shop.activity.mine.AccountSecurityActivity;
import com.obdavel.shop.activity.mine.MyAccountActivity;
import com.obdavel.shop.activity.mine.systemset.ChangeMemberNameActivity;
import com.obdavel.shop.app.WorkApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** Account jobs: register, log in (password, third party), find and change password, log out, my account. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

	@Test
	public void registerWithSmsCode() throws Exception {
		// openRegist launches the app and goes through the login screen to reach registration.
		RegistActivity regist = openRegist();
		String phone = TestMember.newPhone();
		String name = "r" + phone;
		type(regist, R.id.regist_tel, phone);
		click(regist, R.id.regist_click_code);
		waitToast("验证码已发送");
		// The second argument selects the kind of code; this test uses "1", the find-password test
		// "2" and the binding test "3".
		String code = TestMember.smsCode(phone, "1");
		type(regist, R.id.regist_account, name);
		type(regist, R.id.regist_pwd, "abc12345");
		type(regist, R.id.regist_confirm, "abc12345");
		// Types a code that cannot match the real one: 111111 if the real code is 000000, and
		// 000000 otherwise, so the first submit must fail with 验证码错误.
		type(regist, R.id.regist_verify_code, code.equals("000000") ? "111111" : "000000");
		regist.findViewById(R.id.regist_grant_protocol).performClick();
		click(regist, R.id.complete_regist_btn);
		waitToast("验证码错误");
		type(regist, R.id.regist_verify_code, code);
		click(regist, R.id.complete_regist_btn);
		waitToast("注册成功");
		// The main screen must be on top and not finishing, which means registration also signed
		// the member in.
		assertTrue(Host.waitFor(() -> Host.top() instanceof MainActivity && !Host.top().isFinishing(), 3000));
		assertEquals(name, mineText(R.id.user_name));
	}

	@Test
	public void registerRefusesBadPhone() throws Exception {
		RegistActivity regist = openRegist();
		type(regist, R.id.regist_tel, "12345678901");
		click(regist, R.id.regist_click_code);
		waitToast("请输入有效手机号码");
	}

	@Test
	public void loginWithPassword() throws Exception {
		TestMember m = loggedOutMember();
		LoginActivity login = openLogin();
		type(login, R.id.edit_account, m.loginName);
		// A wrong password first, so the test also checks that an error reply leaves the screen
		// usable.
		type(login, R.id.edit_psd, "wrong123");
		click(login, R.id.login_btn);
		waitToast("密码错误");
		type(login, R.id.edit_psd, m.password);
		click(login, R.id.login_btn);
		// left before the reply came: the next login screen still logs in
		login.onBackPressed();
		Host.settle(3000);
		// Leaving before the reply arrived must not leave the member logged in, yet a new login
		// screen must still work.
		assertFalse(WorkApplication.getInstance().ifLoginIn());
		logsIn(openLogin(), m.loginName, m.password);
	}

	@Test
	public void loginCatchesEmptyFields() throws Exception {
		// Host.launch comes first because openLogin does not launch the app itself.
		Host.launch();
		LoginActivity login = openLogin();
		type(login, R.id.edit_account, "");
		type(login, R.id.edit_psd, "abc12345");
		click(login, R.id.login_btn);
		waitToast("账号不能为空");
		type(login, R.id.edit_account, "someone1");
		type(login, R.id.edit_psd, "");
		click(login, R.id.login_btn);
		waitToast("密码不能为空");
		Host.settle(1500);
		// After both refusals the same login screen stays on top and is not finishing.
		assertTrue(Host.top() == login && !login.isFinishing());
	}

	@Test
	public void thirdPartyLoginBindsPhoneThenLogsIn() throws Exception {
		Host.launch();
		LoginActivity login = openLogin();
		// Tapping the QQ logo with an account that is not yet bound leads to the phone-binding
		// screen.
		click(login, R.id.qq_logo);
		BindingPhoneActivity binding = Host.waitForActivity(BindingPhoneActivity.class, 8000);
		String phone = TestMember.newPhone();
		type(binding, R.id.binding_phone, phone);
		click(binding, R.id.binding_click_code);
		waitToast("验证码已发送");
		type(binding, R.id.binding_code, TestMember.smsCode(phone, "3"));
		click(binding, R.id.binding);
		waitToast("绑定成功");
		assertTrue(Host.waitFor(() -> Host.top() instanceof MainActivity, 3000));
		// The name shown is the third-party nickname, not the phone number.
		assertEquals("测试qq", mineText(R.id.user_name));
		// bound now: after logging out, the same sign-in logs in at once
		logOut();
		login = openLogin();
		click(login, R.id.qq_logo);
		// Once the account is bound, the same tap goes straight to the main screen with no binding
		// screen in between.
		assertTrue(Host.waitFor(() -> Host.top() instanceof MainActivity, 8000));
		assertEquals("测试qq", mineText(R.id.user_name));
	}

	@Test
	public void findPasswordThenLogin() throws Exception {
		TestMember m = loggedOutMember();
		LoginActivity login = openLogin();
		type(login, R.id.edit_account, m.loginName);
		// The login name is typed before opening the screen so FindPsdActivity receives it; the
		// test below covers the case where it does not.
		click(login, R.id.forget_psw);
		FindPsdActivity find = Host.waitForActivity(FindPsdActivity.class, 3000);
		type(find, R.id.fsd_tel, m.phone);
		click(find, R.id.find_click_code);
		waitToast("验证码已发送");
		// tapped again before the first tick: still one countdown, a step a second
		assertTrue(find.findViewById(R.id.find_click_code).isClickable());
		click(find, R.id.find_click_code);
		Host.settle(2000);
		// Waits up to 5 s for the button to show a countdown.
		assertTrue(Host.waitFor(() -> text(find, R.id.find_click_code).startsWith("重新发送"), 5000));
		int left = countdown(find);
		Host.settle(3000);
		// Three seconds of looper time should lower a single countdown by about 3, for example
		// from 57 to 54; two overlapping countdowns would drop about 6, to 51, and fail this
		// check.
		assertTrue(left + " -> " + countdown(find), left - countdown(find) <= 4);
		type(find, R.id.fsd_code, TestMember.smsCode(m.phone, "2"));
		type(find, R.id.fsd_new_pwd, "new12345");
		type(find, R.id.fsd_recomfirm_pwd, "new12345");
		click(find, R.id.findpsw_sure_btn);
		waitToast("密码修改成功，请重新登录");
		// Finding the password returns to the very same LoginActivity instance that opened it.
		assertEquals(login, Host.waitForActivity(LoginActivity.class, 3000));
		logsIn(login, m.loginName, "new12345");
	}

	@Test
	public void findPasswordRequestThatCannotBeBuiltEndsTheWait() throws Exception {
		// no login name came with the screen: building the request fails
		FindPsdActivity find = (FindPsdActivity) Host.start(new Intent(RuntimeEnvironment.getApplication(), FindPsdActivity.class));
		type(find, R.id.fsd_tel, TestMember.newPhone());
		type(find, R.id.fsd_code, "123456");
		type(find, R.id.fsd_new_pwd, "new12345");
		type(find, R.id.fsd_recomfirm_pwd, "new12345");
		click(find, R.id.findpsw_sure_btn);
		waitToast("密码修改失败，请稍后重试");
		// The latest dialog, the wait shown while submitting, must be closed once the failure
		// toast appears.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void changePasswordThenLogin() throws Exception {
		Host.launch();
		// signIn logs a new member into the running app, so the mine tab has the account-security
		// entry.
		TestMember m = TestMember.signIn();
		click(mine(), R.id.account_security);
		AccountSecurityActivity security = Host.waitForActivity(AccountSecurityActivity.class, 3000);
		type(security, R.id.old_psd, m.password);
		type(security, R.id.new_psd, "chg12345");
		type(security, R.id.confirm_password, "chg12345");
		click(security, R.id.ok);
		waitToast("密码修改成功");
		assertTrue(Host.waitFor(() -> Host.top() instanceof MainActivity, 3000));
		// A successful change lands back on the main screen with the member logged out.
		assertFalse(WorkApplication.getInstance().ifLoginIn());
		logsIn(openLogin(), m.loginName, "chg12345");
	}

	@Test
	public void logOutFromMineTab() throws Exception {
		Host.launch();
		TestMember.signIn();
		mine();
		logOut();
		assertFalse(WorkApplication.getInstance().ifLoginIn());
		// The mine tab shows the login/register prompt once the member is logged out.
		assertTrue(Host.screen(Host.top()).contains("[登录/注册]"));
	}

	@Test
	public void myAccountSexBirthdayAvatar() throws Exception {
		Host.launch();
		TestMember m = TestMember.signIn();
		MyAccountActivity account = openMyAccount(m);
		// sex: 女 from the list dialog
		click(account, R.id.choose_sex);
		ListView list = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_list);
		// Position 0 of the dialog list is chosen.
		list.performItemClick(list.getChildAt(0), 0, 0);
		assertTrue(Host.waitFor(() -> "女".equals(text(account, R.id.sex)), 10000));
		// birthday from the date picker
		click(account, R.id.choose_birth_day);
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// DatePicker months start at 0, so a month of 2 is March and shows as 1990-03-07.
		picker.updateDate(1990, 2, 7);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertTrue(Host.waitFor(() -> "1990-03-07".equals(text(account, R.id.birth_day)), 10000));
		// avatar: gallery pick, then crop, answered as the system's pickers would
		click(account, R.id.user_photo);
		list = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_list);
		list.performItemClick(list.getChildAt(0), 0, 0);
		// The first answer is the gallery pick, a content Uri; the second, built next, is the crop
		// result, a 20×20 bitmap under the "data" extra.
		answer(account, new Intent().setData(Uri.parse("content://media/external/images/1")));
		Intent crop = new Intent().putExtra("data", Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888));
		answer(account, crop);
		// reopened: every change shows (67 runs after the upload 74 in the queue)
		account.findViewById(R.id.btn_back).performClick();
		MyAccountActivity reopened = openMyAccount(m);
		assertEquals("女", text(reopened, R.id.sex));
		assertEquals("1990-03-07", text(reopened, R.id.birth_day));
		// The stored logo URL must contain avatar- followed by the member id, and the failure
		// message shows the actual value.
		assertTrue(WorkApplication.mSpUtil.getLogo(), WorkApplication.mSpUtil.getLogo().contains("avatar-" + m.user.getId()));
	}

	@Test
	public void myAccountNickname() throws Exception {
		Host.launch();
		TestMember m = TestMember.signIn();
		MyAccountActivity account = openMyAccount(m);
		// The nickname starts out as the login name.
		assertEquals(m.loginName, text(account, R.id.user_name));
		click(account, R.id.user_name);
		ChangeMemberNameActivity change = Host.waitForActivity(ChangeMemberNameActivity.class, 3000);
		type(change, R.id.menber_name, "新昵称");
		click(change, R.id.makesure);
		// Saving returns to the same account screen, which must then show the new nickname.
		assertTrue(Host.waitFor(() -> Host.top() == account && "新昵称".equals(text(account, R.id.user_name)), 10000));
		account.findViewById(R.id.btn_back).performClick();
		// A freshly opened account screen also shows the new name.
		assertEquals("新昵称", text(openMyAccount(m), R.id.user_name));
	}

	// ---- helpers ----

	/** Shows the mine tab of the main screen. */
	private static MainActivity mine() throws Exception {
		// Waits up to 10 s because the app may still be starting; index 3 is the mine tab.
		MainActivity main = Host.waitForActivity(MainActivity.class, 10000);
		MainActivity.tabHost.setCurrentTab(3);
		// Lets the tab switch and any posted work run before the caller reads views.
		Host.settle(300);
		return main;
	}

	/** The text of a view in the mine tab. */
	/** Logs in on the login screen; lands on the main screen, whose mine tab shows the name. */
	private static void logsIn(LoginActivity login, String name, String password) throws Exception {
		type(login, R.id.edit_account, name);
		type(login, R.id.edit_psd, password);
		click(login, R.id.login_btn);
		waitToast("登录成功");
		assertTrue(Host.waitFor(() -> Host.top() instanceof MainActivity, 3000));
		assertEquals(name, mineText(R.id.user_name));
	}

	/**
	 * Switches to the mine tab on every call before reading the view.
	 */
	private static String mineText(int id) throws Exception {
		return text(mine(), id);
	}

	/** Logs out from the mine tab, confirming the dialog. */
	private static void logOut() throws Exception {
		// The top activity must be the main screen with the mine tab showing, because that is
		// where the logout view is.
		click(Host.top(), R.id.logout);
		// Confirms with the ok button of the dialog that logout opened.
		ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
		Host.settle(300);
	}

	private static LoginActivity openLogin() throws Exception {
		click(mine(), R.id.login);
		return Host.waitForActivity(LoginActivity.class, 3000);
	}

	private static RegistActivity openRegist() throws Exception {
		// Launches first, so callers need not call Host.launch themselves.
		Host.launch();
		click(openLogin(), R.id.click_regist);
		return Host.waitForActivity(RegistActivity.class, 3000);
	}

	/** Opens my account from the mine tab and waits until the member's info (67) shows. */
	private static MyAccountActivity openMyAccount(TestMember m) throws Exception {
		click(mine(), R.id.my_account);
		MyAccountActivity account = Host.waitForActivity(MyAccountActivity.class, 3000);
		// The phone number appearing shows that the member's data has loaded; until then other
		// fields may be empty.
		assertTrue(Host.waitFor(() -> m.phone.equals(text(account, R.id.phone_number)), 10000));
		return account;
	}

	/** A registered member, not logged in, on a freshly launched app. */
	private static TestMember loggedOutMember() throws Exception {
		Host.launch();
		TestMember m = TestMember.signIn();
		// Clearing the stored user info leaves the app logged out, while the member can still log
		// in with the login name and password.
		WorkApplication.getInstance().setUserInfo(null);
		return m;
	}

	/** Answers the picker (another app) the screen started for a result, as the system would. */
	private static void answer(Activity activity, Intent data) {
		// Takes the start-for-result the screen made, which carries the request code that
		// receiveResult needs.
		ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
		// Removes the same start from the application's queue too, so the next answer reads the
		// next start and not this one.
		shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		// Delivers RESULT_OK with the data to the screen's onActivityResult for that request.
		shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, data);
	}

	/**
	 * Sets the text directly, with no looper wait, because typing passes no click guard.
	 */
	private static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	/** The seconds left on the get-code button ("重新发送57"). */
	private static int countdown(Activity activity) {
		// Example: 重新发送57 becomes 57.
		return Integer.parseInt(text(activity, R.id.find_click_code).replace("重新发送", ""));
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** Clicks a view after the screen's double-click guard has passed. */
	private static void click(Activity activity, int id) {
		// Runs two seconds of queued main-looper work and delays, so the click is not taken as a
		// double click and earlier replies are handled.
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		activity.findViewById(id).performClick();
	}

	private static void waitToast(String text) throws Exception {
		// The failure message shows both the expected toast and the last one actually seen.
		assertTrue(text + " / " + Host.toast(), Host.waitFor(() -> text.equals(Host.toast()), 10000));
	}
}
