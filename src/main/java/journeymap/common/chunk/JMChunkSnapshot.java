/*
 * Captures one chunk's block states, biomes, selected heightmaps and optional per-section block
 * light, built from a live LevelChunk, from vanilla chunk NBT, or by reading one of two binary
 * layouts. The network layout (encode/decode through writeNetworkBinary/readNetworkBinary) stores
 * registry ids and bit-packed palette indices. The disk layout (writeBinary/readBinary) stores
 * block and biome names plus flat shorts. Both start with the same magic int and differ by the
 * version byte, and both list only non-empty sections by index. Readers size their arrays from the
 * Level's section count and still consume out-of-range entries so the stream stays aligned.
 * Accessors turn an absolute Y into a section index using minSectionY.
 */
package journeymap.common.chunk;

import com.mojang.serialization.Codec;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInput;
import java.io.DataInputStream;
import java.io.DataOutput;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.annotation.Nullable;

import journeymap.client.model.chunk.ChunkMD;
import journeymap.client.model.map.MapType;
import journeymap.common.Journeymap;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtOps;
import net.minecraft.nbt.NbtUtils;
import net.minecraft.nbt.StringTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.util.SimpleBitStorage;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.Biomes;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.DataLayer;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.chunk.LevelChunkSection;
import net.minecraft.world.level.chunk.PalettedContainer;
import net.minecraft.world.level.chunk.PalettedContainerRO;
import net.minecraft.world.level.chunk.status.ChunkType;
import net.minecraft.world.level.chunk.storage.ChunkSerializer;
import net.minecraft.world.level.levelgen.Heightmap;

import org.apache.logging.log4j.Logger;

/**
 * Lightweight chunk data snapshot.
 *
 * Stores block states, biomes, block light data, and heightmaps
 *     for a single chunk.
 *
 * - Stores raw LevelChunkSection[] + per-chunk heightmaps
 * - Supports PalettedContainer-based block/biome access
 * - Palette-compressed serialization for network transfer
 * - Binary serialization for local disk persistence
 */
public class JMChunkSnapshot {

  // Binary format identification
  private static final int BINARY_MAGIC = 0x4A4D4353; // "JMCS"
  /**
   * Version byte that writeBinary writes after the magic; readBinary rejects any other value.
   */
  private static final byte BINARY_FORMAT_VERSION = 1;
  /**
   * Version byte for the network layout; both layouts share the magic, so this byte is what lets
   * readNetworkBinary refuse disk-format data.
   */
  private static final byte NETWORK_FORMAT_VERSION = 2;

  /**
   * Only these two types are captured by fromLevelChunk and decodeHeightmaps; the writers
   * serialize whatever the map holds, and getHeight returns minBuildHeight for any type not
   * present.
   */
  static final EnumSet<Heightmap.Types> STORED_HEIGHTMAP_TYPES = EnumSet.of(
      Heightmap.Types.WORLD_SURFACE,
      Heightmap.Types.MOTION_BLOCKING
  );

  private static final Logger LOGGER = Journeymap.getLogger();

  /** Chunk position. */
  private final ChunkPos chunkPos;

  /** Chunk sections (indexed from minSectionY upward). Each section is 16×16×16. */
  private final LevelChunkSection[] sections;

  /** Section Y index of the lowest section (e.g. -4 for -64 build height). */
  private final int minSectionY;

  /** Absolute minimum build height (e.g. -64). */
  private final int minBuildHeight;

  /** Absolute maximum build height (e.g. 320). */
  private final int maxBuildHeight;

  /** Per-chunk heightmaps: surface height at each (x,z) column of the chunk. */
  private final Map<Heightmap.Types, int[]> heightmaps;

  /** Block light data per section. Null sections mean no light stored. */
  @Nullable
  private final DataLayer[] blockLights;

  // -- Construction ----------------------------------------------------------

  private JMChunkSnapshot(ChunkPos chunkPos, LevelChunkSection[] sections, int minSectionY,
      int minBuildHeight, int maxBuildHeight, Map<Heightmap.Types, int[]> heightmaps,
      @Nullable DataLayer[] blockLights) {
    // The arrays and map are kept as passed; fromLevelChunk passes a shallow copy, so the section
    // objects themselves stay shared with the live chunk.
    this.chunkPos = chunkPos;
    this.sections = sections;
    this.minSectionY = minSectionY;
    this.minBuildHeight = minBuildHeight;
    this.maxBuildHeight = maxBuildHeight;
    this.heightmaps = heightmaps;
    this.blockLights = blockLights;
  }

  /**
   * Create from a live LevelChunk by copying section references and computing heightmaps.
   * Only stores the heightmap types needed for local map rendering.
   *
   * @param chunk      the live chunk
   * @param blockLight pre-async block light layer for the lowest section (may be null)
   * @return the snapshot
   */
  public static JMChunkSnapshot fromLevelChunk(LevelChunk chunk, @Nullable DataLayer blockLight) {
    ChunkPos chunkPos = chunk.getPos();
    LevelChunkSection[] srcSections = chunk.getSections();

    // Copy section references (shallow)
    LevelChunkSection[] sections = Arrays.copyOf(srcSections, srcSections.length);
    int minSectionY = chunk.getMinSection();
    int minBuildHeight = chunk.getMinBuildHeight();
    int maxBuildHeight = chunk.getMaxBuildHeight();

    // Store the selected heightmap types.
    Map<Heightmap.Types, int[]> heightmaps = new EnumMap<>(Heightmap.Types.class);
    // Heights go into a flat 256-entry array indexed x + z * 16, e.g. column (3, 2) lands at 35;
    // every reader and getHeight use the same layout.
    for (Heightmap.Types type : STORED_HEIGHTMAP_TYPES) {
      int[] heights = new int[256];
      Heightmap heightmap = chunk.getOrCreateHeightmapUnprimed(type);
      for (int z = 0; z < 16; z++) {
        for (int x = 0; x < 16; x++) {
          heights[x + z * 16] = heightmap.getFirstAvailable(x, z);
        }
      }
      heightmaps.put(type, heights);
    }

    // Block light — only the lowest section (index 0 = section containing minBuildHeight)
    DataLayer[] blockLights = null;
    // When blockLight is null the whole array stays null, so hasBlockLight reports false and both
    // writers emit a light count of 0.
    if (blockLight != null) {
      blockLights = new DataLayer[sections.length];
      // Only slot 0, the lowest section, is filled; every other section reads as having no light.
      blockLights[0] = blockLight;
    }

    return new JMChunkSnapshot(chunkPos, sections, minSectionY, minBuildHeight, maxBuildHeight,
        heightmaps, blockLights);
  }

