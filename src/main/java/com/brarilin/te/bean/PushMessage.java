/*
 * Serializable holder of five public String fields from a push message. toString lists each field
 * in quotes, and nothing here parses or checks the values.
 */
package com.brarilin.te.bean;

import java.io.Serializable;

public class PushMessage implements Serializable {
  public String msgType;
  public String trType;
  public String flowId;
  public String linkType;
  public String tips;

  @Override
  public String toString() {
    return "PushMessage{" +
        "msgType='" + msgType + '\'' +
        ", trType='" + trType + '\'' +
        ", flowId='" + flowId + '\'' +
        ", linkType='" + linkType + '\'' +
        ", tips='" + tips + '\'' +
        '}';
  }
}
