/*
 * Keeps the table of a cache index and serves the bytes of its files, which are stored in numbered
 * groups. parseIndex must run first: it fills the per-group arrays (versions, CRCs, file counts,
 * file id tables and, for named indexes, name hash maps) and sizes entries from them. loadedGroups
 * holds each group's packed bytes; prefetchGroup is empty in this class. On a file request,
 * decodeFile or getFileData calls decodeGroup, which decrypts, decompresses and splits the group
 * into entries. loadFileWithOverlay can then swap in or add data from classpath resources, and
 * resetClientState separately resets the client's packet and scene state.
 */
package osrs;

import com.google.common.hash.HashCode;
import com.google.common.hash.Hashing;
import com.google.common.io.BaseEncoding;
import com.google.common.io.ByteStreams;
import com.google.common.io.CharStreams;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Arrays;

import net.runelite.api.IndexDataBase;
import net.runelite.api.overlay.OverlayIndex;
import net.runelite.mapping.ObfuscatedGetter;
import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

import org.slf4j.Logger;

@ObfuscatedName("pq")
public abstract class CacheIndex implements IndexDataBase
{

	@ObfuscatedName("by")
	@ObfuscatedSignature(
		signature = "Lws;"
	)
	static SharedLock sharedLock = new SharedLock();
	/**
	 * Holds the packed object of the group decodeGroup is working on, from selectEntry until
	 * releaseEntry sets it back to null.
	 */
	@ObfuscatedName("zz")
	private Object currentEntry;
	/**
	 * Group ids in the order the index lists them, rebuilt from running sums of deltas; its length
	 * is groupCount, and every per-group loop walks it.
	 */
	@ObfuscatedName("ab")
	int[] fileIds;
	/**
	 * Indexed by group id; ids that have no group keep -1.
	 */
	@ObfuscatedName("aj")
	private int[] groupNameHashes;
	@ObfuscatedName("ap")
	@ObfuscatedGetter(
		intValue = -1154955815
	)
	private int groupCount;
	/**
	 * Indexed by group id, read from the index in the same group order as the versions.
	 */
	@ObfuscatedName("bb")
	int[] groupCrcs;
	/**
	 * For each group id, its file ids in index order; decodeGroup uses position n here to find
	 * where the n-th split file is stored.
	 */
	@ObfuscatedName("bd")
	int[][] fileIdTable;
	/**
	 * For each group id, one slot per file id up to that group's largest file id; a null slot
	 * means the file is not decoded, or was handed out and cleared.
	 */
	@ObfuscatedName("bf")
	Object[][] entries;
	/**
	 * When true, decoded files are stored as raw byte arrays, and decodeFile clears a slot once it
	 * returns that file.
	 */
	@ObfuscatedName("bg")
	private boolean discardDecoded;
	@ObfuscatedName("bh")
	@ObfuscatedGetter(
		intValue = 119017569
	)
	private int groupIdLimit;
	@ObfuscatedName("bi")
	private int[][] fileNameHashes;
	@ObfuscatedName("bm")
	@ObfuscatedGetter(
		intValue = -625245881
	)
	public int checksum;
	/**
	 * When true, decodeGroup drops a group's packed data after decompressing it, and releaseEntry
	 * releases that data if it is Disposable.
	 */
	@ObfuscatedName("bp")
	private boolean clearOnLoad;
	/**
	 * Packed group data by group id; null means the group is not available, which prefetchGroup
	 * and the ready checks test for.
	 */
	@ObfuscatedName("bt")
	Object[] loadedGroups;
	@ObfuscatedName("bu")
	@ObfuscatedSignature(
		signature = "Lwt;"
	)
	IntIndexMap groupNameIndex;
	@ObfuscatedName("bw")
	int[] groupVersions;
	@ObfuscatedName("bx")
	int[] fileCounts;
	@ObfuscatedName("bz")
	@ObfuscatedSignature(
		signature = "[Lwt;"
	)
	private IntIndexMap[] fileNameIndexes;
	/**
	 * Set when an overlay's hash file no longer matches the cached data; isOverlayOutdated reports
	 * it.
	 */
	@ObfuscatedName("vc")
	private boolean overlayOutdated;

	CacheIndex(boolean clearOnLoad, boolean discardDecoded)
	{
		this.clearOnLoad = clearOnLoad;
		this.discardDecoded = discardDecoded;
	}

