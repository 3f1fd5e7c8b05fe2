package unnamed;

// Stand-in for Firebase's RemoteMessage.Notification: the title and body of a notification message.
public final class NotificationInfo {
    public final String title;
    public final String body;

    public NotificationInfo(NotificationParser parser) {
        this.title = parser.getString("gcm.n.title");
        this.body = parser.getString("gcm.n.body");
    }
}
