/*
 * Links one extension to a queue. Identity comes from IdentifiableEntity keyed by
 * QueueMemberEntityKey. The extension is referenced by its ExtensionEntityKey rather than a full
 * ExtensionDTO, and two Boolean flags record login state and the useMEXA setting. All three values
 * may be null, so readers must check for null before unboxing.
 */
package se.valtatix.api.internal.dto;

import se.valtatix.api.internal.entity.ExtensionEntityKey;
import se.valtatix.api.internal.entity.IdentifiableEntity;
import se.valtatix.api.internal.entity.QueueMemberEntityKey;

/**
 * An extension's membership in a queue.
 */
public class QueueMemberDTO extends IdentifiableEntity<QueueMemberEntityKey> {

    private static final long serialVersionUID = 1L;

    private ExtensionEntityKey extensionKey;
    private Boolean loggedIn;
    private Boolean useMEXA;

    public QueueMemberDTO() {
    }

    public ExtensionEntityKey getExtensionKey() {
        return extensionKey;
    }

    public void setExtensionKey(ExtensionEntityKey extensionKey) {
        this.extensionKey = extensionKey;
    }

    public Boolean getLoggedIn() {
        return loggedIn;
    }

    public void setLoggedIn(Boolean loggedIn) {
        this.loggedIn = loggedIn;
    }

    public Boolean getUseMEXA() {
        return useMEXA;
    }

    public void setUseMEXA(Boolean useMEXA) {
        this.useMEXA = useMEXA;
    }
}