	@ObfuscatedName("ac")
	@ObfuscatedSignature(
		signature = "(IB)I",
		garbageValue = "-78"
	)
	int groupLoadPercent(int groupId)
	{
		// Reports only fully present or absent; this class has no partial progress.
		if (this.loadedGroups[groupId] != null)
		{
			return 100;
		}
		else
		{
			return 0;
		}
	}

	/**
	 * Empty here; every caller reads loadedGroups again after calling it, so a version that fills
	 * the slot at once turns those checks true.
	 */
	@ObfuscatedName("ao")
	@ObfuscatedSignature(
		signature = "(IS)V",
		garbageValue = "20201"
	)
	void prefetchGroup(int groupId)
	{
	}

	@ObfuscatedName("az")
	@ObfuscatedSignature(
		signature = "(II)V",
		garbageValue = "1455866633"
	)
	void unloadGroup(int groupId)
	{
	}

	/**
	 * Decodes the file without keys, then asks OverlayIndex whether this index (the EffectSource
	 * group id, so the instance must be an EffectSource) has an overlay for the group. With cached
	 * data, the overlay is used only if a hash file exists and matches; without cached data, the
	 * overlay is returned as an added archive unless a hash file exists, which gives null. The
	 * overlay is picked by group alone, so its bytes replace whatever file was asked for.
	 */
	@ObfuscatedName("be")
	@ObfuscatedSignature(
		signature = "(IIB)[B",
		garbageValue = "0"
	)
	public final byte[] loadFileWithOverlay(int groupId, int fileId)
	{
		byte[] data = this.decodeFile(groupId, fileId, null);
		if (!OverlayIndex.hasOverlay(((EffectSource) this).groupId, groupId))
		{
			return data;
		}
		else
		{
			// For index 2 and group 10 this loads "/runelite/2/10", and the hash comes from
			// "/runelite/2/10.hash".
			InputStream overlayStream = this.getClass().getResourceAsStream("/runelite/" + ((EffectSource) this).groupId + "/" + groupId);
			if (overlayStream == null)
			{
				client.field569.warn("Missing overlay data for {}/{}", ((EffectSource) this).groupId, groupId);
				return data;
			}
			else
			{
				try
				{
					InputStream hashStream = this.getClass().getResourceAsStream("/runelite/" + ((EffectSource) this).groupId + "/" + groupId + ".hash");

					byte[] replacement;
					try
					{
						if (data != null)
						{
							if (hashStream == null)
							{
								client.field569.warn("Missing hash file for {}/{}", ((EffectSource) this).groupId, groupId);
								return data;
							}

							// the overlay only replaces the cached data whose hash it was made for
							HashCode hash = Hashing.sha256().hashBytes(data);
							// Guava's base16 gives uppercase hex, and equals compares exactly, so
							// the hash file must hold exactly that text with no trailing
							// whitespace.
							String hashHex = BaseEncoding.base16().encode(hash.asBytes());

							try
							{
								String expectedHash = CharStreams.toString(new InputStreamReader(hashStream));
								if (expectedHash.equals(hashHex))
								{
									client.field569.debug("Replacing archive {}/{}", ((EffectSource) this).groupId, groupId);
									return ByteStreams.toByteArray(overlayStream);
								}

								client.field569.warn("Mismatch in overlaid cache archive hash for {}/{}: {} != {}", ((EffectSource) this).groupId, groupId, expectedHash, hashHex);
								// The cached data is kept, and the flag tells callers that the
								// shipped overlay no longer fits the cache.
								this.overlayOutdated = true;
							}
							catch (IOException e)
							{
								client.field569.warn("error checking hash", e);
							}

							return data;
						}

						// Reached only when decodeFile gave no data.
						if (hashStream != null)
						{
							client.field569.warn("Hash file for non existing archive {}/{}", ((EffectSource) this).groupId, groupId);
							return null;
						}

						client.field569.debug("Adding archive {}/{}", ((EffectSource) this).groupId, groupId);
						replacement = ByteStreams.toByteArray(overlayStream);
						return replacement;
					}
					catch (IOException e)
					{
						// Only the read of an added archive reaches this catch, since the
						// hash-branch reads have their own catch, so data is null here anyway.
						client.field569.warn("error loading archive replacement", e);
						return null;
					}
					finally
					{
						if (hashStream != null)
						{
							try
							{
								hashStream.close();
							}
							catch (IOException e)
							{
								client.field569.warn(null, e);
							}
						}

					}

				}
				finally
				{
					// Runs after any return above, so the overlay stream is closed on each path
					// that opened it.
					try
					{
						overlayStream.close();
					}
					catch (IOException e)
					{
						client.field569.warn(null, e);
					}

				}

			}
		}
	}