  /**
   * Create from a ChunkMD on the client (reads from ChunkMD's stored LevelChunk).
   *
   * @param chunkMd    the client chunk metadata
   * @param blockLight pre-async block light for this chunk (may be null)
   * @return snapshot, or null if no data available
   */
  @Nullable
  public static JMChunkSnapshot fromChunkMD(ChunkMD chunkMd, @Nullable DataLayer blockLight) {
    // A snapshot already attached to the ChunkMD wins and is returned as is, ignoring blockLight;
    // only otherwise is one built from the live chunk.
    if (chunkMd == null) return null;

    JMChunkSnapshot snapshot = chunkMd.getSnapshot();
    if (snapshot != null) return snapshot;

    if (!chunkMd.hasLevelChunk()) return null;

    // Any Throwable while fetching or copying the chunk yields null; a snapshot built here is
    // returned but not stored back on chunkMd.
    try {
      LevelChunk chunk = chunkMd.getChunk();
      return fromLevelChunk(chunk, blockLight);
    } catch (Throwable t) {
      // Chunk may be unloaded or invalid
      return null;
    }
  }

  /**
   * Convert Minecraft's native chunk serialization without constructing a
   * Minecraft chunk object.
   */
  @Nullable
  public static JMChunkSnapshot fromMinecraftNbt(ClientLevel level, ChunkPos chunkPos, CompoundTag chunkTag) {
    try {
      // Only full LEVELCHUNK tags are converted; any other chunk type yields null.
      if (ChunkSerializer.getChunkTypeFromTag(chunkTag) != ChunkType.LEVELCHUNK) {
        return null;
      }

      // Vertical bounds come from the level, not from the tag, so sections are placed by y -
      // minSectionY against the current level's layout.
      int minSectionY = level.getMinSection();
      int minBuildHeight = level.getMinBuildHeight();
      int maxBuildHeight = level.getMaxBuildHeight();
      int sectionCount = level.getSectionsCount();
      LevelChunkSection[] sections = new LevelChunkSection[sectionCount];
      DataLayer[] blockLights = null;
      // Block light in the tag is used only when the tag's isLightOn flag is set.
      boolean lightOn = chunkTag.getBoolean("isLightOn");

      Registry<Biome> biomeRegistry = level.registryAccess().registryOrThrow(Registries.BIOME);
      Codec<PalettedContainerRO<Holder<Biome>>> biomeCodec = ChunkSerializer.makeBiomeCodec(biomeRegistry);

      ListTag sectionsList = chunkTag.getList("sections", NBT_COMPOUND);
      for (int i = 0; i < sectionsList.size(); ++i) {
        CompoundTag sectionTag = sectionsList.getCompound(i);
        // Example: with minSectionY -4, a section tagged Y = -4 goes to index 0 and Y = 3 to index
        // 7; a Y outside the level's range is skipped together with its light.
        int y = sectionTag.getByte("Y");
        int index = y - minSectionY;
        if (index < 0 || index >= sections.length) {
          continue;
        }

        // A section that fails to parse is logged and left null, which readers treat as air; its
        // block light is still loaded below.
        try {
          PalettedContainer<BlockState> blockStates;
          if (sectionTag.contains("block_states", NBT_COMPOUND)) {
            // Partial results are promoted, so recoverable errors are logged through
            // ChunkSerializer and the partly decoded container kept; only a total failure throws
            // ChunkReadException into the catch.
            blockStates = ChunkSerializer.BLOCK_STATE_CODEC
                .parse(NbtOps.INSTANCE, sectionTag.getCompound("block_states"))
                .promotePartial((err) -> ChunkSerializer.logErrors(chunkPos, y, err))
                .getOrThrow(ChunkSerializer.ChunkReadException::new);
          } else {
            // A section without block_states gets an all-air container.
            blockStates = new PalettedContainer<>(
                Block.BLOCK_STATE_REGISTRY, Blocks.AIR.defaultBlockState(), PalettedContainer.Strategy.SECTION_STATES);
          }

          PalettedContainerRO<Holder<Biome>> biomes;
          if (sectionTag.contains("biomes", NBT_COMPOUND)) {
            biomes = biomeCodec.parse(NbtOps.INSTANCE, sectionTag.getCompound("biomes"))
                .promotePartial((err) -> ChunkSerializer.logErrors(chunkPos, y, err))
                .getOrThrow(ChunkSerializer.ChunkReadException::new);
          } else {
            // A section without biomes gets a plains-filled container.
            biomes = new PalettedContainer<>(biomeRegistry.asHolderIdMap(),
                biomeRegistry.getHolderOrThrow(Biomes.PLAINS),
                PalettedContainer.Strategy.SECTION_BIOMES);
          }

          sections[index] = new LevelChunkSection(blockStates, biomes);
        } catch (Exception e) {
          LOGGER.warn("JMChunkSnapshot: error parsing section {} for chunk {}: {}",
              y, chunkPos, e.getMessage());
        }

        if (lightOn && sectionTag.contains("BlockLight", NBT_BYTE_ARRAY)) {
          // The light array is created lazily, so a chunk with no usable stored light keeps
          // blockLights null.
          if (blockLights == null) {
            blockLights = new DataLayer[sections.length];
          }
          blockLights[index] = new DataLayer(sectionTag.getByteArray("BlockLight"));
        }
      }

      // Heightmaps are decoded after all sections so a missing or unusable stored heightmap can be
      // rebuilt from the parsed sections.
      Map<Heightmap.Types, int[]> heightmaps = decodeHeightmaps(
          chunkTag, sections, minSectionY, minBuildHeight, maxBuildHeight);
      return new JMChunkSnapshot(chunkPos, sections, minSectionY, minBuildHeight, maxBuildHeight,
          heightmaps, blockLights);
    } catch (Exception e) {
      // Any failure outside a single section aborts the whole conversion and yields null.
      LOGGER.error("JMChunkSnapshot: error reading Minecraft chunk NBT for {}: {}",
          chunkPos, e.getMessage(), e);
      return null;
    }
  }

  /**
   * NBT tag type ids passed to contains and getList to require a specific tag type; a key holding
   * a different type counts as absent.
   */
  private static final int NBT_COMPOUND = 10;
  private static final int NBT_BYTE_ARRAY = 7;
  private static final int NBT_LIST = 9;
  private static final int NBT_LONG_ARRAY = 12;
  private static final int NBT_STRING = 8;

  /**
   * Builds each stored heightmap type from the tag's packed long array when present and long
   * enough, otherwise by scanning the sections.
   */
  private static Map<Heightmap.Types, int[]> decodeHeightmaps(CompoundTag chunkTag, LevelChunkSection[] sections,
      int minSectionY, int minBuildHeight, int maxBuildHeight) {
    Map<Heightmap.Types, int[]> heightmaps = new EnumMap<>(Heightmap.Types.class);
    int worldHeight = maxBuildHeight - minBuildHeight;
    // Bits per height: for a level from -64 to 320, worldHeight is 384 and ceillog2(385) is 9.
    int bitsPerEntry = Mth.ceillog2(worldHeight + 1);
    // Minimum packed length if entries were packed back to back: 256 × 9 = 2304 bits, rounded up
    // to 36 longs.
    int expectedLongs = (256 * bitsPerEntry + 63) / 64;
    CompoundTag storedHeightmaps = chunkTag.contains("Heightmaps", NBT_COMPOUND)
        ? chunkTag.getCompound("Heightmaps")
        : null;

    for (Heightmap.Types type : STORED_HEIGHTMAP_TYPES) {
      int[] heights = null;
      if (storedHeightmaps != null) {
        String key = type.getSerializationKey();
        if (storedHeightmaps.contains(key, NBT_LONG_ARRAY)) {
          long[] packed = storedHeightmaps.getLongArray(key);
          // Too-short arrays go straight to scanning; if SimpleBitStorage still rejects the array,
          // the catch clears heights and the scan runs as well.
          if (packed.length >= expectedLongs) {
            try {
              SimpleBitStorage storage = new SimpleBitStorage(bitsPerEntry, 256, packed);
              heights = new int[256];
              for (int i = 0; i < heights.length; ++i) {
                // Stored values are offsets from the bottom of the world: a stored 134 with
                // minBuildHeight -64 becomes 70.
                heights[i] = storage.get(i) + minBuildHeight;
              }
            } catch (Exception ignored) {
              heights = null;
            }
          }
        }
      }
      if (heights == null) {
        heights = scanHeightmap(type, sections, minSectionY, minBuildHeight);
      }
      heightmaps.put(type, heights);
    }
    return heightmaps;
  }

