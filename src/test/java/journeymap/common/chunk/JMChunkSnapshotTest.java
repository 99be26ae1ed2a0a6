/*
 * Tests JMChunkSnapshot, a copy of a chunk's block states, biomes, heightmaps and block light,
 * built from a live LevelChunk, a ChunkMD or vanilla chunk NBT and round-tripped through a disk
 * and a network binary form. chunk() builds the fixture described on the class afresh on each
 * call, so a test that changes it doesn't affect others. assertSameData compares two snapshots
 * cell by cell over the whole level height, and frame and networkPayload add or strip the network
 * header of chunk x, chunk z and a length prefix so disk and network bytes can be fed to the wrong
 * reader.
 */
package journeymap.common.chunk;

import static org.junit.jupiter.api.Assertions.*;

import io.netty.buffer.Unpooled;
import java.io.*;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;

import journeymap.client.model.chunk.ChunkMD;
import journeymap.client.model.map.MapType;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.*;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.*;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceKey;
import net.minecraft.util.SimpleBitStorage;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.Biomes;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.chunk.*;
import net.minecraft.world.level.levelgen.Heightmap.Types;
import org.junit.jupiter.api.Test;

/**
 * A chunk at (2, -3) of a -64..320 level: bedrock at -64, stone up to 59, dirt 60-62, grass 63,
 * a cave at y 10-12 in column (3, 2), water 64-66 in column (5, 5), forest in biome layer y 64-67.
 */
class JMChunkSnapshotTest {
  /**
   * Four biomes registered in the block below; every biome palette and holder lookup here uses
   * this registry.
   */
  static final MappedRegistry<Biome> BIOMES = new MappedRegistry<>(Registries.BIOME);
  static {
    for (ResourceKey<Biome> key : List.of(Biomes.PLAINS, Biomes.FOREST, Biomes.DESERT, Biomes.OCEAN)) {
      Registry.register(BIOMES, key, new Biome());
    }
  }
  static final RegistryAccess ACCESS = new RegistryAccess.ImmutableRegistryAccess(List.of(BIOMES));
  /**
   * A level from y -64 with 384 blocks, up to y 319, so 24 sections, section index (y >> 4) + 4.
   */
  static final ClientLevel LEVEL = new ClientLevel(ACCESS, -64, 384);
  /**
   * Chunk (2, -3) starts at block x 32, z -48.
   */
  static final ChunkPos POS = new ChunkPos(2, -3);

  /**
   * Turns chunk-local x and z into world coordinates; y passes through.
   */
  static BlockPos pos(int x, int y, int z) {
    return new BlockPos(POS.x * 16 + x, y, POS.z * 16 + z);
  }

  static LevelChunk chunk() {
    LevelChunk chunk = new LevelChunk(LEVEL, POS);
    PalettedContainer<Holder<Biome>> biomes = new PalettedContainer<>(BIOMES.asHolderIdMap(),
        BIOMES.getHolderOrThrow(Biomes.PLAINS), PalettedContainer.Strategy.SECTION_BIOMES);
    for (int i = 0; i < 16; i++) {
      // i & 3 and i >> 2 walk x and z over 0..3 at biome y 0, the 16 cells of one 4x4 layer; a
      // biome cell is 4 blocks high, so this covers y 64-67.
      biomes.set(i & 3, 0, i >> 2, BIOMES.getHolderOrThrow(Biomes.FOREST));
    }
    // Replaces section 8, since (64 >> 4) + 4 = 8, keeping its block states and swapping in the
    // forest biomes.
    chunk.getSections()[8] = new LevelChunkSection(chunk.getSection(8).getStates(), biomes);
    for (int x = 0; x < 16; x++) {
      for (int z = 0; z < 16; z++) {
        // Fills y -64 to 63 in every column: bedrock at -64, stone up to 59, dirt 60-62, grass at
        // 63.
        for (int y = -64; y < 64; y++) {
          Block block = y == -64 ? Blocks.BEDROCK : y < 60 ? Blocks.STONE : y < 63 ? Blocks.DIRT : Blocks.GRASS_BLOCK;
          chunk.setBlockState(pos(x, y, z), block.defaultBlockState(), false);
        }
      }
    }
    for (int y = 10; y <= 12; y++) {
      chunk.setBlockState(pos(3, y, 2), Blocks.AIR.defaultBlockState(), false);
    }
    for (int y = 64; y <= 66; y++) {
      // The water column raises MOTION_BLOCKING to 67 there, while the top elsewhere stays the
      // grass at 63.
      chunk.setBlockState(pos(5, y, 5), Blocks.WATER.defaultBlockState(), false);
    }
    return chunk;
  }