	/**
	 * Returns null for a group or file id outside the parsed table, or when the group's packed
	 * data is not available. keys are passed to decodeGroup for decryption. The first read of the
	 * slot happens outside the lock; only a miss takes the lock and decodes.
	 */
	@ObfuscatedName("bn")
	@ObfuscatedSignature(
		signature = "(II[II)[B",
		garbageValue = "505728430"
	)
	public final byte[] decodeFile(int groupId, int fileId, int[] keys)
	{
		if (groupId >= 0 && groupId < this.entries.length && this.entries[groupId] != null && fileId >= 0 && fileId < this.entries[groupId].length)
		{
			Object entry = this.entries[groupId][fileId];
			if (entry == null)
			{
				synchronized (this)
				{
					Object packed = this.loadedGroups[groupId];
					if (packed == null)
					{
						this.prefetchGroup(groupId);
					}

					// decodeGroup returns false only when the group's packed data is still missing
					// after the prefetch.
					if (!decodeGroup(this, groupId, keys))
					{
						return null;
					}

					entry = this.entries[groupId][fileId];
					// With discardDecoded, a second request for the same file finds the slot empty
					// and decodes the group again, which needs loadedGroups still to hold it, i.e.
					// clearOnLoad false.
					if (this.discardDecoded)
					{
						this.entries[groupId][fileId] = null;
					}
				}
			}
			else if (this.discardDecoded)
			{
				// A file that an earlier decode of its group filled is handed out once too.
				this.entries[groupId][fileId] = null;
			}

			if (entry == null)
			{
				return null;
			}
			else
			{
				byte[] data = class45.method1078(entry, false, 2006237067);
				return data;
			}
		}
		else
		{
			return null;
		}
	}