  /**
   * Rebuilds a heightmap by searching each of the 256 columns from the top section down for the
   * first block the type's isOpaque predicate accepts, returning its Y plus one.
   */
  private static int[] scanHeightmap(Heightmap.Types type, LevelChunkSection[] sections,
      int minSectionY, int minBuildHeight) {
    int[] heights = new int[256];
    for (int z = 0; z < 16; ++z) {
      for (int x = 0; x < 16; ++x) {
        // minBuildHeight doubles as the "nothing found" marker: a match always gives at least
        // minBuildHeight + 1, so a column with no matching block stays at minBuildHeight.
        int result = minBuildHeight;
        for (int si = sections.length - 1; si >= 0; --si) {
          LevelChunkSection sec = sections[si];
          // Null and all-air sections are passed over without reading any blocks.
          if (sec == null || sec.hasOnlyAir()) continue;
          // Example: with minSectionY -4, index 8 is section Y 4 with base Y 64; a match at by = 6
          // is Y 70 and stores 71.
          int baseY = (si + minSectionY) << 4;
          for (int by = 15; by >= 0; --by) {
            if (type.isOpaque().test(sec.getBlockState(x, by, z))) {
              result = baseY + by + 1;
              break;
            }
          }
          // Stops at the first section that produced a match so lower sections can't overwrite the
          // topmost hit.
          if (result != minBuildHeight) break;
        }
        heights[x + z * 16] = result;
      }
    }
    return heights;
  }

  // -- Network serialization --------------------------------------------------

  /**
   * Write this snapshot to a network buffer.
   */
  public void encode(FriendlyByteBuf buf) {
    try {
      // Frame layout: chunk x and z as plain ints, then a VarInt byte length, then the payload
      // from writeNetworkBinary; decode reads them back in this order.
      buf.writeInt(chunkPos.x);
      buf.writeInt(chunkPos.z);

      // The payload is built in its own byte array first so its length can be written ahead of it.
      ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
      try (DataOutputStream dataOut = new DataOutputStream(byteStream)) {
        writeNetworkBinary(dataOut);
      }
      byte[] payload = byteStream.toByteArray();
      buf.writeVarInt(payload.length);
      buf.writeBytes(payload);
    } catch (Exception e) {
      // Errors are logged and not rethrown.
      LOGGER.error("JMChunkSnapshot.encode: error serializing {}: {}",
          chunkPos, e.getMessage(), e);
    }
  }

  /**
   * Read a snapshot from a network buffer.
   */
  @Nullable
  public static JMChunkSnapshot decode(FriendlyByteBuf buf, Level level) {
    // Declared outside the try so the error log can still name the position once it has been read.
    ChunkPos chunkPos = null;
    try {
      chunkPos = new ChunkPos(buf.readInt(), buf.readInt());
      int payloadLength = buf.readVarInt();
      // Rejects a negative length, or one longer than the bytes left, before allocating the
      // payload array or reading past this frame.
      if (payloadLength < 0 || buf.readableBytes() < payloadLength) {
        LOGGER.warn("JMChunkSnapshot.decode: invalid payload length {} for {}",
            payloadLength, chunkPos);
        return null;
      }

      byte[] payload = new byte[payloadLength];
      // Exactly payloadLength bytes are taken from the buffer even if parsing fails later, so the
      // outer buffer ends up positioned after this frame.
      buf.readBytes(payload);
      try (DataInputStream dataIn = new DataInputStream(new ByteArrayInputStream(payload))) {
        return readNetworkBinary(dataIn, level, chunkPos);
      }
    } catch (Exception e) {
      LOGGER.error("JMChunkSnapshot.decode: error deserializing {}: {}",
          chunkPos, e.getMessage(), e);
      return null;
    }
  }

  /**
   * Payload layout: magic, version, minSectionY, min and max build height; a byte count of
   * non-empty sections, each as index + block states + biomes; heightmaps as ordinal + packed
   * offsets; block light as index + 2048 raw bytes.
   */
  private void writeNetworkBinary(DataOutput out) throws IOException {
    out.writeInt(BINARY_MAGIC);
    out.writeByte(NETWORK_FORMAT_VERSION);

    out.writeInt(minSectionY);
    out.writeInt(minBuildHeight);
    out.writeInt(maxBuildHeight);
    int worldHeight = maxBuildHeight - minBuildHeight;
    // Heights are sent as offsets from minBuildHeight in heightBits bits, 9 bits and 36 longs per
    // heightmap for -64..320; a zero-height range gives 0 bits, no longs, and every height reads
    // back as minBuildHeight.
    int heightBits = Math.max(0, Mth.ceillog2(worldHeight + 1));

    int nonEmpty = 0;
    for (LevelChunkSection section : sections) {
      if (section != null && !section.hasOnlyAir()) {
        ++nonEmpty;
      }
    }
    // Counts and section indices are single bytes that the reader masks with 0xFF, so values 0–255
    // round-trip.
    out.writeByte(nonEmpty);
    for (int i = 0; i < sections.length; ++i) {
      LevelChunkSection section = sections[i];
      // Null and all-air sections are omitted; the reader leaves their slots null, which
      // getBlockState treats as air.
      if (section == null || section.hasOnlyAir()) continue;
      out.writeByte(i);
      writeSectionBlockStatesToNetwork(out, section);
      writeSectionBiomesToNetwork(out, section);
    }

    out.writeByte(heightmaps.size());
    for (Map.Entry<Heightmap.Types, int[]> entry : heightmaps.entrySet()) {
      // The type is identified by enum ordinal, so both ends must share the same Heightmap.Types
      // order.
      out.writeByte(entry.getKey().ordinal());
      writePackedOffsets(out, entry.getValue(), minBuildHeight, heightBits);
    }

    int lightCount = 0;
    if (blockLights != null) {
      for (DataLayer layer : blockLights) {
        if (layer != null) {
          ++lightCount;
        }
      }
    }
    out.writeByte(lightCount);
    if (lightCount > 0 && blockLights != null) {
      for (int i = 0; i < blockLights.length; ++i) {
        DataLayer layer = blockLights[i];
        if (layer != null) {
          out.writeByte(i);
          // Each layer contributes its raw light array; the reader always takes exactly 2048 bytes
          // per entry.
          out.write(layer.getData());
        }
      }
    }
  }

