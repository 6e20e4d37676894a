/*
 * Mutable holder for the six values of one report. It is filled through chained setters, and the
 * manager reads the values back to build the request's query parameters.
 */
package tv.landerel.androidphone.tvgloginlib.pingback;

public class SDKPingBackInfo {
    private String u;
    private String pu;
    private String p1;
    private String v;
    private String type;
    private String src;

    /**
     * Each setter returns this, so a whole report can be built in one expression, as the wrapper
     * class does.
     */
    public SDKPingBackInfo setU(String u) {
        this.u = u;
        return this;
    }

    public SDKPingBackInfo setPu(String pu) {
        this.pu = pu;
        return this;
    }

    public SDKPingBackInfo setP1(String p1) {
        this.p1 = p1;
        return this;
    }

    public SDKPingBackInfo setV(String v) {
        this.v = v;
        return this;
    }

    public SDKPingBackInfo setType(String type) {
        this.type = type;
        return this;
    }

    public SDKPingBackInfo setSrc(String src) {
        this.src = src;
        return this;
    }


    public String getU() {
        return u;
    }

    public String getPu() {
        return pu;
    }

    public String getP1() {
        return p1;
    }

    public String getV() {
        return v;
    }

    public String getType() {
        return type;
    }

    public String getSrc() {
        return src;
    }

    /**
     * Produces the debug log line written before sending; a field that was never set prints as
     * null.
     */
    @Override
    public String toString() {
        return "SDKPingBackInfo{" +
                "u='" + u + '\'' +
                ", pu='" + pu + '\'' +
                ", p1='" + p1 + '\'' +
                ", v='" + v + '\'' +
                ", type='" + type + '\'' +
                ", src='" + src + '\'' +
                '}';
    }
}
