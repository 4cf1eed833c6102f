/*
 * Robolectric tests that drive the owner's wallet through the app's own screens. They cover the
 * wallet figures, the paged history tabs, setting a first withdrawal password, checks on the
 * withdrawal form and a full withdrawal. Every test starts from openWallet, and the withdrawal
 * tests then go through setPasswordAndOpenForm, so they assume this login has no withdrawal
 * password yet. Screens load asynchronously, so each read of a loaded value is guarded by
 * AppDriver.waitFor. The small helpers find views in the shown window, read their text, fill the
 * grid password view, and read the latest snackbar or toast.
 */
package com.taltaro.rentcard.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Paint;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.jungly.gridpasswordview.GridPasswordView;
import com.taltaro.rentcard.AppDriver;
import com.taltaro.rentcard.AppTest;
import com.taltaro.rentcard.R;
import com.taltaro.rentcard.application.UserPrefs;
import com.taltaro.rentcard.ui.activity.MainActivity;
import com.taltaro.rentcard.ui.activity.wallet.ApplyWithdrawActivity;
import com.taltaro.rentcard.ui.activity.wallet.ConsumptionDetailActivity;
import com.taltaro.rentcard.ui.activity.wallet.SetWithdrawPswActivity;
import com.taltaro.rentcard.ui.activity.wallet.WithDrawRuleActivity;
import com.taltaro.rentcard.ui.activity.wallet.WithDrawSuccessActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.adapter.WalletPagerAdapter;
import app.util.PrefsHelper;
import app.wallet.WalletFragment;

public class WalletTest extends AppTest {

    /**
     * Looks the id up under the activity's decor view through AppDriver.shownView; callers such as
     * snackbar treat a null result as the view not being shown.
     */
    private static View view(Activity activity, int id) {
        return AppDriver.shownView(activity.getWindow().getDecorView(), id);
    }

