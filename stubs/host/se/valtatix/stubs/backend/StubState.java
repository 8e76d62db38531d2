// Part of the backend stand-in (see BackendStub): the backend's data, seeded from a JSON file.
package se.valtatix.stubs.backend;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import se.valtatix.api.internal.dto.CalendarDTO;
import se.valtatix.api.internal.dto.ContactDTO;
import se.valtatix.api.internal.dto.CustomerDTO;
import se.valtatix.api.internal.dto.ExtensionDTO;
import se.valtatix.api.internal.dto.FavoriteDTO;

/** Everything the stand-in backend knows; the seed file has the same shape. */
public class StubState {

    /** A user who can sign in, and the extension that is theirs. */
    public static class User {
        public String username;
        public String password;
        public String extension;
    }

    public List<User> users = new ArrayList<>();
    public List<ExtensionDTO> extensions = new ArrayList<>();
    public List<FavoriteDTO> favorites = new ArrayList<>();
    /** The company phone book, searched by number lookups. */
    public List<ContactDTO> contacts = new ArrayList<>();
    public CustomerDTO customer = new CustomerDTO();
    public List<CalendarDTO> calendars = new ArrayList<>();
    // settings
    /** Each extension's voicemail settings, by the extension's key. */
    public java.util.Map<String, se.valtatix.api.internal.dto.VoicemailSettingsDTO> voicemailSettings = new java.util.HashMap<>();
    /** The recorded sounds the users can choose from. */
    public List<se.valtatix.api.internal.dto.SoundDTO> sounds = new ArrayList<>();
    /** Each call the stand-in has answered, as "METHOD path", oldest first. */
    public final List<String> requests = new ArrayList<>();

    public synchronized Optional<ExtensionDTO> extension(String key) {
        return extensions.stream().filter(e -> e.getKey() != null && e.getKey().getKey().equals(key)).findFirst();
    }

    public synchronized Optional<User> user(String username, String password) {
        return users.stream().filter(u -> u.username.equals(username) && u.password.equals(password)).findFirst();
    }
}
