package e.b.a;

/**
 * Stand-in for Volley's Request (its obfuscated name): a GET of a URL whose body the subclass
 * parses and receives on the main thread, unless the request was cancelled.
 */
public abstract class s<T> {
    private final String url;
    private Object tag;
    private volatile boolean canceled;

    protected s(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    /** setTag */
    public s<T> T(Object tag) {
        this.tag = tag;
        return this;
    }

    public Object getTag() {
        return tag;
    }

    public void cancel() {
        canceled = true;
    }

    public boolean isCanceled() {
        return canceled;
    }

    protected abstract T parseResponse(byte[] body) throws Exception;

    protected abstract void deliverResponse(T response);

    protected void deliverError(Exception error) {
    }
}
