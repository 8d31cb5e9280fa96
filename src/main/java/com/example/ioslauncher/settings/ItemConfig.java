/*
 * Holds nine ints and three strings as a protobuf-nano message that can be serialized but not
 * parsed. They map to tags 1 to 12. computeSerializedSize and writeTo both skip any field that
 * still holds its reset value, so a freshly reset item serializes to zero bytes. ItemConfigList
 * writes these messages as its repeated field 1.
 */
package com.example.ioslauncher.settings;

import java.io.IOException;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.MessageNano;

public final class ItemConfig extends MessageNano {
    public int kind;
    public int left;
    public int top;
    public int width;
    public int height;
    public int zOrder;
    public String title;
    public String iconName;
    public String url;
    public int scale;
    public int alpha;
    public int flags;

    /**
     * A shared zero-length array, created lazily with double-checked locking under
     * InternalNano.LAZY_INIT_LOCK; volatile makes the published array visible to other threads.
     */
    private static volatile ItemConfig[] _emptyArray;
    public static ItemConfig[] defaultArray(){
        if(_emptyArray == null){
            synchronized (InternalNano.LAZY_INIT_LOCK){
                if(_emptyArray == null)
                    _emptyArray = new ItemConfig[0];
            }
        }
        return _emptyArray;
    }

    public ItemConfig(){
        reset();
    }

    public ItemConfig reset() {
        kind = 0;
        left = 0;
        top = 0;
        width = 0;
        height = 0;
        zOrder = 0;
        title = "";
        iconName = "";
        url = "";
        // scale and alpha default to 1 rather than 0, matching the != 1 checks in serialization,
        // so a value of 0 for either one is written.
        scale = 1;
        alpha = 1;
        flags = 0;
        // -1 marks the size as not yet computed, so getCachedSize recomputes it after a reset.
        cachedSize = -1;
        return this;
    }

    // Only fields that differ from their defaults are counted and written.
    @Override
    protected int computeSerializedSize() {
        // Keep these conditions identical to the ones in writeTo(), so what is counted matches what
        // is written.
        int size = super.computeSerializedSize();
        // Each int32 field costs one tag byte (tags 1 to 12 all fit) plus its varint. kind = 5
        // adds 2 bytes, while a negative value such as left = -3 is sign-extended to 10 varint
        // bytes and adds 11.
        if (kind != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(1, kind);
        }
        if (left != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(2, left);
        }
        if (top != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(3, top);
        }
        if (width != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(4, width);
        }
        if (height != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(5, height);
        }
        if (zOrder != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(6, zOrder);
        }
        // title, iconName and url must not be null: equals is called on them here and in writeTo,
        // and a null throws NullPointerException.
        if (!title.equals(""))
            size += CodedOutputByteBufferNano.computeStringSize(7, title);

        if (!iconName.equals(""))
            size += CodedOutputByteBufferNano.computeStringSize(8, iconName);

        if (!url.equals(""))
            size += CodedOutputByteBufferNano.computeStringSize(9, url);

        if (scale != 1) {
            size += CodedOutputByteBufferNano.computeInt32Size(10, scale);
        }
        if (alpha != 1) {
            size += CodedOutputByteBufferNano.computeInt32Size(11, alpha);
        }
        if (flags != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(12, flags);
        }
        return size;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        // Fields are written in ascending tag order, each under the same condition as in
        // computeSerializedSize; an embedding message uses that size as this item's length prefix.
        if (kind != 0) {
            output.writeInt32(1, kind);
        }
        if (left != 0) {
            output.writeInt32(2, left);
        }
        if (top != 0) {
            output.writeInt32(3, top);
        }
        if (width != 0) {
            output.writeInt32(4, width);
        }
        if (height != 0) {
            output.writeInt32(5, height);
        }
        if (zOrder != 0) {
            output.writeInt32(6, zOrder);
        }
        if (!title.equals("")) {
            output.writeString(7, title);
        }

        if (!iconName.equals("")) {
            output.writeString(8, iconName);
        }

        if (!url.equals("")) {
            output.writeString(9, url);
        }

        if (scale != 1) {
            output.writeInt32(10, scale);
        }
        if (alpha != 1) {
            output.writeInt32(11, alpha);
        }
        if (flags != 0) {
            output.writeInt32(12, flags);
        }
        super.writeTo(output);
    }

    // Only ever written: reading is refused rather than dropping the fields silently.
    @Override
    public ItemConfig mergeFrom(CodedInputByteBufferNano input) throws IOException {
        throw new UnsupportedOperationException(getClass().getName() + " cannot be parsed");
    }
}
