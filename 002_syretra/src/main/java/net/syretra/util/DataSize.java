package net.syretra.util;

/**
 * The widths of record values.
 */
public enum DataSize {
	BYTE(0xff), WORD(0xffff), DWORD(0xffffffff);

	private final int mask;

	private DataSize(int mask) {
		this.mask = mask;
	}

	/** The bits a value of this width may use. */
	public int getMask() {
		return mask;
	}
}