	@ObfuscatedName("bo")
	@ObfuscatedSignature(
		signature = "([BB)V",
		garbageValue = "-70"
	)
	final void parseIndex(byte[] data)
	{
		// The checksum is taken before decompression and is stored even if parsing later throws.
		this.checksum = Crc.compute(data, 0, data.length);
		Buffer buffer = new Buffer(Compression.decompress(data));
		int version = Buffer.readUnsignedByte(buffer);
		// Only index formats 5 to 7 are accepted; version 7 switches counts and ids from unsigned
		// shorts to large smarts.
		if (version >= 5 && version <= 7)
		{
			if (version >= 6)
			{
				// The value read here is not kept.
				buffer.readInt();
			}

			int flags = Buffer.readUnsignedByte(buffer);
			boolean named = (flags & 1) != 0;
			boolean flag2Set = (flags & 2) != 0;
			boolean flag4Set = (flags & 4) != 0;
			boolean flag8Set = (flags & 8) != 0;
			// Bits 2, 4 and 8 each stop parsing with an exception; bit 1 marks an index carrying
			// name hashes.
			if (flag2Set)
			{
				throw new UnsupportedOperationException("");
			}
			else if (flag4Set)
			{
				throw new UnsupportedOperationException("");
			}
			else if (flag8Set)
			{
				throw new UnsupportedOperationException("");
			}
			else
			{
				if (version >= 7)
				{
					this.groupCount = buffer.readLargeSmart();
				}
				else
				{
					this.groupCount = buffer.readUnsignedShort();
				}

				int lastId = 0;
				int maxGroupId = -1;
				this.fileIds = new int[this.groupCount];
				int i;
				if (version >= 7)
				{
					for (i = 0; i < this.groupCount; ++i)
					{
						// Ids are stored as deltas: reads of 0, 3 and 4 give group ids 0, 3 and 7.
						this.fileIds[i] = lastId += buffer.readLargeSmart();
						if (this.fileIds[i] > maxGroupId)
						{
							maxGroupId = this.fileIds[i];
						}
					}
				}
				else
				{
					for (i = 0; i < this.groupCount; ++i)
					{
						this.fileIds[i] = lastId += buffer.readUnsignedShort();
						if (this.fileIds[i] > maxGroupId)
						{
							maxGroupId = this.fileIds[i];
						}
					}
				}

				this.groupIdLimit = maxGroupId + 1;
				this.groupVersions = new int[this.groupIdLimit];
				this.groupCrcs = new int[this.groupIdLimit];
				this.fileCounts = new int[this.groupIdLimit];
				this.fileIdTable = new int[this.groupIdLimit][];
				this.loadedGroups = new Object[this.groupIdLimit];
				this.entries = new Object[this.groupIdLimit][];
				// The index then holds one block per field, each walking the groups in fileIds
				// order, so these reads must stay in this order: names, versions, CRCs, file
				// counts, file ids, file names.
				if (named)
				{
					this.groupNameHashes = new int[this.groupIdLimit];
					Arrays.fill(this.groupNameHashes, -1);

					for (i = 0; i < this.groupCount; ++i)
					{
						this.groupNameHashes[this.fileIds[i]] = buffer.readInt();
					}

					this.groupNameIndex = new IntIndexMap(this.groupNameHashes);
				}

				for (i = 0; i < this.groupCount; ++i)
				{
					this.groupVersions[this.fileIds[i]] = buffer.readInt();
				}

				for (i = 0; i < this.groupCount; ++i)
				{
					this.groupCrcs[this.fileIds[i]] = buffer.readInt();
				}

				if (version >= 7)
				{
					for (i = 0; i < this.groupCount; ++i)
					{
						this.fileCounts[this.fileIds[i]] = buffer.readLargeSmart();
					}
				}
				else
				{
					for (i = 0; i < this.groupCount; ++i)
					{
						this.fileCounts[this.fileIds[i]] = buffer.readUnsignedShort();
					}
				}

				int groupId;
				for (i = 0; i < this.groupCount; ++i)
				{
					groupId = this.fileIds[i];
					int fileCount = this.fileCounts[groupId];
					int lastFileId = 0;
					int maxFileId = -1;
					// File ids are delta-coded per group like the group ids; entries gets
					// maxFileId + 1 slots, so gaps leave null slots and a group with no files gets
					// an empty array.
					this.fileIdTable[groupId] = new int[fileCount];

					for (int j = 0; j < fileCount; ++j)
					{
						if (version >= 7)
						{
							this.fileIdTable[groupId][j] = lastFileId += buffer.readLargeSmart();
						}
						else
						{
							this.fileIdTable[groupId][j] = lastFileId += buffer.readUnsignedShort();
						}

						if (this.fileIdTable[groupId][j] > maxFileId)
						{
							maxFileId = this.fileIdTable[groupId][j];
						}
					}

					this.entries[groupId] = new Object[maxFileId + 1];
				}

				if (named)
				{
					this.fileNameHashes = new int[maxGroupId + 1][];
					this.fileNameIndexes = new IntIndexMap[maxGroupId + 1];

					for (i = 0; i < this.groupCount; ++i)
					{
						groupId = this.fileIds[i];
						int count = this.fileCounts[groupId];
						// Sized like the entries row, so each hash sits at its file id and gaps
						// keep -1.
						this.fileNameHashes[groupId] = new int[this.entries[groupId].length];
						Arrays.fill(this.fileNameHashes[groupId], -1);

						for (int j = 0; j < count; ++j)
						{
							int fileId;
							if (this.fileIdTable[groupId] != null)
							{
								fileId = this.fileIdTable[groupId][j];
							}
							else
							{
								fileId = j;
							}

							this.fileNameHashes[groupId][fileId] = buffer.readInt();
						}

						this.fileNameIndexes[groupId] = new IntIndexMap(this.fileNameHashes[groupId]);
					}
				}

			}
		}
		else
		{
			throw new RuntimeException("");
		}
	}

	/**
	 * True when the file is already decoded or its group's packed data is present, even if not yet
	 * split; the lock keeps this consistent with decodeGroup.
	 */
	@ObfuscatedName("br")
	private boolean isFileReady(int groupId, int fileId)
	{
		synchronized (this)
		{
			if (groupId >= 0 && groupId < this.entries.length && this.entries[groupId] != null && fileId >= 0 && fileId < this.entries[groupId].length)
			{
				if (this.entries[groupId][fileId] != null)
				{
					return true;
				}
				else if (this.loadedGroups[groupId] != null)
				{
					return true;
				}
				else
				{
					this.prefetchGroup(groupId);
					if (this.loadedGroups[groupId] != null)
					{
						return true;
					}
					else
					{
						return false;
					}
				}
			}
			else
			{
				return false;
			}
		}
	}

