/*
 * Drives the account screens under Robolectric against a backend started from seed(). Each test
 * launches a screen, types into its EditTexts and clicks, then checks the result: the next started
 * activity, the alert text, the field errors, the stored preferences and the backend's live JSON
 * state. Replies come back on other threads, so waitUntil, waitStarted and alert() idle the main
 * looper until the result shows. tapSendsNothing proves a failed field check sent no request and
 * opened no screen. Tests that stop the backend also set it to null, so the @After hook does not
 * stop it a second time.
 */
package com.melmerix.clientapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import com.android.volley.NetworkDispatcher;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.melmerix.clientapp.model.User;
import com.melmerix.clientapp.preferences.AppSharedPreferences;
import com.melmerix.clientapp.screens.ForgotPasswordScreen;
import com.melmerix.clientapp.screens.HomeScreen;
import com.melmerix.clientapp.screens.LoginScreen;
import com.melmerix.clientapp.screens.SignupScreen;
import com.melmerix.clientapp.screens.SplashScreen;
import com.melmerix.clientapp.screens.UpdatePasswordScreen;
import com.melmerix.clientapp.screens.VerificationCodeScreen;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** Start, log in, sign up, reset password, log out. */
public class AccountJobsTest extends AppTestBase {
    /**
     * Email of the only user in seed(). stateUser and the login steps look the user up by this
     * exact string.
     */
    private static final String ANN = "ann@example.com";

    /**
     * Builds the splash screen through its full setup. It then idles the main looper until the
     * splash has started some activity, or until waitUntil's 10 second limit fails the test.
     * Callers check which activity it was with nextStarted.
     */
    private SplashScreen startSplash() {
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        waitUntil(() -> shadowOf(splash).peekNextStartedActivity() != null);
        return splash;
    }

    /**
     * Replaces the whole text of the view with the id. The id must belong to an EditText, or the
     * cast throws.
     */
    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * Null when no error is set, so assertNull proves that a field passed its check after an
     * earlier failure.
     */
    private static String error(Activity activity, int id) {
        CharSequence error = ((EditText) activity.findViewById(id)).getError();
        return error == null ? null : error.toString();
    }

    /** Taps a button whose check must fail: no progress dialog (so no request) and no screen opens. */
    private static void tapSendsNothing(Activity activity, int id) {
        // Kept to compare by identity: if the click had shown a progress dialog, getLatestDialog
        // would return another object and assertSame would fail.
        Dialog before = ShadowDialog.getLatestDialog();
        click(activity, id);
        assertSame(before, ShadowDialog.getLatestDialog());
        // peek leaves any started intent in place. A non-null result means the click opened a
        // screen.
        assertNull(shadowOf(activity).peekNextStartedActivity());
    }

    /**
     * Waits first because the screen opens only after an asynchronous reply. nextStarted then
     * consumes the intent and checks its class.
     */
    private static Intent waitStarted(Activity from, Class<? extends Activity> expected) {
        waitUntil(() -> shadowOf(from).peekNextStartedActivity() != null);
        return nextStarted(from, expected);
    }

    /**
     * Launches a fresh LoginScreen with no intent, fills both fields, taps login and returns at
     * once. The caller waits for the outcome with waitStarted or alert().
     */
    private LoginScreen logInThrough(String email, String password) {
        LoginScreen login = launch(LoginScreen.class, null);
        type(login, R.id.editTextEmail, email);
        type(login, R.id.editTextPassword, password);
        click(login, R.id.textViewLogin);
        return login;
    }

    /**
     * Reads the backend's live state, not the seed, so it sees accounts that the screens created
     * or changed. The email match is case-sensitive, and null means no such user.
     */
    private JsonObject stateUser(String email) {
        for (JsonElement e : backend.state().getAsJsonArray("users")) {
            if (e.getAsJsonObject().get("clientEmail").getAsString().equals(email)) return e.getAsJsonObject();
        }
        return null;
    }

    /**
     * The flag that logIn() in AppTestBase also sets. An unset key reads as false.
     */
    private boolean loggedIn() {
        return AppSharedPreferences.getSharedBooleanDefaultFalse(context, "isUserLoggedIn");
    }

    // ---- start ----

    @Test
    public void splashOpensLoginWhenNothingIsStored() throws Exception {
        // Nothing is stored in the preferences, so the splash screen must open LoginScreen.
        startBackend(seed());
        nextStarted(startSplash(), LoginScreen.class);
    }

