/*
 * Extends a chat message with the users who liked it, a comment count and the comments themselves.
 * The time, text and stylings are inherited.
 */
package se.valtatix.api.internal.dto;

import java.util.List;

/**
 * A post in a chat room, with likes and comments.
 */
public class ChatPostDTO extends ChatMessageDTO {

    private static final long serialVersionUID = 1L;

    private List<ChatUserDTO> likedBy;
    /**
     * commentCount is a separate field from chatComments, and nothing here keeps the two in step,
     * so the count can differ from the list's size.
     */
    private Integer commentCount;
    private List<ChatCommentDTO> chatComments;

    public ChatPostDTO() {
    }

    public List<ChatUserDTO> getLikedBy() {
        return likedBy;
    }

    public void setLikedBy(List<ChatUserDTO> likedBy) {
        this.likedBy = likedBy;
    }

    public Integer getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(Integer commentCount) {
        this.commentCount = commentCount;
    }

    public List<ChatCommentDTO> getChatComments() {
        return chatComments;
    }

    public void setChatComments(List<ChatCommentDTO> chatComments) {
        this.chatComments = chatComments;
    }
}
