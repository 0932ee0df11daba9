// Stand-in for the DSBridge library (wendu.dsbridge, not served): the callback a page's async call completes.
package wendu.dsbridge;

public interface CompletionHandler<T> {
    void complete(T retValue);
}