  static DataLayer light() {
    DataLayer light = new DataLayer();
    // A single light value, 14 at (1, 2, 3), so the layer can be recognised after a round trip.
    light.set(1, 2, 3, 14);
    return light;
  }

  /**
   * Compares every block state and biome holder by identity over x, z 0-15 and y -64 to 319, then
   * every heightmap type per column, then each section's block light.
   */
  static void assertSameData(JMChunkSnapshot expected, JMChunkSnapshot actual) {
    assertEquals(expected.getChunkPos(), actual.getChunkPos());
    for (int x = 0; x < 16; x++) {
      for (int z = 0; z < 16; z++) {
        for (int y = -64; y < 320; y++) {
          assertSame(expected.getBlockState(x, y, z), actual.getBlockState(x, y, z), x + " " + y + " " + z);
          // All-air sections are not written, so their biomes don't come back.
          LevelChunkSection section = expected.getSections()[(y >> 4) + 4];
          assertSame(section.hasOnlyAir() ? null : expected.getBiomeHolder(x, y, z), actual.getBiomeHolder(x, y, z));
        }
        for (Types type : Types.values()) {
          assertEquals(expected.hasHeight(type), actual.hasHeight(type));
          assertEquals(expected.getHeight(type, x, z), actual.getHeight(type, x, z));
        }
      }
    }
    assertEquals(expected.hasBlockLight(), actual.hasBlockLight());
    for (int i = 0; i < expected.getSectionCount(); i++) {
      DataLayer a = expected.getBlockLight(i);
      DataLayer b = actual.getBlockLight(i);
      // A null layer on one side must be null on the other as well.
      assertArrayEquals(a == null ? null : a.getData(), b == null ? null : b.getData());
    }
  }

  static byte[] diskBytes(JMChunkSnapshot snapshot) throws IOException {
    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    // Unlike encode, the disk writer is given the biome registry.
    snapshot.writeBinary(new DataOutputStream(bytes), BIOMES);
    return bytes.toByteArray();
  }

  static JMChunkSnapshot readDisk(byte[] bytes, ClientLevel level) {
    return JMChunkSnapshot.readBinary(new DataInputStream(new ByteArrayInputStream(bytes)), level, POS);
  }

  /**
   * Wraps a payload in the network frame: chunk x and z as ints, then the payload length as a
   * VarInt, then the bytes.
   */
  static FriendlyByteBuf frame(byte[] payload) {
    return new FriendlyByteBuf(Unpooled.buffer()).writeInt(POS.x).writeInt(POS.z)
        .writeVarInt(payload.length).writeBytes(payload);
  }

  static byte[] networkPayload(JMChunkSnapshot snapshot) {
    FriendlyByteBuf buf = new FriendlyByteBuf(Unpooled.buffer());
    snapshot.encode(buf);
    // Skips chunk x and z and reads the payload by its length prefix, keeping only the bytes
    // inside the frame.
    buf.readInt();
    buf.readInt();
    byte[] payload = new byte[buf.readVarInt()];
    buf.readBytes(payload);
    return payload;
  }

