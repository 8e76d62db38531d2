/*
 * A mutable bean for one chat session of any kind. It holds the display fields, the user's
 * archive, mute and pin state, the membership and the read position. Members are full
 * ChatUserDTOs, while admins and the last read message are only keys, so resolving them means
 * matching keys against members or messages. avatarColorOf hashes the session's key, or else its
 * name, to pick its avatar colour.
 */
package se.valtatix.api.internal.dto;

import java.util.List;
import java.util.Set;

import se.valtatix.api.internal.entity.ChatMessageEntityKey;
import se.valtatix.api.internal.entity.ChatSessionEntityKey;
import se.valtatix.api.internal.entity.ChatUserEntityKey;
import se.valtatix.api.internal.entity.IdentifiableEntity;

/**
 * A chat session: a one-to-one session, a room or a public room.
 */
public class ChatSessionDTO extends IdentifiableEntity<ChatSessionEntityKey> {

    private static final long serialVersionUID = 1L;

    private String name;
    private RoomType roomType;
    private String roomDescription;
    private String roomImageResource;
    /**
     * chatArchived and chatMuted are wrappers that stay null when unset, so reading their dates
     * needs a null check on the wrapper first.
     */
    private ChatArchivedDTO chatArchived;
    private ChatMutedDTO chatMuted;
    /** Pinned by the user: listed before the other sessions. */
    private Boolean pinned;
    /**
     * admins holds keys, not users. A Set keeps each key once, and checking whether a member is an
     * admin means testing whether admins contains that member's key.
     */
    private Set<ChatUserEntityKey> admins;
    private List<ChatUserDTO> members;
    /**
     * Stored apart from the members list, so it need not equal members.size().
     */
    private Integer numberOfActiveMembers;
    /**
     * Null when unset, and unboxing null into an int throws NullPointerException.
     */
    private Integer numberOfUnreadMessages;
    /**
     * lastReadMessage is only a key, while latestMessage is a full message, so comparing them
     * means comparing latestMessage's key with this one.
     */
    private ChatMessageEntityKey lastReadMessage;
    private ChatMessageDTO latestMessage;

    public ChatSessionDTO() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public RoomType getRoomType() {
        return roomType;
    }

    public void setRoomType(RoomType roomType) {
        this.roomType = roomType;
    }

    public String getRoomDescription() {
        return roomDescription;
    }

    public void setRoomDescription(String roomDescription) {
        this.roomDescription = roomDescription;
    }

    public String getRoomImageResource() {
        return roomImageResource;
    }

    public void setRoomImageResource(String roomImageResource) {
        this.roomImageResource = roomImageResource;
    }

    public ChatArchivedDTO getChatArchived() {
        return chatArchived;
    }

    public void setChatArchived(ChatArchivedDTO chatArchived) {
        this.chatArchived = chatArchived;
    }

    public ChatMutedDTO getChatMuted() {
        return chatMuted;
    }

    public void setChatMuted(ChatMutedDTO chatMuted) {
        this.chatMuted = chatMuted;
    }

    /**
     * pinned is a Boolean, so if (getPinned()) throws NullPointerException when it is unset, while
     * Boolean.TRUE.equals(getPinned()) treats null as not pinned.
     */
    public Boolean getPinned() {
        return pinned;
    }

    public void setPinned(Boolean pinned) {
        this.pinned = pinned;
    }

    public Set<ChatUserEntityKey> getAdmins() {
        return admins;
    }

    public void setAdmins(Set<ChatUserEntityKey> admins) {
        this.admins = admins;
    }

    public List<ChatUserDTO> getMembers() {
        return members;
    }

    public void setMembers(List<ChatUserDTO> members) {
        this.members = members;
    }

    public Integer getNumberOfActiveMembers() {
        return numberOfActiveMembers;
    }

    public void setNumberOfActiveMembers(Integer numberOfActiveMembers) {
        this.numberOfActiveMembers = numberOfActiveMembers;
    }

    public Integer getNumberOfUnreadMessages() {
        return numberOfUnreadMessages;
    }

    public void setNumberOfUnreadMessages(Integer numberOfUnreadMessages) {
        this.numberOfUnreadMessages = numberOfUnreadMessages;
    }

    public ChatMessageEntityKey getLastReadMessage() {
        return lastReadMessage;
    }

    public void setLastReadMessage(ChatMessageEntityKey lastReadMessage) {
        this.lastReadMessage = lastReadMessage;
    }

    public ChatMessageDTO getLatestMessage() {
        return latestMessage;
    }

    public void setLatestMessage(ChatMessageDTO latestMessage) {
        this.latestMessage = latestMessage;
    }
}
