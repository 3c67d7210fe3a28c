/*
 * getSize, getBytesFromStructure and fillStructureByBytes each walk the public fields from
 * getFields in that order with the same width per type, so size, writer and reader agree on every
 * offset. isStructure gates all three: when it fails, the size is 0, the byte array is empty and
 * filling returns false. Nested Structure fields and Structure arrays are handled by recursion.
 * They must exist, and arrays must have their final length, before any of these calls. Boolean
 * fields, single or in arrays, take no bytes.
 */
package com.quavalio;

import com.util.StringUtil;

import java.lang.reflect.Field;

// Converts the public fields of a subclass to and from a flat byte layout via reflection.
public abstract class Structure {

	/**
	 * Sums bytes per public field: char and short 2, byte 1, int and float 4, long and double 8,
	 * boolean 0. An array adds each element's getSize when its cast to Structure[] succeeds. When
	 * the cast fails, a primitive array adds its length times its width, and boolean or other
	 * element types add 0. Any other field counts as a nested Structure. The result is 0 if
	 * isStructure is false, and a reflection exception returns the sum so far. Example: public int
	 * a; public short b; public byte[] c of length 3 gives 4 + 2 + 3 = 9.
	 */
	public int getSize() {

		int size = 0;
		try {
			if (isStructure()) {
				Field[] fields = this.getClass().getFields();
				for (int i = 0; i < fields.length; i++) {
					Class<?> type = fields[i].getType();
					if (type.isPrimitive()) {
						if (type.equals(char.class)) {
							size += 2;
							continue;
						}
						if (type.equals(byte.class)) {
							size += 1;
							continue;
						}
						if (type.equals(short.class)) {
							size += 2;
							continue;
						}
						if (type.equals(int.class)) {
							size += 4;
							continue;
						}
						if (type.equals(long.class)) {
							size += 8;
							continue;
						}
						if (type.equals(float.class)) {
							size += 4;
							continue;
						}
						if (type.equals(double.class)) {
							size += 8;
							continue;
						}
					} else {
						Object object = fields[i].get(this);
						if (type.isArray()) {
							try {
								Structure[] array = (Structure[]) object;
								for (int j = 0; j < array.length; j++) {
									size += array[j].getSize();
								}
							} catch (ClassCastException e) {
								if (object.getClass().equals(int[].class)) {
									size += ((int[]) object).length * 4;
								} else if (object.getClass().equals(short[].class)) {
									size += ((short[]) object).length * 2;
								} else if (object.getClass().equals(byte[].class)) {
									size += ((byte[]) object).length * 1;
								} else if (object.getClass().equals(char[].class)) {
									size += ((char[]) object).length * 2;
								} else if (object.getClass().equals(long[].class)) {
									size += ((long[]) object).length * 8;
								} else if (object.getClass().equals(float[].class)) {
									size += ((float[]) object).length * 4;
								} else if (object.getClass().equals(double[].class)) {
									size += ((double[]) object).length * 8;
								}
							}
						} else {
							// Reached only for fields that isStructure has accepted, so the cast
							// holds.
							size += ((Structure) object).getSize();
						}
					}
				}
			}
		} catch (IllegalArgumentException e) {
			return size;
		} catch (SecurityException e) {
			return size;
		} catch (IllegalAccessException e) {
			return size;
		}

		return size;
	}

	/**
	 * Checks every public field with no early exit. Returns false when a reference field is null,
	 * when a Structure[] holds a null or failing element, or when a nested Structure fails the
	 * same test. It also returns false when a field is neither an array nor a Structure, such as a
	 * String. Primitive arrays pass because their cast to Structure[] throws and the exception is
	 * ignored.
	 */
	public boolean isStructure() throws IllegalArgumentException, IllegalAccessException {

		boolean rst = true;
		Field[] fields = this.getClass().getFields();
		for (int i = 0; i < fields.length; i++) {
			Class<?> type = fields[i].getType();
			if (type.isPrimitive()) {
				continue;
			} else {
				Object object = fields[i].get(this);
				if (null == object) {
					rst = false;
				} else {
					if (type.isArray()) {
						try {
							Structure[] array = (Structure[]) object;
							for (int j = 0; j < array.length; j++) {
								if (null == array[j] || false == array[j].isStructure()) {
									rst = false;
								}
							}
						} catch (ClassCastException e) {
						}
					} else if (object instanceof Structure) {
						if (false == ((Structure) object).isStructure()) {
							rst = false;
						}
					} else {
						rst = false;
					}
				}
			}
		}

		return rst;
	}

