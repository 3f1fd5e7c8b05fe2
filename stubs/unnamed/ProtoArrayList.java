package unnamed;

import java.util.AbstractList;
import java.util.RandomAccess;

// Stand-in for protobuf-lite's ProtobufArrayList.emptyList(): an immutable empty list.
public final class ProtoArrayList extends AbstractList<Object> implements ProtoList, RandomAccess {
    public static final ProtoArrayList EMPTY = new ProtoArrayList();

    private ProtoArrayList() {
    }

    @Override
    public Object get(int index) {
        throw new IndexOutOfBoundsException("Index:" + index + ", Size:0");
    }

    @Override
    public int size() {
        return 0;
    }
}
