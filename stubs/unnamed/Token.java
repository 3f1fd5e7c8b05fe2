package unnamed;

// Stand-in for Play services ApiKey: names one API, equal by that name.
public final class Token {
    public final String api;

    public Token(String api) {
        this.api = api;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof Token && ((Token) other).api.equals(api);
    }

    @Override
    public int hashCode() {
        return api.hashCode();
    }
}
