package journeymap.api.v2.common;

/**
 * Marks a plugin class.
 */
public @interface JourneyMapPlugin
{
}