  @Nullable
  private static JMChunkSnapshot readNetworkBinary(DataInput in, Level level, ChunkPos chunkPos) {
    try {
      int magic = in.readInt();
      if (magic != BINARY_MAGIC) {
        LOGGER.warn("JMChunkSnapshot.readNetworkBinary: bad magic 0x{} for {}",
            Integer.toHexString(magic), chunkPos);
        return null;
      }
      byte format = in.readByte();
      // Disk-format data shares the magic but carries BINARY_FORMAT_VERSION, so it is rejected
      // here.
      if (format != NETWORK_FORMAT_VERSION) {
        LOGGER.warn("JMChunkSnapshot.readNetworkBinary: unsupported format {} for {}", format, chunkPos);
        return null;
      }

      int minSectionY = in.readInt();
      int minBuildHeight = in.readInt();
      int maxBuildHeight = in.readInt();
      int worldHeight = maxBuildHeight - minBuildHeight;
      int heightBits = Math.max(0, Mth.ceillog2(worldHeight + 1));

      // The section array is sized from the receiving level, while minSectionY is taken from the
      // stream.
      int sectionCount = level.getSectionsCount();
      LevelChunkSection[] sections = new LevelChunkSection[sectionCount];
      Registry<Biome> biomeRegistry = level.registryAccess().registryOrThrow(Registries.BIOME);

      int nonEmpty = in.readByte() & 0xFF;
      for (int s = 0; s < nonEmpty; ++s) {
        int sectionIndex = in.readByte() & 0xFF;
        // Out-of-range indices still have their bytes consumed by the skip helpers so the
        // following entries stay aligned.
        if (sectionIndex >= sectionCount) {
          skipSectionBlockStatesFromNetwork(in);
          skipSectionBiomesFromNetwork(in);
          continue;
        }

        try {
          PalettedContainer<BlockState> blockStates = readSectionBlockStatesFromNetwork(in);
          PalettedContainerRO<Holder<Biome>> biomes = readSectionBiomesFromNetwork(in, biomeRegistry);
          sections[sectionIndex] = new LevelChunkSection(blockStates, biomes);
        } catch (Exception e) {
          LOGGER.warn("JMChunkSnapshot.readNetworkBinary: error reading section {} for {}: {}",
              sectionIndex, chunkPos, e.getMessage());
        }
      }

      Map<Heightmap.Types, int[]> heightmaps = new EnumMap<>(Heightmap.Types.class);
      Heightmap.Types[] allTypes = Heightmap.Types.values();
      int hmCount = in.readByte() & 0xFF;
      for (int h = 0; h < hmCount; ++h) {
        int ordinal = in.readByte() & 0xFF;
        // Heights are read before the ordinal is checked so an unknown type still consumes its
        // bytes.
        int[] heights = readPackedOffsets(in, 256, minBuildHeight, heightBits);
        if (ordinal < allTypes.length) {
          heightmaps.put(allTypes[ordinal], heights);
        }
      }

      DataLayer[] blockLights = null;
      int lightCount = in.readByte() & 0xFF;
      if (lightCount > 0) {
        // Allocated only when at least one light entry follows; otherwise blockLights stays null.
        blockLights = new DataLayer[sectionCount];
      }
      for (int i = 0; i < lightCount; ++i) {
        int sectionIndex = in.readByte() & 0xFF;
        byte[] lightBytes = new byte[DataLayer.SIZE];
        // All 2048 bytes are read even for an out-of-range index, keeping the stream aligned.
        in.readFully(lightBytes);
        if (blockLights != null && sectionIndex < sectionCount) {
          blockLights[sectionIndex] = new DataLayer(lightBytes);
        }
      }

      return new JMChunkSnapshot(chunkPos, sections, minSectionY, minBuildHeight, maxBuildHeight,
          heightmaps, blockLights);
    } catch (Exception e) {
      LOGGER.error("JMChunkSnapshot.readNetworkBinary: error deserializing {}: {}",
          chunkPos, e.getMessage(), e);
      return null;
    }
  }

  // -- Binary serialization -------------------------------------------------

  /**
   * Write this snapshot to a binary stream for local persistence.
   */
  public void writeBinary(DataOutput out, Registry<Biome> biomeRegistry) throws IOException {
    // Disk layout: magic, version, bounds; sparse sections with block-state names and properties
    // plus flat short indices and biomes as codec palette names and packed longs; heightmaps as
    // 256 raw shorts each; block light as index + 2048 bytes.
    out.writeInt(BINARY_MAGIC);
    out.writeByte(BINARY_FORMAT_VERSION);

    out.writeInt(minSectionY);
    out.writeInt(minBuildHeight);
    out.writeInt(maxBuildHeight);

    // The codec built from biomeRegistry decides how biome entries are named, so reading needs a
    // registry holding the same biomes.
    Codec<PalettedContainerRO<Holder<Biome>>> biomeCodec = ChunkSerializer.makeBiomeCodec(biomeRegistry);

    // Sections — only non-empty ones (sparse: count + indices)
    int nonEmpty = 0;
    for (LevelChunkSection s : sections) {
      if (s != null && !s.hasOnlyAir()) nonEmpty++;
    }
    out.writeByte(nonEmpty);
    for (int i = 0; i < sections.length; i++) {
      LevelChunkSection section = sections[i];
      if (section == null || section.hasOnlyAir()) continue;
      out.writeByte(i);
      writeSectionBlockStates(out, section);
      writeSectionBiomes(out, section, biomeCodec);
    }

    // Heightmaps (256 shorts each, uncompressed)
    out.writeByte(heightmaps.size());
    for (Map.Entry<Heightmap.Types, int[]> entry : heightmaps.entrySet()) {
      out.writeByte(entry.getKey().ordinal());
      for (int h : entry.getValue()) {
        // Heights go out as 16-bit values; readShort on the reading side sign-extends, so negative
        // heights such as -64 come back unchanged.
        out.writeShort(h);
      }
    }

    // Block light
    int lightCount = 0;
    if (blockLights != null) {
      for (DataLayer l : blockLights) if (l != null) lightCount++;
    }
    out.writeByte(lightCount);
    if (lightCount > 0 && blockLights != null) {
      for (int i = 0; i < blockLights.length; i++) {
        DataLayer layer = blockLights[i];
        if (layer != null) {
          out.writeByte(i);
          out.write(layer.getData()); // 2048 bytes
        }
      }
    }
  }

