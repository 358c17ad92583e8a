package com.xiaomi.gamecenter.sdk.ui.actlayout;

import android.content.Context;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.xiaomi.gamecenter.sdk.entry.CardType;

/** The carrier choice of the card pages: one radio button per CardType. */
class CardTypeInput extends RadioGroup {
    CardTypeInput(Context ctx) {
        super(ctx);
        setOrientation(HORIZONTAL);
        for (CardType type : CardType.values()) {
            RadioButton button = new RadioButton(ctx);
            button.setText(type.toString());
            button.setTag(type);
            addView(button);
        }
    }

    /** The chosen carrier's code, or null when none is chosen. */
    String getCardType() {
        View checked = findViewById(getCheckedRadioButtonId());
        return checked == null ? null : checked.getTag().toString();
    }
}
