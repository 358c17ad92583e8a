/*
 * Builds a page with a refresh button above a full-size list of pay log entries. LogPanel owns
 * both the item list and the adapter that wraps it, so refresh can rebuild the items in place and
 * then ask the adapter to redraw. The constructor calls refresh once, so the list is filled before
 * any click. The button's listener is a PayLogClickListener given this page.
 */
package com.xiaomi.gamecenter.sdk.ui.actlayout;

import android.content.Context;
import android.os.Bundle;
import android.widget.Button;
import android.widget.ListView;

import com.xiaomi.gamecenter.sdk.PayLogger;
import com.xiaomi.gamecenter.sdk.ui.MiActivity;
import com.xiaomi.gamecenter.sdk.ui.PageView;

import java.util.ArrayList;

/** The pay log: a panel listing PayLogger's entries, refreshed by its button. */
public class ViewPayLog extends PageView {
    /** Lists the log's entries through AppListAdapter, one AppItemView each. */
    static class LogPanel extends ListView {
        private final ArrayList<AppInfoItem> items = new ArrayList<AppInfoItem>();
        private final AppListAdapter adapter;

        LogPanel(Context context) {
            super(context);
            adapter = new AppListAdapter(context, items);
            setAdapter(adapter);
        }

        void refresh() {
            // Cleared first, so each refresh replaces the list instead of appending to it.
            items.clear();
            for (String[] entry : PayLogger.getEntries()) {
                AppInfoItem item = new AppInfoItem();
                item.setLabel(entry[1]);
                item.setDetail("order " + entry[0]);
                // Each entry is read by position: the order at 0, the label at 1, the charge at 2
                // and an optional note at 3, so it needs at least four elements. For example,
                // {"A1", "Gems", "6", null} shows "charge 6", and a note "x" makes it "charge 6
                // [x]".
                item.setExtra("charge " + entry[2] + (entry[3] == null ? "" : " [" + entry[3] + "]"));
                items.add(item);
            }
            adapter.notifyDataSetChanged();
        }
    }

    final LogPanel logPanel;
    final Button refreshButton;

    public ViewPayLog(MiActivity activity, Bundle params) {
        super(activity, params);
        refreshButton = new Button(activity);
        refreshButton.setText("Refresh");
        refreshButton.setOnClickListener(new PayLogClickListener(this));
        addView(refreshButton);
        logPanel = new LogPanel(activity);
        addView(logPanel, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        logPanel.refresh();
    }
}
