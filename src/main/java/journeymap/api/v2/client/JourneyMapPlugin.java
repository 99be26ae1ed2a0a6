package journeymap.api.v2.client;

/**
 * Marks a client plugin class.
 */
public @interface JourneyMapPlugin
{
}
