package performance.jd.jdreportperformance.entity;

/**
 * Stand-in for the performance-reporting SDK's reporting strategy of a page: ret "1" means report.
 */
public class StategyEntity {
    public String param;
    public String ret;
    public String rt;
}
