package com.xiaomi.gamecenter.sdk.ui.actlayout;

import android.content.Context;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.xiaomi.gamecenter.sdk.ui.MiActivity;
import com.xiaomi.gamecenter.sdk.ui.PageView;

/**
 * The pay confirm page: shows the price ("mili", "CoinName") and the balance ("userBanlance"), takes
 * the account password and checks it with AuthRequestThread; the check's "auth" goes in the result.
 */
public class ViewPayInputPassProps extends PageView {
    final PayInputPassHandler handler;
    final PasswordInput passwordInput;
    final Button confirmButton;
    final Button cancelButton;

    public ViewPayInputPassProps(MiActivity activity, Bundle params) {
        super(activity, params);
        handler = new PayInputPassHandler(this);
        TextView price = new TextView(activity);
        price.setText("Price: " + params.get("mili") + " " + params.getString("CoinName", ""));
        addView(price);
        TextView balance = new TextView(activity);
        balance.setText("Balance: " + params.getDouble("userBanlance"));
        addView(balance);
        passwordInput = new PasswordInput(activity);
        addView(passwordInput);
        confirmButton = new Button(activity);
        confirmButton.setText("OK");
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLoading();
                new AuthRequestThread(ViewPayInputPassProps.this).start();
            }
        });
        addView(confirmButton);
        cancelButton = new Button(activity);
        cancelButton.setText("Cancel");
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handler.sendEmptyMessage(20000);
            }
        });
        addView(cancelButton);
    }

    /** Locks the password while it is checked; the handler unlocks it when the check refuses it. */
    void showLoading() {
        passwordInput.setEditable(false);
    }

    /** The password field. */
    static class PasswordInput extends EditText {
        PasswordInput(Context context) {
            super(context);
            setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        }

        String getInputText() {
            return getText().toString();
        }

        void setEditable(boolean editable) {
            setEnabled(editable);
        }
    }
}