    /**
     * A stored session plus a push token and the refresh flag make the splash screen open home and
     * send the token to the backend.
     */
    @Test
    public void splashOpensHomeForALoggedInUserAndReRegistersTheToken() throws Exception {
        startBackend(seed());
        logIn();
        AppSharedPreferences.setSharedString(context, "token", "push-42");
        AppSharedPreferences.setSharedBoolean(context, "refreshTokenOnSplash", true);

        nextStarted(startSplash(), HomeScreen.class);
        // Waits until the splash flow clears the flag, and only then reads the backend's
        // clientToken.
        waitUntil(() -> !AppSharedPreferences.getSharedBooleanDefaultFalse(context, "refreshTokenOnSplash"));
        // users[0] is the seed's only user, the same one that logIn() stored.
        assertEquals("push-42", backend.state().getAsJsonArray("users").get(0).getAsJsonObject().get("clientToken").getAsString());
        assertFalse(AppSharedPreferences.getSharedBooleanDefaultFalse(context, "refreshTokenOnSplash"));
    }

    // ---- log in ----

    @Test
    public void logInStoresTheUserAndOpensHome() throws Exception {
        startBackend(seed());
        // This is the seed's password, so the backend accepts it.
        LoginScreen login = logInThrough(ANN, "secret123");

        waitStarted(login, HomeScreen.class);
        // The login screen must finish itself after opening home.
        assertTrue(login.isFinishing());
        assertTrue(loggedIn());
        assertEquals("Ann Client", storedUser().getClientName());
        // The stored token must equal the one the backend now holds for that user.
        assertEquals(stateUser(ANN).get("authToken").getAsString(), storedUser().getAuthToken());
    }

    /** The stand-in is never started: a request would end in an alert. */
    @Test
    public void loginFieldErrorsShowOnTheFieldsAndSendNothing() {
        // No backend is started, so any request would end in an alert. tapSendsNothing shows that
        // none is made.
        LoginScreen login = launch(LoginScreen.class, null);
        tapSendsNothing(login, R.id.textViewLogin);
        assertEquals(context.getString(R.string.email_field_empty_error), error(login, R.id.editTextEmail));
        assertEquals(context.getString(R.string.password_field_empty_error), error(login, R.id.editTextPassword));

        // The trailing @ makes the email invalid. " seven7 " is 8 characters with its spaces but 6
        // trimmed, and it still gets the short-password error.
        type(login, R.id.editTextEmail, "ann@");
        type(login, R.id.editTextPassword, " seven7 ");
        tapSendsNothing(login, R.id.textViewLogin);
        assertEquals(context.getString(R.string.invalid_email_error), error(login, R.id.editTextEmail));
        assertEquals(context.getString(R.string.password_short_error), error(login, R.id.editTextPassword));

        // Once the email is valid its error is cleared, and only the password error is left.
        type(login, R.id.editTextEmail, ANN);
        tapSendsNothing(login, R.id.textViewLogin);
        assertNull(error(login, R.id.editTextEmail));
        assertEquals(context.getString(R.string.password_short_error), error(login, R.id.editTextPassword));
        assertFalse(loggedIn());
    }

    @Test
    public void aWrongPasswordShowsTheStandInsMessageAndTheStandInDownShowsLoginFailed() throws Exception {
        startBackend(seed());
        // The password differs from the seed's by one character, and the alert shows the backend's
        // own error text.
        LoginScreen login = logInThrough(ANN, "secret124");
        assertEquals("Invalid e-mail or password", message(alert()));

        // After stop, the next request meets no server. The null keeps teardown from stopping the
        // backend again.
        backend.stop();
        backend = null;
        type(login, R.id.editTextPassword, "secret123");
        click(login, R.id.textViewLogin);
        // With no server, the screen shows its own message instead of the backend's.
        assertEquals("Login Failed", message(alert()));
        assertFalse(loggedIn());
        assertNull(shadowOf(login).peekNextStartedActivity());
        // Counts Volley NetworkDispatcher threads in the JVM. Volley's default pool has 4
        // dispatchers per RequestQueue, so exactly 4 means every call shared a single queue.
        assertEquals("one request queue, with its 4 network threads, serves every call", 4,
                Thread.getAllStackTraces().keySet().stream().filter(t -> t instanceof NetworkDispatcher).count());
    }

    // ---- sign up ----