  @Test
  void capturesLiveChunkAndAnswersQueries() {
    LevelChunk chunk = chunk();
    JMChunkSnapshot snapshot = JMChunkSnapshot.fromLevelChunk(chunk, light());

    assertSame(Blocks.GRASS_BLOCK.defaultBlockState(), snapshot.getBlockState(4, 63, 9));
    assertSame(Blocks.BEDROCK.defaultBlockState(), snapshot.getBlockState(pos(4, -64, 9)));
    assertTrue(snapshot.getBlockState(3, 11, 2).isAir());
    assertTrue(snapshot.getBlockState(pos(5, 66, 5)).is(Blocks.WATER));
    assertEquals(Biomes.FOREST, snapshot.getBiomeHolder(15, 64, 15).unwrapKey().orElseThrow());
    assertEquals(Biomes.PLAINS, snapshot.getBiomeHolder(pos(0, 68, 0)).unwrapKey().orElseThrow());

    // The heightmap gives the y above the top block: grass at 63 gives 64, water up to 66 gives
    // 67.
    assertEquals(64, snapshot.getHeight(Types.WORLD_SURFACE, 0, 0));
    assertEquals(67, snapshot.getHeight(Types.MOTION_BLOCKING, 5, 5));
    assertEquals(64, snapshot.getHeight(pos(7, 0, 7)));
    assertEquals(64, snapshot.getHeight(pos(7, 0, 7), MapType.surface()));
    assertTrue(snapshot.hasHeight(Types.WORLD_SURFACE) && snapshot.hasHeight(Types.MOTION_BLOCKING));
    // OCEAN_FLOOR is not kept, and asking for it gives the level bottom, -64.
    assertFalse(snapshot.hasHeight(Types.OCEAN_FLOOR));
    assertEquals(-64, snapshot.getHeight(Types.OCEAN_FLOOR, 0, 0));
    // Slice 0 tops out at y 15: the cave floor at 9 is the first block with air above it.
    assertEquals(9, snapshot.getHeight(pos(3, 0, 2), MapType.underground(0)));
    // A solid column in slice 0 reports 15, the slice's top.
    assertEquals(15, snapshot.getHeight(pos(4, 0, 4), MapType.underground(0)));
    // Slice 4 tops out at 4 * 16 + 15 = 79; everything above 63 is air, so the grass at 63 is the
    // first block with air above it.
    assertEquals(63, snapshot.getHeight(pos(4, 0, 4), MapType.underground(4)));

    assertTrue(snapshot.hasBlockLight());
    assertEquals(14, snapshot.getBlockLight(0).get(1, 2, 3));
    // Only one layer was passed in, and it lands at index 0.
    assertNull(snapshot.getBlockLight(1));
    // Below the bottom, at 320 and far above, reads give air and no biome instead of failing.
    for (int y : new int[] {-65, 320, 1000}) {
      assertTrue(snapshot.getBlockState(0, y, 0).isAir());
      assertNull(snapshot.getBiomeHolder(0, y, 0));
    }
    // A null light layer means no block light at all.
    assertFalse(JMChunkSnapshot.fromLevelChunk(chunk, null).hasBlockLight());

    // The chunk's heightmaps follow block changes, down to the next block when the top one goes.
    chunk.setBlockState(pos(5, 66, 5), Blocks.AIR.defaultBlockState(), false);
    chunk.setBlockState(pos(0, 63, 0), Blocks.AIR.defaultBlockState(), false);
    JMChunkSnapshot after = JMChunkSnapshot.fromLevelChunk(chunk, null);
    // Water removed at 66 leaves 65 on top, so 66; grass removed at (0, 0) leaves dirt at 62, so
    // 63.
    assertEquals(66, after.getHeight(Types.MOTION_BLOCKING, 5, 5));
    assertEquals(63, after.getHeight(Types.WORLD_SURFACE, 0, 0));
  }

  @Test
  void fromChunkMdPrefersAttachedSnapshot() {
    ChunkMD chunkMd = new ChunkMD(chunk());
    // Without an attached snapshot one is built from the chunk, and it is not stored on the
    // ChunkMD.
    JMChunkSnapshot built = JMChunkSnapshot.fromChunkMD(chunkMd, light());
    assertSame(Blocks.DIRT.defaultBlockState(), built.getBlockState(0, 61, 0));
    assertNull(chunkMd.getSnapshot());
    chunkMd.setSnapshot(built);
    assertSame(built, JMChunkSnapshot.fromChunkMD(chunkMd, null));
    // A ChunkMD without a chunk gives null.
    assertNull(JMChunkSnapshot.fromChunkMD(new ChunkMD(null), null));
  }

  @Test
  void networkRoundTrip() {
    JMChunkSnapshot snapshot = JMChunkSnapshot.fromLevelChunk(chunk(), light());
    FriendlyByteBuf buf = new FriendlyByteBuf(Unpooled.buffer());
    snapshot.encode(buf);
    // A trailing int checks that decode reads exactly its own bytes and leaves the rest in the
    // buffer.
    buf.writeInt(12345);
    assertSameData(snapshot, JMChunkSnapshot.decode(buf, LEVEL));
    assertEquals(12345, buf.readInt());
  }

