package journeymap.common.properties;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.lang.reflect.Field;
import java.util.Properties;

import journeymap.client.io.FileHandler;
import journeymap.common.Journeymap;
import journeymap.common.properties.config.BooleanField;

/**
 * Settings kept as name=value lines in a file of the mod's config folder, one line for each
 * public field.
 */
public abstract class PropertiesBase
{
    protected abstract String getName();

    /**
     * Reads the file, keeping the default of every setting it lacks, and writes it back whole so
     * the player finds every setting there.
     */
    public void load()
    {
        File file = new File(FileHandler.getConfigDir(), getName() + ".properties");
        Properties properties = new Properties();
        try
        {
            if (file.exists())
            {
                try (Reader reader = new FileReader(file))
                {
                    properties.load(reader);
                }
            }
            for (Field field : getClass().getFields())
            {
                if (field.get(this) instanceof BooleanField setting)
                {
                    String value = properties.getProperty(field.getName());
                    if (value != null)
                    {
                        setting.set(Boolean.parseBoolean(value.trim()));
                    }
                    properties.setProperty(field.getName(), String.valueOf(setting.get()));
                }
            }
            file.getParentFile().mkdirs();
            try (Writer writer = new FileWriter(file))
            {
                properties.store(writer, getName() + " settings");
            }
        }
        catch (IOException | IllegalAccessException e)
        {
            Journeymap.getLogger().error("Could not load " + file, e);
        }
    }
}
