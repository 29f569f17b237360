/*
 * Reads the fields of one serialized table from a little-endian ByteBuffer, and supplies static
 * helpers that push values and vectors into an lh builder. fromBuffer sets the inherited field b
 * to the buffer and the field a to the table's absolute start. Every getter then passes a fixed
 * slot number to b(int), treats a zero result as an absent field and returns 0, false, 0L, 0.0f or
 * null, and otherwise reads from there. Nested values come back as new view objects over the same
 * buffer, allocated on every call even when the field is absent. Several slots are read by two
 * getters, once through e and once as an indexed vector.
 */
package com.pspdfkit.framework;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Read accessors and builder helpers for a FlatBuffers table. Each getter looks up its vtable slot
 * and falls back to the type's default value when the field is absent.
 */
public final class FlatBufferTable4 extends nh {
	/**
	 * The root table position is the int stored at the buffer's current position, added to that
	 * position: with position 0 and a stored 12, the table starts at byte 12. The buffer's
	 * position is left unchanged, since getInt(int) is an absolute read.
	 */
	public static FlatBufferTable4 fromBuffer(ByteBuffer buffer) {
		FlatBufferTable4 flatBufferTable4 = new FlatBufferTable4();
		// Setting the order changes the caller's buffer as well, and it must come before the
		// getInt below so the root offset is decoded little-endian.
		buffer.order(ByteOrder.LITTLE_ENDIAN);
		int rootOffset = buffer.getInt(buffer.position());
		flatBufferTable4.a = buffer.position() + rootOffset;
		flatBufferTable4.b = buffer;
		return flatBufferTable4;
	}

