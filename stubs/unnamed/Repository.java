package unnamed;

// Stand-in for javax.inject.Provider.
public interface Repository {
    Object get();
}
