package com.xiaomi.gamecenter.sdk;

public interface OnPayProcessListener {
    /** Called once, on the main thread, with a MiErrorCode. */
    void finishPayProcess(int resultCode);
}
