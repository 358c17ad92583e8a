package com.xiaomi.gamecenter.sdk.ui;

import android.content.Context;
import android.widget.TextView;

import com.xiaomi.gamecenter.sdk.ResourceStrings;

/** A TextView that shows one of the kit's texts by its number. */
public class ResTextView extends TextView {
    public ResTextView(Context context) {
        super(context);
    }

    public void setTextId(int id) {
        setText(ResourceStrings.getInstance().getString(id));
    }
}
