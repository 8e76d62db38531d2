// Part of the backend stand-in (see BackendStub): a queue with its members and waves, its calls
// (paged, newest first) with their handled marks, its statistics, and the customer's sounds.
package se.valtatix.stubs.backend;

import java.util.ArrayList;
import java.util.Comparator;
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
import javax.ws.rs.QueryParam;
import javax.ws.rs.container.ContainerRequestContext;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.MediaType;

import se.valtatix.api.internal.dto.CallActionDTO;
import se.valtatix.api.internal.dto.QueueCallRecordDTO;
import se.valtatix.api.internal.dto.QueueDTO;
import se.valtatix.api.internal.dto.QueueMemberDTO;
import se.valtatix.api.internal.dto.QueueStatisticsSummaryDTO;
import se.valtatix.api.internal.dto.QueueWaveDTO;
import se.valtatix.api.internal.dto.QueueWaveMappingDTO;
import se.valtatix.api.internal.dto.SoundDTO;
import se.valtatix.api.internal.entity.QueueMemberEntityKey;

@Path("/")
@Produces(MediaType.APPLICATION_JSON)
@Consumes(MediaType.APPLICATION_JSON)
public class QueueApi {

    /** The most calls one page holds. */
    static final int PAGE_SIZE = 50;

    private final StubState state;

    QueueApi(StubState state) {
        this.state = state;
    }

    private QueueDTO queue(String key) {
        return state.queues.stream().filter(q -> q.getKey().getKey().equals(key)).findFirst().orElseThrow(NotFoundException::new);
    }

    @GET
    @Path("queues/{key}")
    public QueueDTO get(@PathParam("key") String key) {
        synchronized (state) {
            return queue(key);
        }
    }

    /** Stores what the queue sent carries: its welcome sound, members and waves. */
    @PUT
    @Path("queues/{key}")
    public QueueDTO update(@PathParam("key") String key, QueueDTO changes) {
        synchronized (state) {
            QueueDTO queue = queue(key);
            if (changes.getWelcomeSound() != null) {
                queue.setWelcomeSound(changes.getWelcomeSound());
            }
            if (changes.getQueueMembers() != null) {
                for (QueueMemberDTO member : changes.getQueueMembers()) {
                    members(queue).stream().filter(m -> m.getKey().equals(member.getKey())).findFirst()
                            .ifPresent(m -> member.setLoggedIn(member.getLoggedIn() != null ? member.getLoggedIn() : m.getLoggedIn()));
                }
                queue.setQueueMembers(changes.getQueueMembers());
            }
            if (changes.getQueueWaves() != null) {
                queue.setQueueWaves(changes.getQueueWaves());
            }
            return queue;
        }
    }

    private static List<QueueMemberDTO> members(QueueDTO queue) {
        if (queue.getQueueMembers() == null) {
            queue.setQueueMembers(new ArrayList<>());
        }
        return queue.getQueueMembers();
    }

    /** Logs a member in or out, in the member list and in the waves. */
    @PUT
    @Path("queues/{key}/members/{member}")
    public QueueMemberDTO updateMember(@PathParam("key") String key, @PathParam("member") String member, QueueMemberDTO changes) {
        synchronized (state) {
            QueueDTO queue = queue(key);
            List<QueueMemberDTO> all = new ArrayList<>(members(queue));
            if (queue.getQueueWaves() != null) {
                queue.getQueueWaves().forEach(w -> w.getQueueWaveMappingDTOs().forEach(m -> all.add(m.getQueueMember())));
            }
            List<QueueMemberDTO> found = all.stream().filter(m -> m.getKey().getKey().equals(member)).collect(Collectors.toList());
            if (found.isEmpty()) {
                throw new NotFoundException();
            }
            found.forEach(m -> m.setLoggedIn(changes.getLoggedIn()));
            return found.get(0);
        }
    }

