// Stand-in for Forge (net.minecraftforge), written from the mod's calls.
package net.minecraftforge.fml;

import java.util.List;

import net.minecraftforge.forgespi.language.ModFileScanData;

public class ModList {
    private static ModList instance = new ModList(List.of());

    private final List<ModFileScanData> scanData;

    private ModList(List<ModFileScanData> scanData) {
        this.scanData = scanData;
    }

    public static ModList get() {
        return instance;
    }

    public static void of(List<ModFileScanData> scanData) {
        instance = new ModList(List.copyOf(scanData));
    }

    public List<ModFileScanData> getAllScanData() {
        return scanData;
    }
}