	/**
	 * Has no bounds check, so groupId must be below groupIdLimit.
	 */
	@ObfuscatedName("cb")
	@ObfuscatedSignature(
		signature = "(II)Z",
		garbageValue = "33353071"
	)
	public final boolean isGroupReady(int groupId)
	{
		synchronized (this)
		{
			if (this.loadedGroups[groupId] != null)
			{
				return true;
			}
			else
			{
				this.prefetchGroup(groupId);
				if (this.loadedGroups[groupId] != null)
				{
					return true;
				}
				else
				{
					return false;
				}
			}
		}
	}

	/**
	 * Needs a named index; otherwise fileNameHashes was never allocated.
	 */
	@ObfuscatedName("cg")
	private int[] getFileNameHashes(int groupId)
	{
		if (groupId >= 0 && groupId < this.fileNameHashes.length)
		{
			return this.fileNameHashes[groupId];
		}
		else
		{
			return null;
		}
	}

	/**
	 * Despite its name, this reports whether the file can be served now (via isFileReady), not
	 * only whether it exists. Unlike fileExists, it does not test the group lookup result, so the
	 * group name must be in the index.
	 */
	@ObfuscatedName("cj")
	@ObfuscatedSignature(
		signature = "(Ljava/lang/String;Ljava/lang/String;I)Z",
		garbageValue = "1553594184"
	)
	public final boolean hasFile(String groupName, String fileName)
	{
		groupName = groupName.toLowerCase();
		fileName = fileName.toLowerCase();
		int groupId = this.groupNameIndex.indexOf(MenuUtils.hashString(groupName));
		int fileId = this.fileNameIndexes[groupId].indexOf(MenuUtils.hashString(fileName));
		return isFileLoaded(this, groupId, fileId);
	}

	@ObfuscatedName("cl")
	@ObfuscatedSignature(
		signature = "(Ljava/lang/String;Ljava/lang/String;S)Z",
		garbageValue = "-1098"
	)
	public final boolean fileExists(String groupName, String fileName)
	{
		groupName = groupName.toLowerCase();
		fileName = fileName.toLowerCase();
		int groupId = this.groupNameIndex.indexOf(MenuUtils.hashString(groupName));
		if (groupId < 0)
		{
			return false;
		}
		else
		{
			int fileId = this.fileNameIndexes[groupId].indexOf(MenuUtils.hashString(fileName));
			return fileId >= 0;
		}
	}

	@ObfuscatedName("cn")
	@ObfuscatedSignature(
		signature = "(I)Z",
		garbageValue = "-2039184779"
	)
	public final boolean allGroupsLoaded()
	{
		boolean loaded = true;

		for (int i = 0; i < this.fileIds.length; ++i)
		{
			int groupId = this.fileIds[i];
			if (this.loadedGroups[groupId] == null)
			{
				this.prefetchGroup(groupId);
				if (this.loadedGroups[groupId] == null)
				{
					loaded = false;
				}
			}
		}

		return loaded;
	}

	/**
	 * Same path as decodeFile, but without keys, without clearing the slot and ignoring
	 * decodeGroup's result; a failed decode leaves the slot null and gives null.
	 */
	@ObfuscatedName("co")
	@ObfuscatedSignature(
		signature = "(III)[B",
		garbageValue = "360301092"
	)
	public final byte[] getFileData(int groupId, int fileId)
	{
		if (groupId >= 0 && groupId < this.entries.length && this.entries[groupId] != null && fileId >= 0 && fileId < this.entries[groupId].length)
		{
			Object entry = this.entries[groupId][fileId];
			if (entry == null)
			{
				synchronized (this)
				{
					Object packed = this.loadedGroups[groupId];
					if (packed == null)
					{
						this.prefetchGroup(groupId);
					}

					decodeGroup(this, groupId, null);
					entry = this.entries[groupId][fileId];
				}
			}

			if (entry == null)
			{
				return null;
			}
			else
			{
				byte[] data = class45.method1078(entry, false, 2006237067);
				return data;
			}
		}
		else
		{
			return null;
		}
	}

