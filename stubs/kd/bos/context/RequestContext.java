// Host stand-in.
package kd.bos.context;

public class RequestContext {

    private static final RequestContext CURRENT = new RequestContext();

    private long orgId;

    /**
     * One static context is shared by all threads, unlike the platform's per-request context.
     */
    public static RequestContext get() {
        return CURRENT;
    }

    public long getOrgId() {
        return orgId;
    }

    public void setOrgId(long orgId) {
        this.orgId = orgId;
    }
}