  /**
   * Read a snapshot from a binary stream.
   */
  @Nullable
  public static JMChunkSnapshot readBinary(DataInput in, Level level, ChunkPos chunkPos) {
    try {
      // Mirror of writeBinary; a failed section is logged and left null, and any other failure
      // returns null.
      int magic = in.readInt();
      if (magic != BINARY_MAGIC) {
        LOGGER.warn("JMChunkSnapshot.readBinary: bad magic 0x{} for {}", Integer.toHexString(magic), chunkPos);
        return null;
      }
      byte format = in.readByte();
      if (format != BINARY_FORMAT_VERSION) {
        LOGGER.warn("JMChunkSnapshot.readBinary: unsupported format {} for {}", format, chunkPos);
        return null;
      }

      int minSectionY = in.readInt();
      int minBuildHeight = in.readInt();
      int maxBuildHeight = in.readInt();

      // The section array is sized from the level, not from the bounds stored in the stream.
      int sectionCount = level.getSectionsCount();
      LevelChunkSection[] sections = new LevelChunkSection[sectionCount];
      Registry<Biome> biomeRegistry = level.registryAccess().registryOrThrow(Registries.BIOME);
      Codec<PalettedContainerRO<Holder<Biome>>> biomeCodec = ChunkSerializer.makeBiomeCodec(biomeRegistry);

      int nonEmpty = in.readByte() & 0xFF;
      for (int s = 0; s < nonEmpty; s++) {
        int sectionIndex = in.readByte() & 0xFF;
        // Out-of-range indices are consumed through the skip helpers so later entries stay
        // aligned.
        if (sectionIndex >= sectionCount) {
          skipSectionBlockStates(in);
          skipSectionBiomes(in);
          continue;
        }
        try {
          PalettedContainer<BlockState> blockStates = readSectionBlockStates(in, chunkPos, minSectionY + sectionIndex);
          PalettedContainerRO<Holder<Biome>> biomes = readSectionBiomes(in, chunkPos, biomeRegistry, biomeCodec);
          sections[sectionIndex] = new LevelChunkSection(blockStates, biomes);
        } catch (Exception e) {
          LOGGER.warn("JMChunkSnapshot.readBinary: error reading section {} for {}: {}",
              sectionIndex, chunkPos, e.getMessage());
        }
      }

      Map<Heightmap.Types, int[]> heightmaps = new EnumMap<>(Heightmap.Types.class);
      Heightmap.Types[] allTypes = Heightmap.Types.values();
      int hmCount = in.readByte() & 0xFF;
      for (int h = 0; h < hmCount; h++) {
        int ordinal = in.readByte() & 0xFF;
        int[] heights = new int[256];
        for (int j = 0; j < 256; j++) {
          // Read back with sign extension, matching the writeShort calls in writeBinary.
          heights[j] = in.readShort();
        }
        if (ordinal < allTypes.length) {
          heightmaps.put(allTypes[ordinal], heights);
        }
      }

      DataLayer[] blockLights = null;
      int lightCount = in.readByte() & 0xFF;
      if (lightCount > 0) {
        blockLights = new DataLayer[sectionCount];
      }
      for (int i = 0; i < lightCount; i++) {
        int sectionIndex = in.readByte() & 0xFF;
        byte[] lightBytes = new byte[DataLayer.SIZE];
        in.readFully(lightBytes);
        if (blockLights != null && sectionIndex < sectionCount) {
          // Light for an out-of-range index is read and dropped.
          blockLights[sectionIndex] = new DataLayer(lightBytes);
        }
      }

      return new JMChunkSnapshot(chunkPos, sections, minSectionY,
          minBuildHeight, maxBuildHeight, heightmaps, blockLights);

    } catch (Exception e) {
      LOGGER.error("JMChunkSnapshot.readBinary: error deserializing {}: {}",
          chunkPos, e.getMessage(), e);
      return null;
    }
  }

  // -- Accessors -------------------------------------------------------------

  public ChunkPos getChunkPos() {
    return chunkPos;
  }

  public int getMinBuildHeight() {
    return minBuildHeight;
  }

  public int getMaxBuildHeight() {
    return maxBuildHeight;
  }

  public int getMinSectionY() {
    return minSectionY;
  }

  public int getSectionCount() {
    return sections.length;
  }

  public LevelChunkSection[] getSections() {
    // Returns the backing array itself, so writes through it change this snapshot.
    return sections;
  }

  /**
   * Read block state at local chunk coordinates (0-15) and absolute Y.
   */
  public BlockState getBlockState(int localX, int y, int localZ) {
    // Shift and mask floor correctly for negatives: y = -1 gives section -1 and local 15; with
    // minSectionY -4, y = -64 maps to index 0 and y = 319 to index 23.
    int sectionIndex = (y >> 4) - minSectionY;
    if (sectionIndex < 0 || sectionIndex >= sections.length || sections[sectionIndex] == null) {
      // A Y outside the stored range, or a missing section, reads as air instead of failing.
      return Blocks.AIR.defaultBlockState();
    }
    return sections[sectionIndex].getBlockState(localX, y & 15, localZ);
  }

  /**
   * Read block state at a BlockPos within this chunk (BlockPos must be in world coords).
   */
  public BlockState getBlockState(BlockPos pos) {
    // Masking with 15 keeps the low four bits, so negative world coordinates still give 0–15, e.g.
    // x = -1 becomes 15; the position must lie in this chunk.
    return getBlockState(pos.getX() & 15, pos.getY(), pos.getZ() & 15);
  }

  /**
   * Get biome holder at local chunk coordinates (0-15).
   */
  @Nullable
  public Holder<Biome> getBiomeHolder(int localX, int y, int localZ) {
    int sectionIndex = (y >> 4) - minSectionY;
    if (sectionIndex < 0 || sectionIndex >= sections.length || sections[sectionIndex] == null) {
      // Returns null here, where getBlockState would return air.
      return null;
    }
    // Biome container is 4x4x4 per section
    return sections[sectionIndex].getNoiseBiome(localX >> 2, (y & 15) >> 2, localZ >> 2);
  }

  @Nullable
  public Holder<Biome> getBiomeHolder(BlockPos pos) {
    return getBiomeHolder(pos.getX() & 15, pos.getY(), pos.getZ() & 15);
  }

  /**
   * Get surface height at local chunk coordinates (0-15).
   * Returns the Y-level of the highest solid block + 1 (i.e. first air above).
   */
  public int getHeight(Heightmap.Types type, int localX, int localZ) {
    int[] heights = heightmaps.get(type);
    // A type that wasn't captured reads as minBuildHeight for every column.
    if (heights == null) return minBuildHeight;
    return heights[localX + localZ * 16];
  }

  /**
   * Get surface height for map rendering at local chunk coordinates (0-15).
   */
  public int getHeight(BlockPos pos) {
    return getHeight(Heightmap.Types.WORLD_SURFACE, pos.getX() & 15, pos.getZ() & 15);
  }

  public int getHeight(BlockPos pos, @Nullable MapType mapType) {
    int localX = pos.getX() & 15;
    int localZ = pos.getZ() & 15;
    // Surface maps, and underground maps without a slice, use the WORLD_SURFACE heightmap.
    if (mapType == null || !mapType.isUnderground() || mapType.vSlice == null) {
      return getHeight(pos);
    }

    // The slice top is its last block: vSlice 2 gives ((2 + 1) << 4) - 1 = 47, then clamped into
    // minBuildHeight..maxBuildHeight - 1.
    int sliceMaxY = Mth.clamp(((mapType.vSlice + 1) << 4) - 1, minBuildHeight, maxBuildHeight - 1);
    for (int y = sliceMaxY; y >= minBuildHeight; y--) {
      BlockState state = getBlockState(localX, y, localZ);
      // Scanning down, returns the Y of the first non-air block that has air above it or sits at
      // the world top; unlike heightmap values this is the block's own Y, not Y + 1, and the check
      // above may look one block past the slice top.
      if (!state.isAir() && (y >= maxBuildHeight - 1 || getBlockState(localX, y + 1, localZ).isAir())) {
        return y;
      }
    }
    // If no block in the column qualifies, the slice top is returned.
    return sliceMaxY;
  }

