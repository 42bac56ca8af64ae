package performance.jd.jdreportperformance.minterface;

/**
 * Stand-in for the performance-reporting SDK's (performance.jd, not in the tree) app information.
 */
public class InitInformation {
    public String appId;
    public String build;
    public String appVersion;
    public String env;
    public int logLevel;
    public String guid;
    public String pin;
}
