package se.valtatix.api.internal.v2.webhooks;

/**
 * Types of webhook parameters.
 */
public class WebhookParameterType {

    public enum NotificationVerbType {
    }

    public enum SubscriptionEventType {
    }
}
