// Part of the backend stand-in (see BackendStub): the chat endpoints the app's APIClient calls.
// Sessions, their members, posts, likes and room pictures live in StubState.
package se.valtatix.stubs.backend;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.stream.Collectors;

import javax.ws.rs.Consumes;
import javax.ws.rs.DELETE;
import javax.ws.rs.GET;
import javax.ws.rs.NotFoundException;
import javax.ws.rs.POST;
import javax.ws.rs.PUT;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.container.ContainerRequestContext;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.MediaType;

import se.valtatix.api.internal.dto.ChatPostDTO;
import se.valtatix.api.internal.dto.ChatSessionDTO;
import se.valtatix.api.internal.dto.ChatUserDTO;
import se.valtatix.api.internal.dto.ExtensionDTO;
import se.valtatix.api.internal.dto.RoomType;
import se.valtatix.api.internal.entity.ChatMessageEntityKey;
import se.valtatix.api.internal.entity.ChatSessionEntityKey;

@Path("/chatsessions")
@Produces(MediaType.APPLICATION_JSON)
@Consumes(MediaType.APPLICATION_JSON)
public class ChatApi {

    private final StubState state;

    ChatApi(StubState state) {
        this.state = state;
    }

    /** The requesting user as a chat user. */
    private ChatUserDTO me(ContainerRequestContext request) {
        ExtensionDTO extension = state.requestingExtension(request);
        ChatUserDTO user = new ChatUserDTO();
        user.setKey(extension.getChatUserKey());
        user.setExtensionKey(extension.getKey());
        user.setContact(extension.getContact());
        user.setRemoved(false);
        return user;
    }

    private boolean isMember(ChatSessionDTO session, ChatUserDTO user) {
        return session.getMembers() != null && session.getMembers().stream()
                .anyMatch(m -> user.getKey().equals(m.getKey()) && !Boolean.TRUE.equals(m.getRemoved()));
    }

    private ChatSessionDTO session(String key) {
        return state.chatSessions.stream().filter(s -> s.getKey().getKey().equals(key)).findFirst().orElseThrow(NotFoundException::new);
    }

    private ChatPostDTO post(String session, String post) {
        return state.chatPosts.getOrDefault(session, new ArrayList<>()).stream()
                .filter(p -> p.getKey().getKey().equals(post)).findFirst().orElseThrow(NotFoundException::new);
    }

    private void setMembers(ChatSessionDTO session, List<ChatUserDTO> members) {
        session.setMembers(members);
        session.setNumberOfActiveMembers(members.size());
    }

    @GET
    public synchronized List<ChatSessionDTO> sessions(@Context ContainerRequestContext request) {
        ChatUserDTO me = me(request);
        return state.chatSessions.stream().filter(s -> isMember(s, me)).collect(Collectors.toList());
    }

    @GET
    @Path("public")
    public synchronized List<ChatSessionDTO> publicSessions() {
        return state.chatSessions.stream().filter(s -> s.getRoomType() == RoomType.PUBLIC).collect(Collectors.toList());
    }

    @POST
    @Path("{key}/members")
    public synchronized ChatSessionDTO join(@PathParam("key") String key, @Context ContainerRequestContext request) {
        ChatSessionDTO session = session(key);
        ChatUserDTO me = me(request);
        if (!isMember(session, me)) {
            List<ChatUserDTO> members = new ArrayList<>(session.getMembers() == null ? List.of() : session.getMembers());
            members.add(me);
            setMembers(session, members);
        }
        return session;
    }

    @DELETE
    @Path("{key}/members/me")
    public synchronized ChatSessionDTO leave(@PathParam("key") String key, @Context ContainerRequestContext request) {
        ChatSessionDTO session = session(key);
        ChatUserDTO me = me(request);
        setMembers(session, session.getMembers().stream().filter(m -> !m.getKey().equals(me.getKey())).collect(Collectors.toList()));
        return session;
    }