	/**
	 * Allocates exactly getSize() bytes and writes the fields in the same order and widths, so the
	 * 9-byte example puts a at 0 to 3, b at 4 to 5 and c at 6 to 8. Floats are written as their
	 * int bits, doubles as their long bits and chars as shorts. When isStructure is false the size
	 * is 0 and an empty array is returned. A reflection exception returns the array with only the
	 * fields written so far.
	 */
	public byte[] getBytesFromStructure() {
		byte[] rtn = null;
		try {
			rtn = new byte[getSize()];
			if (isStructure()) {
				int idx = 0;
				Field[] fields = this.getClass().getFields();
				for (int i = 0; i < fields.length; i++) {
					Class<?> type = fields[i].getType();
					if (type.isPrimitive()) {
						if (type.equals(int.class)) {
							byte[] temp = StringUtil.intToBytes(fields[i].getInt(this));
							System.arraycopy(temp, 0, rtn, idx, 4);
							idx += 4;
						} else if (type.equals(short.class)) {
							byte[] temp = StringUtil.shortToBytes(fields[i].getShort(this));
							System.arraycopy(temp, 0, rtn, idx, 2);
							idx += 2;
						} else if (type.equals(byte.class)) {
							byte temp = fields[i].getByte(this);
							rtn[idx] = temp;
							idx += 1;
						} else if (type.equals(char.class)) {
							System.arraycopy(StringUtil.shortToBytes((short) fields[i].getChar(this)), 0, rtn, idx, 2);
							idx += 2;
						} else if (type.equals(long.class)) {
							putLong(rtn, idx, fields[i].getLong(this));
							idx += 8;
						} else if (type.equals(float.class)) {
							System.arraycopy(StringUtil.intToBytes(Float.floatToIntBits(fields[i].getFloat(this))), 0, rtn, idx, 4);
							idx += 4;
						} else if (type.equals(double.class)) {
							putLong(rtn, idx, Double.doubleToLongBits(fields[i].getDouble(this)));
							idx += 8;
						}
					} else if (type.isArray()) {
						Object array = fields[i].get(this);
						try {

							Structure[] array2 = (Structure[]) array;
							for (int j = 0; j < array2.length; j++) {
								// Each element is serialized on its own and copied at the running
								// index, which then advances by that element's size, so elements
								// lie back to back.
								System.arraycopy(array2[j].getBytesFromStructure(), 0, rtn, idx, array2[j].getSize());
								idx += array2[j].getSize();
							}
						} catch (ClassCastException e) {

							if (array.getClass().equals(int[].class)) {
								int[] integers = (int[]) array;
								for (int j = 0; j < integers.length; j++) {
									byte[] temp = StringUtil.intToBytes(integers[j]);
									System.arraycopy(temp, 0, rtn, idx, 4);
									idx += 4;
								}
							} else if (array.getClass().equals(short[].class)) {
								short[] shorts = (short[]) array;
								for (int j = 0; j < shorts.length; j++) {
									byte[] temp = StringUtil.shortToBytes(shorts[j]);
									System.arraycopy(temp, 0, rtn, idx, 2);
									idx += 2;
								}
							} else if (array.getClass().equals(byte[].class)) {
								byte[] bytes = (byte[]) array;
								System.arraycopy(bytes, 0, rtn, idx, bytes.length);
								idx += bytes.length;
							} else if (array.getClass().equals(char[].class)) {
								char[] chars = (char[]) array;
								for (int j = 0; j < chars.length; j++) {
									System.arraycopy(StringUtil.shortToBytes((short) chars[j]), 0, rtn, idx, 2);
									idx += 2;
								}
							} else if (array.getClass().equals(boolean[].class)) {

							} else if (array.getClass().equals(long[].class)) {
								long[] longs = (long[]) array;
								for (int j = 0; j < longs.length; j++) {
									putLong(rtn, idx, longs[j]);
									idx += 8;
								}
							} else if (array.getClass().equals(float[].class)) {
								float[] floats = (float[]) array;
								for (int j = 0; j < floats.length; j++) {
									System.arraycopy(StringUtil.intToBytes(Float.floatToIntBits(floats[j])), 0, rtn, idx, 4);
									idx += 4;
								}
							} else if (array.getClass().equals(double[].class)) {
								double[] doubles = (double[]) array;
								for (int j = 0; j < doubles.length; j++) {
									putLong(rtn, idx, Double.doubleToLongBits(doubles[j]));
									idx += 8;
								}
							}
						}
					} else {
						// Same cast rule as in getSize: only Structure-typed fields reach this
						// branch once isStructure has passed.
						Structure structure = (Structure) fields[i].get(this);
						System.arraycopy(structure.getBytesFromStructure(), 0, rtn, idx, structure.getSize());
						idx += structure.getSize();
					}
				}
			}

		} catch (IllegalArgumentException e) {

		} catch (IllegalAccessException e) {

		}
		return rtn;
	}

