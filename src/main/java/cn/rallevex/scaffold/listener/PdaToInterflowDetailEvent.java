package cn.rallevex.scaffold.listener;

/**
 * PDA 扫码后进入合流详情
 */
public class PdaToInterflowDetailEvent {
}
