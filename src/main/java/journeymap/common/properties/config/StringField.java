/*
 * Holds one text setting, starting at the constructor's value until set replaces it.
 */
package journeymap.common.properties.config;

/**
 * A text setting with its default.
 */
public class StringField
{
    private String value;

    public StringField(String defaultValue)
    {
        this.value = defaultValue;
    }

    public String get()
    {
        return value;
    }

    /**
     * Stores null as given, and get then returns null.
     */
    public void set(String value)
    {
        this.value = value;
    }
}
