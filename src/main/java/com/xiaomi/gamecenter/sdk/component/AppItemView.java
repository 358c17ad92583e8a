/*
 * Builds a horizontal row with an icon beside a vertical column of three text lines, all created
 * once in the constructor. The setters only change what each child shows.
 */
package com.xiaomi.gamecenter.sdk.component;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/** A list row: an icon, then a label, a detail and an extra line. */
public class AppItemView extends LinearLayout {
    private final ImageView icon;
    private final TextView label;
    private final TextView detail;
    private final TextView extra;

    public AppItemView(Context context) {
        super(context);
        // The order of the addView calls sets the screen order: the icon first, then the text
        // column to its right.
        icon = new ImageView(context);
        addView(icon);
        // The nested vertical layout stacks label, detail and extra, in that order, one under
        // another.
        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(VERTICAL);
        addView(texts);
        label = new TextView(context);
        detail = new TextView(context);
        extra = new TextView(context);
        texts.addView(label);
        texts.addView(detail);
        texts.addView(extra);
    }

    public void setIcon(Drawable drawable) {
        icon.setImageDrawable(drawable);
    }

    public void setLabel(String text) {
        label.setText(text);
    }

    public void setDetail(String text) {
        detail.setText(text);
    }

    public void setExtra(String text) {
        extra.setText(text);
    }
}