    /** A session with a known key is changed (a session made a room); any other is created with the user in it. */
    @POST
    public synchronized ChatSessionDTO create(ChatSessionDTO session, @Context ContainerRequestContext request) {
        if (session.getKey() != null) {
            ChatSessionDTO known = session(session.getKey().getKey());
            known.setName(session.getName());
            known.setRoomType(session.getRoomType());
            known.setRoomDescription(session.getRoomDescription());
            known.setAdmins(session.getAdmins());
            return known;
        }
        ChatUserDTO me = me(request);
        session.setKey(new ChatSessionEntityKey("s" + (state.chatSessions.size() + 1)));
        List<ChatUserDTO> members = new ArrayList<>(List.of(me));
        if (session.getMembers() != null) {
            session.getMembers().stream().filter(m -> !m.getKey().equals(me.getKey())).forEach(members::add);
        }
        setMembers(session, members);
        if (session.getAdmins() == null) {
            session.setAdmins(new HashSet<>(List.of(me.getKey())));
        }
        state.chatSessions.add(session);
        return session;
    }

    @PUT
    @Path("{key}")
    public synchronized ChatSessionDTO rename(@PathParam("key") String key, ChatSessionDTO change) {
        ChatSessionDTO session = session(key);
        session.setName(change.getName());
        session.setRoomDescription(change.getRoomDescription());
        return session;
    }

    @PUT
    @Path("{key}/image")
    @Consumes(MediaType.APPLICATION_OCTET_STREAM)
    public synchronized ChatSessionDTO putImage(@PathParam("key") String key, byte[] image) {
        ChatSessionDTO session = session(key);
        state.roomImages.put(key, image);
        session.setRoomImageResource("chatsessions/" + key + "/image");
        return session;
    }

    @GET
    @Path("{key}/image")
    @Produces("image/jpeg")
    public synchronized byte[] getImage(@PathParam("key") String key) {
        byte[] image = state.roomImages.get(key);
        if (image == null) {
            throw new NotFoundException();
        }
        return image;
    }

    @DELETE
    @Path("{key}/image")
    public synchronized Boolean deleteImage(@PathParam("key") String key) {
        session(key).setRoomImageResource(null);
        return state.roomImages.remove(key) != null;
    }

    @GET
    @Path("{key}/posts")
    public synchronized List<ChatPostDTO> posts(@PathParam("key") String key) {
        return state.chatPosts.getOrDefault(key, new ArrayList<>());
    }

    /** Stores the post, with its stylings, under the session's next post key, sent now. */
    @POST
    @Path("{key}/posts")
    public synchronized ChatPostDTO post(@PathParam("key") String key, ChatPostDTO post) {
        List<ChatPostDTO> posts = state.chatPosts.computeIfAbsent(key, k -> new ArrayList<>());
        post.setKey(new ChatMessageEntityKey("p" + (posts.size() + 1)));
        post.setSent(new Date());
        posts.add(post);
        return post;
    }

    @POST
    @Path("{key}/posts/{post}/likes")
    public synchronized ChatPostDTO like(@PathParam("key") String key, @PathParam("post") String postKey, @Context ContainerRequestContext request) {
        ChatPostDTO post = post(key, postKey);
        ChatUserDTO me = me(request);
        List<ChatUserDTO> likers = new ArrayList<>(post.getLikedBy() == null ? List.of() : post.getLikedBy());
        if (likers.stream().noneMatch(u -> u.getKey().equals(me.getKey()))) {
            likers.add(me);
        }
        post.setLikedBy(likers);
        return post;
    }

    @DELETE
    @Path("{key}/posts/{post}/likes")
    public synchronized ChatPostDTO unlike(@PathParam("key") String key, @PathParam("post") String postKey, @Context ContainerRequestContext request) {
        ChatPostDTO post = post(key, postKey);
        ChatUserDTO me = me(request);
        if (post.getLikedBy() != null) {
            post.setLikedBy(post.getLikedBy().stream().filter(u -> !u.getKey().equals(me.getKey())).collect(Collectors.toList()));
        }
        return post;
    }
}
