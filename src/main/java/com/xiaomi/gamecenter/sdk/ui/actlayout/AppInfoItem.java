package com.xiaomi.gamecenter.sdk.ui.actlayout;

import android.graphics.drawable.Drawable;

public class AppInfoItem {
  private Drawable icon;
  private String label;
  private String detail;
  private String extra;
  
  public String getLabel() {
    return label;
  }
  
  public void setIcon(Drawable icon) {
    this.icon = icon;
  }

  public void setLabel(String label) {
    this.label = label;
  }

  /**
   * @return the detail
   */
  public String getDetail() {
    return detail;
  }

  /**
   * @param detail the detail to set
   */
  public void setDetail(String detail) {
    this.detail = detail;
  }

  /**
   * @return the extra
   */
  public String getExtra() {
    return extra;
  }

  /**
   * @param extra the extra to set
   */
  public void setExtra(String extra) {
    this.extra = extra;
  }

}
