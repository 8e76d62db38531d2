/*
 * A mutable bean for a web chat channel: its name and UUID, the active profile, its chat sessions
 * and its members, keyed by a ChannelEntityKey.
 */
package se.valtatix.api.internal.dto;

import java.util.List;

import se.valtatix.api.internal.entity.ChannelEntityKey;
import se.valtatix.api.internal.entity.IdentifiableEntity;

/**
 * A customer widget (web chat) channel.
 */
public class ChannelDTO extends IdentifiableEntity<ChannelEntityKey> {

    private static final long serialVersionUID = 1L;

    private String channelName;
    private String channelUuid;
    private ProfileDTO activeProfile;
    /**
     * Both lists are returned as stored, not copied. Null means the list was never set, which
     * differs from an empty list.
     */
    private List<ChatSessionDTO> chatSessionDTOs;
    /**
     * Members reuse QueueMemberDTO, the type queues use for their members, so code reading a
     * member's loggedIn or extensionKey works on channel members too.
     */
    private List<QueueMemberDTO> channelMemberDTOs;

    public ChannelDTO() {
    }

    public String getChannelName() {
        return channelName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public String getChannelUuid() {
        return channelUuid;
    }

    public void setChannelUuid(String channelUuid) {
        this.channelUuid = channelUuid;
    }

    public ProfileDTO getActiveProfile() {
        return activeProfile;
    }

    public void setActiveProfile(ProfileDTO activeProfile) {
        this.activeProfile = activeProfile;
    }

    public List<ChatSessionDTO> getChatSessionDTOs() {
        return chatSessionDTOs;
    }

    public void setChatSessionDTOs(List<ChatSessionDTO> chatSessionDTOs) {
        this.chatSessionDTOs = chatSessionDTOs;
    }

    public List<QueueMemberDTO> getChannelMemberDTOs() {
        return channelMemberDTOs;
    }

    public void setChannelMemberDTOs(List<QueueMemberDTO> channelMemberDTOs) {
        this.channelMemberDTOs = channelMemberDTOs;
    }
}
