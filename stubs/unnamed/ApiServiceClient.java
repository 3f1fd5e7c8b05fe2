package unnamed;

// Stand-in for Play services GmsClient: the client of a bound service; service is that service's proxy.
public class ApiServiceClient {
    public Object service;

    public Object getService() {
        return service;
    }
}
