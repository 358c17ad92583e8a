package com.xiaomi.gamecenter.sdk.ui;

/** Told once when a page started through ActionTransfor ends. */
public interface ActionListener {
    void onActionResult(ActionTransfor.DataAction action);
}