  /**
   * Check if a specific heightmap type is available.
   */
  public boolean hasHeight(Heightmap.Types type) {
    // True only for types in the map; a stream may carry types beyond STORED_HEIGHTMAP_TYPES.
    return heightmaps.containsKey(type);
  }

  /**
   * Check if block light data is available for any section.
   */
  public boolean hasBlockLight() {
    if (blockLights == null) return false;
    // A non-null array alone isn't enough; at least one slot must hold a layer.
    for (DataLayer l : blockLights) if (l != null) return true;
    return false;
  }

  /**
   * Get block light layer for a section index (0 = lowest section).
   */
  @Nullable
  public DataLayer getBlockLight(int sectionIndex) {
    // The index counts from the lowest section, not a section Y; out-of-range and missing layers
    // give null.
    if (blockLights == null || sectionIndex < 0 || sectionIndex >= blockLights.length) return null;
    return blockLights[sectionIndex];
  }

  // -- Section binary serialization helpers --------------------------------

  /**
   * Write a section's block states using index y*256+z*16+x.
   */
  private static void writeSectionBlockStates(DataOutput out, LevelChunkSection section) throws IOException {
    // Build palette by scanning all 4096 blocks (index y*256+z*16+x)
    List<BlockState> palette = new ArrayList<>();
    // Identity keys work because Minecraft keeps one shared BlockState instance per state, so
    // equal states land in a single palette entry.
    IdentityHashMap<BlockState, Integer> paletteIndex = new IdentityHashMap<>();
    // A section holds at most 4096 distinct states, so indices 0–4095 fit in a short.
    short[] indices = new short[4096];

    for (int y = 0; y < 16; y++) {
      for (int z = 0; z < 16; z++) {
        for (int x = 0; x < 16; x++) {
          BlockState bs = section.getBlockState(x, y, z);
          Integer idx = paletteIndex.get(bs);
          if (idx == null) {
            idx = palette.size();
            palette.add(bs);
            paletteIndex.put(bs, idx);
          }
          indices[y * 256 + z * 16 + x] = idx.shortValue();
        }
      }
    }

    // Write palette
    out.writeInt(palette.size());
    for (BlockState bs : palette) {
      // Each entry goes out as the block name followed by a byte count of property key/value
      // strings, taken from the NBT form NbtUtils produces.
      CompoundTag stateTag = NbtUtils.writeBlockState(bs);
      out.writeUTF(stateTag.getString("Name"));
      // Write properties count + key/value pairs
      if (stateTag.contains("Properties", NBT_COMPOUND)) {
        CompoundTag props = stateTag.getCompound("Properties");
        Set<String> keys = props.getAllKeys();
        out.writeByte(keys.size());
        for (String key : keys) {
          out.writeUTF(key);
          out.writeUTF(props.getString(key));
        }
      } else {
        out.writeByte(0);
      }
    }

    // Write flat indices — 4096 shorts (8192 bytes before any compression)
    for (short idx : indices) {
      // Indices go out uncompressed in y, z, x order, matching the read loop in
      // readSectionBlockStates.
      out.writeShort(idx);
    }
  }

  /**
   * Write a section's biomes via the biome Codec.
   */
  private static void writeSectionBiomes(DataOutput out, LevelChunkSection section,
      Codec<PalettedContainerRO<Holder<Biome>>> biomeCodec) throws IOException {
    // Encodes through the vanilla biome codec and reuses its NBT form: a palette of name strings
    // and an optional packed long array.
    CompoundTag biomeTag = (CompoundTag) biomeCodec
        .encodeStart(NbtOps.INSTANCE, section.getBiomes())
        .resultOrPartial((err) -> LOGGER.error("JMChunkSnapshot.writeBinary: encode biomes: {}", err))
        .orElse(null);

    if (biomeTag == null) {
      // On encode failure writes an empty palette and no data; readSectionBiomes turns a zero-size
      // palette into an all-plains container.
      out.writeInt(0); // palette size
      out.writeInt(0); // data length
      return;
    }

    ListTag palette = biomeTag.getList("palette", NBT_STRING);
    out.writeInt(palette.size());
    for (int pi = 0; pi < palette.size(); pi++) {
      out.writeUTF(palette.getString(pi));
    }

    long[] biomeData = biomeTag.contains("data", NBT_LONG_ARRAY)
        ? biomeTag.getLongArray("data") : new long[0];
    out.writeInt(biomeData.length);
    for (long l : biomeData) {
      out.writeLong(l);
    }
  }

  /**
   * Network form of block states: VarInt palette size, VarInt registry id per entry, a
   * bits-per-entry byte, then the 4096 indices bit-packed by writePackedValues.
   */
  private static void writeSectionBlockStatesToNetwork(DataOutput out, LevelChunkSection section) throws IOException {
    List<BlockState> palette = new ArrayList<>();
    IdentityHashMap<BlockState, Integer> paletteIndex = new IdentityHashMap<>();
    int[] indices = new int[4096];
    int dataIndex = 0;

    for (int y = 0; y < 16; y++) {
      for (int z = 0; z < 16; z++) {
        for (int x = 0; x < 16; x++) {
          BlockState blockState = section.getBlockState(x, y, z);
          Integer paletteEntry = paletteIndex.get(blockState);
          if (paletteEntry == null) {
            paletteEntry = palette.size();
            palette.add(blockState);
            paletteIndex.put(blockState, paletteEntry);
          }
          indices[dataIndex++] = paletteEntry;
        }
      }
    }

    writeVarInt(out, palette.size());
    for (BlockState blockState : palette) {
      int stateId = Block.BLOCK_STATE_REGISTRY.getId(blockState);
      // A negative id is clamped to 0 before writing; on the reading side any id that doesn't
      // resolve becomes air.
      writeVarInt(out, Math.max(0, stateId));
    }

    // Width is ceil(log2(paletteSize)): one entry needs 0 bits and no longs at all, while 5
    // entries need 3 bits, giving 4096 × 3 / 64 = 192 longs.
    int bitsPerEntry = palette.size() <= 1 ? 0 : Mth.ceillog2(palette.size());
    out.writeByte(bitsPerEntry);
    writePackedValues(out, indices, bitsPerEntry);
  }

