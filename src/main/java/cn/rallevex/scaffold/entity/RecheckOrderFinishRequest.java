/*
 * Request body listing order sources for a station id given as a string.
 */
package cn.rallevex.scaffold.entity;

import java.util.List;
public class RecheckOrderFinishRequest {
    public List<RecheckOrderSource> orderSourceList;
    public String stationId;
}