	@ObfuscatedName("cq")
	@ObfuscatedSignature(
		signature = "(B)V",
		garbageValue = "15"
	)
	public final void clearAllEntries()
	{
		for (int i = 0; i < this.entries.length; ++i)
		{
			if (this.entries[i] != null)
			{
				for (int j = 0; j < this.entries[i].length; ++j)
				{
					if (this.entries[i][j] instanceof Disposable)
					{
						((Disposable)this.entries[i][j]).release();
					}

					this.entries[i][j] = null;
				}
			}
		}

	}

	@ObfuscatedName("ct")
	private int lookupGroupId(String groupName)
	{
		groupName = groupName.toLowerCase();
		return this.groupNameIndex.indexOf(MenuUtils.hashString(groupName));
	}

	@ObfuscatedName("cu")
	@ObfuscatedSignature(
		signature = "(II)V",
		garbageValue = "-1672149413"
	)
	public final void clearGroup(int groupId)
	{
		for (int i = 0; i < this.entries[groupId].length; ++i)
		{
			if (this.entries[groupId][i] instanceof Disposable)
			{
				((Disposable)this.entries[groupId][i]).release();
			}

			this.entries[groupId][i] = null;
		}

	}

	@ObfuscatedName("cw")
	@ObfuscatedSignature(
		signature = "(Ljava/lang/String;Ljava/lang/String;I)[B",
		garbageValue = "173586886"
	)
	public final byte[] loadFileByName(String groupName, String fileName)
	{
		groupName = groupName.toLowerCase();
		fileName = fileName.toLowerCase();
		int groupId = this.groupNameIndex.indexOf(MenuUtils.hashString(groupName));
		int fileId = this.fileNameIndexes[groupId].indexOf(MenuUtils.hashString(fileName));
		return this.loadFileWithOverlay(groupId, fileId);
	}

	/**
	 * Runs at the end of every decodeGroup path. It releases the packed object only when
	 * clearOnLoad is set and decodeGroup has just nulled its slot, so that object is released
	 * once.
	 */
	@ObfuscatedName("hx")
	private void releaseEntry(int groupId)
	{
		if (this.clearOnLoad && this.loadedGroups[groupId] == null && this.currentEntry instanceof Disposable)
		{
			((Disposable)this.currentEntry).release();
		}

		this.currentEntry = null;
	}

	@ObfuscatedName("js")
	private void selectEntry(int groupId)
	{
		// Keeps the packed object reachable after decodeGroup nulls its slot, so releaseEntry can
		// still release it.
		this.currentEntry = this.loadedGroups[groupId];
	}

	@Override
	public byte[] loadData(int fileId, int archiveId)
	{
		// The first argument is used as the group id and the second as the file id.
		return this.loadFileWithOverlay(fileId, archiveId);
	}

	@Override
	public int[] getFileIds(int archiveId)
	{
		// Returns the index's own file id row, so changes to it change the index.
		return fileIdsOf(this, archiveId);
	}

	@Override
	public boolean isOverlayOutdated()
	{
		return this.overlayOutdated;
	}

	@ObfuscatedName("aa")
	@ObfuscatedSignature(
		signature = "(Lpq;Ljava/lang/String;B)I"
	)
	public static int groupIdByName(CacheIndex index, String groupName, byte unused)
	{
		// Hashes the lowercase name and looks it up in the group name map; the byte argument is
		// not used.
		return index == null ? index.lookupGroupId(groupName) : index.groupNameIndex.indexOf(MenuUtils.hashString(groupName.toLowerCase()));
	}

	@ObfuscatedName("dv")
	@ObfuscatedSignature(
		signature = "(Lpq;II)[I",
		garbageValue = "1073037891"
	)
	public static int[] fileIdsOf(CacheIndex index, int groupId)
	{
		if (index == null)
		{
			index.getFileNameHashes(groupId);
		}

		// Gives null for a group id outside the table.
		return groupId >= 0 && groupId < index.fileIdTable.length ? index.fileIdTable[groupId] : null;
	}

	@ObfuscatedName("ea")
	@ObfuscatedSignature(
		signature = "(Lpq;I)I"
	)
	public static int maxGroupIdOf(CacheIndex index, int unused)
	{
		if (index == null && index.loadedGroups[1013330448] != null)
		{
		}

		// Largest group id plus one, as set by parseIndex.
		return index.groupIdLimit;
	}

