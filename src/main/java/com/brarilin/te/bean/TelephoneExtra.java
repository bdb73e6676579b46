/*
 * Six private String fields with getters only. No constructor or setter in the class assigns them,
 * so each reads null unless it is filled without going through the declared methods. The comment
 * block above callerIcon lists sample values, and toString prints all six in quotes.
 */
package com.brarilin.te.bean;

public class TelephoneExtra {

  /**
   * callerIcon :
   * linkType : tphc
   * type : ce
   * isWait : 0
   * callerName :
   * locale : zh_cn
   */

  private String callerIcon;
  private String linkType;
  private String type;
  private String isWait;
  private String callerName;
  private String locale;

  public String getCallerIcon() {
    return callerIcon;
  }

  public String getLinkType() {
    return linkType;
  }

  public String getType() {
    return type;
  }

  /**
   * Kept as a string, so a value such as "0" is text here, not a number or a boolean.
   */
  public String getIsWait() {
    return isWait;
  }

  public String getCallerName() {
    return callerName;
  }

  public String getLocale() {
    return locale;
  }

  @Override
  public String toString() {
    return "TelephoneExtra{" +
        "callerIcon='" + callerIcon + '\'' +
        ", linkType='" + linkType + '\'' +
        ", type='" + type + '\'' +
        ", isWait='" + isWait + '\'' +
        ", callerName='" + callerName + '\'' +
        ", locale='" + locale + '\'' +
        '}';
  }
}
