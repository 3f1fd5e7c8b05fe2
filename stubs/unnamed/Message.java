package unnamed;

// Stand-in for Play services ConnectionResult: error code 0 is success.
public final class Message {
    public final int errorCode;

    public Message(int errorCode) {
        this.errorCode = errorCode;
    }

    public boolean isSuccess() {
        return errorCode == 0;
    }
}
