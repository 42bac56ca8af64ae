/*
 * One-field event that carries a reply text, set once in the constructor.
 */
package cn.rallevex.scaffold.listener;

/**
 * 选中的评价回复内容（回复模板），填入回复输入框
 */
public class CommentReplyEvent {

    public String replyContent;

    public CommentReplyEvent(String replyContent) {
        this.replyContent = replyContent;
    }
}
