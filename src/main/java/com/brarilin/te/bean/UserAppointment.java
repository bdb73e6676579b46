/*
 * Holds one translation appointment: ids for the record, user, language and translator, plus time,
 * address, description, contact, phone and received-time strings, and an int state. Every field is
 * private. Only appointmentState has a setter, so no declared method assigns the other fields.
 */
package com.brarilin.te.bean;

/**
 * 预约翻译信息
 */
public class UserAppointment {
    private String id;
    private String userId;
    private String appointmentLangId;
    /**
     * The language is kept both as an id and as a display name; nothing here keeps the two
     * consistent.
     */
    private String appointmentLangName;
    private String appointmentTime;
    private String appointmentAddress;
    private String appointmentDesc;
    private String appointmentContact;
    private String contactPhone;
    private String translatorId;
    private String receiveTime;
    /**
     * Defaults to 0, and setAppointmentState is the only way to change it. No range of allowed
     * values is enforced.
     */
    private int appointmentState;

    public String getId() {
        return id;
    }

    public String getUserId() {
        return userId;
    }

    public String getAppointmentLangId() {
        return appointmentLangId;
    }

    public String getAppointmentLangName() {
        return appointmentLangName;
    }

    /**
     * Times are plain strings; they are neither parsed nor compared here.
     */
    public String getAppointmentTime() {
        return appointmentTime;
    }

    public String getAppointmentAddress() {
        return appointmentAddress;
    }

    public String getAppointmentDesc() {
        return appointmentDesc;
    }

    public String getAppointmentContact() {
        return appointmentContact;
    }

    public String getContactPhone() {
        return contactPhone;
    }


    public String getTranslatorId() {
        return translatorId;
    }

    public String getReceiveTime() {
        return receiveTime;
    }

    public int getAppointmentState() {
        return appointmentState;
    }

    public void setAppointmentState(int appointmentState) {
        this.appointmentState = appointmentState;
    }


    /**
     * Prints all twelve fields, with strings in quotes and the int state bare.
     */
    @Override
    public String toString() {
        return "UserAppointment{" +
                "id='" + id + '\'' +
                ", userId='" + userId + '\'' +
                ", appointmentLangId='" + appointmentLangId + '\'' +
                ", appointmentLangName='" + appointmentLangName + '\'' +
                ", appointmentTime='" + appointmentTime + '\'' +
                ", appointmentAddress='" + appointmentAddress + '\'' +
                ", appointmentDesc='" + appointmentDesc + '\'' +
                ", appointmentContact='" + appointmentContact + '\'' +
                ", contactPhone='" + contactPhone + '\'' +
                ", translatorId='" + translatorId + '\'' +
                ", receiveTime='" + receiveTime + '\'' +
                ", appointmentState=" + appointmentState +
                '}';
    }
}
