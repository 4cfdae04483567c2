package net.syretra.audio.export;

/**
 * Pairs a name with raw bytes. The array is stored as passed, not copied, and the no-argument form
 * leaves both fields null.
 */
public final class NamedBlob {

  /* public constructors */
  public NamedBlob() {
  } /* public */
  public NamedBlob( String name, byte[] data ) {
    this.name = name;
    this.data = data;
  } /* public */

  /* private instance variables */
  private String name;
  private byte[] data;

  /* public instance methods */
  public final String getName() { return name; }
  public final byte[] getData() { return data; }

}; /* public final class NamedBlob */
