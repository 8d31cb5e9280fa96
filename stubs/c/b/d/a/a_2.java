// Stand-in for the shrunk protobuf-nano output buffer (c.b.d.a.a_2). It wraps a
// com.google.protobuf.nano.CodedOutputByteBufferNano; the static size helpers and
// the writers hand on to that library under the shrunk names.
package c.b.d.a;

import com.google.protobuf.nano.CodedOutputByteBufferNano;

import java.io.IOException;

public final class a_2 {

    final CodedOutputByteBufferNano output;

    a_2(CodedOutputByteBufferNano output) {
        this.output = output;
    }

    /** Size of an int32 field with its tag. */
    public static int c(int fieldNumber, int value) {
        return CodedOutputByteBufferNano.computeInt32Size(fieldNumber, value);
    }

    /** Size of a string field with its tag. */
    public static int b(int fieldNumber, String value) {
        return CodedOutputByteBufferNano.computeStringSize(fieldNumber, value);
    }

    /** Size of an embedded message field with its tag. */
    public static int b(int fieldNumber, c_2 value) {
        return CodedOutputByteBufferNano.computeMessageSize(fieldNumber, value);
    }

    /** Writes an int32 field. */
    public void a(int fieldNumber, int value) throws IOException {
        output.writeInt32(fieldNumber, value);
    }

    /** Writes a string field. */
    public void a(int fieldNumber, String value) throws IOException {
        output.writeString(fieldNumber, value);
    }

    /** Writes an embedded message field. */
    public void a(int fieldNumber, c_2 value) throws IOException {
        output.writeMessage(fieldNumber, value);
    }
}
