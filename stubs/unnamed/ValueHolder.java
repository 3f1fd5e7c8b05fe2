package unnamed;

// Stand-in for a one-value holder.
public final class ValueHolder {
    public final Object value;

    public ValueHolder(Object value) {
        this.value = value;
    }
}
