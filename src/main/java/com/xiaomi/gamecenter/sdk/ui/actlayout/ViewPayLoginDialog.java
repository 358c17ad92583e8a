/*
 * Builds a login page with an account and password form and a login button. A click, while
 * loginEnabled is true, sends code 20000 to LoginHandler and then starts LoginThread with this
 * page. The other methods let that code lock or unlock the form and button, drop a pending 90000
 * message, and store the signed-in account before ending the page with an ok result.
 */
package com.xiaomi.gamecenter.sdk.ui.actlayout;

import android.content.Context;
import android.os.Bundle;
import android.text.InputType;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.xiaomi.gamecenter.sdk.LoginResult;
import com.xiaomi.gamecenter.sdk.protocol.AccountInfo;
import com.xiaomi.gamecenter.sdk.ui.ActionTransfor;
import com.xiaomi.gamecenter.sdk.ui.MiActivity;
import com.xiaomi.gamecenter.sdk.ui.PageView;
import com.xiaomi.gamecenter.sdk.ui.UiUtils;

/**
 * The login page: an account and a password; its login button runs LoginThread, and a good login
 * signs the account in and ends the page ok.
 */
public class ViewPayLoginDialog extends PageView {
    final LoginForm loginForm;
    final Button loginButton;
    final LoginHandler loginHandler;
    /** False while a login is in flight. */
    boolean loginEnabled = true;

    public ViewPayLoginDialog(MiActivity activity, Bundle params) {
        super(activity, params);
        loginHandler = new LoginHandler(this);
        loginForm = new LoginForm(activity);
        addView(loginForm);
        loginButton = new Button(activity);
        loginButton.setText("Login");
        // The flag is only read in this class and never set false here, so repeat clicks are
        // blocked only when other code clears it.
        loginButton.setOnClickListener(v -> {
            if (loginEnabled) {
                // Sent before the thread starts, so it is queued ahead of anything the thread
                // later sends to the same handler.
                loginHandler.sendEmptyMessage(20000);
                new LoginThread(this).start();
            }
        });
        addView(loginButton);
    }

    void setInputEnabled(boolean enabled) {
        loginForm.account.setEnabled(enabled);
        loginForm.password.setEnabled(enabled);
        loginButton.setEnabled(enabled);
    }

    /** Stops the login timeout. */
    void onLoginFinished() {
        // Harmless when no 90000 message is queued.
        loginHandler.removeMessages(90000);
    }

    void onLoginSuccess(LoginResult result) {
        // The account is stored before the result is set. ViewPubPayWaitPage.startLogin reads
        // AccountInfo's user id as soon as it sees ACTION_OK, so this order matters.
        AccountInfo.getInstance().setUserId(result.getAccount());
        finishWithResult(ActionTransfor.ActionResult.ACTION_OK, 0);
        UiUtils.finishActivity(context);
    }

    /** The account and password inputs. */
    static class LoginForm extends LinearLayout {
        final EditText account;
        final EditText password;

        LoginForm(Context context) {
            super(context);
            setOrientation(VERTICAL);
            account = new EditText(context);
            account.setHint("Account");
            addView(account);
            password = new EditText(context);
            password.setHint("Password");
            password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            addView(password);
        }

        String getAccount() {
            return account.getText().toString();
        }

        String getPassword() {
            return password.getText().toString();
        }

        /**
         * If the form is not attached to a window, its token is null and no keyboard is hidden.
         */
        void hideSoftInput() {
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getWindowToken(), 0);
        }
    }
}