  /**
   * Same scheme for the 4×4×4 biome grid: 64 indices, with palette entries sent as
   * resource-location strings.
   */
  private static void writeSectionBiomesToNetwork(DataOutput out, LevelChunkSection section) throws IOException {
    List<Holder<Biome>> palette = new ArrayList<>();
    IdentityHashMap<Holder<Biome>, Integer> paletteIndex = new IdentityHashMap<>();
    int[] indices = new int[64];
    int index = 0;

    for (int y = 0; y < 4; y++) {
      for (int z = 0; z < 4; z++) {
        for (int x = 0; x < 4; x++) {
          Holder<Biome> biomeHolder = section.getNoiseBiome(x, y, z);
          Integer paletteEntry = paletteIndex.get(biomeHolder);
          if (paletteEntry == null) {
            paletteEntry = palette.size();
            palette.add(biomeHolder);
            paletteIndex.put(biomeHolder, paletteEntry);
          }
          indices[index++] = paletteEntry;
        }
      }
    }

    writeVarInt(out, palette.size());
    for (Holder<Biome> biomeHolder : palette) {
      // A holder without a registry key is sent as plains.
      ResourceLocation biomeId = biomeHolder.unwrapKey().orElse(Biomes.PLAINS).location();
      out.writeUTF(biomeId.toString());
    }

    int bitsPerEntry = palette.size() <= 1 ? 0 : Mth.ceillog2(palette.size());
    out.writeByte(bitsPerEntry);
    writePackedValues(out, indices, bitsPerEntry);
  }

  // -- Section binary deserialization helpers --------------------------------

  private static PalettedContainer<BlockState> readSectionBlockStates(DataInput in, ChunkPos pos, int sectionY) throws Exception {
    int paletteSize = in.readInt();
    HolderLookup.RegistryLookup<Block> blockLookup = BuiltInRegistries.BLOCK.asLookup();
    // Initial capacity is clamped to 1..4096 so a corrupt size can't preallocate a huge list; the
    // loop still reads paletteSize entries.
    List<BlockState> palette = new ArrayList<>(Math.max(1, Math.min(paletteSize, 4096)));

    for (int pi = 0; pi < paletteSize; pi++) {
      CompoundTag stateTag = new CompoundTag();
      stateTag.putString("Name", in.readUTF());
      int numProps = in.readByte() & 0xFF;
      if (numProps > 0) {
        CompoundTag props = new CompoundTag();
        for (int j = 0; j < numProps; j++) {
          props.putString(in.readUTF(), in.readUTF());
        }
        stateTag.put("Properties", props);
      }
      try {
        // The tag is rebuilt in the shape NbtUtils expects; a failed lookup falls back to air so
        // one unknown block doesn't drop the whole section.
        palette.add(NbtUtils.readBlockState(blockLookup, stateTag));
      } catch (Exception e) {
        LOGGER.warn("JMChunkSnapshot.readBinary: unknown block state in palette at {}: {}", pos, e.getMessage());
        palette.add(Blocks.AIR.defaultBlockState());
      }
    }

    PalettedContainer<BlockState> blockStates = new PalettedContainer<>(
        Block.BLOCK_STATE_REGISTRY, Blocks.AIR.defaultBlockState(),
        PalettedContainer.Strategy.SECTION_STATES);

    for (int y = 0; y < 16; y++) {
      for (int z = 0; z < 16; z++) {
        for (int x = 0; x < 16; x++) {
          int idx = in.readShort() & 0xFFFF;
          // Indices are read unsigned; any beyond the palette become air.
          BlockState bs = idx < palette.size() ? palette.get(idx) : Blocks.AIR.defaultBlockState();
          blockStates.set(x, y, z, bs);
        }
      }
    }

    return blockStates;
  }

  private static PalettedContainerRO<Holder<Biome>> readSectionBiomes(DataInput in,
      ChunkPos pos, Registry<Biome> biomeRegistry,
      Codec<PalettedContainerRO<Holder<Biome>>> biomeCodec) throws Exception {
    int paletteSize = in.readInt();
    ListTag biomePaletteTag = new ListTag();
    for (int pi = 0; pi < paletteSize; pi++) {
      biomePaletteTag.add(StringTag.valueOf(in.readUTF()));
    }

    int dataLen = in.readInt();
    long[] biomeData = new long[dataLen];
    for (int i = 0; i < dataLen; i++) {
      biomeData[i] = in.readLong();
    }

    // An empty palette, as writeSectionBiomes emits on encode failure, gives an all-plains
    // container; the data longs have already been consumed above.
    if (paletteSize == 0) {
      return new PalettedContainer<>(biomeRegistry.asHolderIdMap(),
          biomeRegistry.getHolderOrThrow(Biomes.PLAINS),
          PalettedContainer.Strategy.SECTION_BIOMES);
    }

    CompoundTag biomeTag = new CompoundTag();
    biomeTag.put("palette", biomePaletteTag);
    if (biomeData.length > 0) {
      biomeTag.putLongArray("data", biomeData);
    }

    return biomeCodec.parse(NbtOps.INSTANCE, biomeTag)
        .promotePartial((e) -> ChunkSerializer.logErrors(pos, 0, e))
        .getOrThrow(ChunkSerializer.ChunkReadException::new);
  }

  private static PalettedContainer<BlockState> readSectionBlockStatesFromNetwork(DataInput in) throws IOException {
    // Mirror of writeSectionBlockStatesToNetwork; an id that byId can't resolve becomes air.
    int paletteSize = readVarInt(in);
    List<BlockState> palette = new ArrayList<>(Math.max(1, Math.min(paletteSize, 4096)));
    for (int pi = 0; pi < paletteSize; pi++) {
      int stateId = readVarInt(in);
      BlockState blockState = Block.BLOCK_STATE_REGISTRY.byId(stateId);
      palette.add(blockState != null ? blockState : Blocks.AIR.defaultBlockState());
    }

    int bitsPerEntry = in.readByte() & 0xFF;
    // With 0 bits no longs are read and every index is 0, so the section fills with palette entry
    // 0, or air if the palette is empty.
    int[] indices = readPackedValues(in, 4096, bitsPerEntry);
    PalettedContainer<BlockState> blockStates = new PalettedContainer<>(
        Block.BLOCK_STATE_REGISTRY, Blocks.AIR.defaultBlockState(),
        PalettedContainer.Strategy.SECTION_STATES);

    int dataIndex = 0;
    for (int y = 0; y < 16; y++) {
      for (int z = 0; z < 16; z++) {
        for (int x = 0; x < 16; x++) {
          int paletteIndex = indices[dataIndex++];
          BlockState blockState = paletteIndex < palette.size()
              ? palette.get(paletteIndex) : Blocks.AIR.defaultBlockState();
          blockStates.set(x, y, z, blockState);
        }
      }
    }

    return blockStates;
  }

