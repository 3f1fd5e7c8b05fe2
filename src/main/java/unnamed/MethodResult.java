/*
 * Callback a method-call handler uses to answer a call with a success value, an error, or a
 * not-implemented reply.
 */
package unnamed;

public interface MethodResult {
	void error(String errorCode, String errorMessage, Object errorDetails);

	void notImplemented();

	void success(Object result);
}
