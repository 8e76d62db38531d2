/*
 * Represents one favorite as a tagged union: type says whether a contact, an extension or a queue
 * is meant, and the matching field carries it. The setters are independent, so callers must keep
 * type and the filled field consistent when building or changing a favorite.
 */
package se.valtatix.api.internal.dto;

import se.valtatix.api.internal.entity.FavoriteEntityKey;
import se.valtatix.api.internal.entity.IdentifiableEntity;

/**
 * A favorite: a contact, an extension or a queue.
 */
public class FavoriteDTO extends IdentifiableEntity<FavoriteEntityKey> {

    private static final long serialVersionUID = 1L;

    private FavoriteDTOType type;
    private ContactDTO contact;
    private ExtensionDTO extension;
    private QueueDTO queue;

    public FavoriteDTO() {
    }

    public FavoriteDTOType getType() {
        return type;
    }

    public void setType(FavoriteDTOType type) {
        this.type = type;
    }

    public ContactDTO getContact() {
        return contact;
    }

    public void setContact(ContactDTO contact) {
        this.contact = contact;
    }

    public ExtensionDTO getExtension() {
        return extension;
    }

    public void setExtension(ExtensionDTO extension) {
        this.extension = extension;
    }

    public QueueDTO getQueue() {
        return queue;
    }

    public void setQueue(QueueDTO queue) {
        this.queue = queue;
    }

    /**
     * The constants are lower case, so their names match the field names contact, extension and
     * queue exactly.
     */
    public enum FavoriteDTOType {
        contact,
        extension,
        queue
    }
}
