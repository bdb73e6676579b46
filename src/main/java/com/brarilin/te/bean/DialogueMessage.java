/*
 * Mutable record of one chat message: receive result, type, text, image name and addresses, local
 * image and voice paths, owner id, uuid, upload percentage and send state. Most fields have a
 * getter and setter, and toString prints all thirteen. The int fields stay 0 until set, and the
 * string fields stay null.
 */
package com.brarilin.te.bean;

public class DialogueMessage {

  /**
   * 消息接受成功还是失败
   */
  private int msgRec;

  /**
   * 消息的类型
   */
  private int messageType;
  /**
   * 消息的内容
   */
  private String messagecontent;
  /**
   * 图片名称
   */
  private String imageName;
  /**
   * 图片的服务端地址
   */
  private String imageUrl;
  /**
   * 上行消息图片的本地路径
   */
  private String localImageUrl;
  /**
   * 上行语音消息的本地路径
   */
  private String localVoiceUrl;
  //用于区分消息隶属于哪个用户的id
  private String userId;
  //uuid
  private String uuid;
  //上行图片消息的传输百分比
  private int sendPicturePercent;
  //下行语音消息下载url
  private String voiceUrl;
  //语音消息播放时长
  private String voiceTime;
  /**
   * No set of values is defined here; whatever is given is stored and returned unchanged.
   */
  private int sendState;


  public String getLocalImageUrl() {
    return localImageUrl;
  }

  public void setLocalImageUrl(String localImageUrl) {
    this.localImageUrl = localImageUrl;
  }

  public String getLocalVoiceUrl() {
    return localVoiceUrl;
  }

  public void setLocalVoiceUrl(String localVoiceUrl) {
    this.localVoiceUrl = localVoiceUrl;
  }

  public int getSendState() {
    return sendState;
  }

  public void setSendState(int sendState) {
    this.sendState = sendState;
  }

  public int getMsgRec() {
    return msgRec;
  }

  public void setMsgRec(int msgRec) {
    this.msgRec = msgRec;
  }

  public int getMessageType() {
    return messageType;
  }

  public void setMessageType(int messageType) {
    this.messageType = messageType;
  }

  public String getMessagecontent() {
    return messagecontent;
  }

  public void setMessagecontent(String messagecontent) {
    this.messagecontent = messagecontent;
  }


  public String getImageName() {
    return imageName;
  }

  public void setImageName(String imageName) {
    this.imageName = imageName;
  }

  public String getImageUrl() {
    return imageUrl;
  }

  public void setImageUrl(String imageUrl) {
    this.imageUrl = imageUrl;
  }

  public String getUserId() {
    return userId;
  }

  public void setUserId(String userId) {
    this.userId = userId;
  }

  public String getUuid() {
    return uuid;
  }

  public void setUuid(String uuid) {
    this.uuid = uuid;
  }

  public int getSendPicturePercent() {
    return sendPicturePercent;
  }

  /**
   * Stored as given; nothing here keeps the value within 0 to 100.
   */
  public void setSendPicturePercent(int sendPicturePercent) {
    this.sendPicturePercent = sendPicturePercent;
  }

  /**
   * String fields are wrapped in single quotes and ints are printed bare, so a null string shows
   * as 'null' inside the quotes.
   */
  @Override
  public String toString() {
    return "DialogueMessage{" +
        "msgRec=" + msgRec +
        ", messageType=" + messageType +
        ", messagecontent='" + messagecontent + '\'' +
        ", imageName='" + imageName + '\'' +
        ", imageUrl='" + imageUrl + '\'' +
        ", localImageUrl='" + localImageUrl + '\'' +
        ", localVoiceUrl='" + localVoiceUrl + '\'' +
        ", userId='" + userId + '\'' +
        ", uuid='" + uuid + '\'' +
        ", sendPicturePercent=" + sendPicturePercent +
        ", voiceUrl='" + voiceUrl + '\'' +
        ", voiceTime='" + voiceTime + '\'' +
        ", sendState=" + sendState +
        '}';
  }
}
