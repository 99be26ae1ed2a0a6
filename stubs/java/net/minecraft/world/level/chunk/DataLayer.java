// Stand-in for Minecraft (net.minecraft), written from the mod's calls.
package net.minecraft.world.level.chunk;

public class DataLayer {
    public static final int SIZE = 2048;
    private byte[] data;

    public DataLayer() {
    }

    public DataLayer(byte[] data) {
        if (data.length != SIZE) {
            throw new IllegalArgumentException("DataLayer should be 2048 bytes not: " + data.length);
        }
        this.data = data;
    }

    public int get(int x, int y, int z) {
        if (data == null) {
            return 0;
        }
        int index = y << 8 | z << 4 | x;
        return data[index >> 1] >> ((index & 1) << 2) & 15;
    }

    public void set(int x, int y, int z, int value) {
        int index = y << 8 | z << 4 | x;
        int shift = (index & 1) << 2;
        byte[] bytes = getData();
        bytes[index >> 1] = (byte) (bytes[index >> 1] & ~(15 << shift) | (value & 15) << shift);
    }

    public byte[] getData() {
        if (data == null) {
            data = new byte[SIZE];
        }
        return data;
    }
}
