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
import journeymap.common.properties.config.StringField;

/**
 * Settings kept as name=value lines in a file of the mod's config folder, one line for each
 * public field.
 */
public abstract class PropertiesBase
{
    protected abstract String getName();

    private File getFile()
    {
        return new File(FileHandler.getConfigDir(), getName() + ".properties");
    }

    /**
     * Reads the file, keeping the default of every setting it lacks, and writes it back whole so
     * the player finds every setting there.
     */
    public void load()
    {
        File file = getFile();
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
                String value = properties.getProperty(field.getName());
                if (value == null)
                {
                    continue;
                }
                if (field.get(this) instanceof BooleanField setting)
                {
                    setting.set(Boolean.parseBoolean(value.trim()));
                }
                else if (field.get(this) instanceof StringField setting)
                {
                    setting.set(value);
                }
            }
        }
        catch (IOException | IllegalAccessException e)
        {
            Journeymap.getLogger().error("Could not load " + file, e);
        }
        save();
    }

    /**
     * Writes every setting to the file.
     */
    public void save()
    {
        File file = getFile();
        Properties properties = new Properties();
        try
        {
            for (Field field : getClass().getFields())
            {
                Object setting = field.get(this);
                if (setting instanceof BooleanField || setting instanceof StringField)
                {
                    properties.setProperty(field.getName(), String.valueOf(setting instanceof BooleanField b ? b.get() : ((StringField) setting).get()));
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
            Journeymap.getLogger().error("Could not save " + file, e);
        }
    }
}