    @Test
    public void signUpCreatesTheAccountOpensHomeAndTheAccountLogsInLater() throws Exception {
        startBackend(seed());
        LoginScreen login = launch(LoginScreen.class, null);
        // The signup link starts SignupScreen, and its intent is then launched as a real activity.
        click(login, R.id.textViewSignup);
        SignupScreen signup = launch(SignupScreen.class, nextStarted(login, SignupScreen.class));
        type(signup, R.id.editTextName, "Bob Builder");
        type(signup, R.id.editTextEmail, "bob@example.com");
        type(signup, R.id.editTextPhone, "5550199");
        type(signup, R.id.editTextPassword, "bobpass99");
        click(signup, R.id.textViewSignup);

        // Home opens only after the backend replied. The checks below read the new account from
        // the backend's state.
        waitStarted(signup, HomeScreen.class);
        JsonObject bob = stateUser("bob@example.com");
        assertEquals("Bob Builder", bob.get("clientName").getAsString());
        assertEquals("5550199", bob.get("clientPhone").getAsString());
        assertEquals("bob@example.com", storedUser().getClientEmail());
        // The token stored on the device must equal the one the backend issued for the new
        // account.
        assertEquals(bob.get("authToken").getAsString(), storedUser().getAuthToken());
        assertTrue(loggedIn());

        // Clearing the preferences ends the local session, so the next login proves the account
        // works with the password given at signup.
        AppSharedPreferences.clear(context);
        waitStarted(logInThrough("bob@example.com", "bobpass99"), HomeScreen.class);
        assertEquals("Bob Builder", storedUser().getClientName());
    }

    @Test
    public void signUpFieldErrorsSendNothingAndAKnownEmailShowsTheStandInsMessage() throws Exception {
        startBackend(seed());
        SignupScreen signup = launch(SignupScreen.class, null);
        // With all four fields empty, each field gets its own empty-field error.
        tapSendsNothing(signup, R.id.textViewSignup);
        assertEquals(context.getString(R.string.name_field_empty_error), error(signup, R.id.editTextName));
        assertEquals(context.getString(R.string.email_field_empty_error), error(signup, R.id.editTextEmail));
        assertEquals(context.getString(R.string.phone_field_empty_error), error(signup, R.id.editTextPhone));
        assertEquals(context.getString(R.string.password_field_empty_error), error(signup, R.id.editTextPassword));

        // Name and phone pass. The email has no @ and "short" has 5 characters, so both fail and
        // still nothing is sent.
        type(signup, R.id.editTextName, "Ann Again");
        type(signup, R.id.editTextEmail, "ann.example.com");
        type(signup, R.id.editTextPhone, "5550100");
        type(signup, R.id.editTextPassword, "short");
        tapSendsNothing(signup, R.id.textViewSignup);
        assertNull(error(signup, R.id.editTextName));
        assertEquals(context.getString(R.string.invalid_email_error), error(signup, R.id.editTextEmail));
        assertNull(error(signup, R.id.editTextPhone));
        assertEquals(context.getString(R.string.password_short_error), error(signup, R.id.editTextPassword));

        // An upper-case copy of the seeded email is expected to count as already registered. The
        // users array keeps its single entry and no screen opens.
        type(signup, R.id.editTextEmail, "ANN@example.com");
        type(signup, R.id.editTextPassword, "another123");
        click(signup, R.id.textViewSignup);
        assertEquals("This e-mail is already registered", message(alert()));
        assertEquals(1, backend.state().getAsJsonArray("users").size());
        assertFalse(loggedIn());
        assertNull(shadowOf(signup).peekNextStartedActivity());
    }

    // ---- reset password ----

    @Test
    public void resetPasswordThroughTheEmailedCodeThenOnlyTheNewPasswordLogsIn() throws Exception {
        startBackend(seed());
        LoginScreen login = launch(LoginScreen.class, null);
        // The forgot-password link starts ForgotPasswordScreen, and its intent is launched so the
        // whole chain runs through real intents.
        click(login, R.id.textViewForgotPassword);
        ForgotPasswordScreen forgot = launch(ForgotPasswordScreen.class, nextStarted(login, ForgotPasswordScreen.class));
        type(forgot, R.id.editTextEmail, ANN);
        click(forgot, R.id.textViewSubmit);
        // Dismisses the alert that follows the submit. Only then is the started verification
        // screen checked.
        ok(alert());

        // Reads the code the backend generated from its state, as the user would read it from the
        // email.
        String code = stateUser(ANN).get("passCode").getAsString();
        VerificationCodeScreen verify = launch(VerificationCodeScreen.class, nextStarted(forgot, VerificationCodeScreen.class));
        type(verify, R.id.editTextVerificationCode, code);
        click(verify, R.id.textViewSubmit);
        ok(alert());

        // Each screen's started intent is passed on as the next launch, so the email and code
        // travel as the screens set them.
        UpdatePasswordScreen update = launch(UpdatePasswordScreen.class, nextStarted(verify, UpdatePasswordScreen.class));
        type(update, R.id.editTextNewPassword, "newsecret9");
        type(update, R.id.editTextConfirmPassword, "newsecret9");
        click(update, R.id.textViewSubmit);
        ok(alert());
        Intent toLogin = nextStarted(update, LoginScreen.class);
        // Masks the flags so that only NEW_TASK and CLEAR_TASK are compared. Both must be set,
        // which clears the back stack on the way to login.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK,
                toLogin.getFlags() & (Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));

