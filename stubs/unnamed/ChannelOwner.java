package unnamed;

// Stand-in for a marker interface with no members.
public interface ChannelOwner {
}
