/*
 * Subclasses supply a name and public setting fields; load and save both run sync. sync fills a
 * Properties from the file when loading, copies values between it and each BooleanField or
 * StringField found through reflection, and rewrites the whole file. Public fields holding other
 * types are skipped. A failed read, write or field access is logged, and fields handled before the
 * failure keep their new values.
 */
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

    public void load()
    {
        sync(true);
    }

    public void save()
    {
        sync(false);
    }

    /**
     * Reads the file when asked, keeping the default of every setting it lacks, and writes every
     * setting back so the player finds each there.
     */
    private void sync(boolean read)
    {
        // The name picks the file; for example, a name of waypoint gives waypoint.properties in
        // the config folder.
        File file = new File(FileHandler.getConfigDir(), getName() + ".properties");
        Properties properties = new Properties();
        try
        {
            if (read && file.exists())
            {
                try (Reader reader = new FileReader(file))
                {
                    properties.load(reader);
                }
            }
            // getFields lists public fields only, inherited ones included.
            for (Field field : getClass().getFields())
            {
                if (field.get(this) instanceof BooleanField setting)
                {
                    String value = properties.getProperty(field.getName());
                    if (value != null)
                    {
                        // Any text other than true, in any letter case, reads as false; for
                        // example, yes gives false.
                        setting.set(Boolean.parseBoolean(value.trim()));
                    }
                    properties.setProperty(field.getName(), String.valueOf(setting.get()));
                }
                else if (field.get(this) instanceof StringField setting)
                {
                    if (properties.getProperty(field.getName()) != null)
                    {
                        setting.set(properties.getProperty(field.getName()));
                    }
                    properties.setProperty(field.getName(), setting.get());
                }
            }
            // On save the Properties starts empty, so the file is rewritten with only the fields'
            // keys.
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
