/*
 * Carries one notification: its id, message, event, date and status. NotificationsAdapter shows
 * the message, event and date, and the tests round-trip all five fields through
 * NotificationDatabase.
 */
package info.rsr.avrs.model;

public class NotificationItem {

    private int notificationId;
    private String message;
    private String event;
    private String date;
    private int status;

    public int getNotificationId() {
        return notificationId;
    }

    public void setNotificationId(int notificationId) {
        this.notificationId = notificationId;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getEvent() {
        return event;
    }

    public void setEvent(String event) {
        this.event = event;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
