// Stand-in for the shrunk protobuf-nano message base (c.b.d.a.c_2). It is a
// com.google.protobuf.nano.MessageNano, so MessageNano.toByteArray(...) and nesting
// work through the real library. The shrunk names are bridged both ways:
// a = cached size (-1 when not computed), a() = computeSerializedSize(),
// a(a_2) = writeTo(CodedOutputByteBufferNano).
package c.b.d.a;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.MessageNano;

import java.io.IOException;

public abstract class c_2 extends MessageNano {

    /** Cached serialized size; subclasses set it to -1 when they reset. */
    protected volatile int a = -1;

    /** Serialized size of this message's fields; subclasses add their own. */
    protected int a() {
        return super.computeSerializedSize();
    }

    /** Writes this message's fields; subclasses write theirs, then call super. */
    public void a(a_2 output) throws IOException {
        super.writeTo(output.output);
    }

    @Override
    protected final int computeSerializedSize() {
        return a();
    }

    @Override
    public final void writeTo(CodedOutputByteBufferNano output) throws IOException {
        a(new a_2(output));
    }

    @Override
    public int getSerializedSize() {
        int size = computeSerializedSize();
        a = size;
        cachedSize = size;
        return size;
    }

    @Override
    public int getCachedSize() {
        if (a < 0) {
            getSerializedSize();
        }
        return a;
    }

    /**
     * The shrunk messages in this app only write; none of them declares how to read its fields,
     * so parsing is refused rather than silently dropping data.
     */
    @Override
    public MessageNano mergeFrom(CodedInputByteBufferNano input) throws IOException {
        throw new UnsupportedOperationException(getClass().getName() + " cannot be parsed");
    }
}