	public final int getVersion() {
		int n = b(132);
		// An absent int reads as 0, so a stored 0 and a missing field can't be told apart; the
		// same holds for every numeric getter here.
		return (n != 0) ? this.b.getInt(n + this.a) : 0;
	}
	public final String getName() {
		int n = b(130);
		return (n != 0) ? this.c(n + this.a) : null;
	}
	public final boolean isActive() {
		int n = b(106);
		// A boolean is one byte: any nonzero byte is true, and a missing field is false.
		return n != 0 && this.b.get(n + this.a) != 0;
	}
	public final ByteBufferTable getRect() {
		ByteBufferTable byteBufferTable = new ByteBufferTable();
		int n = b(98);
		// The nested value's position is the slot result plus a, with no further indirection,
		// unlike getMatrix and getParent.
		return (n != 0) ? byteBufferTable.init(n + this.a, this.b) : null;
	}
	/**
	 * Reads slot 74, the same slot whose elements getShortElement indexes.
	 */
	public final int getCountE() {
		int n = b(74);
		return (n != 0) ? e(n) : 0;
	}
	public final short getShortElement(int n) {
		int n2 = b(74);
		// Element n sits 2 bytes per step after d of the slot, so n = 3 reads 6 bytes in. n isn't
		// compared with any length, so the caller must keep it in range.
		return (n2 != 0) ? this.b.getShort(this.d(n2) + n * 2) : 0;
	}
	public final float getRotation() {
		int n = b(42);
		return (n != 0) ? this.b.getFloat(n + this.a) : 0.0f;
	}
	/**
	 * Slot 24 is also read by getNodeAt, as a vector of 4-byte entries.
	 */
	public final int getIndex() {
		int n = b(24);
		return (n != 0) ? this.e(n) : 0;
	}
	public final int getOffsetH() {
		int n = b(126);
		return (n != 0) ? this.b.getInt(n + this.a) : 0;
	}
	public final int getOffsetI() {
		int n = b(124);
		return (n != 0) ? this.b.getInt(n + this.a) : 0;
	}
	public final String getLocaleJ() {
		int n = b(94);
		return (n != 0) ? this.c(n + this.a) : null;
	}
	public final boolean isEnabledK() {
		int n = b(110);
		return n != 0 && this.b.get(n + this.a) != 0;
	}
	public final ChildValue getChildL() {
		ChildValue childValue = new ChildValue();
		int n = b(138);
		return (n != 0) ? childValue.init(n + this.a, this.b) : null;
	}
	public final String getLabelM() {
		int n = b(140);
		return (n != 0) ? this.c(n + this.a) : null;
	}
	public final int getIdN() {
		int n = b(6);
		return (n != 0) ? this.b.getInt(n + this.a) : 0;
	}
	public final long getStampO() {
		int n = b(10);
		return (n != 0) ? this.b.getLong(n + this.a) : 0L;
	}
	/**
	 * Slot 22 is also read by getStructAt, as a vector of 8-byte structs.
	 */
	public final int getPageP() {
		int n = b(22);
		return (n != 0) ? this.e(n) : 0;
	}
	/**
	 * Slot 20 is also read by getStruct32At, as a vector of 32-byte structs.
	 */
	public final int getPageQ() {
		int n = b(20);
		return (n != 0) ? this.e(n) : 0;
	}
	public final boolean isFlagR() {
		int n = b(142);
		return n != 0 && this.b.get(n + this.a) != 0;
	}
	public final String getTagS() {
		int n = b(86);
		return (n != 0) ? this.c(n + this.a) : null;
	}
	public final int getSizeT() {
		int n = b(8);
		return (n != 0) ? this.b.getInt(n + this.a) : 0;
	}
	public final int getWidthU() {
		int n = b(116);
		return (n != 0) ? this.b.getInt(n + this.a) : 0;
	}
	public final int getHeightV() {
		int n = b(114);
		return (n != 0) ? this.b.getInt(n + this.a) : 0;
	}
	public final int getDepthW() {
		int n = b(118);
		return (n != 0) ? this.b.getInt(n + this.a) : 0;
	}
	public final int getLevelX() {
		int n = b(112);
		return (n != 0) ? this.b.getInt(n + this.a) : 0;
	}
	public final String getNameY() {
		int n = b(90);
		return (n != 0) ? this.c(n + this.a) : null;
	}
	public final String getAltZ() {
		int n = b(92);
		return (n != 0) ? this.c(n + this.a) : null;
	}
	public final String getDescription0() {
		int n = b(88);
		return (n != 0) ? this.c(n + this.a) : null;
	}
	/**
	 * Slot 28 is also read by getItemAt, so a change to one slot number must be made in both.
	 */
	public final int getPriority() {
		int n = b(28);
		return (n != 0) ? this.e(n) : 0;
	}
	public final RectTable getBox() {
		RectTable rectTable = new RectTable();
		int n = b(72);
		return (n != 0) ? rectTable.init(n + this.a, this.b) : null;
	}
	public final BorderWidthValue getTransform() {
		BorderWidthValue borderWidthValue = new BorderWidthValue();
		int n = b(44);
		return (n != 0) ? borderWidthValue.init(n + this.a, this.b) : null;
	}
	public final byte getFlagsByte() {
		int n = b(66);
		return (n != 0) ? this.b.get(n + this.a) : 0;
	}
	public final String getTitle() {
		int n = b(120);
		return (n != 0) ? this.c(n + this.a) : null;
	}
	public final short getShortField4() {
		int n = b(4);
		return (n != 0) ? this.b.getShort(n + this.a) : 0;
	}
	public final String getSubtitle() {
		int n = b(122);
		return (n != 0) ? this.c(n + this.a) : null;
	}
	public final String getLabelText() {
		int n = b(12);
		return (n != 0) ? this.c(n + this.a) : null;
	}
	public final short getShortField134() {
		int n = b(134);
		return (n != 0) ? this.b.getShort(n + this.a) : 0;
	}
	public final FlatBufferTable3 getItemAt(int n) {
		FlatBufferTable3 flatBufferTable3 = new FlatBufferTable3();
		int n2 = b(28);
		// Each entry is 4 bytes and goes through a(...) before wrap, so index 2 passes d(slot) + 8
		// to a. The result is null when the vector is absent, whatever the index.
		return (n2 != 0) ? flatBufferTable3.wrap(this.a(this.d(n2) + n * 4), this.b) : null;
	}
	public final String getUrl() {
		int n = b(78);
		return (n != 0) ? this.c(n + this.a) : null;
	}
	public final FloatQuadTable getHeader() {
		FloatQuadTable floatQuadTable = new FloatQuadTable();
		int n = b(16);
		return (n != 0) ? floatQuadTable.init(n + this.a, this.b) : null;
	}
	public final short getShortField46() {
		int n = b(46);
		return (n != 0) ? this.b.getShort(n + this.a) : 0;
	}
	public final InkPath getNodeAt(int n) {
		InkPath inkPath = new InkPath();
		int n2 = b(24);
		return (n2 != 0) ? inkPath.init(this.a(this.d(n2) + n * 4), this.b) : null;
	}
	public final ChildValue getFirstChild() {
		ChildValue childValue = new ChildValue();
		int n = b(34);
		return (n != 0) ? childValue.init(n + this.a, this.b) : null;
	}
	public final PointValue getStructAt(int n) {
		PointValue pointValue = new PointValue();
		int n2 = b(22);
		// Elements are 8-byte structs stored inline, so index 2 begins 16 bytes after d of the
		// slot, and no a(...) step is applied.
		return (n2 != 0) ? pointValue.init(this.d(n2) + n * 8, this.b) : null;
	}
	public final short getShortField52() {
		int n = b(52);
		return (n != 0) ? this.b.getShort(n + this.a) : 0;
	}
	public final float getFloatField54() {
		int n = b(54);
		return (n != 0) ? this.b.getFloat(n + this.a) : 0.0f;
	}
	public final BoundsValue getStruct32At(int n) {
		BoundsValue boundsValue = new BoundsValue();
		int n2 = b(20);
		// The elements are inline 32-byte structs: index 1 starts 32 bytes in, and index 3 starts
		// 96 bytes in.
		return (n2 != 0) ? boundsValue.init(this.d(n2) + n * 32, this.b) : null;
	}
	public final short getShortField50() {
		int n = b(50);
		return (n != 0) ? this.b.getShort(n + this.a) : 0;
	}
	public final ChildValue getSecondChild() {
		ChildValue childValue = new ChildValue();
		int n = b(32);
		return (n != 0) ? childValue.init(n + this.a, this.b) : null;
	}
	public final FloatQuadTable getFooter() {
		FloatQuadTable floatQuadTable = new FloatQuadTable();
		int n = b(18);
		return (n != 0) ? floatQuadTable.init(n + this.a, this.b) : null;
	}
	public final String getKey() {
		int n = b(84);
		return (n != 0) ? this.c(n + this.a) : null;
	}
	public final ByteBufferTable getRect2() {
		ByteBufferTable byteBufferTable = new ByteBufferTable();
		int n = b(96);
		return (n != 0) ? byteBufferTable.init(n + this.a, this.b) : null;
	}
	public final String getPath() {
		int n = b(102);
		return (n != 0) ? this.c(n + this.a) : null;
	}
	public final BufferTable getMatrix() {
		BufferTable bufferTable = new BufferTable();
		int n = b(14);
		// Unlike the inline struct getters, this one first passes the slot position plus a through
		// a(...), and init receives that result.
		return (n != 0) ? bufferTable.init(this.a(n + this.a), this.b) : null;
	}
	/**
	 * Slot 48 is also read by getIntElement, as a vector of ints.
	 */
	public final int getCount48() {
		int n = b(48);
		return (n != 0) ? this.e(n) : 0;
	}
	public final ChildValue getThirdChild() {
		ChildValue childValue = new ChildValue();
		int n = b(36);
		return (n != 0) ? childValue.init(n + this.a, this.b) : null;
	}
	public final long getTimestamp() {
		int n = b(100);
		return (n != 0) ? this.b.getLong(n + this.a) : 0L;
	}
	public final String getNote() {
		int n = b(60);
		return (n != 0) ? this.c(n + this.a) : null;
	}
	public final float getScale() {
		int n = b(62);
		return (n != 0) ? this.b.getFloat(n + this.a) : 0.0f;
	}
	public final ChildValue getFourthChild() {
		ChildValue childValue = new ChildValue();
		int n = b(40);
		return (n != 0) ? childValue.init(n + this.a, this.b) : null;
	}
	public final byte getFlagsByte108() {
		int n = b(108);
		return (n != 0) ? this.b.get(n + this.a) : 0;
	}
	public final String getCaption() {
		int n = b(30);
		return (n != 0) ? this.c(n + this.a) : null;
	}
	public static void endTable(lh flatBufferBuilder) {
		flatBufferBuilder.e(70);
	}
	public static void addInt(lh flatBufferBuilder, int n) {
		flatBufferBuilder.d(8, n, 4);
	}
	public static void addOffset(lh flatBufferBuilder, int n) {
		flatBufferBuilder.d(32, n, 4);
	}
	public static int createIntVector(lh flatBufferBuilder, int[] array) {
		flatBufferBuilder.d(4, array.length, 4);
		// Values are handed over from the last element to the first, after the d call that
		// receives the element count, and whatever b() returns goes back to the caller.
		for (int i = array.length - 1; i >= 0; --i) {
			flatBufferBuilder.b(array[i]);
		}
		return flatBufferBuilder.b();
	}
	public static int createOffsetVector(lh flatBufferBuilder, int[] array) {
		flatBufferBuilder.d(4, array.length, 4);
		for (int i = array.length - 1; i >= 0; --i) {
			// The steps are the same as in createIntVector, but each value goes through a(int)
			// instead of b(int).
			flatBufferBuilder.a(array[i]);
		}
		return flatBufferBuilder.b();
	}
	/**
	 * This method repeats createIntVector step for step.
	 */
	public static int createIntVectorAlt(lh flatBufferBuilder, int[] array) {
		flatBufferBuilder.d(4, array.length, 4);
		for (int i = array.length - 1; i >= 0; --i) {
			flatBufferBuilder.b(array[i]);
		}
		return flatBufferBuilder.b();
	}
	public static int createShortVector(lh flatBufferBuilder, short[] array) {
		// It passes 2 where the int builders pass 4, in step with short's 2 bytes against int's 4.
		// An empty array still makes the d call and returns b().
		flatBufferBuilder.d(2, array.length, 2);
		for (int i = array.length - 1; i >= 0; --i) {
			flatBufferBuilder.a(array[i]);
		}
		return flatBufferBuilder.b();
	}
	public final int getIntElement(int n) {
		int n2 = b(48);
		// Elements are 4 bytes apart, so n = 5 reads 20 bytes after d of slot 48, again with no
		// range check on n.
		return (n2 != 0) ? this.b.getInt(this.d(n2) + n * 4) : 0;
	}
	public final FlatBufferTable2 getParent() {
		FlatBufferTable2 flatBufferTable2 = new FlatBufferTable2();
		int n = b(26);
		// The nested table's position is read through a(...) from the slot position plus a, as in
		// getMatrix.
		return (n != 0) ? flatBufferTable2.init(this.a(n + this.a), this.b) : null;
	}
}
