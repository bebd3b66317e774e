/*
 * Plain stand-in of Minecraft's NbtIo for the stand-in host: reads and writes a compound tag to
 * a file in the binary NBT layout (a type byte, an empty root name, then the payload).
 */
package net.minecraft.nbt;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInput;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class NbtIo {
    private NbtIo() {
    }

    /** write(tag, file) */
    public static void m_128955_(CompoundTag tag, File file) throws IOException {
        try (DataOutputStream out = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(file)))) {
            out.writeByte(tag.m_7060_());
            out.writeUTF("");
            tag.m_6434_(out);
        }
    }

    /** read(file): the compound stored in the file, or null when the file does not exist. */
    public static CompoundTag m_128953_(File file) throws IOException {
        if (!file.exists()) {
            return null;
        }
        try (DataInputStream in = new DataInputStream(new BufferedInputStream(new FileInputStream(file)))) {
            byte type = in.readByte();
            if (type != 10) {
                throw new IOException("Root tag must be a named compound tag");
            }
            in.readUTF();
            return (CompoundTag) readPayload(in, type, 0);
        }
    }

    private static Tag readPayload(DataInput in, byte type, int depth) throws IOException {
        if (depth > 512) {
            throw new IOException("Tried to read NBT tag with too high complexity, depth > 512");
        }
        switch (type) {
            case 1:
                return ByteTag.m_128266_(in.readByte());
            case 3:
                return IntTag.m_128679_(in.readInt());
            case 4:
                return LongTag.m_128882_(in.readLong());
            case 5:
                return FloatTag.m_128566_(in.readFloat());
            case 6:
                return DoubleTag.m_128500_(in.readDouble());
            case 8:
                return StringTag.m_129297_(in.readUTF());
            case 9: {
                byte elementType = in.readByte();
                int size = in.readInt();
                List<Tag> list = new ArrayList<>(Math.max(0, size));
                for (int i = 0; i < size; i++) {
                    list.add(readPayload(in, elementType, depth + 1));
                }
                return new ListTag(list, size == 0 ? 0 : elementType);
            }
            case 10: {
                Map<String, Tag> tags = new LinkedHashMap<>();
                byte t;
                while ((t = in.readByte()) != 0) {
                    String name = in.readUTF();
                    tags.put(name, readPayload(in, t, depth + 1));
                }
                return new CompoundTag(tags);
            }
            case 11: {
                int size = in.readInt();
                int[] data = new int[size];
                for (int i = 0; i < size; i++) {
                    data[i] = in.readInt();
                }
                return new IntArrayTag(data);
            }
            default:
                throw new IOException("Unknown NBT tag type " + type);
        }
    }
}
