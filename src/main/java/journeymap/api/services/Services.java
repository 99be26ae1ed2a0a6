/*
 * Both static fields are filled when the class is first initialised, so a missing implementation
 * makes that initialisation fail.
 */
package journeymap.api.services;

import java.util.ServiceLoader;

/**
 * Platform services, found on the class path through {@link ServiceLoader}.
 */
public class Services
{
    public static final CommonPlatformService COMMON_SERVICE = load(CommonPlatformService.class);
    public static final ClientPlatformService CLIENT_SERVICE = load(ClientPlatformService.class);

    public static <T> T load(Class<T> clazz)
    {
        // Searches with the interface's own class loader and takes the first provider found. When
        // there is none, it throws NullPointerException naming the interface.
        return ServiceLoader.load(clazz, clazz.getClassLoader())
                .findFirst()
                .orElseThrow(() -> new NullPointerException("Failed to load service for " + clazz.getName()));
    }
}
