/*
 * Serializes an array of ItemConfig messages as repeated field 1. Null entries are skipped in both
 * the size count and the output, so they vanish instead of failing. Parsing is refused.
 */
package com.example.ioslauncher.settings;

import java.io.IOException;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.MessageNano;

public final class ItemConfigList extends MessageNano {
    public ItemConfig[] items;

    public ItemConfigList(){
        reset();
    }

    public ItemConfigList reset() {
        // Starts from the shared empty array, so a new list writes zero bytes.
        items = ItemConfig.defaultArray();
        cachedSize = -1;
        return this;
    }
    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if(items != null && items.length > 0){
            for(int i = 0; i < items.length; i++){
                ItemConfig item = items[i];
                if(item != null){
                    // Each entry adds a tag, a length varint and its body: an item with only kind
                    // = 5 has a 2-byte body, so it adds 1 + 1 + 2 = 4 bytes.
                    size += CodedOutputByteBufferNano.computeMessageSize(1, item);
                }
            }
        }
        return size;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if(items != null && items.length > 0){
            for(int i = 0; i < items.length; i++){
                ItemConfig item = items[i];
                if(item != null){
                    output.writeMessage(1, item);
                }
            }
        }
        super.writeTo(output);
    }

    // Only ever written: reading is refused rather than dropping the fields silently.
    @Override
    public ItemConfigList mergeFrom(CodedInputByteBufferNano input) throws IOException {
        throw new UnsupportedOperationException(getClass().getName() + " cannot be parsed");
    }
}