  @Test
  void diskRoundTrip() throws IOException {
    JMChunkSnapshot snapshot = JMChunkSnapshot.fromLevelChunk(chunk(), light());
    assertSameData(snapshot, readDisk(diskBytes(snapshot), LEVEL));
  }

  /** Section Y 0 is grass up to y 7 with a 2-entry palette (4 bits), Y -4 is all bedrock, Y 30 lies outside. */
  static CompoundTag vanillaChunk(String status, long[] worldSurface) {
    SimpleBitStorage blocks = new SimpleBitStorage(4, 4096);
    // Vanilla order is y * 256 + z * 16 + x, so entries 0-2047 are y 0-7 (2048 / 256 = 8) and take
    // palette entry 1, grass.
    for (int i = 0; i < 2048; i++) {
      blocks.set(i, 1);
    }
    DataLayer light = new DataLayer();
    // Light 7 at the corner cell (15, 15, 15).
    light.set(15, 15, 15, 7);
    CompoundTag grass = tag("Name", StringTag.valueOf("minecraft:grass_block"),
        "Properties", tag("snowy", StringTag.valueOf("false")));
    CompoundTag section = tag("Y", ByteTag.valueOf((byte) 0),
        "block_states", tag("palette", list(block("minecraft:air"), grass), "data", new LongArrayTag(blocks.getRaw())),
        "biomes", tag("palette", list(StringTag.valueOf("minecraft:desert"))),
        "BlockLight", new ByteArrayTag(light.getData()));
    CompoundTag bedrock = tag("palette", list(block("minecraft:bedrock")));
    // The status is a parameter so a chunk that isn't full can be tried; sections Y -4, 0 and 30
    // are given, the last beyond this level.
    return tag("Status", StringTag.valueOf(status), "isLightOn", ByteTag.valueOf((byte) 1),
        "sections", list(tag("Y", ByteTag.valueOf((byte) -4), "block_states", bedrock), section,
            tag("Y", ByteTag.valueOf((byte) 30), "block_states", bedrock)),
        "Heightmaps", tag("WORLD_SURFACE", new LongArrayTag(worldSurface)));
  }

  /**
   * Reads the arguments in pairs, a String key followed by its Tag.
   */
  static CompoundTag tag(Object... entries) {
    CompoundTag tag = new CompoundTag();
    for (int i = 0; i < entries.length; i += 2) {
      tag.put((String) entries[i], (Tag) entries[i + 1]);
    }
    return tag;
  }

  static CompoundTag block(String name) {
    return tag("Name", StringTag.valueOf(name));
  }

  static ListTag list(Tag... tags) {
    ListTag list = new ListTag();
    list.addAll(Arrays.asList(tags));
    return list;
  }

  @Test
  void convertsVanillaChunkNbt() {
    // 9 bits per entry for 256 columns, each set to 100.
    SimpleBitStorage surface = new SimpleBitStorage(9, 256);
    for (int i = 0; i < 256; i++) {
      surface.set(i, 100);
    }
    JMChunkSnapshot snapshot = JMChunkSnapshot.fromMinecraftNbt(LEVEL, POS, vanillaChunk("minecraft:full", surface.getRaw()));

    assertSame(Blocks.GRASS_BLOCK.defaultBlockState(), snapshot.getBlockState(3, 7, 4));
    assertTrue(snapshot.getBlockState(3, 8, 4).isAir());
    assertSame(Blocks.BEDROCK.defaultBlockState(), snapshot.getBlockState(9, -50, 2));
    // Section Y 30 starts at y 480, above the top at 319, so it is skipped and reads as air.
    assertTrue(snapshot.getBlockState(9, 30 * 16, 2).isAir());
    assertEquals(Biomes.DESERT, snapshot.getBiomeHolder(0, 0, 0).unwrapKey().orElseThrow());
    // Section Y -4 gives no biomes, and plains comes back there.
    assertEquals(Biomes.PLAINS, snapshot.getBiomeHolder(0, -64, 0).unwrapKey().orElseThrow());
    assertEquals(36, snapshot.getHeight(Types.WORLD_SURFACE, 0, 0)); // stored: 100 above -64
    assertEquals(8, snapshot.getHeight(Types.MOTION_BLOCKING, 5, 5)); // not stored: scanned
    // Section Y 0's light sits at index 0 + 4 = 4 of this level.
    assertEquals(7, snapshot.getBlockLight(4).get(15, 15, 15));
    assertNull(snapshot.getBlockLight(0));

    // A chunk whose status is not full gives null.
    assertNull(JMChunkSnapshot.fromMinecraftNbt(LEVEL, POS, vanillaChunk("minecraft:noise", surface.getRaw())));
  }