    /**
     * Casts to TextView, so the id must name a text view that is currently shown, or this throws.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) view(activity, id)).getText().toString();
    }

    /** The demo owner logs in and opens the wallet tab of the owner home from the main screen. */
    private static Activity openWallet() {
        // Logs in before MainActivity opens, because the owner menu item then starts the owner
        // home, which AppDriver.next hands back.
        AppDriver.login("13800000000");
        Activity main = AppDriver.open(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        shadowOf(main).clickMenuItem(R.id.action_owner);
        Activity owner = AppDriver.next();
        view(owner, R.id.rb_wallet).performClick();
        // The wallet figures arrive asynchronously, so this waits until the earning count view
        // exists and holds some text; callers that need the loaded value wait again for it.
        AppDriver.waitFor(() -> view(owner, R.id.tv_earning_count) != null && !text(owner, R.id.tv_earning_count).isEmpty());
        return owner;
    }

    /** A first withdrawal: the wallet sends the owner to set the password, then on to the form. */
    private static Activity setPasswordAndOpenForm(Activity wallet, String password) {
        view(wallet, R.id.btn_withdraw).performClick();
        Activity setPassword = AppDriver.next();
        assertTrue(setPassword instanceof SetWithdrawPswActivity);
        type((GridPasswordView) setPassword.findViewById(R.id.gpv_password), password);
        setPassword.findViewById(R.id.btn_confirm).performClick();
        // Waits for the password screen to finish, so that AppDriver.next returns the form it
        // opened and not that screen.
        AppDriver.waitFor(setPassword::isFinishing);
        return AppDriver.next();
    }

    /** Types into the password view's input field, as the keyboard does. */
    private static void type(GridPasswordView passwordView, String digits) {
        // The grid view's first child is its EditText, and setting text there fires the same
        // listeners as key presses; idle runs them so that confirm buttons update.
        EditText input = (EditText) passwordView.getChildAt(0);
        input.setText(digits);
        AppDriver.idle();
    }

    private static String snackbar(Activity activity) {
        View bar = view(activity, android.support.design.R.id.snackbar_text);
        // Returns an empty string when no snackbar is shown, so a missing message fails as a text
        // mismatch instead of a cast error.
        return bar == null ? "" : ((TextView) bar).getText().toString();
    }

    private static String toast() {
        // Reads the text view R.id.text inside the latest toast's view; this throws if no toast
        // was shown yet.
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.text)).getText().toString();
    }

    @Test
    public void walletShowsTheOwnersFiguresAndLeadsToTheRuleAndTheHistory() {
        Activity owner = openWallet();

        // openWallet only waited for any text, so this waits for the loaded earning count before
        // the other two figures are compared.
        AppDriver.waitFor(() -> text(owner, R.id.tv_earning_count).equals("500.00"));
        assertEquals("165.00", text(owner, R.id.tv_will_in));
        assertEquals("100.00", text(owner, R.id.tv_withdraw_count));
        assertTrue(view(owner, R.id.btn_withdraw).isEnabled());

        view(owner, R.id.tv_rule).performClick();
        Activity rule = AppDriver.next();
        assertTrue(rule instanceof WithDrawRuleActivity);
        // The rule screen must show the full wallet_rule_content string among its visible texts.
        assertTrue(AppDriver.visibleTexts(rule).contains(rule.getString(R.string.wallet_rule_content)));

        view(owner, R.id.tv_detail).performClick();
        assertTrue(AppDriver.next() instanceof ConsumptionDetailActivity);
    }

    @Test
    public void historyTabsListIncomeIncomeToComeAndWithdrawalsPageByPage() {
        Activity owner = openWallet();
        view(owner, R.id.tv_detail).performClick();
        Activity history = AppDriver.next();
        WalletPagerAdapter pages = (WalletPagerAdapter) ((ViewPager) history.findViewById(R.id.viewPager)).getAdapter();
        assertEquals("租卡收入", pages.getPageTitle(0));

        // The pager holds three fragments (income, income to come and withdrawals), and each has
        // its own rcv_detail list.
        RecyclerView income = (RecyclerView) pages.getFragment(0).getRootView().findViewById(R.id.rcv_detail);
        RecyclerView willIn = (RecyclerView) pages.getFragment(1).getRootView().findViewById(R.id.rcv_detail);
        RecyclerView withdrawals = (RecyclerView) pages.getFragment(2).getRootView().findViewById(R.id.rcv_detail);
        // The first load gives 10 income rows (one full page), 2 rows of income to come and 2
        // withdrawals.
        AppDriver.waitFor(() -> income.getAdapter().getItemCount() == 10 && willIn.getAdapter().getItemCount() == 2
                && withdrawals.getAdapter().getItemCount() == 2);

        // scrolling to the end of the first page asks for the next one
        income.scrollBy(0, 100000);
        // Page size 10, so the second page adds 3 rows and the total is 13.
        AppDriver.waitFor(() -> income.getAdapter().getItemCount() == 13);

        ((ViewPager) history.findViewById(R.id.viewPager)).setCurrentItem(2);
        AppDriver.idle();
        // Row 0 is a failed withdrawal: failed status, reason visible and amount struck through.
        View failed = withdrawals.getChildAt(0);
        assertEquals(history.getString(R.string.withdraw_failed), ((TextView) failed.findViewById(R.id.tv_status)).getText().toString());
        assertEquals(View.VISIBLE, failed.findViewById(R.id.tv_reason).getVisibility());
        // Masks the paint flags to these two bits so that other flags on the view cannot affect
        // the comparison.
        assertEquals(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG,
                ((TextView) failed.findViewById(R.id.tv_money)).getPaintFlags() & (Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG));
        // Row 1 succeeded: its reason is gone and only anti-aliasing is set, without
        // strike-through.
        View done = withdrawals.getChildAt(1);
        assertEquals(history.getString(R.string.withdraw_success), ((TextView) done.findViewById(R.id.tv_status)).getText().toString());
        assertEquals(View.GONE, done.findViewById(R.id.tv_reason).getVisibility());
        assertEquals(Paint.ANTI_ALIAS_FLAG,
                ((TextView) done.findViewById(R.id.tv_money)).getPaintFlags() & (Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG));
    }

    @Test
    public void firstWithdrawalSetsASixDigitPasswordThenOpensTheFormWithTheSameLimit() {
        Activity owner = openWallet();
        AppDriver.waitFor(() -> text(owner, R.id.tv_earning_count).equals("500.00"));
        view(owner, R.id.btn_withdraw).performClick();
        Activity setPassword = AppDriver.next();
        assertTrue(setPassword instanceof SetWithdrawPswActivity);
        View confirm = setPassword.findViewById(R.id.btn_confirm);
        GridPasswordView passwordView = (GridPasswordView) setPassword.findViewById(R.id.gpv_password);

        // Confirm stays disabled until exactly six digits are entered; five digits, as at 152,
        // still leave it disabled.
        assertFalse(confirm.isEnabled());
        type(passwordView, "12345");
        assertFalse(confirm.isEnabled());
        type(passwordView, "123456");
        assertTrue(confirm.isEnabled());

        confirm.performClick();
        AppDriver.waitFor(setPassword::isFinishing);
        Activity form = AppDriver.next();
        assertTrue(form instanceof ApplyWithdrawActivity);
        // The form's hint is withdraw_available with '*' replaced by the wallet's 500.00, so the
        // form keeps the same limit as the wallet.
        assertEquals(form.getString(R.string.withdraw_available).replace("*", "500.00"),
                ((EditText) form.findViewById(R.id.et_withdraw)).getHint().toString());
    }

    @Test
    public void withdrawFormRefusesEachBadEntryInTurnAndTheBackendAWrongPassword() {
        Activity form = setPasswordAndOpenForm(openWallet(), "123456");
        EditText account = (EditText) form.findViewById(R.id.et_account);
        EditText name = (EditText) form.findViewById(R.id.et_name);
        EditText amount = (EditText) form.findViewById(R.id.et_withdraw);
        View commit = form.findViewById(R.id.btn_commit);
        // With all three fields empty the commit button is disabled.
        assertFalse(commit.isEnabled());

        // Each row holds account, name, amount and the expected message's resource name. The blank
        // " " fields enable the button yet are refused, and so are amounts 0, 0.00 and "." as no
        // amount; 500.01 is one cent over the 500.00 limit.
        String[][] refused = {{" ", "Li", "10", "please_input_alipay_account"}, {"li@example.com", " ", "10", "please_input_name"},
                {"li@example.com", "Li", "0", "please_input_withdraw_count"}, {"li@example.com", "Li", "0.00", "please_input_withdraw_count"},
                {"li@example.com", "Li", ".", "please_input_withdraw_count"}, {"li@example.com", "Li", "500.01", "input_withdraw_count_over"}};
        for (String[] entry : refused) {
            account.setText(entry[0]);
            name.setText(entry[1]);
            amount.setText(entry[2]);
            // All three fields are non-empty, so the refusal comes from the checks on click and
            // not from a disabled button.
            assertTrue(commit.isEnabled());
            commit.performClick();
            AppDriver.idle();
            // Turns the resource name into its string id so the expected text follows the app's
            // resources.
            int message = form.getResources().getIdentifier(entry[3], "string", form.getPackageName());
            assertEquals(form.getString(message), snackbar(form));
            // Lets 5 s pass before the next entry, so each loop's check is separated from the
            // previous snackbar.
            AppDriver.idleFor(5000);
        }

        // A valid amount; account and name keep the values from the last refused row.
        amount.setText("120.5");
        commit.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The confirm dialog's text is withdraw_to_private_account with '%' replaced by the
        // account that was typed.
        assertEquals(form.getString(R.string.withdraw_to_private_account).replace("%", "li@example.com"),
                ((TextView) dialog.findViewById(R.id.tv_withdraw_info)).getText().toString());
        GridPasswordView passwordView = (GridPasswordView) dialog.findViewById(R.id.gpv_password);
        // Five digits are refused in the dialog itself with a toast, before anything is sent.
        type(passwordView, "12345");
        dialog.findViewById(R.id.btn_confirm).performClick();
        assertEquals(form.getString(R.string.please_input_withdraw_password), toast());

        // A six-digit password that differs from the one set at 167, so the server refuses it.
        type(passwordView, "654321");
        dialog.findViewById(R.id.btn_confirm).performClick();
        // After the refusal the dialog clears the password view; waiting for that also waits for
        // the reply before the toast is read.
        AppDriver.waitFor(() -> passwordView.getPassWord().isEmpty());
        // The toast shows the server's own failure text.
        assertEquals("wrong withdrawal password", toast());
        assertFalse(form.isFinishing());
        // A refused withdrawal leaves the form open and stores no account under this user's prefs
        // key withdraw_account.
        assertEquals("", PrefsHelper.getStringIn(form, String.valueOf(UserPrefs.getUserId()), "withdraw_account", ""));
    }

    @Test
    public void goodWithdrawalLowersTheWalletAndShowsAsProcessing() {
        Activity owner = openWallet();
        Activity form = setPasswordAndOpenForm(owner, "123456");
        ((EditText) form.findViewById(R.id.et_account)).setText("li@example.com");
        ((EditText) form.findViewById(R.id.et_name)).setText("Li");
        ((EditText) form.findViewById(R.id.et_withdraw)).setText("500");
        form.findViewById(R.id.btn_commit).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        type((GridPasswordView) dialog.findViewById(R.id.gpv_password), "123456");
        dialog.findViewById(R.id.btn_confirm).performClick();
        // On success the form finishes and opens WithDrawSuccessActivity, whose back button
        // finishes it.
        AppDriver.waitFor(form::isFinishing);

        Activity success = AppDriver.next();
        assertTrue(success instanceof WithDrawSuccessActivity);
        success.findViewById(R.id.btn_back).performClick();
        assertTrue(success.isFinishing());

        // back on the wallet, a pull to refresh shows nothing left to withdraw
        for (Fragment fragment : ((FragmentActivity) owner).getSupportFragmentManager().getFragments()) {
            if (fragment instanceof WalletFragment) {
                ((SwipeRefreshLayout.OnRefreshListener) fragment).onRefresh();
            }
        }
        // With nothing left to withdraw, the earning count shows not_available and the button is
        // disabled; the withdrawn total goes from 100.00 to 600.00.
        AppDriver.waitFor(() -> text(owner, R.id.tv_earning_count).equals(owner.getString(R.string.not_available)));
        assertEquals("600.00", text(owner, R.id.tv_withdraw_count));
        assertFalse(view(owner, R.id.btn_withdraw).isEnabled());

        // the next form keeps the account and its owner
        Activity next = AppDriver.open(new Intent(owner, ApplyWithdrawActivity.class).putExtra("withdraw", 0.0));
        assertEquals("li@example.com", ((EditText) next.findViewById(R.id.et_account)).getText().toString());
        assertEquals("Li", ((EditText) next.findViewById(R.id.et_name)).getText().toString());

        view(owner, R.id.tv_detail).performClick();
        Activity history = AppDriver.next();
        WalletPagerAdapter pages = (WalletPagerAdapter) ((ViewPager) history.findViewById(R.id.viewPager)).getAdapter();
        RecyclerView withdrawals = (RecyclerView) pages.getFragment(2).getRootView().findViewById(R.id.rcv_detail);
        // The withdrawals list grows from 2 to 3 rows; waiting for laid-out children as well lets
        // getChildAt read the newest row at the top.
        AppDriver.waitFor(() -> withdrawals.getAdapter().getItemCount() == 3 && withdrawals.getChildCount() > 0);
        View row = withdrawals.getChildAt(0);
        // The new withdrawal shows as still being processed, for the full 500.00.
        assertEquals(history.getString(R.string.withdrawing), ((TextView) row.findViewById(R.id.tv_status)).getText().toString());
        assertEquals("500.00", ((TextView) row.findViewById(R.id.tv_money)).getText().toString());
    }
}