	@ObfuscatedName("gf")
	@ObfuscatedSignature(
		signature = "(B)V",
		garbageValue = "4"
	)
	static void resetClientState()
	{
		client.packetWriter.clearPending();
		client.packetWriter.pendingSize = 0;
		client.packetWriter.inBuffer.offset = 0;
		client.packetWriter.currentPacket = null;
		client.packetWriter.lastPacket = null;
		client.packetWriter.secondLastPacket = null;
		client.packetWriter.thirdLastPacket = null;
		client.packetWriter.packetSize = 0;
		client.packetWriter.idleCycles = 0;
		client.field850 = 0;
		SceneState.reset();
		client.field821 = 0;
		client.menuActionParam0 = 0;
		ClientSlot renderer = class45.localPlayerView;

		int i;
		for (i = 0; i < 2048; ++i)
		{
			renderer.npcs[i] = null;
			renderer.onPlayerChanged(i);
		}

		for (i = 0; i < renderer.players.length; ++i)
		{
			Actor actor = renderer.players[i];
			if (actor != null)
			{
				actor.interactIndex = -1;
				actor.reset();
				actor.active = false;
			}
		}

		ItemContainerData.cache = new ItemCache(32);
		GameState.set(30);

		for (i = 0; i < 100; ++i)
		{
			client.field776[i] = true;
		}

		// PacketBuilder.create takes the writer's cipher, so the packet holding session id, window
		// mode and screen mode is sent only when a cipher exists.
		if (client.packetWriter != null && client.packetWriter.isaacCipher != null)
		{
			Checks packet = PacketBuilder.create(PacketType.kind19, client.packetWriter.isaacCipher);
			packet.buffer.writeInt(Session.currentId());
			packet.buffer.writeByte(WindowMode.get());
			packet.buffer.writeByte(ScreenMode.current);
			client.packetWriter.send(packet);
		}
	}

	@ObfuscatedName("kp")
	@ObfuscatedSignature(
		signature = "(Lpq;ILjava/lang/String;B)I"
	)
	public static int fileIdByName(CacheIndex index, int groupId, String fileName, byte unused)
	{
		// Both branches perform the same lookup: the lowercase file name hash in the group's file
		// name map, which needs a named index.
		return index == null ? index.fileNameIndexes[groupId].indexOf(MenuUtils.hashString(fileName.toLowerCase())) : index.fileNameIndexes[groupId].indexOf(MenuUtils.hashString(fileName.toLowerCase()));
	}