  @Test
  void tooShortStoredHeightmapIsRebuiltByScanning() {
    // 36 longs would hold 256 packed 9-bit values, but vanilla packing needs 37.
    for (int length : new int[] {36, 5}) {
      // At 9 bits, 7 values fit in a long (64 / 9 = 7), so 256 values need 37 longs; shorter
      // arrays are ignored and WORLD_SURFACE is scanned: grass up to 7 gives 8.
      JMChunkSnapshot snapshot = JMChunkSnapshot.fromMinecraftNbt(LEVEL, POS, vanillaChunk("minecraft:full", new long[length]));
      assertEquals(8, snapshot.getHeight(Types.WORLD_SURFACE, 15, 15));
    }
  }

  @Test
  void versionByteKeepsTheTwoFormsApart() throws IOException {
    JMChunkSnapshot snapshot = JMChunkSnapshot.fromLevelChunk(chunk(), null);
    byte[] disk = diskBytes(snapshot);
    byte[] network = networkPayload(snapshot);
    // Each reader takes its own form and gives null for the other's bytes.
    assertNotNull(JMChunkSnapshot.decode(frame(network), LEVEL));
    assertNull(JMChunkSnapshot.decode(frame(disk), LEVEL));
    assertNull(readDisk(network, LEVEL));

    // Flipping a bit in the first byte makes both forms unreadable.
    disk[0] ^= 1;
    network[0] ^= 1;
    assertNull(readDisk(disk, LEVEL));
    assertNull(JMChunkSnapshot.decode(frame(network), LEVEL));
  }

  @Test
  void outOfRangeSectionIsSkippedAndTheRestStillRead() throws IOException {
    LevelChunk chunk = chunk();
    // Stone at y 300 falls in section (300 >> 4) + 4 = 22, which the level below lacks.
    chunk.setBlockState(pos(0, 300, 0), Blocks.STONE.defaultBlockState(), false);
    JMChunkSnapshot snapshot = JMChunkSnapshot.fromLevelChunk(chunk, light());
    // A level with 16 sections has no index 22 for y 300.
    ClientLevel lowLevel = new ClientLevel(ACCESS, -64, 256);
    for (JMChunkSnapshot read : List.of(readDisk(diskBytes(snapshot), lowLevel),
        JMChunkSnapshot.decode(frame(networkPayload(snapshot)), lowLevel))) {
      assertTrue(read.getBlockState(0, 300, 0).isAir());
      assertSame(Blocks.GRASS_BLOCK.defaultBlockState(), read.getBlockState(0, 63, 0));
      // The stored heightmap is read as written, so WORLD_SURFACE still says 301 though the block
      // at 300 was dropped.
      assertEquals(301, read.getHeight(Types.WORLD_SURFACE, 0, 0));
      assertEquals(67, read.getHeight(Types.MOTION_BLOCKING, 5, 5));
      assertEquals(14, read.getBlockLight(0).get(1, 2, 3));
    }
  }

  @Test
  void unknownBlockInDiskPaletteReadsAsAir() throws IOException {
    JMChunkSnapshot snapshot = JMChunkSnapshot.fromLevelChunk(chunk(), null);
    // ISO-8859-1 maps each byte to one char and back, and dort is as long as dirt, so only that
    // name's bytes change.
    String bytes = new String(diskBytes(snapshot), StandardCharsets.ISO_8859_1);
    byte[] patched = bytes.replace("minecraft:dirt", "minecraft:dort").getBytes(StandardCharsets.ISO_8859_1);
    JMChunkSnapshot read = readDisk(patched, LEVEL);
    // Dirt reads as air, while the grass and stone around it read as before.
    assertTrue(read.getBlockState(0, 61, 0).isAir());
    assertSame(Blocks.GRASS_BLOCK.defaultBlockState(), read.getBlockState(0, 63, 0));
    assertSame(Blocks.STONE.defaultBlockState(), read.getBlockState(0, 59, 0));
  }
}
