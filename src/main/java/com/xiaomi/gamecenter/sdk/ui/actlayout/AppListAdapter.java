/*
 * Backs a list with AppInfoItem rows, each drawn as an AppItemView. getView reuses the recycled
 * view when one is passed in and otherwise builds a new one. It then fills the view with one
 * package's icon and the item's label, detail and extra text.
 */
package com.xiaomi.gamecenter.sdk.ui.actlayout;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.xiaomi.gamecenter.sdk.component.AppItemView;

import java.util.ArrayList;

public class AppListAdapter extends BaseAdapter {

  private Context context;
  /**
   * Every element must be an AppInfoItem, since getView casts each one.
   */
  private ArrayList items;

  public AppListAdapter(Context context, ArrayList mobileList) {
    this.context = context;
    this.items = mobileList;
  }

  @Override
  public int getCount() {
    return items.size();
  }

  @Override
  public Object getItem(int position) {
    return items.get(position);
  }

  @Override
  public long getItemId(int position) {
    return position;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    View itemView;
    if (convertView == null) {
      itemView = new AppItemView(context);
    } else {
      convertView.getTag();
      itemView = convertView;
    }
    if (items != null && items.size() > 0) {
      PackageManager pm = context.getPackageManager();
      Drawable icon = null;
      try {
        // The same fixed package supplies the icon for every row. If that package is not found,
        // the exception is printed and the row gets a null icon.
        ApplicationInfo appInfo = pm.getApplicationInfo("com.xiaomi.gamecenter.sdk.ui", PackageManager.GET_META_DATA);
        icon = pm.getApplicationIcon(appInfo);
      }
      catch (PackageManager.NameNotFoundException e) {
        e.printStackTrace();
      }
      ((AppItemView) itemView).setIcon(icon);
      ((AppItemView) itemView).setLabel(((AppInfoItem)items.get(position)).getLabel());
      ((AppItemView) itemView).setDetail(((AppInfoItem)items.get(position)).getDetail());
      ((AppItemView) itemView).setExtra(((AppInfoItem)items.get(position)).getExtra());
    }

    return itemView;
  }
  
}
