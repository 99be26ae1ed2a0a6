/*
 * Holds one boolean setting, starting at the constructor's value until set replaces it.
 */
package journeymap.common.properties.config;

/**
 * An on/off setting with its default.
 */
public class BooleanField
{
    private boolean value;

    public BooleanField(boolean defaultValue)
    {
        this.value = defaultValue;
    }

    /**
     * Boxes the primitive field, so the result is never null.
     */
    public Boolean get()
    {
        return value;
    }

    public void set(boolean value)
    {
        this.value = value;
    }
}