	/**
	 * Splits one group's packed data into its files and stores them in entries. It returns false
	 * only when the packed data is missing, and true without decompressing when every listed file
	 * already has an entry. Only a non-null keys array with a nonzero word triggers XTEA
	 * decryption of the bytes from offset 5 to the end.
	 */
	@ObfuscatedName("pg")
	@ObfuscatedSignature(
		signature = "(Lpq;I[II)Z",
		garbageValue = "-660532610"
	)
	private static boolean decodeGroup(CacheIndex cache, int groupId, int[] keys)
	{
		cache.selectEntry(groupId);
		if (cache.loadedGroups[groupId] == null)
		{
			cache.releaseEntry(groupId);
			return false;
		}
		else
		{
			int fileCount = cache.fileCounts[groupId];
			int[] fileIds = cache.fileIdTable[groupId];
			Object[] groupEntries = cache.entries[groupId];
			boolean complete = true;

			int pos;
			for (pos = 0; pos < fileCount; ++pos)
			{
				if (groupEntries[fileIds[pos]] == null)
				{
					complete = false;
					break;
				}
			}

			// A group with no files counts as complete here, so the single-file branch below never
			// sees a count of zero.
			if (complete)
			{
				cache.releaseEntry(groupId);
				return true;
			}
			else
			{
				byte[] packed;
				if (keys != null && (keys[0] != 0 || keys[1] != 0 || keys[2] != 0 || keys[3] != 0))
				{
					packed = class45.method1078(cache.loadedGroups[groupId], true, 1795609525);
					Buffer keyBuffer = new Buffer(packed);
					keyBuffer.xteaDecrypt(keys, 5, keyBuffer.array.length);
				}
				else
				{
					packed = class45.method1078(cache.loadedGroups[groupId], false, 1857744086);
				}

				byte[] data = Compression.decompress(packed);
				// The packed object stays reachable through currentEntry, so releaseEntry can
				// still release it.
				if (cache.clearOnLoad)
				{
					cache.loadedGroups[groupId] = null;
				}

				// The data ends with a chunk count byte, preceded by chunks * fileCount ints of
				// delta-coded sizes. With 2 files, 1 chunk and ints 10 and 5, the sizes are 10 and
				// 15. The data is then 25 + 8 + 1 = 34 bytes, so pos becomes 25.
				if (fileCount > 1)
				{
					// the last byte holds the chunk count; the chunk size table sits right before it
					pos = data.length;
					--pos;
					int chunks = data[pos] & 255;
					// Parses as (chunks * fileCount) << 2, four bytes per size; pos then marks
					// both the end of the file bytes and the start of the table.
					pos -= chunks * fileCount << 2;
					Buffer stream = new Buffer(data);
					int[] fileSizes = new int[fileCount];
					stream.offset = pos;

					int cursor;
					int n;
					for (cursor = 0; cursor < chunks; ++cursor)
					{
						n = 0;

						for (int file = 0; file < fileCount; ++file)
						{
							n += stream.readInt();
							fileSizes[file] += n;
						}
					}

					byte[][] fileData = new byte[fileCount][];

					for (cursor = 0; cursor < fileCount; ++cursor)
					{
						fileData[cursor] = new byte[fileSizes[cursor]];
						// The sizes array is reused as each file's write offset for the copy pass.
						fileSizes[cursor] = 0;
					}

					// The second pass rereads the same table to copy each chunk's pieces, file by
					// file, from the front of the data.
					stream.offset = pos;
					cursor = 0;

					for (n = 0; n < chunks; ++n)
					{
						int chunkSize = 0;

						for (int file = 0; file < fileCount; ++file)
						{
							chunkSize += stream.readInt();
							System.arraycopy(data, cursor, fileData[file], fileSizes[file], chunkSize);
							fileSizes[file] += chunkSize;
							cursor += chunkSize;
						}
					}

					for (n = 0; n < fileCount; ++n)
					{
						// Files are wrapped with BitWidths.wrap unless discardDecoded keeps them
						// as plain arrays.
						if (!cache.discardDecoded)
						{
							groupEntries[fileIds[n]] = BitWidths.wrap(fileData[n]);
						}
						else
						{
							groupEntries[fileIds[n]] = fileData[n];
						}
					}
				}
				else
				{
					// A single-file group is the whole decompressed data, with no size table.
					if (!cache.discardDecoded)
					{
						groupEntries[fileIds[0]] = BitWidths.wrap(data);
					}
					else
					{
						groupEntries[fileIds[0]] = data;
					}

				}

				cache.releaseEntry(groupId);
				return true;
			}
		}
	}

	@ObfuscatedName("qj")
	@ObfuscatedSignature(
		signature = "(Lpq;III)Z",
		garbageValue = "-966310780"
	)
	public static boolean isFileLoaded(CacheIndex index, int groupId, int fileId)
	{
		if (index == null)
		{
			index.isFileReady(groupId, groupId);
		}

		// Delegates to isFileReady under the instance lock.
		return index.isFileReady(groupId, fileId);
	}

	@ObfuscatedName("uj")
	@ObfuscatedSignature(
		signature = "(Lpq;II)[B",
		garbageValue = "-1971345583"
	)
	public static byte[] getFileDataOf(CacheIndex index, int id)
	{
		if (index == null)
		{
			return index.getFileData(id, id);
		}

		// An index with one group treats id as a file in group 0; otherwise a group with a single
		// slot treats id as the group and returns file 0. For example, with one group, id 4 reads
		// file 4 of group 0. Any other layout throws.
		if (index.entries.length == 1)
		{
			return index.loadFileWithOverlay(0, id);
		}

		if (index.entries[id].length == 1)
		{
			return index.loadFileWithOverlay(id, 0);
		}

		throw new RuntimeException();
	}


	/** The file (loadFileWithOverlay), by the name Camera calls. */
	public final byte[] loadFile(int groupId, int fileId)
	{
		return this.loadFileWithOverlay(groupId, fileId);
	}
}
