// Stand-in for Minecraft's ByteBufCodecs (not its code): codecs for plain values on a Netty buffer.
package net.minecraft.network.codec;

import io.netty.buffer.ByteBuf;

import java.nio.charset.StandardCharsets;

public final class ByteBufCodecs {
    public static final StreamCodec<ByteBuf, Double> DOUBLE = new StreamCodec<>() {
        @Override
        public Double decode(ByteBuf buffer) {
            return buffer.readDouble();
        }

        @Override
        public void encode(ByteBuf buffer, Double value) {
            buffer.writeDouble(value);
        }
    };

    /** A VarInt byte length, then the UTF-8 bytes. */
    public static final StreamCodec<ByteBuf, String> STRING_UTF8 = new StreamCodec<>() {
        @Override
        public String decode(ByteBuf buffer) {
            // Unlike the game, no string length limit or five-byte VarInt cap stops this read.
            int length = 0;
            int shift = 0;
            byte next;
            do {
                next = buffer.readByte();
                length |= (next & 0x7F) << shift;
                shift += 7;
            } while ((next & 0x80) != 0);
            return buffer.readCharSequence(length, StandardCharsets.UTF_8).toString();
        }

        @Override
        public void encode(ByteBuf buffer, String value) {
            // Any length is written here; the game refuses a string past its limit.
            byte[] bytes = value.getBytes(StandardCharsets.UTF_8);
            int length = bytes.length;
            while ((length & ~0x7F) != 0) {
                buffer.writeByte(length & 0x7F | 0x80);
                length >>>= 7;
            }
            buffer.writeByte(length);
            buffer.writeBytes(bytes);
        }
    };
}