  private static PalettedContainerRO<Holder<Biome>> readSectionBiomesFromNetwork(DataInput in,
      Registry<Biome> biomeRegistry) throws IOException {
    int paletteSize = readVarInt(in);
    Holder.Reference<Biome> defaultBiome = biomeRegistry.getHolderOrThrow(Biomes.PLAINS);
    List<Holder<Biome>> palette = new ArrayList<>(Math.max(1, Math.min(paletteSize, 64)));
    for (int pi = 0; pi < paletteSize; pi++) {
      // parse throws on a malformed id, which the caller logs as a failed section; a well-formed
      // but unknown id becomes plains.
      ResourceLocation biomeId = ResourceLocation.parse(in.readUTF());
      ResourceKey<Biome> biomeKey = ResourceKey.create(Registries.BIOME, biomeId);
      palette.add(biomeRegistry.getHolder(biomeKey).orElse(defaultBiome));
    }

    PalettedContainer<Holder<Biome>> biomes = new PalettedContainer<>(
        biomeRegistry.asHolderIdMap(), defaultBiome,
        PalettedContainer.Strategy.SECTION_BIOMES);

    int bitsPerEntry = in.readByte() & 0xFF;
    int[] indices = readPackedValues(in, 64, bitsPerEntry);
    int index = 0;
    for (int y = 0; y < 4; y++) {
      for (int z = 0; z < 4; z++) {
        for (int x = 0; x < 4; x++) {
          int idx = indices[index++];
          biomes.set(x, y, z, idx < palette.size() ? palette.get(idx) : defaultBiome);
        }
      }
    }

    return biomes;
  }

  /**
   * Each skip helper must consume exactly the bytes its matching writer produced, field for field,
   * or every later entry is misread.
   */
  private static void skipSectionBlockStates(DataInput in) throws IOException {
    int paletteSize = in.readInt();
    for (int i = 0; i < paletteSize; i++) {
      in.readUTF();
      int numProps = in.readByte() & 0xFF;
      for (int j = 0; j < numProps; j++) {
        in.readUTF();
        in.readUTF();
      }
    }
    for (int i = 0; i < 4096; i++) {
      in.readShort();
    }
  }

  private static void skipSectionBiomes(DataInput in) throws IOException {
    int paletteSize = in.readInt();
    for (int pi = 0; pi < paletteSize; pi++) {
      in.readUTF();
    }
    int dataLen = in.readInt();
    for (int i = 0; i < dataLen; i++) {
      in.readLong();
    }
  }

  private static void skipSectionBlockStatesFromNetwork(DataInput in) throws IOException {
    int paletteSize = readVarInt(in);
    for (int pi = 0; pi < paletteSize; pi++) {
      readVarInt(in);
    }
    int bitsPerEntry = in.readByte() & 0xFF;
    skipPackedValues(in, 4096, bitsPerEntry);
  }

  private static void skipSectionBiomesFromNetwork(DataInput in) throws IOException {
    int paletteSize = readVarInt(in);
    for (int pi = 0; pi < paletteSize; pi++) {
      in.readUTF();
    }
    int bitsPerEntry = in.readByte() & 0xFF;
    skipPackedValues(in, 64, bitsPerEntry);
  }

  /**
   * 7-bit VarInt, low bits first, with the high bit set on every byte but the last: 300 becomes
   * 0xAC 0x02; the unsigned shift makes a negative value end after five bytes.
   */
  private static void writeVarInt(DataOutput out, int value) throws IOException {
    while ((value & -128) != 0) {
      out.writeByte(value & 127 | 128);
      value >>>= 7;
    }
    out.writeByte(value);
  }

  private static int readVarInt(DataInput in) throws IOException {
    int value = 0;
    // At most five bytes, covering bit positions 0, 7, 14, 21 and 28; a fifth byte still flagged
    // to continue throws.
    for (int position = 0; position < 32; position += 7) {
      byte currentByte = in.readByte();
      value |= (currentByte & 127) << position;
      if ((currentByte & 128) == 0) {
        return value;
      }
    }
    throw new IOException("VarInt is too big");
  }

  /**
   * Writes getPackedLongCount longs, none at all when bitsPerEntry is 0.
   */
  private static void writePackedValues(DataOutput out, int[] values, int bitsPerEntry) throws IOException {
    long[] packed = packValues(values, bitsPerEntry);
    for (long value : packed) {
      out.writeLong(value);
    }
  }

  private static int[] readPackedValues(DataInput in, int size, int bitsPerEntry) throws IOException {
    int[] values = new int[size];
    int packedLongCount = getPackedLongCount(size, bitsPerEntry);
    if (packedLongCount == 0) {
      return values;
    }

    long[] packed = new long[packedLongCount];
    for (int i = 0; i < packed.length; ++i) {
      packed[i] = in.readLong();
    }

    // Entries sit back to back across long boundaries: with 9 bits, entry 7 starts at bit 63, so
    // its lowest bit comes from the first long and the other 8 from the start of the second.
    long mask = (1L << bitsPerEntry) - 1L;
    for (int i = 0; i < size; ++i) {
      int startBit = i * bitsPerEntry;
      int longIndex = startBit >>> 6;
      int bitOffset = startBit & 63;
      long value = packed[longIndex] >>> bitOffset;
      if (bitOffset + bitsPerEntry > 64) {
        value |= packed[longIndex + 1] << (64 - bitOffset);
      }
      values[i] = (int)(value & mask);
    }
    return values;
  }

  private static void skipPackedValues(DataInput in, int size, int bitsPerEntry) throws IOException {
    // Reads the same number of longs readPackedValues would, without decoding them.
    for (int i = 0; i < getPackedLongCount(size, bitsPerEntry); ++i) {
      in.readLong();
    }
  }

  private static void writePackedOffsets(DataOutput out, int[] values, int baseValue, int bitsPerEntry)
      throws IOException {
    int[] offsets = new int[values.length];
    for (int i = 0; i < values.length; ++i) {
      // Heights are sent relative to baseValue so they fit in the given width: with minBuildHeight
      // -64, Y 70 becomes 134.
      offsets[i] = values[i] - baseValue;
    }
    writePackedValues(out, offsets, bitsPerEntry);
  }

  private static int[] readPackedOffsets(DataInput in, int size, int baseValue, int bitsPerEntry)
      throws IOException {
    int[] offsets = readPackedValues(in, size, bitsPerEntry);
    for (int i = 0; i < offsets.length; ++i) {
      offsets[i] += baseValue;
    }
    return offsets;
  }

  private static long[] packValues(int[] values, int bitsPerEntry) {
    int packedLongCount = getPackedLongCount(values.length, bitsPerEntry);
    long[] packed = new long[packedLongCount];
    if (packedLongCount == 0) {
      return packed;
    }

    long mask = (1L << bitsPerEntry) - 1L;
    for (int i = 0; i < values.length; ++i) {
      // Values are masked to the entry width before shifting, so stray high bits can't spill into
      // neighbouring entries.
      long value = values[i] & mask;
      int startBit = i * bitsPerEntry;
      int longIndex = startBit >>> 6;
      int bitOffset = startBit & 63;
      // The low part goes into the current long; if the entry crosses the boundary, its high part
      // goes into the next one.
      packed[longIndex] |= value << bitOffset;
      if (bitOffset + bitsPerEntry > 64) {
        packed[longIndex + 1] |= value >>> (64 - bitOffset);
      }
    }
    return packed;
  }

  private static int getPackedLongCount(int size, int bitsPerEntry) {
    // A width of 0 means nothing is stored and every value reads back as 0.
    if (bitsPerEntry <= 0) {
      return 0;
    }
    // Rounds up: 64 biome indices at 2 bits need 128 bits, exactly 2 longs; 256 heights at 9 bits
    // need 2304 bits, 36 longs.
    return (size * bitsPerEntry + 63) / 64;
  }
}
