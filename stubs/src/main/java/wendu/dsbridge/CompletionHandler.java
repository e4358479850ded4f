// Stand-in for DSBridge: lets a Java method called from the page answer later.
package wendu.dsbridge;

public interface CompletionHandler<T> {
    void complete(T value);

    void complete();

    /** Sends an intermediate value; the call stays open. */
    void setProgressData(T value);
}
