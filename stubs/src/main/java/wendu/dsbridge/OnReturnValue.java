// Stand-in for DSBridge: receives what a page function called by DWebView.callHandler returned.
package wendu.dsbridge;

public interface OnReturnValue<T> {
    void onValue(T value);
}
