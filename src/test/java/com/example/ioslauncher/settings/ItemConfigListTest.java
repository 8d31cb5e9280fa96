/*
 * Checks the nano protobuf bytes of an ItemConfigList. A null array slot is skipped, a default
 * item becomes an empty entry, and only item fields that differ from their defaults are written.
 * Serialization is checked to be repeatable.
 */
package com.example.ioslauncher.settings;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.MessageNano;

import org.junit.Test;

public class ItemConfigListTest {

    @Test
    public void listWritesEachItemAndOnlyFieldsThatDifferFromDefaults() throws Exception {
        ItemConfig clock = new ItemConfig();
        clock.kind = 2;
        clock.title = "Clock";
        clock.scale = 1;
        clock.alpha = 0;
        ItemConfigList list = new ItemConfigList();
        list.items = new ItemConfig[]{clock, null, new ItemConfig()};

        byte[] bytes = MessageNano.toByteArray(list);

        CodedInputByteBufferNano in = CodedInputByteBufferNano.newInstance(bytes);
        // (1 << 3) | 2 = 10 is field 1 with wire type 2 (length-delimited). readBytes then
        // consumes the length prefix and the payload.
        assertEquals((1 << 3) | 2, in.readTag());
        byte[] first = in.readBytes();
        assertEquals((1 << 3) | 2, in.readTag());
        assertEquals(0, in.readBytes().length);
        // readTag returns 0 at end of input, which proves exactly two entries were written.
        assertEquals(0, in.readTag());

        CodedInputByteBufferNano item = CodedInputByteBufferNano.newInstance(first);
        assertEquals(1 << 3, item.readTag());
        assertEquals(2, item.readInt32());
        // 58 is field 7, length-delimited: the title string.
        assertEquals((7 << 3) | 2, item.readTag());
        assertEquals("Clock", item.readString());
        // 88 is field 11 as a varint, carrying alpha 0. It is written, so alpha's default is not
        // 0. scale, set to 1, is absent, so 1 is its default.
        assertEquals(11 << 3, item.readTag());
        assertEquals(0, item.readInt32());
        assertEquals(0, item.readTag());
        assertArrayEquals(bytes, MessageNano.toByteArray(list));
    }
}
