/*
 * Key typed to WebhookDTO; a plain JSON string maps to it, and equal strings give equal keys
 * within this class.
 */
package se.valtatix.api.internal.entity;

import com.fasterxml.jackson.annotation.JsonCreator;

import se.valtatix.api.internal.v2.webhooks.WebhookDTO;

/**
 * Key of a webhook.
 */
public class WebhookEntityKey extends EntityKey<WebhookDTO> {

    private static final long serialVersionUID = 1L;

    @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
    public WebhookEntityKey(String key) {
        super(key);
    }
}
