package unnamed;

// Stand-in for the location GmsClient; its service is a CallbackServiceProxy.
public class BoundClient extends ApiServiceClient {
}