    /** Adds the members whose extension is not one yet; answers all the members. */
    @POST
    @Path("queues/{key}/members")
    public List<QueueMemberDTO> addMembers(@PathParam("key") String key, List<QueueMemberDTO> added) {
        synchronized (state) {
            QueueDTO queue = queue(key);
            added.forEach(m -> member(queue, m));
            return members(queue);
        }
    }

    private QueueMemberDTO member(QueueDTO queue, QueueMemberDTO added) {
        return members(queue).stream().filter(m -> m.getExtensionKey().equals(added.getExtensionKey())).findFirst().orElseGet(() -> {
            added.setKey(new QueueMemberEntityKey(queue.getKey().getKey() + "-" + added.getExtensionKey().getKey()));
            members(queue).add(added);
            return added;
        });
    }

    /** Adds the members to the wave (and to the queue when new); answers the queue's waves. */
    @POST
    @Path("queues/{key}/waves/{wave}/mappings")
    public List<QueueWaveDTO> addWaveMappings(@PathParam("key") String key, @PathParam("wave") String wave, List<QueueMemberDTO> added) {
        synchronized (state) {
            QueueDTO queue = queue(key);
            QueueWaveDTO target = queue.getQueueWaves().stream().filter(w -> w.getKey().getKey().equals(wave)).findFirst()
                    .orElseThrow(NotFoundException::new);
            for (QueueMemberDTO member : added) {
                QueueWaveMappingDTO mapping = new QueueWaveMappingDTO();
                mapping.setQueueMember(member(queue, member));
                target.getQueueWaveMappingDTOs().add(mapping);
            }
            return queue.getQueueWaves();
        }
    }

    @GET
    @Path("queues/{key}/statistics")
    public QueueStatisticsSummaryDTO statistics(@PathParam("key") String key) {
        synchronized (state) {
            QueueStatisticsSummaryDTO summary = state.queueStatistics.get(key);
            if (summary == null) {
                throw new NotFoundException();
            }
            return summary;
        }
    }

    /** The newest page of the queue's calls, or the page of calls connected before the time given. */
    @GET
    @Path("queues/{key}/callrecords")
    public List<QueueCallRecordDTO> callRecords(@PathParam("key") String key, @QueryParam("before") Long before) {
        synchronized (state) {
            return state.queueCallRecords.getOrDefault(key, List.of()).stream()
                    .filter(r -> before == null || r.getConnected().getTime() < before)
                    .sorted(Comparator.comparing(QueueCallRecordDTO::getConnected).reversed())
                    .limit(PAGE_SIZE)
                    .collect(Collectors.toList());
        }
    }

    private QueueCallRecordDTO callRecord(String key, String record) {
        return state.queueCallRecords.getOrDefault(key, List.of()).stream().filter(r -> r.getKey().getKey().equals(record))
                .findFirst().orElseThrow(NotFoundException::new);
    }

    /** Marks the call handled by the user who asks. */
    @POST
    @Path("queues/{key}/callrecords/{record}/actions")
    public QueueCallRecordDTO addAction(@PathParam("key") String key, @PathParam("record") String record, @Context ContainerRequestContext request) {
        synchronized (state) {
            QueueCallRecordDTO call = callRecord(key, record);
            CallActionDTO action = new CallActionDTO();
            action.setAgent(state.requestingExtension(request));
            List<CallActionDTO> actions = new ArrayList<>(call.getActions() == null ? List.of() : call.getActions());
            actions.add(action);
            call.setActions(actions);
            return call;
        }
    }

    /** Takes off the handled mark that the agent put on the call. */
    @DELETE
    @Path("queues/{key}/callrecords/{record}/actions/{agent}")
    public QueueCallRecordDTO removeAction(@PathParam("key") String key, @PathParam("record") String record, @PathParam("agent") String agent) {
        synchronized (state) {
            QueueCallRecordDTO call = callRecord(key, record);
            call.setActions(call.getActions().stream().filter(a -> !a.getAgent().getKey().getKey().equals(agent)).collect(Collectors.toList()));
            return call;
        }
    }

    @GET
    @Path("sounds")
    public List<SoundDTO> sounds() {
        synchronized (state) {
            return state.sounds;
        }
    }
}
