// Stand-in for DSBridge: an X5 WebView whose page reaches registered Java objects by "namespace.method", and which calls page functions by name.
package wendu.dsbridge;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;

import com.tencent.smtt.sdk.WebView;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class DWebView extends WebView {
    /**
     * The page's entry: {@code window._dwebview.call("namespace.method", argJson, callbackName)}.
     * It returns the method's result as text; a method that takes a CompletionHandler answers
     * through {@code callbackName(value, done)}, where done is false for progress data.
     */
    private static final String PAGE_ENTRY = "_dwebview";

    private final Map<String, Object> mObjects = new ConcurrentHashMap<>();
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    public DWebView(Context context) {
        super(context);
        init();
    }

    public DWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        getSettings().setJavaScriptEnabled(true);
        addJavascriptInterface(new PageEntry(), PAGE_ENTRY);
    }

    /** Makes the object's @JavascriptInterface methods callable as "namespace.method". */
    public void addJavascriptObject(Object object, String namespace) {
        mObjects.put(namespace == null ? "" : namespace, object);
    }

    /**
     * Calls a registered method the way the page does: name is "namespace.method", arg the value
     * the page passes, and handler receives the answer of a method that takes a CompletionHandler.
     * Returns what the method returns.
     */
    public Object callFromPage(String name, Object arg, CompletionHandler<?> handler) {
        int dot = name.lastIndexOf('.');
        String namespace = dot < 0 ? "" : name.substring(0, dot);
        String methodName = name.substring(dot + 1);
        Object target = mObjects.get(namespace);
        if (target == null) throw new IllegalArgumentException("No object registered under namespace '" + namespace + "'");
        for (Method m : target.getClass().getMethods()) {
            if (!m.getName().equals(methodName) || !m.isAnnotationPresent(JavascriptInterface.class)) continue;
            Class<?>[] params = m.getParameterTypes();
            try {
                if (params.length == 1) return m.invoke(target, arg);
                if (params.length == 2 && params[1] == CompletionHandler.class) return m.invoke(target, arg, handler);
            } catch (InvocationTargetException e) {
                Throwable cause = e.getCause();
                throw cause instanceof RuntimeException ? (RuntimeException) cause : new RuntimeException(cause);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        throw new IllegalArgumentException("No @JavascriptInterface method " + name);
    }

    /** Calls the page's global function method with args. */
    public void callHandler(String method, Object[] args) {
        callPage(method, args, null);
    }

    /** Calls the page's global function method; handler receives its return value. */
    public <T> void callHandler(String method, OnReturnValue<T> handler) {
        callPage(method, null, handler);
    }

    @SuppressWarnings("unchecked")
    private <T> void callPage(String method, Object[] args, OnReturnValue<T> handler) {
        StringBuilder js = new StringBuilder(method).append('(');
        for (int i = 0; args != null && i < args.length; i++) js.append(i > 0 ? "," : "").append(toJs(args[i]));
        js.append(')');
        runOnMain(() -> evaluateJavascript(js.toString(),
                handler == null ? null : value -> handler.onValue((T) parse(value))));
    }

    private void runOnMain(Runnable r) {
        if (Looper.myLooper() == Looper.getMainLooper()) r.run();
        else mMainHandler.post(r);
    }

    private static String toJs(Object value) {
        Object wrapped = JSONObject.wrap(value);
        return wrapped instanceof String ? JSONObject.quote((String) wrapped) : String.valueOf(wrapped);
    }

    /** A JSON text as String, Number, Boolean, JSONObject or JSONArray; JSON null and no value give null. */
    private static Object parse(String json) {
        if (json == null) return null;
        try {
            Object value = new JSONTokener(json).nextValue();
            return value == JSONObject.NULL ? null : value;
        } catch (JSONException e) {
            return json;
        }
    }

    private final class PageEntry {
        @JavascriptInterface
        public String call(String name, String argJson, String callback) {
            Object arg = parse(argJson);
            CompletionHandler<Object> handler = new CompletionHandler<Object>() {
                @Override
                public void complete(Object value) {
                    answer(value, true);
                }

                @Override
                public void complete() {
                    answer(null, true);
                }

                @Override
                public void setProgressData(Object value) {
                    answer(value, false);
                }

                private void answer(Object value, boolean done) {
                    if (callback != null) runOnMain(() -> evaluateJavascript(callback + "(" + toJs(value) + "," + done + ")", null));
                }
            };
            Object result = callFromPage(name, arg == null ? JSONObject.NULL : arg, handler);
            return result == null ? null : String.valueOf(result);
        }
    }
}