        // The old password is refused now, and only the new one opens home.
        logInThrough(ANN, "secret123");
        assertEquals("Invalid e-mail or password", message(alert()));
        waitStarted(logInThrough(ANN, "newsecret9"), HomeScreen.class);
    }

    @Test
    public void resetPasswordRejectsAnUnknownEmailAWrongCodeAnEmptyCodeAndUnequalPasswords() throws Exception {
        JsonObject seed = seed();
        // Fixes the code to a known value, so later steps can use it without going through the
        // email step.
        array(seed, "users").get(0).getAsJsonObject().addProperty("passCode", "123456");
        startBackend(seed);

        ForgotPasswordScreen forgot = launch(ForgotPasswordScreen.class, null);
        type(forgot, R.id.editTextEmail, "nobody@example.com");
        click(forgot, R.id.textViewSubmit);
        assertEquals("No account uses this e-mail", message(alert()));
        assertNull(shadowOf(forgot).peekNextStartedActivity());

        // Launches the verification screen directly with only the email extra.
        Intent withEmail = new Intent().putExtra("email", ANN);
        VerificationCodeScreen verify = launch(VerificationCodeScreen.class, withEmail);
        // Three spaces count as empty, so the code is checked after trimming.
        type(verify, R.id.editTextVerificationCode, "   ");
        tapSendsNothing(verify, R.id.textViewSubmit);
        assertEquals(context.getString(R.string.verification_code_field_empty_error), error(verify, R.id.editTextVerificationCode));
        type(verify, R.id.editTextVerificationCode, "654321");
        click(verify, R.id.textViewSubmit);
        assertEquals("Invalid verification code", message(alert()));
        assertNull(shadowOf(verify).peekNextStartedActivity());

        // Copies the email extra and adds the known code.
        UpdatePasswordScreen update = launch(UpdatePasswordScreen.class, new Intent(withEmail).putExtra("passCode", "123456"));
        type(update, R.id.editTextNewPassword, "newsecret9");
        type(update, R.id.editTextConfirmPassword, "newsecret8");
        // Unequal passwords stop the submit before any request. Only the confirm field gets the
        // error.
        tapSendsNothing(update, R.id.textViewSubmit);
        assertNull(error(update, R.id.editTextNewPassword));
        assertEquals(context.getString(R.string.password_not_match_error), error(update, R.id.editTextConfirmPassword));
        // The backend still holds the seed's password, so no update was made.
        assertEquals("secret123", stateUser(ANN).get("clientPassword").getAsString());
    }

    // ---- log out ----

    private HomeScreen tapLogOut() {
        // launch, not open, so this screen is not destroyed in teardown. The left icon opens the
        // sliding menu, and the log-out entry must be visible before it is tapped.
        HomeScreen home = launch(HomeScreen.class, null);
        click(home, R.id.imageViewLeft);
        assertTrue(home.findViewById(R.id.textViewMenuLogOut).isShown());
        click(home, R.id.textViewMenuLogOut);
        return home;
    }

    /**
     * Checks that the intent clears the task and that both the stored user and the logged-in flag
     * are gone.
     */
    private void assertLoggedOutTo(Intent toLogin) {
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK,
                toLogin.getFlags() & (Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
        assertNull(AppSharedPreferences.getSharedString(context, "user"));
        assertFalse(loggedIn());
    }

    @Test
    public void logOutFromTheMenuDropsTheTokenClearsThePreferencesAndOpensLogin() throws Exception {
        startBackend(seed());
        logIn();
        HomeScreen home = tapLogOut();

        assertLoggedOutTo(waitStarted(home, LoginScreen.class));
        // The backend has removed the user's authToken, so the session ended there too.
        assertFalse(stateUser(ANN).has("authToken"));
        // A fresh splash now opens login, because no session is stored.
        nextStarted(startSplash(), LoginScreen.class);
    }

    @Test
    public void logOutEndsTheLocalSessionWithTheStandInDown() throws Exception {
        startBackend(seed());
        logIn();
        // With the backend down the log-out request fails, yet the local session still ends and
        // login opens.
        backend.stop();
        backend = null;

        assertLoggedOutTo(waitStarted(tapLogOut(), LoginScreen.class));
    }
}
