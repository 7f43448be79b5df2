// Stand-in for Google Play Services: a map of typed values that serializes to bytes.
package com.google.android.gms.wearable;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public class DataMap {

    private static final byte STRING = 1, LONG = 2, INT = 3, BOOLEAN = 4, BYTES = 5, MAPS = 6;

    private final Map<String, Object> values = new LinkedHashMap<>();

    public void putString(String key, String value) {
        values.put(key, value);
    }

    public void putLong(String key, long value) {
        values.put(key, value);
    }

    public void putInt(String key, int value) {
        values.put(key, value);
    }

    public void putBoolean(String key, boolean value) {
        values.put(key, value);
    }

    public void putByteArray(String key, byte[] value) {
        values.put(key, value);
    }

    public void putDataMapArrayList(String key, ArrayList<DataMap> value) {
        values.put(key, value);
    }

    /**
     * Each getter throws ClassCastException when the key holds another type, where the real
     * DataMap logs a warning and returns the default.
     */
    public String getString(String key) {
        return (String) values.get(key);
    }

    public long getLong(String key) {
        Object value = values.get(key);
        return value == null ? 0L : (Long) value;
    }

    public int getInt(String key) {
        Object value = values.get(key);
        return value == null ? 0 : (Integer) value;
    }

    public boolean getBoolean(String key) {
        Object value = values.get(key);
        return value != null && (Boolean) value;
    }

    public byte[] getByteArray(String key) {
        return (byte[]) values.get(key);
    }

    @SuppressWarnings("unchecked")
    public ArrayList<DataMap> getDataMapArrayList(String key) {
        return (ArrayList<DataMap>) values.get(key);
    }

    /**
     * The bytes follow this stub's own layout, which the real DataMap neither writes nor reads.
     */
    public byte[] toByteArray() {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try {
            write(new DataOutputStream(bytes));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return bytes.toByteArray();
    }

    public static DataMap fromByteArray(byte[] bytes) {
        try {
            return read(new DataInputStream(new ByteArrayInputStream(bytes)));
        } catch (IOException e) {
            throw new IllegalArgumentException("not a DataMap", e);
        }
    }

    private void write(DataOutputStream out) throws IOException {
        for (Map.Entry<String, Object> entry : values.entrySet()) {
            Object value = entry.getValue();
            if (value == null) continue;
            out.writeUTF(entry.getKey());
            if (value instanceof String) {
                out.writeByte(STRING);
                out.writeUTF((String) value);
            } else if (value instanceof Long) {
                out.writeByte(LONG);
                out.writeLong((Long) value);
            } else if (value instanceof Integer) {
                out.writeByte(INT);
                out.writeInt((Integer) value);
            } else if (value instanceof Boolean) {
                out.writeByte(BOOLEAN);
                out.writeBoolean((Boolean) value);
            } else if (value instanceof byte[]) {
                out.writeByte(BYTES);
                out.writeInt(((byte[]) value).length);
                out.write((byte[]) value);
            } else {
                out.writeByte(MAPS);
                ArrayList<DataMap> maps = getDataMapArrayList(entry.getKey());
                out.writeInt(maps.size());
                for (DataMap map : maps) map.write(out);
            }
        }
        out.writeUTF("");
    }

    private static DataMap read(DataInputStream in) throws IOException {
        DataMap map = new DataMap();
        for (String key = in.readUTF(); !key.isEmpty(); key = in.readUTF()) {
            byte type = in.readByte();
            switch (type) {
                case STRING: map.putString(key, in.readUTF()); break;
                case LONG: map.putLong(key, in.readLong()); break;
                case INT: map.putInt(key, in.readInt()); break;
                case BOOLEAN: map.putBoolean(key, in.readBoolean()); break;
                case BYTES: {
                    byte[] value = new byte[in.readInt()];
                    in.readFully(value);
                    map.putByteArray(key, value);
                    break;
                }
                case MAPS: {
                    int count = in.readInt();
                    ArrayList<DataMap> maps = new ArrayList<>();
                    for (int i = 0; i < count; i++) maps.add(read(in));
                    map.putDataMapArrayList(key, maps);
                    break;
                }
                default: throw new IOException("unknown type " + type);
            }
        }
        return map;
    }

    @Override
    public String toString() {
        return values.toString();
    }
}
