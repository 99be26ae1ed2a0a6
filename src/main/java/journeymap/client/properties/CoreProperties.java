package journeymap.client.properties;

import journeymap.client.model.grid.GridSpecs;
import journeymap.common.properties.PropertiesBase;
import journeymap.common.properties.config.BooleanField;

/**
 * How the map is drawn.
 */
public class CoreProperties extends PropertiesBase
{
    /**
     * Lower-detail copies of region images when zoomed out.
     */
    public final BooleanField lodsEnabled = new BooleanField(true);
    public final BooleanField showGrid = new BooleanField(true);
    public final GridSpecs gridSpecs = new GridSpecs();

    @Override
    protected String getName()
    {
        return "core";
    }
}