	/**
	 * Reads fields from start in the same order and widths as getBytesFromStructure, so a round
	 * trip restores the primitive values. Arrays are filled in place at their current lengths, and
	 * nested Structures must already exist, since isStructure rejects null fields. The bytes
	 * should hold getSize() bytes from start, and only reflection exceptions are caught here.
	 * Returns true after every field is read, and false if isStructure fails or a reflection call
	 * throws.
	 */
	public boolean fillStructureByBytes(byte[] bytes, int start) {
		boolean rtn = false;

		try {
			if (isStructure()) {
				int idx = start;
				Field[] fields = this.getClass().getFields();
				for (int i = 0; i < fields.length; i++) {
					Class<?> type = fields[i].getType();
					if (type.isPrimitive()) {
						if (type.equals(int.class)) {
							int temp = StringUtil.bytesToInt(bytes, idx);
							fields[i].setInt(this, temp);
							idx += 4;
						} else if (type.equals(short.class)) {
							short temp = StringUtil.bytesToShort(bytes, idx);
							fields[i].setShort(this, temp);
							idx += 2;
						} else if (type.equals(byte.class)) {
							byte temp = bytes[idx];
							fields[i].setByte(this, temp);
							idx += 1;
						} else if (type.equals(char.class)) {
							fields[i].setChar(this, (char) StringUtil.bytesToShort(bytes, idx));
							idx += 2;
						} else if (type.equals(long.class)) {
							fields[i].setLong(this, getLong(bytes, idx));
							idx += 8;
						} else if (type.equals(float.class)) {
							fields[i].setFloat(this, Float.intBitsToFloat(StringUtil.bytesToInt(bytes, idx)));
							idx += 4;
						} else if (type.equals(double.class)) {
							fields[i].setDouble(this, Double.longBitsToDouble(getLong(bytes, idx)));
							idx += 8;
						}
					} else if (type.isArray()) {
						Object array = fields[i].get(this);
						try {

							Structure[] array2 = (Structure[]) array;
							for (int j = 0; j < array2.length; j++) {
								// Each element reads its own bytes at idx, and the index then
								// moves past that element's size.
								array2[j].fillStructureByBytes(bytes, idx);
								idx += array2[j].getSize();
							}
						} catch (ClassCastException e) {

							if (array.getClass().equals(int[].class)) {
								int[] integers = (int[]) array;
								for (int j = 0; j < integers.length; j++) {
									integers[j] = StringUtil.bytesToInt(bytes, idx);
									idx += 4;
								}
							} else if (array.getClass().equals(short[].class)) {
								short[] shorts = (short[]) array;
								for (int j = 0; j < shorts.length; j++) {
									shorts[j] = StringUtil.bytesToShort(bytes, idx);
									idx += 2;
								}
							} else if (array.getClass().equals(byte[].class)) {
								byte[] bytes2 = (byte[]) array;
								System.arraycopy(bytes, idx, bytes2, 0, bytes2.length);
								idx += bytes2.length;
							} else if (array.getClass().equals(char[].class)) {
								char[] chars = (char[]) array;
								for (int j = 0; j < chars.length; j++) {
									chars[j] = (char) StringUtil.bytesToShort(bytes, idx);
									idx += 2;
								}
							} else if (array.getClass().equals(boolean[].class)) {

							} else if (array.getClass().equals(long[].class)) {
								long[] longs = (long[]) array;
								for (int j = 0; j < longs.length; j++) {
									longs[j] = getLong(bytes, idx);
									idx += 8;
								}
							} else if (array.getClass().equals(float[].class)) {
								float[] floats = (float[]) array;
								for (int j = 0; j < floats.length; j++) {
									floats[j] = Float.intBitsToFloat(StringUtil.bytesToInt(bytes, idx));
									idx += 4;
								}
							} else if (array.getClass().equals(double[].class)) {
								double[] doubles = (double[]) array;
								for (int j = 0; j < doubles.length; j++) {
									doubles[j] = Double.longBitsToDouble(getLong(bytes, idx));
									idx += 8;
								}
							}
						}
					} else {
						Structure structure = (Structure) fields[i].get(this);
						structure.fillStructureByBytes(bytes, idx);
						idx += structure.getSize();
					}
				}
				rtn = true;
			}
		} catch (IllegalArgumentException e) {
			return false;
		} catch (SecurityException e) {
			return false;
		} catch (IllegalAccessException e) {
			return false;
		}

		return rtn;
	}

	// Little-endian like the int and short fields: the low four bytes come first.
	private static void putLong(byte[] dst, int idx, long value) {
		System.arraycopy(StringUtil.intToBytes((int) value), 0, dst, idx, 4);
		System.arraycopy(StringUtil.intToBytes((int) (value >>> 32)), 0, dst, idx + 4, 4);
	}

	private static long getLong(byte[] src, int idx) {
		// The low int is masked with 0xFFFFFFFFL so its sign bit does not spread into the high
		// half: a low int of -1 becomes 0x00000000FFFFFFFF before the high int is shifted left 32
		// bits and ORed in.
		return (StringUtil.bytesToInt(src, idx) & 0xFFFFFFFFL) | ((long) StringUtil.bytesToInt(src, idx + 4) << 32);
	}

}
